<%@ include file="cabecera.jspf" %>
<h1>Método de pago</h1>
<s:form action="continuarCompraPaso2">
    <s:radio name="metodoPagoElegido" list="listaMetodosPago" value="%{listaMetodosPago[0]}"/>
    <s:submit value="Continuar"/>
</s:form>
</body>
</html>
