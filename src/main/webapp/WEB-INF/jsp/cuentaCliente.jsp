<%@ include file="cabecera.jspf" %>
<h1>Mi cuenta</h1>
<s:set var="datos" value="#session.usuario"/>
<s:form action="modificarCliente">
    <%@ include file="camposUsuario.jspf" %>
    <s:submit value="Guardar"/>
</s:form>
<p><a href="<s:url action='eliminarCliente'/>">Eliminar mi cuenta</a></p>
</body>
</html>
