<%@ include file="cabecera.jspf" %>
<h1>Registro</h1>
<s:set var="datos" value="usuario"/>
<s:form action="insertarUsuario">
    <%@ include file="camposUsuario.jspf" %>
    <s:submit value="Registrarse"/>
</s:form>
</body>
</html>
