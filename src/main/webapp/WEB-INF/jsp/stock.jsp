<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Stock</h1>
<table>
    <tr><th>Producto</th><th>Stock</th><th>Cantidad</th></tr>
    <s:iterator value="#session.productosStock">
        <tr><td><s:property value="nombreProducto"/></td><td><s:property value="stock"/></td>
            <td><s:form action="sumarCantidadStock">
                <s:hidden name="idProducto" value="%{idProducto}"/>
                <s:textfield name="cantidad" value="0" size="4"/>
                <s:submit value="Sumar"/> <input type="submit" formaction="<s:url action='restarCantidadStock'/>" value="Restar">
            </s:form></td></tr>
    </s:iterator>
</table>
</body>
</html>
