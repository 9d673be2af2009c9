/*
 * Describes one purchase: who bought it, when, its status, its total price, its payment method and
 * its lines. The constructor gives every object field except the date a non-null default, so
 * callers can read the text or append lines straight away. The numeric ids stay 0 and the date
 * stays null until they are set.
 */
package entidad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description : Clase de tipo POJO que representa a una compra en la BBDD.
 * Los productos de la compra no se guardan con ella, sino con ProductosCompra.
 */
public class Compra implements Serializable {
	private int idCompra;
	private int idCliente;
	private Date fechaCompra;
	private String estadoCompra;
	/**
	 * This is a boxed Float, so unlike the int ids it can hold null if a caller sets it that way.
	 */
	private Float precio;
	private MetodoPago metodoPago;
	private List<ProductosCompra> productosCompra;

	public Compra() {
		super();
		this.estadoCompra = "";
		this.precio = 0f;
		this.metodoPago = new MetodoPago();
		this.productosCompra = new ArrayList<ProductosCompra>();
	}

	public int getIdCompra() {
		return idCompra;
	}

	public void setIdCompra(int idCompra) {
		this.idCompra = idCompra;
	}

	public int getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}

	public Date getFechaCompra() {
		return fechaCompra;
	}

	public void setFechaCompra(Date fechaCompra) {
		this.fechaCompra = fechaCompra;
	}

	public String getEstadoCompra() {
		return estadoCompra;
	}

	public void setEstadoCompra(String estadoCompra) {
		this.estadoCompra = estadoCompra;
	}

	public Float getPrecio() {
		return precio;
	}

	public void setPrecio(Float precio) {
		this.precio = precio;
	}

	public MetodoPago getMetodoPago() {
		return metodoPago;
	}

	public void setMetodoPago(MetodoPago metodoPago) {
		this.metodoPago = metodoPago;
	}

	public List<ProductosCompra> getProductosCompra() {
		return productosCompra;
	}

	public void setProductosCompra(List<ProductosCompra> productosCompra) {
		this.productosCompra = productosCompra;
	}

	/**
	 * Appends to whatever list the object holds at that moment. After setProductosCompra, the list
	 * passed there is the one that grows, and a null list passed there makes this throw
	 * NullPointerException.
	 */
	public void addProductosCompra(ProductosCompra productosCompra) {
		this.productosCompra.add(productosCompra);
	}

}
