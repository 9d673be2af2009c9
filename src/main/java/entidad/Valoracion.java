/*
 * Serializable bean pairing a ValoracionId key with a Float score; constructors build the key from
 * two ints or take it ready-made, optionally with the score.
 */
package entidad;

import java.io.Serializable;

public class Valoracion implements Serializable {
	
	private ValoracionId id;
	private Float valoracion;
	
	public Valoracion() {
		super();
	}
	
	/**
	 * Argument order is product then customer, passed unchanged to ValoracionId.
	 */
	public Valoracion(int idProducto, int idCliente, float valoracion) {
		this.id = new ValoracionId(idProducto, idCliente);
		this.valoracion = valoracion;
	}
	
	public Valoracion(ValoracionId id) {
		super();
		this.id = id;
	}

	public Valoracion(ValoracionId id, Float valoracion) {
		super();
		this.id = id;
		this.valoracion = valoracion;
	}

	public ValoracionId getId() {
		return id;
	}

	public void setId(ValoracionId id) {
		this.id = id;
	}

	public Float getValoracion() {
		return valoracion;
	}

	public void setValoracion(Float valoracion) {
		this.valoracion = valoracion;
	}
	
}
