<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Nuevo administrador</h1>
<s:set var="datos" value="usuario"/>
<s:form action="insertarAdministrador">
    <%@ include file="camposUsuario.jspf" %>
    <s:submit value="Guardar"/>
</s:form>
</body>
</html>
