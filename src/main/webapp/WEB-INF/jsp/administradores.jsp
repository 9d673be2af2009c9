<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Administradores</h1>
<ul>
    <s:iterator value="#session.listaAdministradores">
        <li><a href="<s:url action='administrarAdministrador'><s:param name='idUsuario' value='idUsuario'/></s:url>"><s:property value="login"/></a>
            <s:property value="nombre"/> <s:property value="apellidos"/> (<s:property value="email"/>)</li>
    </s:iterator>
</ul>
<p><a href="<s:url action='formularioRegistroAdministrador'/>">Nuevo administrador</a></p>
</body>
</html>
