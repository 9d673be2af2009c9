/*
 * Describes one catalogue product with its category id, text, image, price, stock and rating. The
 * constructor sets the strings to empty and the price and rating to 0, while the ids and stock
 * start at 0 as int defaults.
 */
package entidad;

import java.io.Serializable;

/**
 * @Description : Clase de tipo POJO que representa a un producto en la BBDD
 */
public class Producto implements Serializable {
	private int idProducto;
	/**
	 * Refers to the category only by its id; this class holds no Categoria object.
	 */
	private int idCategoria;
	private String nombreProducto;
	private String descripcion;
	private String imagen;
	/**
	 * Price and rating are boxed Floats, so their setters accept null and their getters may then
	 * return it.
	 */
	private Float precio;
	private int stock;
	private Float valoracion;

	public Producto() {
		super();
		this.nombreProducto = "";
		this.descripcion = "";
		this.imagen = "";
		this.precio = 0f;
		this.valoracion = 0f;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	public int getIdCategoria() {
		return idCategoria;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	public String getNombreProducto() {
		return nombreProducto;
	}

	public void setNombreProducto(String nombreProducto) {
		this.nombreProducto = nombreProducto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public Float getPrecio() {
		return precio;
	}

	public void setPrecio(Float precio) {
		this.precio = precio;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Float getValoracion() {
		return valoracion;
	}

	public void setValoracion(Float valoracion) {
		this.valoracion = valoracion;
	}

}
