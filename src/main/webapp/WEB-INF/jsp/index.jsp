<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<% session.setAttribute("paginaActual", "index"); %>
<!DOCTYPE html>
<html>
<head><title>Tienda</title></head>
<body>
<h1>Tienda</h1>
<s:iterator value="#session.listaCategoriasActualizada">
    <h2><s:property value="nombreCategoria"/></h2>
    <ul>
        <s:iterator value="productos">
            <li><a href="<s:url action='producto'><s:param name='idProducto' value='idProducto'/></s:url>"><s:property value="nombreProducto"/></a>
                <s:property value="precio"/> &euro;</li>
        </s:iterator>
    </ul>
</s:iterator>
<h2>Productos destacados</h2>
<ul>
    <s:iterator value="#session.productosAleatorios">
        <li><a href="<s:url action='producto'><s:param name='idProducto' value='idProducto'/></s:url>"><s:property value="nombreProducto"/></a>
            <s:property value="precio"/> &euro;</li>
    </s:iterator>
</ul>
</body>
</html>
