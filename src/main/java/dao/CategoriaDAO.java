/*
 * Reads and writes Categoria rows through Hibernate, one short session per call. Each public
 * method builds a fresh CategoriaDAO and calls iniciaOperacion, which opens a session and begins a
 * transaction in that instance's fields. The method then does one session operation, commits only
 * for writes, and closes the session in finally. On a HibernateException, manejaExcepcion rolls
 * back and throws a wrapping exception. Entities returned after the session closes are detached,
 * so associations not already loaded cannot be fetched later.
 */
package dao;

import entidad.Categoria;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CategoriaDAO {

    /**
     * Set by iniciaOperacion and null until then, so getSession and getTransaction are only
     * meaningful after it has run.
     */
    private Session session;
    private Transaction transaction;

    protected void iniciaOperacion() throws HibernateException {
        session = HibernateUtil.getSessionFactory().openSession();
        transaction = session.beginTransaction();
    }

    protected Session getSession() {
        return session;
    }

    protected Transaction getTransaction() {
        return transaction;
    }

    /**
     * Rolls back the open transaction, then always throws a new HibernateException with a generic
     * message and he as its cause; callers see that wrapper, not he itself.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public boolean insertarCategoria(Categoria cat) {
        // Works on a fresh DAO, not on this instance, so each call gets its own session and leaves
        // this object's fields untouched.
        CategoriaDAO catDAO = new CategoriaDAO();
        try {
            catDAO.iniciaOperacion();
            catDAO.getSession().save(cat);
            catDAO.getTransaction().commit();
        } catch (HibernateException he) {
            catDAO.manejaExcepcion(he);
            throw he;
        } finally {
            catDAO.getSession().close();
        }
        // Reached only after a successful commit; any failure leaves by exception, so false is
        // never returned.
        return true;
    }

    public static List<Categoria> obtenListaCategorias() throws HibernateException {
        List<Categoria> listaCategorias = null;
        CategoriaDAO catDAO = new CategoriaDAO();
        try {
            catDAO.iniciaOperacion();
            // Orders the whole table by nombreCategoria; an empty table gives an empty list. The
            // transaction is begun but not committed, since nothing is written.
            listaCategorias = catDAO.getSession().
                    createQuery("from Categoria ORDER BY nombreCategoria").list();
        } catch (HibernateException he) {
            catDAO.manejaExcepcion(he);
            throw he;
        } finally {
            catDAO.getSession().close();
        }
        return listaCategorias;
    }

    public static Categoria obtenCategoria(int idCategoria) throws HibernateException {
        Categoria categoria = null;
        CategoriaDAO catDAO = new CategoriaDAO();
        try {
            catDAO.iniciaOperacion();
            // get returns null when no row has this id.
            categoria = catDAO.getSession().get(Categoria.class, idCategoria);
        } catch (HibernateException he) {
            catDAO.manejaExcepcion(he);
            throw he;
        } finally {
            catDAO.getSession().close();
        }
        return categoria;
    }

    public static void actualizaCategoria(Categoria categoria) throws HibernateException {
        CategoriaDAO catDAO = new CategoriaDAO();
        try {
            catDAO.iniciaOperacion();
            catDAO.getSession().update(categoria);
            catDAO.getTransaction().commit();
        } catch (HibernateException he) {
            catDAO.manejaExcepcion(he);
            throw he;
        } finally {
            catDAO.getSession().close();
        }
    }

    public static void eliminaCategoria(Categoria categoria) throws HibernateException {

        CategoriaDAO catDAO = new CategoriaDAO();
        try {
            catDAO.iniciaOperacion();
            catDAO.getSession().delete(categoria);
            catDAO.getTransaction().commit();
        } catch (HibernateException he) {
            catDAO.manejaExcepcion(he);
            throw he;
        } finally {
            catDAO.getSession().close();
        }
    }
}
