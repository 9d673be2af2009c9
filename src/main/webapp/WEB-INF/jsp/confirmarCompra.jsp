<%@ page import="entidad.Compra, entidad.MetodoPago, entidad.ProductosCompra" %>
<%@ include file="cabecera.jspf" %>
<%
	// Total: precio por cantidad de cada linea mas el coste del metodo de pago
	MetodoPago metodoPago = (MetodoPago) session.getAttribute("metodoPagoElegido");
	float total = metodoPago.getCoste();
	for (ProductosCompra linea : ((Compra) session.getAttribute("carrito")).getProductosCompra()) {
		total += linea.getProducto().getPrecio() * linea.getCantidad();
	}
	request.setAttribute("total", total);
%>
<h1>Confirmar compra</h1>
<s:push value="#session.carrito.productosCompra"><%@ include file="lineasCompra.jspf" %></s:push>
<p>Método de pago: <s:property value="#session.metodoPagoElegido.tipoPago"/> (<s:property value="#session.metodoPagoElegido.coste"/> &euro;)</p>
<p>Total: <s:property value="#request.total"/> &euro;</p>
<s:form action="finalizarCompra">
    <s:submit value="Confirmar compra"/>
</s:form>
</body>
</html>
