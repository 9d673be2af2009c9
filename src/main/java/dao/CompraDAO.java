/*
 * Stores, updates and lists Compra rows through Hibernate, with each static method running in its
 * own session. A method creates a CompraDAO and calls iniciaOperacion to fill its session and
 * transaction fields. It then performs one operation, commits only when it writes, and closes the
 * session in finally. Failures go through manejaExcepcion, which rolls back and rethrows wrapped.
 * Lists come back sorted newest first by fechaCompra.
 */
package dao;

import entidad.Compra;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CompraDAO {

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
     * Always throws: after the rollback it raises a new HibernateException carrying he as its
     * cause.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public static int insertarCompra(Compra compra) {
        int id;
        CompraDAO compraDAO = new CompraDAO();
        try {
            compraDAO.iniciaOperacion();
            // save returns the generated identifier as a Serializable; the cast to Integer and
            // unboxing to int rely on the Compra key being an integer, e.g. a new row keyed 42
            // makes the method return 42.
            id = (Integer) compraDAO.getSession().save(compra);
            compraDAO.getTransaction().commit();
        } catch (HibernateException he) {
            compraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            compraDAO.getSession().close();
        }
        return id;
    }

    public static Compra obtenCompra(int idCompra) throws HibernateException {
        Compra compra = null;
        CompraDAO compraDAO = new CompraDAO();
        try {
            compraDAO.iniciaOperacion();
            // Null when no Compra has this id.
            compra = compraDAO.getSession().get(Compra.class, idCompra);
        } catch (HibernateException he) {
            compraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            compraDAO.getSession().close();
        }
        return compra;
    }

    public static void actualizaCompra(Compra compra) throws HibernateException {
        CompraDAO compraDAO = new CompraDAO();
        try {
            compraDAO.iniciaOperacion();
            // update reattaches the passed Compra and writes its state on commit, so it must carry
            // the id of an existing row.
            compraDAO.getSession().update(compra);
            compraDAO.getTransaction().commit();
        } catch (HibernateException he) {
            compraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            compraDAO.getSession().close();
        }
    }

    /**
     * Metodo para obtener la lista de compras de un usuario
     * @param idUsuario
     * @return
     * @throws HibernateException 
     */
    public static List<Compra> obtenListaCompras(int idUsuario) throws HibernateException {
        List<Compra> listaCompras = null;
        CompraDAO compraDAO = new CompraDAO();
        try {
            compraDAO.iniciaOperacion();
            // The HQL property idCliente is bound to the idUsuario argument as a named parameter;
            // a user with no purchases gets an empty list.
            Query query = compraDAO.getSession().createQuery("from Compra where idCliente = :idCliente ORDER BY fechaCompra DESC");
            query.setParameter("idCliente", idUsuario);
            listaCompras = query.list();
        } catch (HibernateException he) {
            compraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            compraDAO.getSession().close();
        }
        return listaCompras;
    }

    /**
     * Metodo para obtener todas las compras
     * @return
     * @throws HibernateException 
     */
    public static List<Compra> listaCompras() throws HibernateException {
        List<Compra> listaCompras = null;
        CompraDAO compraDAO = new CompraDAO();
        try {
            compraDAO.iniciaOperacion();
            // Same query without a filter: every Compra, newest fechaCompra first.
            Query query = compraDAO.getSession().createQuery("from Compra ORDER BY fechaCompra DESC");
            listaCompras = query.list();
        } catch (HibernateException he) {
            compraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            compraDAO.getSession().close();
        }
        return listaCompras;
    }
}
