<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Nuevo producto en <s:property value="#session.categoriaTratada.nombreCategoria"/></h1>
<s:set var="datos" value="producto"/>
<s:set var="accionArchivo" value="'cargaArchivoProducto'"/>
<s:form action="nuevoProducto" enctype="multipart/form-data">
    <%@ include file="camposProducto.jspf" %>
    <s:submit value="Guardar"/>
</s:form>
</body>
</html>
