<%@ include file="cabecera.jspf" %>
<h1>Recordar contraseña</h1>
<s:form action="enviarCorreoPassword">
    Email <s:textfield name="email"/>
    <s:submit value="Enviar"/>
</s:form>
</body>
</html>
