<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Compras</h1>
<table>
    <tr><th>Compra</th><th>Cliente</th><th>Fecha</th><th>Precio</th><th>Método de pago</th><th>Estado</th><th></th></tr>
    <s:iterator value="#session.listaCompras">
        <tr><td><s:property value="idCompra"/></td><td><s:property value="idCliente"/></td>
            <td><s:date name="fechaCompra" format="dd/MM/yyyy HH:mm"/></td><td><s:property value="precio"/> &euro;</td>
            <td><s:property value="metodoPago.tipoPago"/></td>
            <td><s:form action="modificarCompra">
                <s:hidden name="idCompra" value="%{idCompra}"/>
                <s:select name="estado" list="estados" value="estadoCompra"/> <s:submit value="Cambiar"/>
            </s:form></td>
            <td><a href="<s:url action='detalleCompra'><s:param name='idCompra' value='idCompra'/></s:url>">Detalle</a></td></tr>
    </s:iterator>
</table>
</body>
</html>
