/*
 * Integration tests for the cart, checkout and purchase administration actions, run through the
 * base class so the cart, the logged user and the last purchase stay in the session between calls.
 * Products are created with a chosen price and stock. Some tests then lower the stock behind the
 * cart through ProductoDAO to check that cart actions and the payment step notice it. Results are
 * checked in the session and also read back through the DAO classes.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

import dao.CompraDAO;
import dao.ProductoDAO;
import dao.ProductosCompraDAO;
import entidad.Compra;
import entidad.Producto;
import entidad.ProductosCompra;

public class CompraControladorTest extends PruebaTienda {

	/**
	 * Assumes an earlier action left a Compra under carrito; with none, the cast yields null and
	 * the call throws NullPointerException.
	 */
	private List<ProductosCompra> lineasCarrito() {
		return ((Compra) sesion("carrito")).getProductosCompra();
	}

	@Test
	public void elCarritoControlaLasCantidadesConElStock() throws Exception {
		Producto taza = nuevoProducto(nuevaCategoria("carrito"), "taza", 4f, 2);
		String id = String.valueOf(taza.getIdProducto());
		assertEquals(JSP + "carrito.jsp", ejecutar("verCarrito"));

		// Stock is 2, so the second insert is refused as a duplicate. Two additions reach 2, with
		// the second refused at the stock limit. Two removals go from 2 to 1 and then stay at 1.
		assertEquals(JSP + "carrito.jsp", ejecutar("insertarCarrito", "idProducto", id));
		ejecutar("insertarCarrito", "idProducto", id);
		assertEquals("Este producto ya esta esta añadido al carrito de compra.", msg);
		ejecutar("sumarCantidad", "idProducto", id);
		ejecutar("sumarCantidad", "idProducto", id);
		assertEquals("No hay disponibles mas existencias del producto.", msg);
		assertEquals(2, lineasCarrito().get(0).getCantidad());
		ejecutar("restarCantidad", "idProducto", id);
		ejecutar("restarCantidad", "idProducto", id);
		assertEquals(1, lineasCarrito().get(0).getCantidad());

		taza.setStock(0);
		ProductoDAO.actualizaProducto(taza);
		// With stock now 0, the next cart action is expected to warn about the change and drop the
		// line quantity to 0.
		ejecutar("sumarCantidad", "idProducto", id);
		assertTrue(msg.startsWith("El stock de los productos de su carrito ha sido modificado"));
		assertEquals(0, lineasCarrito().get(0).getCantidad());

		// Started before borrarCantidad because the action blocks on its confirmation dialog.
		responderDialogo(JOptionPane.YES_OPTION);
		assertEquals(JSP + "carrito.jsp", ejecutar("borrarCantidad", "idProducto", id));
		assertTrue(lineasCarrito().isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elClienteCompraConElMetodoElegidoYLoVeEnSuHistorial() throws Exception {
		Producto lapiz = nuevoProducto(nuevaCategoria("compras"), "lapiz", 1.5f, 10);
		String id = String.valueOf(lapiz.getIdProducto());
		ejecutar("insertarUsuario", camposUsuario("prueba_comprador"));
		// The labels must match the entries offered in listaMetodosPago exactly, fee text
		// included.
		String[] metodos = { "Contrareembolso (3.5 €)", "Tarjeta de credito (0.0 €)" };
		for (String metodo : metodos) {
			ejecutar("insertarCarrito", "idProducto", id);
			ejecutar("sumarCantidad", "idProducto", id);
			assertEquals(JSP + "metodoPago.jsp", ejecutar("elegirMetodoPago"));
			assertTrue(((List<String>) pila.findValue("listaMetodosPago")).contains(metodo));
			// continuarCompraPaso2 answers with a redirect, which ejecutar accepts even though
			// executeAction raises an error for it.
			assertEquals("/confirmarCompra.action", ejecutar("continuarCompraPaso2", "metodoPagoElegido", metodo));
			assertEquals(JSP + "confirmarCompra.jsp", ejecutar("confirmarCompra"));
			// precioTotal is sent as 0.01, yet the stored price below is 6.5, so the total is
			// expected to come from the cart and the payment fee.
			assertEquals(JSP + "compraFinalizada.jsp", ejecutar("finalizarCompra", "precioTotal", "0.01"));
		}

		assertEquals(JSP + "historial.jsp", ejecutar("historial"));
		List<Compra> compras = (List<Compra>) sesion("compraUsuarioActualizada");
		assertEquals(2, compras.size());
		// The card purchase, made second, is expected at index 0 and marked paid, while the
		// cash-on-delivery purchase is pending.
		assertEquals("Tramitándose (Pagado)", compras.get(0).getEstadoCompra());
		assertEquals("Tarjeta de credito", compras.get(0).getMetodoPago().getTipoPago());
		assertEquals("Tramitándose (Pago Pendiente)", compras.get(1).getEstadoCompra());
		// Two pencils plus the cash-on-delivery fee: 2 × 1.5 + 3.5 = 6.5.
		assertEquals(6.5f, compras.get(1).getPrecio(), 0f);

		assertEquals(JSP + "detalleCompra.jsp", ejecutar("detalleCompra", "idCompra", String.valueOf(compras.get(1).getIdCompra())));
		ProductosCompra linea = ((Compra) sesion("compra")).getProductosCompra().get(0);
		assertEquals("prueba lapiz", linea.getProducto().getNombreProducto());
		assertEquals(2, linea.getCantidad());
	}

	@Test
	public void laCompraVuelveAlCarritoSiElStockCambio() throws Exception {
		Producto libro = nuevoProducto(nuevaCategoria("agotados"), "libro", 20f, 1);
		ejecutar("insertarUsuario", camposUsuario("prueba_tarde"));
		ejecutar("insertarCarrito", "idProducto", String.valueOf(libro.getIdProducto()));
		libro.setStock(0);
		ProductoDAO.actualizaProducto(libro);

		// Stock fell from 1 to 0 after the product entered the cart, so choosing a payment method
		// returns to carrito.jsp instead of metodoPago.jsp.
		assertEquals(JSP + "carrito.jsp", ejecutar("elegirMetodoPago"));

		assertTrue(msg.startsWith("El stock de los productos de su carrito ha sido modificado"));
		assertEquals(0, lineasCarrito().get(0).getCantidad());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elAdministradorCambiaElEstadoDeUnaCompra() throws Exception {
		Producto cuaderno = nuevoProducto(nuevaCategoria("estados"), "cuaderno", 3f, 5);
		ejecutar("insertarUsuario", camposUsuario("prueba_cliente"));
		ejecutar("insertarCarrito", "idProducto", String.valueOf(cuaderno.getIdProducto()));
		ejecutar("elegirMetodoPago");
		ejecutar("continuarCompraPaso2", "metodoPagoElegido", "Transferencia bancaria (0.0 €)");
		ejecutar("finalizarCompra", "precioTotal", "3");
		// The finished purchase is read from the session under compra to get its id.
		int idCompra = ((Compra) sesion("compra")).getIdCompra();

		entrar("admin", "admin");
		assertEquals(JSP + "compras.jsp", ejecutar("administrarCompras"));
		assertTrue(((List<Compra>) sesion("listaCompras")).stream().anyMatch(c -> c.getIdCompra() == idCompra));
		assertEquals(JSP + "compras.jsp", ejecutar("modificarCompra", "idCompra", String.valueOf(idCompra), "estado", "Entregado"));

		assertEquals("Entregado", CompraDAO.obtenCompra(idCompra).getEstadoCompra());
		// One unit was bought, and changing the status must leave the stored line quantity at 1.
		assertEquals(1, ProductosCompraDAO.obtenListaProductosCompra(idCompra).get(0).getCantidad());
	}
}
