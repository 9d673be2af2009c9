<%@ include file="cabecera.jspf" %>
<h1>Detalle de la compra</h1>
<%@ include file="compra.jspf" %>
</body>
</html>
