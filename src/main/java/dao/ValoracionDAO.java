/*
 * Saves Valoracion rows and queries them through their composite identifier, whose parts include
 * idProducto and idCliente. Each method opens its own session and transaction through a fresh
 * ValoracionDAO, runs one operation, commits only on save and closes the session in finally. A
 * HibernateException is rolled back and rethrown wrapped by manejaExcepcion.
 */
package dao;

import entidad.Valoracion;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ValoracionDAO {
    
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
     * Always throws after rolling back, keeping he as the cause.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }
    
    public boolean valorar(Valoracion valoracion) {
        ValoracionDAO valorDAO = new ValoracionDAO();
        try {
            valorDAO.iniciaOperacion();
            valorDAO.getSession().save(valoracion);
            valorDAO.getTransaction().commit();
            // The session is closed by finally before true is returned; a failure exits by
            // exception, so false never comes back.
            return true;
        } catch (HibernateException he) {
            valorDAO.manejaExcepcion(he);
            throw he;
        } finally {
            valorDAO.getSession().close();
        }
    }
    
    public static List<Valoracion> valoracionesProducto(int idProducto) throws HibernateException {
        List<Valoracion> valoracionesProducto = null;
        ValoracionDAO valorDAO = new ValoracionDAO();
        try {
            valorDAO.iniciaOperacion();
            // Filters on id.idProducto, the product part of the key; a product without ratings
            // gives an empty list.
            Query query = valorDAO.getSession().createQuery("from Valoracion where id.idProducto = :idProducto");
            query.setParameter("idProducto", idProducto);
            valoracionesProducto = query.list();
        } catch (HibernateException he) {
            valorDAO.manejaExcepcion(he);
            throw he;
        } finally {
            valorDAO.getSession().close();
        }
        return valoracionesProducto;
    }
    
    /**
     * Metodo para validar si un usuario ha creado una valoracion para un producto especifico
     * @param idCliente
     * @param idProducto
     * @return
     */
    public boolean valoradoPorCliente(int idCliente, int idProducto) {
        List<Valoracion> valoracionesProducto = null;
        ValoracionDAO valorDAO = new ValoracionDAO();
        boolean productoValorado = false;
        try {
            valorDAO.iniciaOperacion();
            // Both key parts are bound, so only the ratings this client gave this product are
            // counted.
            Query query = valorDAO.getSession().createQuery("from Valoracion where id.idCliente = :idCliente and id.idProducto = :idProducto");
            query.setParameter("idCliente", idCliente);
            query.setParameter("idProducto", idProducto);
            valoracionesProducto = query.list();
            // Any non-empty result counts as rated: for client 5 and product 9 with one stored
            // rating, the list has size 1 and true is returned.
            if(valoracionesProducto.size() != 0){
                productoValorado = true;
            }
        } catch (HibernateException he) {
            valorDAO.manejaExcepcion(he);
            throw he;
        } finally {
            valorDAO.getSession().close();
        }
        return productoValorado;
    }
}
