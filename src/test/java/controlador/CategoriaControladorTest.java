package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import entidad.Categoria;
import entidad.Producto;

public class CategoriaControladorTest extends PruebaTienda {

	@Test
	@SuppressWarnings("unchecked")
	public void laPaginaPrincipalMuestraLasCategoriasConSusProductos() throws Exception {
		Categoria categoria = nuevaCategoria("inicio", "zapato", "abrigo");

		assertEquals("/WEB-INF/jsp/index.jsp", ejecutar("cargarCategoriasIndex"));

		List<Categoria> categorias = (List<Categoria>) sesion("listaCategoriasActualizada");
		Categoria mostrada = categorias.stream().filter(c -> c.getIdCategoria() == categoria.getIdCategoria())
				.findFirst().get();
		assertEquals("prueba inicio", mostrada.getNombreCategoria());
		assertEquals("prueba abrigo", mostrada.getProductos().get(0).getNombreProducto());
		assertEquals("prueba zapato", mostrada.getProductos().get(1).getNombreProducto());
		List<Producto> aleatorios = (List<Producto>) sesion("productosAleatorios");
		assertTrue(aleatorios.size() >= 2 && aleatorios.size() <= 10);
	}
}
