<% session.setAttribute("paginaActual", "index"); %>
<%@ include file="cabecera.jspf" %>
<h1>Tienda</h1>
<s:iterator value="#session.listaCategoriasActualizada">
    <h2><a href="<s:url action='mostrarProductosCategoria'><s:param name='idCategoria' value='idCategoria'/></s:url>"><s:property value="nombreCategoria"/></a></h2>
    <s:push value="productos"><%@ include file="listaProductos.jspf" %></s:push>
</s:iterator>
<h2>Productos destacados</h2>
<s:push value="#session.productosAleatorios"><%@ include file="listaProductos.jspf" %></s:push>
</body>
</html>
