<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Nueva categoría</h1>
<s:form action="nuevaCategoria" enctype="multipart/form-data">
    Nombre <s:textfield name="categoria.nombreCategoria"/><br>
    Imagen <s:textfield name="categoria.imagen" value="%{imagen != null ? imagen : categoria.imagen}" readonly="true"/>
    <s:file name="archivo"/> <input type="submit" formaction="<s:url action='cargaArchivo'/>" value="Subir imagen"><br>
    <s:submit value="Guardar"/>
</s:form>
</body>
</html>
