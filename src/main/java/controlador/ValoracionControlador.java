/*
 * Records the logged-in client's rating for the product held in the session, then recomputes that
 * product's average from all its stored ratings and saves it. It also updates the category lists
 * cached in the session so views show the new average without a reload. It needs "usuario",
 * "productoTratado" and "listaCategoriasActualizada" in the session, and valoracion bound from the
 * request.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.ProductoDAO;
import dao.ValoracionDAO;

import entidad.Categoria;
import entidad.Producto;
import entidad.Usuario;
import entidad.Valoracion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValoracionControlador extends ActionSupport {
	private ValoracionDAO valoracionDAO;
	private int valoracion;

	public ValoracionControlador() {
		super();
		valoracionDAO=new ValoracionDAO();
	}

	public String valorar(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		List<Valoracion> valoracionesProducto;
		ProductoDAO productoDAO=new ProductoDAO();
		Usuario cliente;
		Producto producto;
		float mediaValoracion;
		float sumaValoracion;
		mediaValoracion=0;
		sumaValoracion=0;

		cliente=(Usuario)session.get("usuario");
		producto=(Producto)session.get("productoTratado");

		// The rating is keyed by product id and client id, with the bound score.
		Valoracion valoracionTemp= new Valoracion(producto.getIdProducto(),cliente.getIdUsuario(),valoracion);
		valoracionDAO.valorar(valoracionTemp);

		// Ratings are reread after saving, so the new score is part of the average.
		valoracionesProducto=ValoracionDAO.valoracionesProducto(producto.getIdProducto());

		for(int i=0;i<valoracionesProducto.size();i++){
			valoracionTemp=valoracionesProducto.get(i);
			System.out.println("Cliente-> "+valoracionTemp.getId().getIdCliente()+" Producto -> "+valoracionTemp.getId().getIdProducto()+" Valoracion -> "+valoracionTemp.getValoracion());
			sumaValoracion+=valoracionTemp.getValoracion();
		}
		// Float division: ratings 4, 5 and 3 give 12 / 3 = 4.0, and 4 and 5 give 4.5.
		mediaValoracion=sumaValoracion/valoracionesProducto.size();
		System.out.println("Media Producto -> "+mediaValoracion);
		producto.setValoracion(mediaValoracion);
		
		ProductoDAO.actualizaProducto(producto);
		
		List<Categoria> listaCategorias=(List)session.get("listaCategoriasActualizada");
		List<Categoria> listaCategoriasActualizadas=new ArrayList<Categoria>();
		List<Producto> listaProductos;
		// Builds new lists but reuses the same Categoria and Producto objects; only products whose
		// id matches the rated one get the new average.
		for(int i=0;i<listaCategorias.size();i++){
			Categoria categoriaTemp=listaCategorias.get(i);
			List<Producto> listaProductosActualizados=new ArrayList<Producto>();
			listaProductos=categoriaTemp.getProductos();
			for(int j=0;j<listaProductos.size();j++){
				Producto productoTemp=listaProductos.get(j);
				if(productoTemp.getIdProducto()==producto.getIdProducto())
					productoTemp.setValoracion(producto.getValoracion());
				listaProductosActualizados.add(productoTemp);
			}
			categoriaTemp.setProductos(listaProductosActualizados);
			listaCategoriasActualizadas.add(categoriaTemp);
		}	

		System.out.println("Hola14");

		session.put("listaCategoriasActualizada", listaCategoriasActualizadas);
		// Flag read elsewhere to show that this product has been rated in the session.
		session.put("productoValorado", true);
		return "OK";
	}

	public void setValoracion(int valoracion) {
		this.valoracion = valoracion;
	}

	public int getValoracion() {
		return valoracion;
	}

}
