package entidad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : Clase de tipo POJO que representa a una categoria en la BBDD.
 * La lista de productos no se guarda en la BBDD, la rellenan los controladores.
 */
public class Categoria implements Serializable {
	private int idCategoria;
	private String nombreCategoria;
	private String imagen;
	private List<Producto> productos;

	public Categoria() {
		super();
		this.nombreCategoria = "";
		this.imagen = "";
		this.productos = new ArrayList<Producto>();
	}

	public int getIdCategoria() {
		return idCategoria;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	public String getNombreCategoria() {
		return nombreCategoria;
	}

	public void setNombreCategoria(String nombreCategoria) {
		this.nombreCategoria = nombreCategoria;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public List<Producto> getProductos() {
		return productos;
	}

	public void setProductos(List<Producto> productos) {
		this.productos = productos;
	}

	public void addProducto(Producto producto) {
		this.productos.add(producto);
	}

}
