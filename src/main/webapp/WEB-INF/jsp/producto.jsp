<% session.setAttribute("paginaActual", "producto"); %>
<%@ include file="cabecera.jspf" %>
<s:push value="#session.productoTratado">
    <h1><s:property value="nombreProducto"/></h1>
    <p><s:property value="descripcion"/></p>
    <p>Imagen: <s:property value="imagen"/></p>
    <p>Precio: <s:property value="precio"/> &euro;</p>
    <p>Stock: <s:property value="stock"/></p>
    <p>Valoración: <s:property value="valoracion"/></p>
    <s:form action="insertarCarrito">
        <s:hidden name="idProducto" value="%{idProducto}"/>
        <s:submit value="Añadir al carrito"/>
    </s:form>
</s:push>
<s:if test="#session.usuario != null && #session.productoValorado == null">
    <s:form action="valorar">
        Valore el producto <s:select name="valoracion" list="{1, 2, 3, 4, 5}"/>
        <s:submit value="Valorar"/>
    </s:form>
</s:if>
</body>
</html>
