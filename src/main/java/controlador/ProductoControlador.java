/*
 * Struts 2 action that adds, edits, deletes, shows and searches products, and adjusts their stock,
 * reading form input through its setters. Each change goes to the database through ProductoDAO. It
 * then patches the cached category list in the session ("listaCategoriasActualizada") and
 * re-stores the affected category as "categoriaTratada". administrarProducto or producto must run
 * first, because they store "productoTratado", which eliminarProducto and modificarProducto read.
 * nuevoProducto, eliminarProducto and modificarProducto also need "categoriaTratada" and the
 * category list already in the session. Each action returns "OK" or "KO", and on failure the
 * reason is left in msg for the view.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.ProductoDAO;
import dao.ValoracionDAO;

import entidad.Categoria;
import entidad.Producto;
import entidad.Usuario;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ProductoControlador extends ActionSupport {
	/**
	 * Used for insert, id lookup, search and stock listing; the other operations call static
	 * ProductoDAO methods instead.
	 */
	ProductoDAO productoDAO = new ProductoDAO();
	Producto producto = new Producto();
	/**
	 * Message for the view, read through getMsg; every "KO" path sets it, as do some successful
	 * ones.
	 */
	String msg = "";
	private String archivoFileName;
	private String imagen;
	private int idProducto;
	private String busqueda = "";
	/**
	 * Quantity for the stock actions, kept as text and parsed here so non-numeric input becomes a
	 * message; reset to "0" after every stock action.
	 */
	private String cantidad = "";
	/**
	 * Price as typed, with a comma as the decimal separator, e.g. "3,50"; it is converted to
	 * "3.50" before parsing.
	 */
	private String precioFormateado = "";
	private String stock = "";
	
	public String formularioRegistroProducto() {
		return "OK";
	}
	
	/**
	 * Validates in a fixed order: all fields filled, no dot in the price, price parses as a float,
	 * stock parses as an int. Only then does it insert. Example: "12,5" becomes "12.5" and is
	 * saved as 12.5; "12.5" is rejected by the dot check.
	 */
	public String nuevoProducto() {
		if(producto.getNombreProducto().isEmpty() || producto.getImagen().isEmpty() || precioFormateado.isEmpty() || stock.isEmpty() || producto.getDescripcion().isEmpty()) {
			msg = "Por favor, rellene todos los campos";
			return "KO";
		} else if(precioFormateado.indexOf(".") > 0) {
			msg = "El formato del precio es incorrecto. Por favor, escriba 'x,xx'";
			return "KO";
		} else {
			precioFormateado = precioFormateado.replace(',', '.');
			try {
				// Parsed only to validate; the value is parsed again when it is stored below.
				Float.parseFloat(precioFormateado);
			} catch (NumberFormatException nfe) {
				msg = "El precio debe ser numerico 'x,xx'";
				return "KO";
			}
			// Si es un integer es correcto
			try {
				Integer.parseInt(stock);
			} catch (NumberFormatException nfe) {
				msg = "El stock debe ser numerico";
				return "KO";
			}
			// The new product takes the id of the category currently held in the session.
			Map<String, Object> session = ActionContext.getContext().getSession();
			Categoria categoria = (Categoria) session.get("categoriaTratada");
			producto.setPrecio(Float.parseFloat(precioFormateado));
			producto.setIdCategoria(categoria.getIdCategoria());
			// A new product starts with a rating of 5.
			producto.setValoracion(5f);
			producto.setStock(Integer.parseInt(stock));
			if(productoDAO.insertarProducto(producto)) {
				msg = "El Producto ha sido Insertado Correctamente.";
				session.put("cargadas",null);
				
				// Actializamos productos de la categoria y la lista de categorias
				List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
				List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
				Categoria categoriaTemp;
				// Rebuilds the category list and appends the new product to the matching category.
				// The id is fetched back from the database because insertarProducto only returns
				// success or failure.
				Iterator iter = listaCategorias.iterator();
				while(iter.hasNext()) {
					categoriaTemp = (Categoria) iter.next();
					if(categoriaTemp.getIdCategoria() == categoria.getIdCategoria()) {
						producto.setIdProducto(productoDAO.obtenIdProducto(producto));
						categoriaTemp.addProducto(producto);
						// Re-storing the list's instance keeps "categoriaTratada" and the list
						// entry as the same object.
						session.put("categoriaTratada", categoriaTemp);
					}
					listaCategoriasAct.add(categoriaTemp);
				}
				session.put("listaCategoriasActualizada", listaCategoriasAct);
				
				return "OK";
			} else {
				msg = "Ha Ocurrido un Error al Insertar el Producto.";
				return "KO";
			}
		}
	}
	
	/**
	 * Loads the product by idProducto and fills precioFormateado for the edit form. Float.toString
	 * gives e.g. "3.5", which becomes "3,5". It stores the product as "productoTratado" for later
	 * delete or modify.
	 */
	public String administrarProducto() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		Producto producto = ProductoDAO.obtenProducto(idProducto);
		precioFormateado = producto.getPrecio().toString();
		precioFormateado = precioFormateado.replace('.',',');
		session.put("productoTratado", producto);
		return "OK";
	}
	
	/**
	 * Asks for confirmation with a Swing dialog; only YES deletes, while NO, CANCEL or closing
	 * returns "NOBORRAR". After deleting in the database, it removes the product by id from the
	 * session's matching category.
	 */
	public String eliminarProducto() {
		int seleccion = JOptionPane.showConfirmDialog(null, "¿Desea eliminar el producto del catalogo?",
				"Confirmar borrado", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (seleccion == JOptionPane.YES_OPTION) {
			Map<String, Object> session = ActionContext.getContext().getSession();
			Producto producto = (Producto) session.get("productoTratado");
			Categoria categoria = (Categoria) session.get("categoriaTratada");
			ProductoDAO.eliminaProducto(producto);
			
			// Actializamos productos de la categoria y la lista de categorias
			List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
			List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
			Categoria categoriaTemp;
			Iterator iter = listaCategorias.iterator();
			while(iter.hasNext()) {
				categoriaTemp = (Categoria) iter.next();
				if(categoriaTemp.getIdCategoria() == categoria.getIdCategoria()) {
					List<Producto> listaProductos = categoriaTemp.getProductos();
					List<Producto> listaProductosAct = new ArrayList<Producto>();
					Producto productoTemp;
					Iterator iter2 = listaProductos.iterator();
					while(iter2.hasNext()) {
						productoTemp = (Producto) iter2.next();
						// Keeps every product except the deleted id; ids [3, 7, 9] with id 7 leave
						// [3, 9].
						if(productoTemp.getIdProducto() != producto.getIdProducto()) listaProductosAct.add(productoTemp);
					}
					categoriaTemp.setProductos(listaProductosAct);
					session.put("categoriaTratada", categoriaTemp);
				}
				listaCategoriasAct.add(categoriaTemp);
			}
			session.put("listaCategoriasActualizada", listaCategoriasAct);
			
			msg = "El producto se ha eliminado correctamente del catalogo.";
			return "OK";
		}		
		return "NOBORRAR";
	}
	
	/**
	 * Validation is identical to nuevoProducto. The form values are copied onto the matching
	 * product inside the cached category, and only that product is written with actualizaProducto.
	 * If the product is not in "categoriaTratada", nothing is written to the database.
	 */
	public String modificarProducto() {
		if(producto.getNombreProducto().isEmpty() || producto.getImagen().isEmpty() || precioFormateado.isEmpty() || stock.isEmpty() || producto.getDescripcion().isEmpty()) {
			msg = "Por favor, rellene todos los campos";
			return "KO";
		} else if(precioFormateado.indexOf(".") > 0) {
			msg = "El formato del precio es incorrecto. Por favor, escriba 'x,xx'";
			return "KO";
		} else {
			precioFormateado = precioFormateado.replace(',', '.');
			try {
				Float.parseFloat(precioFormateado);
			} catch (NumberFormatException nfe) {
				msg = "El precio debe ser numerico 'x,xx'";
				return "KO";
			}
			// Si es un integer es correcto
			try {
				Integer.parseInt(stock);
			} catch (NumberFormatException nfe) {
				msg = "El stock debe ser numerico";
				return "KO";
			}
			Map<String, Object> session = ActionContext.getContext().getSession();
			Producto productoTrat = (Producto) session.get("productoTratado");
			
			Categoria categoria = (Categoria) session.get("categoriaTratada");
			// Actializamos productos de la categoria y la lista de categorias
			List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
			List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
			Categoria categoriaTemp;
			Iterator iter = listaCategorias.iterator();
			while(iter.hasNext()) {
				categoriaTemp = (Categoria) iter.next();
				if(categoriaTemp.getIdCategoria() == categoria.getIdCategoria()) {
					List<Producto> listaProductos = categoriaTemp.getProductos();
					List<Producto> listaProductosAct = new ArrayList<Producto>();
					Producto productoTemp;
					Iterator iter2 = listaProductos.iterator();
					while(iter2.hasNext()) {
						productoTemp = (Producto) iter2.next();
						// Matches by the id of "productoTratado", since the bound form product's
						// id is not used here.
						if(productoTemp.getIdProducto() == productoTrat.getIdProducto()) {
							productoTemp.setNombreProducto(producto.getNombreProducto());
							productoTemp.setImagen(producto.getImagen());
							productoTemp.setDescripcion(producto.getDescripcion());
							productoTemp.setPrecio(Float.parseFloat(precioFormateado));
							productoTemp.setStock(Integer.parseInt(stock));
							// Carries over the stored rating so editing does not change it.
							productoTemp.setValoracion(productoTrat.getValoracion());
							ProductoDAO.actualizaProducto(productoTemp);
						}
						listaProductosAct.add(productoTemp);
					}
					categoriaTemp.setProductos(listaProductosAct);
					session.put("categoriaTratada", categoriaTemp);
				}
				listaCategoriasAct.add(categoriaTemp);
			}
			session.put("listaCategoriasActualizada", listaCategoriasAct);
			return "OK";
		}
	}
	
	/**
	 * Loads the product for display and stores it as "productoTratado". With a logged-in user,
	 * "productoValorado" is set only if that user has rated this product, and removed otherwise,
	 * so a flag from a previously viewed product does not stay. Without a user the entry is left
	 * untouched.
	 */
	public String producto() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		Producto producto = ProductoDAO.obtenProducto(idProducto);
		boolean productoValorado = false;
		
		session.put("productoTratado", producto);
		
		if(session.get("usuario") != null) {
			ValoracionDAO valoracionDAO = new ValoracionDAO();
			Usuario usuario = (Usuario) session.get("usuario");
			
			productoValorado = valoracionDAO.valoradoPorCliente(usuario.getIdUsuario(), idProducto);
			if(productoValorado) session.put("productoValorado", productoValorado);
			else session.remove("productoValorado");
				
		}
		
		return "OK";
	}
	
	
	
	/**
	 * Puts the DAO's matches for the search text into the session as "productosBuscados".
	 */
	public String busqueda() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		List<Producto> productosBuscados;
		
		productosBuscados = productoDAO.busqueda(busqueda);
		session.put("productosBuscados", productosBuscados);
		return "OK";
	}
	
	/**
	 * Copies the uploaded file's name into imagen; it returns "success" rather than "OK".
	 */
	public String cargaArchivoProducto(){		
		try{
			imagen = archivoFileName;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "success";
	}
	
	/**
	 * Stores the DAO's stock listing in the session for the stock page.
	 */
	public String administrarStock() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		List<Producto> productosStock;
		
		productosStock = productoDAO.stock();
		session.put("productosStock", productosStock);
		return "OK";
	}
	
	/**
	 * Adds cantidad to the product with id idProducto. Every category's products are scanned, so a
	 * match is found in any category, not just "categoriaTratada". Example: stock 10 and cantidad
	 * "5" give 15.
	 */
	public String sumarCantidadStock() {
		// Si es un integer es correcto
		try {
			Integer.parseInt(cantidad);
		} catch (NumberFormatException nfe) {
			msg = "La cantidad debe ser numerica";
			cantidad = "0";
			return "KO";
		}
		Map<String, Object> session = ActionContext.getContext().getSession();
		Categoria categoria = (Categoria) session.get("categoriaTratada");
		
		// Actulizamos productos de la categoria y la lista de categorias
		List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
		List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
		Categoria categoriaTemp;
		Iterator iter = listaCategorias.iterator();
		while(iter.hasNext()) {
			categoriaTemp = (Categoria) iter.next();
			
			List<Producto> listaProductos = categoriaTemp.getProductos();
			List<Producto> listaProductosAct = new ArrayList<Producto>();
			Producto productoTemp;
			Iterator iter2 = listaProductos.iterator();
			while(iter2.hasNext()) {
				productoTemp = (Producto) iter2.next();
				if(productoTemp.getIdProducto() == idProducto) {
					productoTemp.setStock(productoTemp.getStock() + Integer.parseInt(cantidad));
					ProductoDAO.actualizaProducto(productoTemp);
				}
				listaProductosAct.add(productoTemp);
			}
			categoriaTemp.setProductos(listaProductosAct);
			// The null check lets stock changes run when no category is being browsed.
			if(categoria != null && categoriaTemp.getIdCategoria() == categoria.getIdCategoria()) session.put("categoriaTratada", categoriaTemp);
			listaCategoriasAct.add(categoriaTemp);
		}
		session.put("listaCategoriasActualizada", listaCategoriasAct);
		// Re-reads the stock listing from the database so the page shows the new values.
		session.put("productosStock", productoDAO.stock());
		cantidad = "0";
		return "OK";
	}
	
	/**
	 * Same as sumarCantidadStock but subtracts. The amount is first checked against the stock read
	 * from the database: with stock 4, cantidad "5" is rejected and "4" leaves 0.
	 */
	public String restarCantidadStock() {
		// Si es un integer es correcto
		try {
			Integer.parseInt(cantidad);
		} catch (NumberFormatException nfe) {
			msg = "La cantidad debe ser numerica";
			cantidad = "0";
			return "KO";
		}
		// Controlmos que la cantidad a restar no sea mayor al stock
		Producto productoTratado = ProductoDAO.obtenProducto(idProducto);
		if(Integer.parseInt(cantidad) > productoTratado.getStock()) {
			msg = "No se puede restar mas cantidad que el stock disponible. Minimo 0";
			cantidad = "0";
			return "KO";
		}
		
		Map<String, Object> session = ActionContext.getContext().getSession();
		Categoria categoria = (Categoria) session.get("categoriaTratada");
		
		// Actulizamos productos de la categoria y la lista de categorias
		List<Categoria> listaCategorias = (List<Categoria>) session.get("listaCategoriasActualizada");
		List<Categoria> listaCategoriasAct = new ArrayList<Categoria>();
		Categoria categoriaTemp;
		Iterator iter = listaCategorias.iterator();
		while(iter.hasNext()) {
			categoriaTemp = (Categoria) iter.next();
			
			List<Producto> listaProductos = categoriaTemp.getProductos();
			List<Producto> listaProductosAct = new ArrayList<Producto>();
			Producto productoTemp;
			Iterator iter2 = listaProductos.iterator();
			while(iter2.hasNext()) {
				productoTemp = (Producto) iter2.next();
				if(productoTemp.getIdProducto() == idProducto) {
					productoTemp.setStock(productoTemp.getStock() - Integer.parseInt(cantidad));
					ProductoDAO.actualizaProducto(productoTemp);
				}
				listaProductosAct.add(productoTemp);
			}
			categoriaTemp.setProductos(listaProductosAct);
			if(categoria != null && categoriaTemp.getIdCategoria() == categoria.getIdCategoria()) session.put("categoriaTratada", categoriaTemp);
			listaCategoriasAct.add(categoriaTemp);
		}
		session.put("listaCategoriasActualizada", listaCategoriasAct);
		session.put("productosStock", productoDAO.stock());
		cantidad = "0";
		return "OK";
	}
	
	/**
	 * Same as cargaArchivoProducto, used on the modify path.
	 */
	public String cargaArchivoModificadoProducto(){		
		imagen = archivoFileName;
		return "success";
	}
	
	// Getters & Setters
	public Producto getProducto() {
		return producto;
	}
	public void setProducto(Producto producto) {
		this.producto = producto;
	}
	public int getIdProducto() {
		return idProducto;
	}
	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}
	public String getMsg() {
		return msg;
	}

	/**
	 * Receives the uploaded file's name through the Struts upload naming convention.
	 */
	public void setArchivoFileName(String archivoFileName) {
		this.archivoFileName = archivoFileName;
	}
	public String getArchivoFileName() {
		return archivoFileName;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getBusqueda() {
		return busqueda;
	}
	public void setBusqueda(String busqueda) {
		this.busqueda = busqueda;
	}
	public String getCantidad() {
		return cantidad;
	}
	public void setCantidad(String cantidad) {
		this.cantidad = cantidad;
	}
	public String getPrecioFormateado() {
		return precioFormateado;
	}
	public void setPrecioFormateado(String precioFormateado) {
		this.precioFormateado = precioFormateado;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
}
