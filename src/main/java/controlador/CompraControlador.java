/*
 * Runs the shopping cart and purchase records for a Struts2 action. The cart is a Compra kept in
 * the session under "carrito", whose ProductosCompra lines are edited by insertarCarrito,
 * sumarCantidad, restarCantidad and borrarCantidad, with quantities checked against stock read
 * fresh from ProductoDAO. finalizarCompra takes the cart together with "usuario" and
 * "metodoPagoElegido" (stored by MetodoPagoControlador.continuarCompraPaso2), persists the
 * purchase and its lines, and leaves the result in "compra". historial, administrarCompras and
 * detalleCompra load stored purchases into the session for views. modificarCompra changes the
 * state of one purchase in the "listaCompras" list that administrarCompras loaded.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.CompraDAO;
import dao.MetodoPagoDAO;
import dao.ProductoDAO;
import dao.ProductosCompraDAO;

import entidad.Compra;
import entidad.MetodoPago;
import entidad.Producto;
import entidad.ProductosCompra;
import entidad.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class CompraControlador extends ActionSupport {

	private CompraDAO compraDAO = new CompraDAO();
	private Compra compra = new Compra();
	private ProductosCompraDAO productosCompraDAO = new ProductosCompraDAO();
	private MetodoPagoDAO metodoPagoDAO = new MetodoPagoDAO();
	private int idProducto;
	private float precioTotal;
	/**
	 * Ordered purchase states; finalizarCompra picks entries by position (1 or 2), so reordering
	 * this list changes which state new purchases get.
	 */
	private List<String> estados;
	private String estado;
	private int idCompra;
	private String msg = "";
	/**
	 * Becomes true when a cart line's quantity was reset to 0 because stock dropped below it; it
	 * decides the outcome string of sumarCantidad and restarCantidad.
	 */
	private boolean modificado = false;

	public CompraControlador() {
		// Anonymous ArrayList subclass whose instance initializer adds the four states in order.
		estados = new ArrayList<String>() {
			{
				add("Esperando Pago");
				add("Tramitándose (Pago Pendiente)");
				add("Tramitándose (Pagado)");
				add("Entregado");
			}
		};
	}

	/**
	 * Makes sure an empty cart exists so the view always has a "carrito" to render.
	 */
	public String verCarrito() {

		Map<String, Object> session = ActionContext.getContext().getSession();

		if (session.get("carrito") == null) {
			Compra compraTemp = new Compra();
			session.put("carrito", compraTemp);
		}

		return "OK";
	}

	public String insertarCarrito() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		ProductoDAO productoDAO = new ProductoDAO();

		Producto producto = productoDAO.obtenProducto(idProducto);

		// The new line is built from the requested product id and the product just loaded.
		ProductosCompra productosCompra = new ProductosCompra(idProducto, 0, 1,
				producto);

		Compra compraTemp = new Compra();

		// Si todavia no tengo carrito creado.
		if (session.get("carrito") == null) {

			compraTemp.addProductosCompra(productosCompra);

		} else {

			compraTemp = (Compra) session.get("carrito");
			// A product already in the cart is rejected with "KO" and the cart is left as it was;
			// for example, adding product 7 twice gives "KO" the second time.
			for (int i = 0; i < compraTemp.getProductosCompra().size(); i++) {

				if (compraTemp.getProductosCompra().get(i).getProducto()
						.getIdProducto() == idProducto) {

					msg = "Este producto ya esta esta añadido al carrito de compra.";
					return "KO";
				}

			}
			compraTemp.addProductosCompra(productosCompra);

		}

		session.put("carrito", compraTemp);
		return "OK";
	}

	@SuppressWarnings("unchecked")
	public String sumarCantidad() {

		Map<String, Object> session = ActionContext.getContext().getSession();

		Compra compraTemp = (Compra) session.get("carrito");
		ProductoDAO productoDAO = new ProductoDAO();

		Producto productoStock;
		List<ProductosCompra> listaProductosCompra = compraTemp
				.getProductosCompra();
		List<ProductosCompra> listaProductosCompraTemp = new ArrayList<ProductosCompra>();
		// Stock is re-read for every line, not just the matching one. For the matching line: below
		// stock adds 1, equal to stock only sets msg, above stock resets to 0. For example, with
		// stock 5, quantity 3 becomes 4; quantity 5 stays; if stock fell to 2, quantity 3 becomes
		// 0.
		for (Iterator iter = listaProductosCompra.iterator(); iter.hasNext();) {

			ProductosCompra productosCompraTemp = (ProductosCompra) iter.next();
			productoStock = productoDAO.obtenProducto(productosCompraTemp
					.getProducto().getIdProducto());
			if (productosCompraTemp.getProducto().getIdProducto() == idProducto) {
				if (productosCompraTemp.getCantidad() < productoStock.getStock()) {
					productosCompraTemp.setCantidad(productosCompraTemp
							.getCantidad() + 1);

				} else if (productosCompraTemp.getCantidad() == productoStock
						.getStock()) {
					msg = "No hay disponibles mas existencias del producto.";
				} else {
					msg = "El stock de los productos de su carrito ha sido modificado mientras usted hacia su compra. Se ha modificado la cantidad de dichos productos a 0, por favor seleccione una nueva cantidad. Disculpe las molestias.";
					productosCompraTemp.setCantidad(0);
					modificado = true;
				}
			}
			listaProductosCompraTemp.add(productosCompraTemp);
		}

		compraTemp.setProductosCompra(listaProductosCompraTemp);

		session.put("carrito", compraTemp);
		// "OK" only when a reset happened; a normal increment, or hitting the stock limit, returns
		// "KO", so "KO" here is not an error outcome.
		if (modificado) {
			return "OK";
		}

		return "KO";
	}

	public String restarCantidad() {

		Map<String, Object> session = ActionContext.getContext().getSession();
		Compra compraTemp = (Compra) session.get("carrito");
		ProductoDAO productoDAO = new ProductoDAO();

		Producto productoStock;
		List<ProductosCompra> listaProductosCompra = compraTemp
				.getProductosCompra();
		List<ProductosCompra> listaProductosCompraTemp = new ArrayList<ProductosCompra>();
		for (Iterator iter = listaProductosCompra.iterator(); iter.hasNext();) {
			
			ProductosCompra productosCompraTemp = (ProductosCompra) iter.next();
			
			productoStock = productoDAO.obtenProducto(productosCompraTemp
					.getProducto().getIdProducto());
			
			if (productosCompraTemp.getProducto().getIdProducto() == idProducto) {
				
				// A quantity above current stock is reset to 0; otherwise it drops by 1 but never
				// below 1. For example, with stock 4, quantity 3 becomes 2, and quantity 1 stays
				// 1.
				if (productosCompraTemp.getCantidad() > productoStock.getStock()) {
					msg = "El stock de los productos de su carrito ha sido modificado mientras usted hacia su compra. Se ha modificado la cantidad de dichos productos a 0, por favor seleccione una nueva cantidad. Disculpe las molestias.";
					productosCompraTemp.setCantidad(0);
					modificado = true;
					
				} else if (productosCompraTemp.getCantidad() > 1) {
					productosCompraTemp.setCantidad(productosCompraTemp.getCantidad() - 1);
				}
			}
			
			listaProductosCompraTemp.add(productosCompraTemp);
		}
		compraTemp.setProductosCompra(listaProductosCompraTemp);
		session.put("carrito", compraTemp);
		if (modificado) {
			return "OK";
		}
		return "KO";
	}

	@SuppressWarnings("unchecked")
	public String borrarCantidad() {
		// Same confirmation pattern as category deletion: anything but YES returns "NOBORRAR" with
		// the cart unchanged.
		int seleccion = JOptionPane.showConfirmDialog(null,
				"¿Desea eliminar el producto?", "Confirmar borrado",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (seleccion == JOptionPane.YES_OPTION) {
			Map<String, Object> session = ActionContext.getContext()
					.getSession();
			Compra compraTemp = (Compra) session.get("carrito");

			List<ProductosCompra> listaProductosCompra = compraTemp
					.getProductosCompra();
			List<ProductosCompra> listaProductosCompraTemp = new ArrayList<ProductosCompra>();
			for (Iterator iter = listaProductosCompra.iterator(); iter
					.hasNext();) {
				ProductosCompra productosCompraTemp = (ProductosCompra) iter
						.next();
				// Keeps every line except the one for idProducto; if none matches, the cart is
				// unchanged but the success message is still set.
				if (productosCompraTemp.getProducto().getIdProducto() != idProducto) {
					listaProductosCompraTemp.add(productosCompraTemp);
				}
			}

			compraTemp.setProductosCompra(listaProductosCompraTemp);
			session.put("carrito", compraTemp);
			msg = "El producto se ha eliminado correctamente de su carrito.";
			return "OK";
		} else {
			return "NOBORRAR";
		}
	}

	@SuppressWarnings("unchecked")
	public String finalizarCompra() {

		Map<String, Object> session = ActionContext.getContext().getSession();

		Usuario usuario = (Usuario) session.get("usuario");
		Compra compra = (Compra) session.get("carrito");
		MetodoPago metodoPagoElegido = (MetodoPago) session
				.get("metodoPagoElegido");
		compra.setFechaCompra(new Date());

		// Cash-on-delivery purchases get the state at index 1; any other payment type gets the
		// state at index 2.
		if (metodoPagoElegido.getTipoPago().equals("Contrareembolso")) {
			compra.setEstadoCompra(estados.get(1));

		} else {
			compra.setEstadoCompra(estados.get(2));
		}

		precioTotal = metodoPagoElegido.getCoste();
		for (ProductosCompra productosCompra : compra.getProductosCompra()) {
			precioTotal += productosCompra.getProducto().getPrecio() * productosCompra.getCantidad();
		}
		compra.setPrecio(precioTotal);

		compra.setIdCliente(usuario.getIdUsuario());
		compra.getMetodoPago().setIdMetodoPago(
				metodoPagoElegido.getIdMetodoPago());

		// The line list is held before compra is replaced by the reloaded purchase, which does not
		// carry these lines.
		List<ProductosCompra> listaProductosCompra = compra
				.getProductosCompra();

		// insertarCompra's return value is used as the id for obtenCompra, and that reloaded
		// purchase is passed to actualizaCompra. The purchase must exist first so its id can be
		// written into each line before the lines are inserted.
		compra = compraDAO.obtenCompra(compraDAO.insertarCompra(compra));
		compraDAO.actualizaCompra(compra);

		for (int i = 0; i < listaProductosCompra.size(); i++) {
			listaProductosCompra.get(i).getId()
					.setIdCompra(compra.getIdCompra());
			productosCompraDAO.insertarProductosCompra(listaProductosCompra
					.get(i));

		}

		compra.setProductosCompra(listaProductosCompra);
		// The reloaded purchase gets the cart lines and the full payment method attached so the
		// confirmation view can show them.
		compra.setMetodoPago(metodoPagoDAO.obtenMetodoPago(compra
				.getMetodoPago().getIdMetodoPago()));

		// Removing the cart and chosen method means the next purchase starts from an empty cart.
		session.remove("carrito");
		session.remove("metodoPagoElegido");

		session.put("compra", compra);

		return "OK";

	}

	public String historial() {
		Map<String, Object> session = ActionContext.getContext().getSession();

		Usuario usuario = (Usuario) session.get("usuario");

		List<Compra> listaCompraUsuario;
		List<Compra> listaCompraUsuarioTemp = new ArrayList<Compra>();

		listaCompraUsuario = compraDAO.obtenListaCompras(usuario
				.getIdUsuario());

		for (int i = 0; i < listaCompraUsuario.size(); i++) {

			Compra compraUsuario = listaCompraUsuario.get(i);
			// Each of the user's purchases gets its lines and its full payment method loaded, two
			// extra queries per purchase.
			compraUsuario.setProductosCompra(productosCompraDAO
					.obtenListaProductosCompra(compraUsuario.getIdCompra()));
			listaCompraUsuarioTemp.add(compraUsuario);

			compraUsuario.setMetodoPago(metodoPagoDAO
					.obtenMetodoPago(compraUsuario.getMetodoPago()
							.getIdMetodoPago()));

		}

		session.put("compraUsuarioActualizada", listaCompraUsuarioTemp);

		return "OK";
	}

	public String administrarCompras() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		List<Compra> listaCompras;

		// Loads every purchase, with no filter by user.
		listaCompras = compraDAO.listaCompras();

		for (int i = 0; i < listaCompras.size(); i++) {

			Compra compraTemp = listaCompras.get(i);

			compraTemp.setMetodoPago(metodoPagoDAO.obtenMetodoPago(compraTemp
					.getMetodoPago().getIdMetodoPago()));

		}

		session.put("listaCompras", listaCompras);
		return "OK";
	}

	@SuppressWarnings("unchecked")
	public String modificarCompra() {
		
		Map<String, Object> session = ActionContext.getContext().getSession();


		List<Compra> listaCompras = (List<Compra>) session.get("listaCompras");

		// The matching purchase gets the submitted estado, is persisted, and estado is cleared.
		// administrarCompras runs on every pass, storing a fresh list in the session, while the
		// loop keeps walking the list it read at the start.
		for (int i = 0; i < listaCompras.size(); i++) {

			Compra compraTemp = listaCompras.get(i);
			if (compraTemp.getIdCompra() == idCompra) {
				compraTemp.setEstadoCompra(estado);
				compraDAO.actualizaCompra(compraTemp);
				estado = "";
			}
			administrarCompras();

		}

		return "OK";

	}

	public String detalleCompra() {

		Map<String, Object> session = ActionContext.getContext().getSession();
		Compra compra = compraDAO.obtenCompra(idCompra);
		ProductoDAO productoDAO = new ProductoDAO();

		compra.setProductosCompra(productosCompraDAO
				.obtenListaProductosCompra(idCompra));

		// Each line's product is loaded by the product id held in the line's id object.
		for (int i = 0; i < compra.getProductosCompra().size(); i++) {
			compra.getProductosCompra().get(i)
					.setProducto(productoDAO.obtenProducto(compra
							.getProductosCompra().get(i).getId().getIdProducto()));
		}

		compra.setMetodoPago(metodoPagoDAO.obtenMetodoPago(compra
				.getMetodoPago().getIdMetodoPago()));

		session.put("compra", compra);

		return "OK";

	}
	
	/**
	 * Does no work of its own; it only forwards to the view mapped to "OK".
	 */
	public String confirmarCompra() {
		
		return "OK";
		
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public void setPrecioTotal(float precioTotal) {
		this.precioTotal = precioTotal;
	}

	public float getPrecioTotal() {
		return precioTotal;
	}

	public List<String> getEstados() {
		return estados;
	}

	public void setEstados(List<String> estados) {
		this.estados = estados;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public int getIdCompra() {
		return idCompra;
	}

	public void setIdCompra(int idCompra) {
		this.idCompra = idCompra;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
