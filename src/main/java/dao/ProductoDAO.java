/*
 * Manages Producto rows through Hibernate: insert, update, delete, lookup by id, by category, by
 * name and description, substring search, random sample and stock ordering. Each method builds a
 * fresh ProductoDAO and calls iniciaOperacion to set its session and transaction fields. It then
 * runs one operation, commits only when writing, and closes the session in finally. A
 * HibernateException goes to manejaExcepcion, which rolls back and throws a wrapping exception.
 * Returned entities are detached once the session closes.
 */
package dao;

import entidad.Producto;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ProductoDAO {

    /**
     * Filled by iniciaOperacion; every getter call in the methods below depends on it having run
     * first.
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

    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public boolean insertarProducto(Producto pro) {
        // Uses a new DAO rather than this, so every call has its own session.
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            proDAO.getSession().save(pro);
            proDAO.getTransaction().commit();
            // Returning inside try still runs finally, so the session is closed before true
            // reaches the caller; failures leave by exception, never as false.
            return true;
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
    }

    public static List<Producto> obtenListaProductos(int idCategoria) throws HibernateException {
        List<Producto> listaProductos = null;
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            listaProductos = proDAO.getSession()
                    .createQuery("from Producto p WHERE p.idCategoria="+idCategoria+" ORDER BY nombreProducto").list();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return listaProductos;

    }

    /**
     * Metodo para obtener 10 productos distintos
     * @return
     * @throws HibernateException 
     */
    public static List<Producto> obtenProductosAleatorios() throws HibernateException {
        List<Producto> listaProductos = null;
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // RAND() orders the rows randomly in the database and setMaxResults(10) caps the
            // result. Fewer than ten products come back when the table holds fewer, and each call
            // can return a different set.
            Query q = proDAO.getSession().createQuery("FROM Producto ORDER BY RAND()").setMaxResults(10);
            listaProductos = q.list();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return listaProductos;

    }

    public int obtenIdProducto(Producto producto) throws HibernateException {

        Producto temp = null;
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // Matches both nombreProducto and descripcion exactly; if more than one product shares
            // them, uniqueResult throws NonUniqueResultException.
            Query query = proDAO.getSession().createQuery("from Producto where nombreProducto = :nombre AND descripcion = :desc ");
            query.setParameter("nombre", producto.getNombreProducto());
            query.setParameter("desc", producto.getDescripcion());
            temp = (Producto) query.uniqueResult();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return temp.getIdProducto();
    }

    public static Producto obtenProducto(int idProducto) throws HibernateException {
        Producto producto = null;
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // Null when no product has this id.
            producto = proDAO.getSession().get(Producto.class, idProducto);
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return producto;
    }

    public static void eliminaProducto(Producto producto) throws HibernateException {
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // delete removes the row identified by the given entity's id when the transaction
            // commits.
            proDAO.getSession().delete(producto);
            proDAO.getTransaction().commit();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
    }

    public static void actualizaProducto(Producto producto) throws HibernateException {
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // update writes the passed Producto's state on commit, so it must carry the id of an
            // existing row.
            proDAO.getSession().update(producto);
            proDAO.getTransaction().commit();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
    }

    /**
     * Método para buscar productos con el nombre
     *
     * @param busqueda
     * @return
     */
    public List<Producto> busqueda(String busqueda) {
        List<Producto> listaProductos = null;

        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            Query query = proDAO.getSession().createQuery("from Producto where nombreProducto like :busqueda");
            // Wraps the term in % wildcards for a substring match: busqueda sal becomes %sal% and
            // matches a name such as ensalada. Case sensitivity follows the database collation.
            query.setParameter("busqueda", "%" + busqueda + "%");
            listaProductos = query.list();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return listaProductos;
    }

    /**
     * Método para mostrar los productos según su stock
     * @return 
     */
    public List<Producto> stock() {
        List<Producto> listaProductos = null;
        ProductoDAO proDAO = new ProductoDAO();
        try {
            proDAO.iniciaOperacion();
            // Ascending by stock, so the products with the fewest units come first.
            Query query = proDAO.getSession().createQuery("FROM Producto ORDER BY stock");
            listaProductos = query.list();
        } catch (HibernateException he) {
            proDAO.manejaExcepcion(he);
            throw he;
        } finally {
            proDAO.getSession().close();
        }
        return listaProductos;
    }
}
