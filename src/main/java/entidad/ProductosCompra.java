package entidad;

import java.io.Serializable;

/**
 * @Description : Clase de tipo POJO que representa a un producto de una compra en la BBDD.
 * El producto no se guarda con la linea, lo rellenan los controladores.
 */
public class ProductosCompra implements Serializable {
	private ProductosCompraId id;
	private int cantidad;
	private Producto producto;

	public ProductosCompra() {
		super();
	}

	public ProductosCompra(int idProducto, int idCompra, int cantidad, Producto producto) {
		super();
		this.id = new ProductosCompraId(idCompra, idProducto);
		this.cantidad = cantidad;
		this.producto = producto;
	}

	public ProductosCompraId getId() {
		return id;
	}

	public void setId(ProductosCompraId id) {
		this.id = id;
	}

	public int getCantidad() {
		return cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}

	public Producto getProducto() {
		return producto;
	}

	public void setProducto(Producto producto) {
		this.producto = producto;
	}

}
