/*
 * Integration tests for the product actions: customer ratings, search by name, and administrator
 * creation, editing, deletion and stock changes. Each test builds its categories and products with
 * the base-class helpers, then runs actions in sequence through ejecutar. Later calls in the
 * sequence rely on state left in the session by earlier ones, such as the category opened with
 * administrarCategoria. Outcomes are checked against the session, the message left on the value
 * stack and the rows read back with ProductoDAO.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

import dao.ProductoDAO;
import entidad.Categoria;
import entidad.Producto;

public class ProductoControladorTest extends PruebaTienda {

	@Test
	public void losClientesValoranUnProductoUnaVezYSeMuestraLaMedia() throws Exception {
		Producto producto = nuevoProducto(nuevaCategoria("valorados"), "reloj", 50f, 4);
		String id = String.valueOf(producto.getIdProducto());
		ejecutar("cargarCategoriasIndex");
		ejecutar("insertarUsuario", camposUsuario("prueba_ana"));
		ejecutar("producto", "idProducto", id);
		// Ana rates 2 and logs out so that a second customer can rate the same product.
		ejecutar("valorar", "valoracion", "2");
		ejecutar("desconectarse");
		ejecutar("insertarUsuario", camposUsuario("prueba_luis"));

		assertEquals(JSP + "producto.jsp", ejecutar("producto", "idProducto", id));
		// productoValorado stays null until the current user has rated the product, and it becomes
		// true afterwards.
		assertNull(sesion("productoValorado"));
		assertEquals(JSP + "producto.jsp", ejecutar("valorar", "valoracion", "5"));

		// The expected value is the mean of the two ratings, (2 + 5) / 2 = 3.5, and it leaves out
		// the initial 5 set by nuevoProducto. It is checked in both the session and the database.
		assertEquals(3.5f, ((Producto) sesion("productoTratado")).getValoracion(), 0f);
		assertEquals(3.5f, ProductoDAO.obtenProducto(producto.getIdProducto()).getValoracion(), 0f);
		ejecutar("producto", "idProducto", id);
		assertEquals(true, sesion("productoValorado"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void laBusquedaEncuentraLosProductosPorParteDelNombre() throws Exception {
		Categoria categoria = nuevaCategoria("busqueda", "lampara de pie", "mesa");

		// "lampara de" is a substring of "prueba lampara de pie" but not of "prueba mesa".
		assertEquals(JSP + "busqueda.jsp", ejecutar("busqueda", "busqueda", "lampara de"));

		List<Producto> encontrados = (List<Producto>) sesion("productosBuscados");
		assertTrue(encontrados.stream().anyMatch(p -> p.getIdProducto() == categoria.getProductos().get(0).getIdProducto()));
		assertTrue(encontrados.stream().noneMatch(p -> p.getIdProducto() == categoria.getProductos().get(1).getIdProducto()));
	}

	@Test
	public void elAdministradorCreaUnProductoEnLaCategoriaMostrada() throws Exception {
		Categoria categoria = nuevaCategoria("nuevos");
		entrar("admin", "admin");
		ejecutar("administrarCategoria", "idCategoria", String.valueOf(categoria.getIdCategoria()));
		assertEquals(JSP + "registroProducto.jsp", ejecutar("formularioRegistroProducto"));
		subirArchivo("cargaArchivoProducto", "silla.png");
		assertEquals("silla.png", pila.findValue("imagen"));

		// Each row holds the expected message, the price and the stock, and breaks one field at a
		// time. The cases are an empty price, a dot instead of a comma, a letter O in place of
		// zero, and stock written in words.
		String[][] errores = {
				{ "Por favor, rellene todos los campos", "", "2" },
				{ "El formato del precio es incorrecto. Por favor, escriba 'x,xx'", "12.50", "2" },
				{ "El precio debe ser numerico 'x,xx'", "12,5O", "2" },
				{ "El stock debe ser numerico", "12,50", "dos" } };
		for (String[] error : errores) {
			assertEquals(JSP + "registroProducto.jsp", ejecutar("nuevoProducto", "producto.nombreProducto", "prueba silla",
					"producto.descripcion", "Silla", "producto.imagen", "silla.png", "precioFormateado", error[1], "stock", error[2]));
			assertEquals(error[0], msg);
		}
		assertEquals(JSP + "categoria.jsp", ejecutar("nuevoProducto", "producto.nombreProducto", "prueba silla",
				"producto.descripcion", "Silla", "producto.imagen", "silla.png", "precioFormateado", "12,50", "stock", "2"));

		// The category was created empty, so the new product is the first one in the session's
		// category.
		Producto nuevo = ((Categoria) sesion("categoriaTratada")).getProductos().get(0);
		Producto guardado = ProductoDAO.obtenProducto(nuevo.getIdProducto());
		assertEquals(categoria.getIdCategoria(), guardado.getIdCategoria());
		// "12,50", written with a comma, is stored as 12.5.
		assertEquals(12.5f, guardado.getPrecio(), 0f);
		assertEquals(2, guardado.getStock());
	}

	@Test
	public void elAdministradorModificaYEliminaUnProducto() throws Exception {
		Categoria categoria = nuevaCategoria("cambios", "sofa");
		int idProducto = categoria.getProductos().get(0).getIdProducto();
		entrar("admin", "admin");
		ejecutar("administrarCategoria", "idCategoria", String.valueOf(categoria.getIdCategoria()));
		assertEquals(JSP + "productoAdmin.jsp", ejecutar("administrarProducto", "idProducto", String.valueOf(idProducto)));
		// The helper products cost 10.5f, which is expected to be shown with a comma and no
		// trailing zero.
		assertEquals("10,5", pila.findValue("precioFormateado"));

		assertEquals(JSP + "categoria.jsp", ejecutar("modificarProducto", "producto.nombreProducto", "prueba sofa cama",
				"producto.descripcion", "Sofa", "producto.imagen", "sofa.png", "precioFormateado", "99,90", "stock", "1"));
		Producto guardado = ProductoDAO.obtenProducto(idProducto);
		assertEquals("prueba sofa cama", guardado.getNombreProducto());
		// The tolerance is needed because 99.9 has no exact float value.
		assertEquals(99.9f, guardado.getPrecio(), 0.001f);

		responderDialogo(JOptionPane.YES_OPTION);
		// No id is sent, so the product opened by administrarProducto is removed, and the
		// session's category is expected to drop it as well.
		assertEquals(JSP + "categoria.jsp", ejecutar("eliminarProducto"));
		assertNull(ProductoDAO.obtenProducto(idProducto));
		assertTrue(((Categoria) sesion("categoriaTratada")).getProductos().isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elAdministradorSumaYRestaStock() throws Exception {
		Categoria categoria = nuevaCategoria("stock");
		Producto producto = nuevoProducto(categoria, "tornillo", 0.1f, 5);
		nuevaCategoria("tuercas");
		String id = String.valueOf(producto.getIdProducto());
		entrar("admin", "admin");
		ejecutar("administrarCategoria", "idCategoria", String.valueOf(categoria.getIdCategoria()));
		assertEquals(JSP + "stock.jsp", ejecutar("administrarStock"));
		List<Producto> porStock = (List<Producto>) sesion("productosStock");
		// Checks ascending stock order; with fewer than two products the loop checks nothing.
		for (int i = 1; i < porStock.size(); i++) {
			assertTrue(porStock.get(i - 1).getStock() <= porStock.get(i).getStock());
		}

		// Stock starts at 5. The word "tres" is refused, and 6 is refused because it exceeds 5.
		// Adding 3 gives 8, and removing 8 leaves exactly 0, which is allowed.
		ejecutar("sumarCantidadStock", "idProducto", id, "cantidad", "tres");
		assertEquals("La cantidad debe ser numerica", msg);
		ejecutar("restarCantidadStock", "idProducto", id, "cantidad", "6");
		assertEquals("No se puede restar mas cantidad que el stock disponible. Minimo 0", msg);
		ejecutar("sumarCantidadStock", "idProducto", id, "cantidad", "3");
		assertEquals(JSP + "stock.jsp", ejecutar("restarCantidadStock", "idProducto", id, "cantidad", "8"));

		assertEquals(0, ProductoDAO.obtenProducto(producto.getIdProducto()).getStock());
		// After the stock actions, the session still holds the category opened earlier.
		assertEquals(categoria.getIdCategoria(), ((Categoria) sesion("categoriaTratada")).getIdCategoria());
	}
}
