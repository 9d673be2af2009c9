<%@ include file="cabecera.jspf" %>
<h1>Mis compras</h1>
<table>
    <tr><th>Fecha</th><th>Estado</th><th>Precio</th><th>Método de pago</th><th></th></tr>
    <s:iterator value="#session.compraUsuarioActualizada">
        <tr><td><s:date name="fechaCompra" format="dd/MM/yyyy HH:mm"/></td><td><s:property value="estadoCompra"/></td>
            <td><s:property value="precio"/> &euro;</td><td><s:property value="metodoPago.tipoPago"/></td>
            <td><a href="<s:url action='detalleCompra'><s:param name='idCompra' value='idCompra'/></s:url>">Detalle</a></td></tr>
    </s:iterator>
</table>
</body>
</html>
