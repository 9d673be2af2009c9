<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Administrador <s:property value="#session.administradorTratado.login"/></h1>
<s:set var="datos" value="#session.administradorTratado"/>
<s:form action="modificarAdministrador">
    <%@ include file="camposUsuario.jspf" %>
    <s:submit value="Guardar"/>
</s:form>
<p><a href="<s:url action='eliminarAdministrador'/>">Eliminar administrador</a></p>
</body>
</html>
