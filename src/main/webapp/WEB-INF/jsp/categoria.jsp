<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Categoría <s:property value="#session.categoriaTratada.nombreCategoria"/></h1>
<p>Imagen: <s:property value="#session.categoriaTratada.imagen"/></p>
<ul>
    <s:iterator value="#session.categoriaTratada.productos">
        <li><a href="<s:url action='administrarProducto'><s:param name='idProducto' value='idProducto'/></s:url>"><s:property value="nombreProducto"/></a>
            <s:property value="precio"/> &euro;, stock <s:property value="stock"/></li>
    </s:iterator>
</ul>
<p><a href="<s:url action='formularioRegistroProducto'/>">Nuevo producto</a></p>
<h2>Modificar categoría</h2>
<s:set var="datos" value="categoria != null && categoria.nombreCategoria != '' ? categoria : #session.categoriaTratada"/>
<s:form action="modificarCategoria" enctype="multipart/form-data">
    Nombre <s:textfield name="categoria.nombreCategoria" value="%{#datos.nombreCategoria}"/><br>
    Imagen <s:textfield name="categoria.imagen" value="%{imagen != null ? imagen : #datos.imagen}" readonly="true"/>
    <s:file name="archivo"/> <input type="submit" formaction="<s:url action='cargaArchivoModificado'/>" value="Subir imagen"><br>
    <s:submit value="Guardar"/>
</s:form>
<p><a href="<s:url action='eliminarCategoria'/>">Eliminar categoría y sus productos</a></p>
</body>
</html>
