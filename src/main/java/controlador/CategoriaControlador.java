/*
 * Manages catalogue categories for a Struts2 action, keeping a session copy of the category list
 * under "listaCategoriasActualizada" in step with CategoriaDAO. cargarCategoriasIndex builds that
 * list, with each category's products attached, and has to run earlier in the session than the
 * methods that read it. administrarCategoria or mostrarProductosCategoria pick one category by
 * idCategoria into "categoriaTratada". modificarCategoria and eliminarCategoria then act on that
 * selected category. Request values arrive through the setters, and each method returns an outcome
 * string ("OK", "KO", "success", "NOBORRAR") that the framework maps to a view.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.CategoriaDAO;
import dao.ProductoDAO;

import entidad.Categoria;
import entidad.Producto;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

// Esta clase es la que va a interactuar directamente con la tabla categoria y producto
public class CategoriaControlador extends ActionSupport {

	private CategoriaDAO categoriaDAO = new CategoriaDAO();
	/**
	 * Starts as an empty Categoria rather than null; nuevaCategoria and modificarCategoria read
	 * the name and image bound onto it from the form.
	 */
	private Categoria categoria = new Categoria();
	private String msg = null;
	/**
	 * archivo, archivoContentType and archivoFileName follow the Struts upload naming pattern: the
	 * File property plus ContentType and FileName suffixes, filled by the upload interceptor.
	 */
	private File archivo;
	private String archivoContentType;
	private String archivoFileName;
	/**
	 * Filled from the uploaded file name by cargaArchivo and cargaArchivoModificado and exposed
	 * through getImagen for the next form.
	 */
	private String imagen;
	private String nomCategoria;
	/**
	 * Request parameter that administrarCategoria and mostrarProductosCategoria compare against
	 * each session category's id.
	 */
	private int idCategoria;

	public CategoriaControlador() {

	}

	/**
	 * Does no work of its own; returning "OK" only forwards to the configured view.
	 */
	public String administrarCatalogo() {
		return "OK";
	}

	public String formularioRegistroCategoria() {
		return "OK";
	}

	public String cargaArchivo() {
		try {
			// Only the client-side file name is kept; nothing here reads or moves the contents of
			// archivo.
			imagen = archivoFileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "success";
	}

	public String cargaArchivoModificado() {

		imagen = archivoFileName;
		return "success";

	}

	@SuppressWarnings({ "unchecked" })
	public String cargarCategoriasIndex() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		List<Categoria> categorias;
		List<Categoria> categoriasTemp = new ArrayList<Categoria>();
		List<Producto> productosAleatorios;

		categorias = categoriaDAO.obtenListaCategorias();

		ProductoDAO productoDAO = new ProductoDAO();

		// One ProductoDAO query per category, so a list of N categories costs N+1 queries in
		// total.
		for (Iterator iter = categorias.iterator(); iter.hasNext();) {

			Categoria categoria = (Categoria) iter.next();

			categoria.setProductos(productoDAO.obtenListaProductos(categoria
					.getIdCategoria()));

			categoriasTemp.add(categoria);
		}

		// Replaces any list stored earlier, so a reload drops categories that no longer exist in
		// the database.
		session.put("listaCategoriasActualizada", categoriasTemp);

		productosAleatorios = productoDAO.obtenProductosAleatorios();

		session.put("productosAleatorios", productosAleatorios);
		// Set only after both session lists are in place.
		session.put("estanActualizadas", true);			

		
		return "success";
	}

	public String nuevaCategoria() {
		
		// Name and image must both be non-empty; if either is empty, msg is set and "KO" returned
		// before any database call.
		if(categoria.getNombreCategoria().isEmpty() || categoria.getImagen().isEmpty()) {
			msg = "Por favor, rellene todos los campos";
			return "KO";
		}
		
		System.out.println("Nombre " + categoria.getNombreCategoria());
		System.out.println("Imagen " + categoria.getImagen());

		
		Map<String, Object> session = ActionContext.getContext().getSession();
		
		// After a successful insert, the session list is rebuilt as a new ArrayList with the
		// form's category appended, so views see it without reloading from the database.
		if (categoriaDAO.insertarCategoria(categoria)) {
			msg = "La Categoria ha sido Insertado Correctamente.";

			//actualizaremos la lista de la sesion con la nueva categoria.
			List<Categoria> categorias = (List<Categoria>) session
					.get("listaCategoriasActualizada");
			List<Categoria> categoriasTemp = new ArrayList<Categoria>();

			for (Iterator iter = categorias.iterator(); iter.hasNext();) {
				Categoria categoriaTemp = (Categoria) iter.next();

				categoriasTemp.add(categoriaTemp);
			}

			categoriasTemp.add(categoria);
			session.put("listaCategoriasActualizada", categoriasTemp);

			return "OK";
		}

		msg = "Ha Ocurrido un Error al Insertar la Categoria.";
		return "KO";
	}

	@SuppressWarnings({ "unchecked" })
	public String administrarCategoria() {
		Map<String, Object> session = ActionContext.getContext().getSession();


		List<Categoria> listaCategorias = (List<Categoria>) session
				.get("listaCategoriasActualizada");

		// Linear scan over the session list; if several entries share the id, the last one wins,
		// and if none match, "categoriaTratada" keeps whatever it held before.
		for (Iterator iter = listaCategorias.iterator(); iter.hasNext();) {
			Categoria categoriaTemp = (Categoria) iter.next();

			if (categoriaTemp.getIdCategoria() == idCategoria) {

				session.put("categoriaTratada", categoriaTemp);
			}

		}
		
		return "OK";
	}
	

	@SuppressWarnings({ "unchecked" })
	public String modificarCategoria() {
		
		if(categoria.getNombreCategoria().isEmpty() || categoria.getImagen().isEmpty()) {
			msg = "Por favor, rellene todos los campos";
			return "KO";
		}
		
		
		Map<String, Object> session = ActionContext.getContext().getSession();
		
		// The category chosen earlier by administrarCategoria or mostrarProductosCategoria; only
		// its id is used to find the entry to update.
		Categoria categoriaTratada = (Categoria) session.get("categoriaTratada");
		List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
		List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
		for (Iterator iter = listaCategorias.iterator(); iter.hasNext();) {
			Categoria categoriaTemp = (Categoria) iter.next();
			
			

			// The matching entry is changed in place, persisted, and stored again as
			// "categoriaTratada"; every entry, changed or not, is copied into the new list that
			// replaces the session attribute.
			if (categoriaTemp.getIdCategoria() == categoriaTratada
					.getIdCategoria()) {
				categoriaTemp.setImagen(categoria.getImagen());
				categoriaTemp.setNombreCategoria(categoria.getNombreCategoria());
				categoriaDAO.actualizaCategoria(categoriaTemp);
				session.put("categoriaTratada", categoriaTemp);
			}
			listaCategoriasAct.add(categoriaTemp);

		}
		session.put("listaCategoriasActualizada", listaCategoriasAct);
		
		return "OK";
	}
	

	@SuppressWarnings("unchecked")
	public String mostrarProductosCategoria() {
		
		Map<String, Object> session = ActionContext.getContext().getSession();
		
		List<Categoria> categorias = (List<Categoria>) session.get("listaCategoriasActualizada");

		for (Iterator iter = categorias.iterator(); iter.hasNext();) {
			Categoria categoriaTemp = (Categoria) iter.next();

			// Same selection as administrarCategoria; the products shown come from what
			// cargarCategoriasIndex attached, not from a fresh query.
			if (categoriaTemp.getIdCategoria() == idCategoria) {

				session.put("categoriaTratada", categoriaTemp);
			}

		}
		
		return "OK";
	}

		
	@SuppressWarnings({ "unchecked" })
	public String eliminarCategoria() {
		// Only a YES answer deletes; NO, CANCEL or closing the dialog returns "NOBORRAR" and
		// leaves the session untouched.
		int seleccion = JOptionPane.showConfirmDialog(null,
				"¿Desea eliminar la categoria y sus productos del catalogo?",
				"Confirmar borrado", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (seleccion == JOptionPane.YES_OPTION) {
			Map<String, Object> session = ActionContext.getContext().getSession();
			
			
			Categoria categoria = (Categoria) session.get("categoriaTratada");
			List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
			List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();

			for (Iterator iter = listaCategorias.iterator(); iter.hasNext();) {
				Categoria categoriaTemp = (Categoria) iter.next();

				// For the selected category, the category row is deleted first, then its products
				// are fetched by category id and deleted one by one; it is the only entry left out
				// of the rebuilt session list.
				if (categoriaTemp.getIdCategoria() == categoria
						.getIdCategoria()) {
					categoriaDAO.eliminaCategoria(categoria);
					
					ProductoDAO productoDAO = new ProductoDAO();
					
					List<Producto> productos = productoDAO.obtenListaProductos(categoria.getIdCategoria());
					
					for (Iterator iter2 = productos.iterator(); iter2.hasNext();) {
						Producto producto = (Producto) iter2.next();
						productoDAO.eliminaProducto(producto);
						
					}
					
					
					
				} else {
					listaCategoriasAct.add(categoriaTemp);
				}

			}

			session.put("listaCategoriasActualizada", listaCategoriasAct);
			// The success message is set whenever YES was chosen, whether or not a matching
			// category was found.
			msg = "La categoria y sus productos se ha eliminado correctamente del catalogo.";
			return "OK";
		} else {
			return "NOBORRAR";
		}
	}

	public String getArchivoContentType() {
		return archivoContentType;
	}

	public void setArchivoContentType(String archivoContentType) {
		this.archivoContentType = archivoContentType;
	}

	public void setArchivoFileName(String archivoFileName) {
		this.archivoFileName = archivoFileName;
	}

	/**
	 * Returns the uploaded file's client name, the same value as getArchivoFileName.
	 */
	public String getNombre() {
		return archivoFileName;
	}

	public String getRuta() {
		// Needs archivo to have been set by an upload; otherwise there is no File to resolve.
		return archivo.getAbsolutePath();
	}

	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}

	public String getImagen() {
		return imagen;
	}

	public File getArchivo() {
		return archivo;
	}

	public String getArchivoFileName() {
		return archivoFileName;
	}

	public void setNomCategoria(String nomCategoria) {
		this.nomCategoria = nomCategoria;
	}

	public String getNomCategoria() {
		return nomCategoria;
	}

	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	public int getIdCategoria() {
		return idCategoria;
	}
}
