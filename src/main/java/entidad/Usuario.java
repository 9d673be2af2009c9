/*
 * Holds one user account: login credentials, personal and postal data, and a role string. The
 * constructor sets every String field to empty, so getters return null only if a setter was given
 * null. idUsuario, codigoPostal and telefono start at 0.
 */
package entidad;

import java.io.Serializable;

/**
 * @Description : Clase de tipo POJO que representa a un usuario (cliente o administrador) en la BBDD
 */
public class Usuario implements Serializable {
	/**
	 * Lists the role names, with index 0 for client and 1 for administrator. setRol takes any
	 * String and does not check it against this array.
	 */
	public static final String[] ROLUSUARIO = { "cliente", "administrador" };

	private int idUsuario;
	private String login;
	private String password;
	private String email;
	private String nombre;
	private String apellidos;
	private String dni;
	private String direccion;
	private String localidad;
	private String ciudad;
	/**
	 * The postal code and phone are stored as ints, so leading zeros are not kept and no value
	 * above 2147483647 can be held.
	 */
	private int codigoPostal;
	private int telefono;
	private String pais;
	/**
	 * Starts empty, so a new user has neither role from ROLUSUARIO until setRol is called.
	 */
	private String rol;

	public Usuario() {
		super();
		this.login = "";
		this.password = "";
		this.email = "";
		this.nombre = "";
		this.apellidos = "";
		this.dni = "";
		this.direccion = "";
		this.localidad = "";
		this.ciudad = "";
		this.pais = "";
		this.rol = "";
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellidos() {
		return apellidos;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getDni() {
		return dni;
	}

	public void setDni(String dni) {
		this.dni = dni;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public int getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(int codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public int getTelefono() {
		return telefono;
	}

	public void setTelefono(int telefono) {
		this.telefono = telefono;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getRol() {
		return rol;
	}

	public void setRol(String rol) {
		this.rol = rol;
	}

}
