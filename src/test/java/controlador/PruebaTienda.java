package controlador;

import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.opensymphony.xwork2.util.ValueStack;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.After;

import dao.CategoriaDAO;
import dao.ProductoDAO;
import entidad.Categoria;
import entidad.Producto;

/**
 * Base de las pruebas: ejecuta las acciones a traves de struts.xml contra la
 * MariaDB local, conservando la sesion entre peticiones, y borra al acabar
 * las filas que las pruebas crean (sus nombres empiezan por "prueba").
 */
public abstract class PruebaTienda extends StrutsJUnit4TestCase<Object> {

	/** Carpeta de las paginas a las que llevan las acciones. */
	protected static final String JSP = "/WEB-INF/jsp/";

	/**
	 * Both are overwritten by every action call and hold only what the last one left.
	 */
	protected String msg;
	protected ValueStack pila;

	/** Ejecuta la accion con sus parametros y devuelve la pagina a la que lleva. */
	protected String ejecutar(String accion, String... parametros) throws Exception {
		// Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parametros.length; i += 2) {
			request.setParameter(parametros[i], parametros[i + 1]);
		}
		try {
			executeAction("/" + accion + ".action");
		} catch (ServletException e) {
			// executeAction solo da por buenas las respuestas 200; una redireccion tambien lo es
			if (response.getRedirectedUrl() == null) {
				throw e;
			}
		}
		return terminar();
	}

	/** Guarda lo que deja la accion y pasa la sesion a la peticion siguiente. */
	private String terminar() {
		pila = ServletActionContext.getValueStack(request);
		msg = (String) pila.findValue("msg");
		// A forward takes precedence; a redirect counts only when there is no forward.
		String pagina = response.getForwardedUrl() != null ? response.getForwardedUrl() : response.getRedirectedUrl();
		assertNotNull("La accion fallo y no llevo a ninguna pagina", pagina);
		finishExecution();
		return pagina;
	}

	/** Envia el formulario con un archivo en el campo "archivo", como la subida de imagenes. */
	protected String subirArchivo(String accion, String nombreArchivo, String... parametros) throws Exception {
		// The multipart body is built by hand with boundary "limite" and CRLF line ends. Plain
		// fields go first and the file part last. UTF-8 keeps names such as "muñecas.png" intact.
		StringBuilder cuerpo = new StringBuilder();
		for (int i = 0; i < parametros.length; i += 2) {
			cuerpo.append("--limite\r\nContent-Disposition: form-data; name=\"").append(parametros[i])
					.append("\"\r\n\r\n").append(parametros[i + 1]).append("\r\n");
		}
		cuerpo.append("--limite\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"").append(nombreArchivo)
				.append("\"\r\nContent-Type: image/png\r\n\r\nimagen\r\n--limite--\r\n");
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=limite");
		request.setContent(cuerpo.toString().getBytes("UTF-8"));
		// The URI must be set before getActionMapping, which resolves the action from it.
		request.setRequestURI("/" + accion + ".action");
		// Como el filtro de Struts, que envuelve las peticiones multipart antes de ejecutar la accion
		dispatcher.serviceAction(dispatcher.wrapRequest(request), response, getActionMapping(request));
		return terminar();
	}

	/** Los campos del formulario de usuario, con el login y el email que se le den. */
	protected String[] camposUsuario(String login, String... otros) {
		String[] campos = { "usuario.login", login, "usuario.password", "clave", "repetirPassword", "clave",
				"usuario.email", login + "@correo.example", "usuario.nombre", "Nombre", "usuario.apellidos", "Apellidos",
				"usuario.dni", "12345678Z", "usuario.direccion", "Calle 1", "usuario.localidad", "Localidad",
				"usuario.ciudad", "Ciudad", "codigoPostal", "28001", "usuario.pais", "España", "telefono", "" };
		for (int i = 0; i < otros.length; i += 2) {
			for (int j = 0; j < campos.length; j += 2) {
				if (campos[j].equals(otros[i])) {
					campos[j + 1] = otros[i + 1];
				}
			}
		}
		return campos;
	}

	/** Carga la pagina principal, como hace quien llega a la tienda, y entra con ese usuario. */
	protected String entrar(String login, String password) throws Exception {
		ejecutar("cargarCategoriasIndex");
		return ejecutar("validarUsuario", "usuario.login", login, "usuario.password", password);
	}

	protected Object sesion(String clave) {
		return request.getSession().getAttribute(clave);
	}

	protected Categoria nuevaCategoria(String nombre, String... productos) {
		Categoria categoria = new Categoria();
		// The "prueba" prefix is what lets borrarDatosDePrueba find and delete the row.
		categoria.setNombreCategoria("prueba " + nombre);
		categoria.setImagen(nombre + ".png");
		// The caller reads the id from the object after the insert, and nuevoProducto relies on it
		// too.
		new CategoriaDAO().insertarCategoria(categoria);
		for (String nombreProducto : productos) {
			nuevoProducto(categoria, nombreProducto, 10.5f, 3);
		}
		return categoria;
	}

	protected Producto nuevoProducto(Categoria categoria, String nombre, float precio, int stock) {
		Producto producto = new Producto();
		producto.setIdCategoria(categoria.getIdCategoria());
		producto.setNombreProducto("prueba " + nombre);
		producto.setDescripcion("Descripcion de " + nombre);
		producto.setImagen(nombre + ".png");
		producto.setPrecio(precio);
		producto.setStock(stock);
		producto.setValoracion(5f);
		new ProductoDAO().insertarProducto(producto);
		// Also added to the in-memory category, so tests can look products up through it by index.
		categoria.addProducto(producto);
		return producto;
	}

	/** Responde al JOptionPane que la accion muestre en la pantalla del servidor. */
	protected void responderDialogo(int respuesta) {
		// The action shows a modal JOptionPane and blocks, so this has to be started before
		// ejecutar. The thread checks every 100 ms for a visible dialog and answers the first one
		// it finds. It needs a non-headless display.
		Thread hilo = new Thread(() -> {
			while (true) {
				for (Window ventana : Window.getWindows()) {
					if (ventana instanceof JDialog && ventana.isShowing()
							&& ((JDialog) ventana).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane panel = (JOptionPane) ((JDialog) ventana).getContentPane().getComponent(0);
						// The value is set on the Swing event thread, which closes the dialog and
						// unblocks the action.
						SwingUtilities.invokeLater(() -> panel.setValue(respuesta));
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon it cannot keep the JVM alive if no dialog ever appears.
		hilo.setDaemon(true);
		hilo.start();
	}

	@After
	public void borrarDatosDePrueba() throws Exception {
		try (Connection conexion = DriverManager.getConnection("jdbc:mariadb://localhost:3306/tienda", "tienda", "tienda");
				Statement sentencia = conexion.createStatement()) {
			// Rows are deleted by name prefix, so any real data whose name starts with "prueba"
			// would be deleted as well.
			sentencia.executeUpdate("DELETE FROM categoria WHERE nombreCategoria LIKE 'prueba%'");
			sentencia.executeUpdate("DELETE FROM producto WHERE nombreProducto LIKE 'prueba%'");
			sentencia.executeUpdate("DELETE FROM usuario WHERE login LIKE 'prueba%'");
		}
	}
}
