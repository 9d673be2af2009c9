/*
 * Serializable bean holding a payment method's id, type label and cost, read and written through
 * plain getters and setters.
 */
package entidad;

import java.io.Serializable;

/**
 * @Description : Clase de tipo POJO que representa a una forma de pago en la BBDD
 */
public class MetodoPago implements Serializable {
	private Integer idMetodoPago;
	private String tipoPago;
	private Float coste;
	
	/**
	 * Starts every field at zero or empty rather than null.
	 */
	public MetodoPago()  {
		super();
		this.idMetodoPago = 0;
		this.tipoPago = "";
		this.coste = 0f;
	}
	
	/**
	 * Leaves idMetodoPago null, so getIdMetodoPago returns null until setIdMetodoPago is called.
	 */
	public MetodoPago(String tipoPago, Float coste) {
		super();
		this.tipoPago = tipoPago;
		this.coste = coste;
	}

	public Integer getIdMetodoPago() {
		return idMetodoPago;
	}

	public void setIdMetodoPago(Integer idMetodoPago) {
		this.idMetodoPago = idMetodoPago;
	}

	public String getTipoPago() {
		return tipoPago;
	}

	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}

	public Float getCoste() {
		return coste;
	}

	public void setCoste(Float coste) {
		this.coste = coste;
	}
	
}
