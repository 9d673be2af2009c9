<% session.setAttribute("paginaActual", "productosCategoria"); %>
<%@ include file="cabecera.jspf" %>
<h1><s:property value="#session.categoriaTratada.nombreCategoria"/></h1>
<s:push value="#session.categoriaTratada.productos"><%@ include file="listaProductos.jspf" %></s:push>
</body>
</html>
