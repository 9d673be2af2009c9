/*
 * Reads MetodoPago rows through Hibernate; every method opens its own session via a fresh
 * MetodoPagoDAO, runs one query and closes the session in finally. No method writes, so no
 * transaction is committed; a failure is rolled back by manejaExcepcion and rethrown wrapped.
 */
package dao;

import entidad.MetodoPago;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MetodoPagoDAO {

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
     * Rolls back, then always throws a new exception with he as its cause.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public static List<MetodoPago> obtenListaMetodoPago() throws HibernateException {
        List<MetodoPago> listaMetodoPago = null;
        MetodoPagoDAO mpagoDAO = new MetodoPagoDAO();
        try {
            mpagoDAO.iniciaOperacion();
            // No ORDER BY, so the list order is whatever the database returns.
            listaMetodoPago = mpagoDAO.getSession().createQuery("from MetodoPago").list();
        } catch (HibernateException he) {
            mpagoDAO.manejaExcepcion(he);
            throw he;
        } finally {
            mpagoDAO.getSession().close();
        }
        return listaMetodoPago;
    }

    public static MetodoPago obtenMetodoPago(int idMetodoPago) throws HibernateException {
        MetodoPago metodoPago = null;
        MetodoPagoDAO mpagoDAO = new MetodoPagoDAO();
        try {
            mpagoDAO.iniciaOperacion();
            Query query = mpagoDAO.getSession().createQuery("from MetodoPago where idMetodoPago = :idMetodoPago");
            query.setParameter("idMetodoPago", idMetodoPago);
            // uniqueResult gives null when no row matches and throws NonUniqueResultException,
            // itself a HibernateException, if several do; that exception then passes through
            // manejaExcepcion.
            metodoPago = (MetodoPago) query.uniqueResult();
        } catch (HibernateException he) {
            mpagoDAO.manejaExcepcion(he);
            throw he;
        } finally {
            mpagoDAO.getSession().close();
        }
        return metodoPago;
    }
}
