/*
 * Saves ProductosCompra rows and lists those of one purchase, each call in its own Hibernate
 * session opened through a fresh ProductosCompraDAO. Writes commit; reads only close the session.
 * A HibernateException is rolled back and rethrown wrapped by manejaExcepcion.
 */
package dao;

import entidad.ProductosCompra;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ProductosCompraDAO {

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
     * Always throws after the rollback, keeping he as the cause.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public static void insertarProductosCompra(ProductosCompra productosCompra) {
        ProductosCompraDAO pCompraDAO = new ProductosCompraDAO();
        try {
            pCompraDAO.iniciaOperacion();
            // One call saves one row, so a purchase with several products needs one call per row.
            pCompraDAO.getSession().save(productosCompra);
            pCompraDAO.getTransaction().commit();
        } catch (HibernateException he) {
            pCompraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            pCompraDAO.getSession().close();
        }
    }

    public static List<ProductosCompra> obtenListaProductosCompra(int idCompra) throws HibernateException {
        List<ProductosCompra> listaProductosCompra = null;
        ProductosCompraDAO pCompraDAO = new ProductosCompraDAO();
        try {
            pCompraDAO.iniciaOperacion();
            // id.idCompra reaches into the composite identifier, so only rows whose idCompra key
            // part equals the argument are returned; an unknown purchase gives an empty list.
            Query query = pCompraDAO.getSession().createQuery("from ProductosCompra where id.idCompra = :idCompra");
            query.setParameter("idCompra", idCompra);
            listaProductosCompra = query.list();
        } catch (HibernateException he) {
            pCompraDAO.manejaExcepcion(he);
            throw he;
        } finally {
            pCompraDAO.getSession().close();
        }
        return listaProductosCompra;
    }

}
