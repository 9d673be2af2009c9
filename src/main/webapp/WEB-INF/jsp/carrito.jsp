<% session.setAttribute("paginaActual", "carrito"); %>
<%@ include file="cabecera.jspf" %>
<h1>Carrito</h1>
<table>
    <tr><th>Producto</th><th>Precio</th><th>Cantidad</th><th></th></tr>
    <s:iterator value="#session.carrito.productosCompra">
        <s:url var="sumar" action="sumarCantidad"><s:param name="idProducto" value="producto.idProducto"/></s:url>
        <s:url var="restar" action="restarCantidad"><s:param name="idProducto" value="producto.idProducto"/></s:url>
        <s:url var="borrar" action="borrarCantidad"><s:param name="idProducto" value="producto.idProducto"/></s:url>
        <tr><td><s:property value="producto.nombreProducto"/></td><td><s:property value="producto.precio"/> &euro;</td>
            <td><s:property value="cantidad"/></td>
            <td><a href="${sumar}">+</a> <a href="${restar}">-</a> <a href="${borrar}">Quitar</a></td></tr>
    </s:iterator>
</table>
<s:if test="#session.usuario != null && !#session.carrito.productosCompra.isEmpty()">
    <a href="<s:url action='elegirMetodoPago'/>">Tramitar pedido</a>
</s:if>
</body>
</html>
