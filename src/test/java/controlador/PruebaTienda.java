package controlador;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

	protected String msg;

	/** Ejecuta la accion con sus parametros y devuelve la pagina a la que lleva. */
	protected String ejecutar(String accion, String... parametros) throws Exception {
		for (int i = 0; i < parametros.length; i += 2) {
			request.setParameter(parametros[i], parametros[i + 1]);
		}
		executeAction("/" + accion + ".action");
		Object valor = findValueAfterExecute("msg");
		msg = valor == null ? null : valor.toString();
		String pagina = response.getForwardedUrl() != null ? response.getForwardedUrl() : response.getRedirectedUrl();
		finishExecution();
		return pagina;
	}

	protected Object sesion(String clave) {
		return request.getSession().getAttribute(clave);
	}

	protected Categoria nuevaCategoria(String nombre, String... productos) {
		Categoria categoria = new Categoria();
		categoria.setNombreCategoria("prueba " + nombre);
		categoria.setImagen(nombre + ".png");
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
		categoria.addProducto(producto);
		return producto;
	}

	/** Responde al JOptionPane que la accion muestre en la pantalla del servidor. */
	protected void responderDialogo(int respuesta) {
		Thread hilo = new Thread(() -> {
			while (true) {
				for (Window ventana : Window.getWindows()) {
					if (ventana instanceof JDialog && ventana.isShowing()
							&& ((JDialog) ventana).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane panel = (JOptionPane) ((JDialog) ventana).getContentPane().getComponent(0);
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
		hilo.setDaemon(true);
		hilo.start();
	}

	@After
	public void borrarDatosDePrueba() throws Exception {
		try (Connection conexion = DriverManager.getConnection("jdbc:mariadb://localhost:3306/tienda", "tienda", "tienda");
				Statement sentencia = conexion.createStatement()) {
			sentencia.executeUpdate("DELETE FROM categoria WHERE nombreCategoria LIKE 'prueba%'");
			sentencia.executeUpdate("DELETE FROM producto WHERE nombreProducto LIKE 'prueba%'");
			sentencia.executeUpdate("DELETE FROM usuario WHERE login LIKE 'prueba%'");
		}
	}
}
