<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Catálogo</h1>
<ul>
    <s:iterator value="#session.listaCategoriasActualizada">
        <li><a href="<s:url action='administrarCategoria'><s:param name='idCategoria' value='idCategoria'/></s:url>"><s:property value="nombreCategoria"/></a></li>
    </s:iterator>
</ul>
<p><a href="<s:url action='formularioRegistroCategoria'/>">Nueva categoría</a></p>
</body>
</html>
