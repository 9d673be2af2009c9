<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Producto <s:property value="#session.productoTratado.nombreProducto"/></h1>
<s:set var="datos" value="producto.nombreProducto != '' ? producto : #session.productoTratado"/>
<s:set var="accionArchivo" value="'cargaArchivoModificadoProducto'"/>
<s:form action="modificarProducto" enctype="multipart/form-data">
    <%@ include file="camposProducto.jspf" %>
    <s:submit value="Guardar"/>
</s:form>
<p><a href="<s:url action='eliminarProducto'/>">Eliminar producto</a></p>
</body>
</html>
