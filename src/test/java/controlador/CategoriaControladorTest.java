/*
 * Integration tests for the category pages and the administrator's category management. Each test
 * builds its data with the base-class helpers, under names starting with "prueba", then runs
 * actions through ejecutar so the session carries from one call to the next. Each test checks the
 * page returned and the state left in the session or database. Deletion tests start
 * responderDialogo before the action whose confirmation dialog it must answer.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

import dao.CategoriaDAO;
import dao.ProductoDAO;

import entidad.Categoria;
import entidad.Producto;

public class CategoriaControladorTest extends PruebaTienda {

	@Test
	@SuppressWarnings("unchecked")
	public void laPaginaPrincipalMuestraLasCategoriasConSusProductos() throws Exception {
		Categoria categoria = nuevaCategoria("inicio", "zapato", "abrigo");

		assertEquals(JSP + "index.jsp", ejecutar("cargarCategoriasIndex"));

		List<Categoria> categorias = (List<Categoria>) sesion("listaCategoriasActualizada");
		Categoria mostrada = categorias.stream().filter(c -> c.getIdCategoria() == categoria.getIdCategoria())
				.findFirst().get();
		assertEquals("prueba inicio", mostrada.getNombreCategoria());
		// The expected order, abrigo before zapato, is the reverse of insertion order and matches
		// the alphabetical order of the names.
		assertEquals("prueba abrigo", mostrada.getProductos().get(0).getNombreProducto());
		assertEquals("prueba zapato", mostrada.getProductos().get(1).getNombreProducto());
		List<Producto> aleatorios = (List<Producto>) sesion("productosAleatorios");
		// The two products just created guarantee at least two candidates, so the random selection
		// is expected to hold between 2 and 10 items.
		assertTrue(aleatorios.size() >= 2 && aleatorios.size() <= 10);
	}

	@Test
	public void laPaginaDeUnaCategoriaMuestraSusProductos() throws Exception {
		Categoria categoria = nuevaCategoria("libros", "novela");
		ejecutar("cargarCategoriasIndex");

		assertEquals(JSP + "productosCategoria.jsp",
				ejecutar("mostrarProductosCategoria", "idCategoria", String.valueOf(categoria.getIdCategoria())));

		Categoria tratada = (Categoria) sesion("categoriaTratada");
		assertEquals("prueba libros", tratada.getNombreCategoria());
		assertEquals("prueba novela", tratada.getProductos().get(0).getNombreProducto());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elAdministradorCreaYModificaUnaCategoria() throws Exception {
		entrar("admin", "admin");
		assertEquals(JSP + "catalogo.jsp", ejecutar("administrarCatalogo"));
		assertEquals(JSP + "registroCategoria.jsp", ejecutar("formularioRegistroCategoria"));
		// Only the uploaded file name is checked here: it must reach the value stack under imagen.
		subirArchivo("cargaArchivo", "juguetes.png", "categoria.nombreCategoria", "prueba juguetes");
		assertEquals("juguetes.png", pila.findValue("imagen"));

		// An empty image field is rejected with the fill-all-fields message, while the same call
		// with the uploaded name succeeds.
		ejecutar("nuevaCategoria", "categoria.nombreCategoria", "prueba juguetes", "categoria.imagen", "");
		assertEquals("Por favor, rellene todos los campos", msg);
		assertEquals(JSP + "catalogo.jsp",
				ejecutar("nuevaCategoria", "categoria.nombreCategoria", "prueba juguetes", "categoria.imagen", "juguetes.png"));
		List<Categoria> categorias = (List<Categoria>) sesion("listaCategoriasActualizada");
		// The new category is taken as the last element of the refreshed list, which assumes new
		// rows come at the end.
		Categoria nueva = categorias.get(categorias.size() - 1);
		assertEquals("prueba juguetes", CategoriaDAO.obtenCategoria(nueva.getIdCategoria()).getNombreCategoria());

		assertEquals(JSP + "categoria.jsp", ejecutar("administrarCategoria", "idCategoria", String.valueOf(nueva.getIdCategoria())));
		subirArchivo("cargaArchivoModificado", "muñecas.png");
		assertEquals("muñecas.png", pila.findValue("imagen"));
		ejecutar("modificarCategoria", "categoria.nombreCategoria", "prueba muñecas", "categoria.imagen", "muñecas.png");
		Categoria guardada = CategoriaDAO.obtenCategoria(nueva.getIdCategoria());
		assertEquals("prueba muñecas", guardada.getNombreCategoria());
		assertEquals("muñecas.png", guardada.getImagen());
	}

	@Test
	public void elAdministradorEliminaUnaCategoriaConSusProductosSoloSiLoConfirma() throws Exception {
		Categoria categoria = nuevaCategoria("bajas", "primero", "segundo");
		entrar("admin", "admin");
		ejecutar("administrarCategoria", "idCategoria", String.valueOf(categoria.getIdCategoria()));

		// The answering thread starts before the action because the action waits on the dialog. NO
		// keeps the category page and YES returns to the catalog. No id is sent, so the category
		// opened by administrarCategoria is the one removed.
		responderDialogo(JOptionPane.NO_OPTION);
		assertEquals(JSP + "categoria.jsp", ejecutar("eliminarCategoria"));
		responderDialogo(JOptionPane.YES_OPTION);
		assertEquals(JSP + "catalogo.jsp", ejecutar("eliminarCategoria"));

		assertNull(CategoriaDAO.obtenCategoria(categoria.getIdCategoria()));
		// Removing the category is expected to remove its two products as well.
		assertTrue(ProductoDAO.obtenListaProductos(categoria.getIdCategoria()).isEmpty());
	}
}
