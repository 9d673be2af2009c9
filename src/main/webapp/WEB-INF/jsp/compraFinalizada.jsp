<%@ include file="cabecera.jspf" %>
<h1>Gracias por su compra</h1>
<%@ include file="compra.jspf" %>
</body>
</html>
