/*
 * Pairs a product id with a client id as a single value. Equality and hashing use both ints, so
 * equal pairs collapse to one key in hashed collections.
 */
package entidad;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description : Clave compuesta de Valoracion: el producto y el cliente que lo valora
 */
public class ValoracionId implements Serializable {
	private int idProducto;
	private int idCliente;

	public ValoracionId() {
		super();
	}

	public ValoracionId(int idProducto, int idCliente) {
		super();
		this.idProducto = idProducto;
		this.idCliente = idCliente;
	}

	public int getIdProducto() {
		return idProducto;
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	public int getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}

	/**
	 * A null argument or one of another type fails the instanceof check and returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ValoracionId)) {
			return false;
		}
		ValoracionId otro = (ValoracionId) o;
		return idProducto == otro.idProducto && idCliente == otro.idCliente;
	}

	/**
	 * Agrees with equals because both read exactly the same two ids.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(idProducto, idCliente);
	}

}
