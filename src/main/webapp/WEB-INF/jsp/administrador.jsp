<%@ include file="cabeceraAdministrador.jspf" %>
<h1>Administración</h1>
<p>Bienvenido, <s:property value="#session.administrador.nombre"/>.</p>
</body>
</html>
