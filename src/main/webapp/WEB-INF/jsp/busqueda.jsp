<% session.setAttribute("paginaActual", "busqueda"); %>
<%@ include file="cabecera.jspf" %>
<h1>Resultados de la búsqueda</h1>
<s:push value="#session.productosBuscados"><%@ include file="listaProductos.jspf" %></s:push>
</body>
</html>
