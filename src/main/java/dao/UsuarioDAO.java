/*
 * Creates, finds, updates and deletes Usuario rows through Hibernate, with lookups by login and
 * password, by email, by login alone and by rol. Every method makes a new UsuarioDAO and starts a
 * session and transaction through iniciaOperacion. It then does one operation and closes the
 * session in finally; only writes commit. Most failures go through manejaExcepcion, which rolls
 * back and throws a wrapping HibernateException.
 */
package dao;

import entidad.Usuario;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class UsuarioDAO {

    /**
     * Set only by iniciaOperacion; getSession and getTransaction return null before it runs.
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
     * Rolls back, then always throws a new exception whose cause is he.
     */
    protected void manejaExcepcion(HibernateException he) throws HibernateException {
        getTransaction().rollback();
        throw new HibernateException("Ocurrió un error en la base de datos", he);
    }

    public boolean insertarUsuario(Usuario user) {
        // A fresh DAO per call keeps this instance's fields untouched.
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            usuarioDAO.iniciaOperacion();
            usuarioDAO.getSession().save(user);
            usuarioDAO.getTransaction().commit();
            // finally closes the session before true is returned; a failed save or commit leaves
            // by exception instead.
            return true;
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
    }

    public Usuario selectUsuario(String login, String password) {

        Usuario usuario = null;
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        usuarioDAO.iniciaOperacion();

        try {
            // Both login and password must equal the stored values exactly; no match gives null,
            // and more than one match makes uniqueResult throw NonUniqueResultException.
            Query query = usuarioDAO.getSession().createQuery("FROM Usuario u WHERE u.login = :login AND u.password = :password");
            query.setParameter("login", login);
            query.setParameter("password", password);
            usuario = (Usuario) query.uniqueResult();
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
        return usuario;
    }

    public List<Usuario> selectAdministradores() {
        List<Usuario> listaAdministradores = null;
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        String rol = "administrador";
        try {
            usuarioDAO.iniciaOperacion();
            // rol is a fixed literal here, so the query is always FROM Usuario u WHERE
            // u.rol='administrador'; an empty list means no user has that rol.
            Query query = usuarioDAO.getSession().createQuery("FROM Usuario u WHERE u.rol='" + rol + "'");
            listaAdministradores = query.list();
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
        return listaAdministradores;
    }

    public static void actualizaUsuario(Usuario usuario) throws HibernateException {

        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            usuarioDAO.iniciaOperacion();
            // update writes the passed Usuario's state on commit, so it must carry an existing id.
            usuarioDAO.getSession().update(usuario);
            usuarioDAO.getTransaction().commit();
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
    }

    
    /**
     * Metodo para eliminar un usuario (cliente o administrador)
     * @param usuario
     * @throws HibernateException 
     */
    public static void eliminaUsuario(Usuario usuario) throws HibernateException {

        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            usuarioDAO.iniciaOperacion();
            // delete removes the row identified by the entity's id once the transaction commits.
            usuarioDAO.getSession().delete(usuario);
            usuarioDAO.getTransaction().commit();
        } catch (HibernateException he) {
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
    }

    
    /**
     * Metodo para obtener usuario por su email
     * @param email
     * @return
     * @throws HibernateException 
     */
    public static Usuario getUsuario(String email) throws HibernateException {

        Usuario usuario = null;
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            usuarioDAO.iniciaOperacion();
            // Exact email match; uniqueResult returns null if none match and throws if several
            // users share the email.
            Query query = usuarioDAO.getSession().createQuery("FROM Usuario u WHERE u.email = :email");
            query.setParameter("email", email);

            usuario = (Usuario) query.uniqueResult();
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
        return usuario;
    }
    
    /**
     * Metodo para obtener el usuario por el login
     * @param login
     * @return
     * @throws HibernateException 
     */
    public static Usuario getUsuarioLogin(String login) throws HibernateException {

        Usuario usuario = null;
        UsuarioDAO usuarioDAO = new UsuarioDAO();
        try {
            usuarioDAO.iniciaOperacion();
            // Same lookup keyed on login instead of email.
            Query query = usuarioDAO.getSession().createQuery("FROM Usuario u WHERE u.login = :login");
            query.setParameter("login", login);

            usuario = (Usuario) query.uniqueResult();
        } catch (HibernateException he) {
            usuarioDAO.manejaExcepcion(he);
            throw he;
        } finally {
            usuarioDAO.getSession().close();
        }
        return usuario;
    }

}
