/*
 * Handles the two payment-selection steps that come before CompraControlador.finalizarCompra.
 * elegirMetodoPago re-checks the cart's quantities against current stock. Only when nothing had to
 * change does it store the payment methods in the session under "metodosPago" and build their
 * display labels. continuarCompraPaso2 matches the submitted label back to one of those methods,
 * writes its id into the cart and stores it as "metodoPagoElegido". It therefore depends on
 * elegirMetodoPago having run earlier in the session.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.MetodoPagoDAO;
import dao.ProductoDAO;

import entidad.Compra;
import entidad.MetodoPago;
import entidad.Producto;
import entidad.ProductosCompra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetodoPagoControlador extends ActionSupport {

	/**
	 * Display labels, the payment type followed by its cost, such as "Contrareembolso (3.5 €)" for
	 * a cost of 3.5.
	 */
	private List<String> listaMetodosPago = new ArrayList<String>();
	private String metodoPagoElegido = "";
	private String msg = "";
	private boolean modificado = false;

	public MetodoPagoControlador() {

	}

	@SuppressWarnings("unchecked")
	public String elegirMetodoPago() {

		Map<String, Object> session = ActionContext.getContext().getSession();
		Compra carrito = (Compra) session.get("carrito");



		List<ProductosCompra> productosCompra = carrito.getProductosCompra();
		ProductoDAO productoDAO = new ProductoDAO();

		Producto productoStock;

		for (int i = 0; i < productosCompra.size(); i++) {

			productoStock = productoDAO.obtenProducto(productosCompra.get(i)
					.getProducto().getIdProducto());
			
			// A line asking for more than current stock is reset to 0; a single such line makes
			// the whole step return "KO" so the user picks new quantities.
			if (productoStock.getStock() < productosCompra.get(i).getCantidad()) {
				productosCompra.get(i).setCantidad(0);
				modificado = true;
			}
		}

		if (modificado) {
			msg = "El stock de los productos de su carrito ha sido modificado mientras usted hacia su compra. Se ha modificado la cantidad de dichos productos a 0, por favor seleccione una nueva cantidad. Disculpe las molestias.";
			carrito.setProductosCompra(productosCompra);
			
			return "KO";
		} else {

			List<MetodoPago> metodosPagoTemp;
			metodosPagoTemp = MetodoPagoDAO.obtenListaMetodoPago();

			session.put("metodosPago", metodosPagoTemp);

			for (int i = 0; i < metodosPagoTemp.size(); i++) {

				listaMetodosPago.add(metodosPagoTemp.get(i).getTipoPago()
						+ " (" + metodosPagoTemp.get(i).getCoste() + " €)");
			}

			return "OK";

		}

	}

	@SuppressWarnings("unchecked")
	public String continuarCompraPaso2() {

		Map<String, Object> session = ActionContext.getContext().getSession();

		Compra carrito = (Compra) session.get("carrito");
		List<MetodoPago> metodosPago = (List<MetodoPago>) session
				.get("metodosPago");

		for (int i = 0; i < metodosPago.size(); i++) {

			// Matching is by substring: the chosen label contains its method's type. If one type
			// name is contained in another, both match and the last one in the list wins.
			if (metodoPagoElegido.indexOf(metodosPago.get(i).getTipoPago()) != -1) {

				carrito.getMetodoPago().setIdMetodoPago(
						metodosPago.get(i).getIdMetodoPago());

				session.put("metodoPagoElegido", metodosPago.get(i));
			}
		}

		session.put("carrito", carrito);

		return "OK";
	}

	public List<String> getListaMetodosPago() {
		return listaMetodosPago;
	}

	public void setListaMetodosPago(List<String> listaMetodosPago) {
		this.listaMetodosPago = listaMetodosPago;
	}

	public String getMetodoPagoElegido() {
		return metodoPagoElegido;
	}

	public void setMetodoPagoElegido(String metodoPagoElegido) {
		this.metodoPagoElegido = metodoPagoElegido;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
