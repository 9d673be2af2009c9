/*
 * Pairs a purchase id with a product id as a single value. Comparing and hashing use both ints, so
 * two keys with the same pair count as the same line.
 */
package entidad;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description : Clave compuesta de ProductosCompra: la compra y el producto
 */
public class ProductosCompraId implements Serializable {
	private int idCompra;
	private int idProducto;

	public ProductosCompraId() {
		super();
	}

	public ProductosCompraId(int idCompra, int idProducto) {
		super();
		this.idCompra = idCompra;
		this.idProducto = idProducto;
	}

	public int getIdCompra() {
		return idCompra;
	}

	public void setIdCompra(int idCompra) {
		this.idCompra = idCompra;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	/**
	 * Uses instanceof, so a null argument or any other type yields false. A subclass instance with
	 * equal ids also compares equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductosCompraId)) {
			return false;
		}
		ProductosCompraId otro = (ProductosCompraId) o;
		return idCompra == otro.idCompra && idProducto == otro.idProducto;
	}

	@Override
	public int hashCode() {
		return Objects.hash(idCompra, idProducto);
	}

}
