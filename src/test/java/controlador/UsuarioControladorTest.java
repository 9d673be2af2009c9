/*
 * Integration tests for the user actions: customer registration and its validation errors, login
 * and logout, account editing and deletion, the password reminder by mail, and administrator
 * management. Form data comes from camposUsuario, a full valid set in which each test overrides
 * only the fields it needs. The session carries across calls, so whoever registered or logged in
 * last is the user the next action sees. The reminder test reads the sent mail from an in-memory
 * SMTP server started for each test.
 */
package controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import dao.UsuarioDAO;
import entidad.Usuario;

public class UsuarioControladorTest extends PruebaTienda {

	/**
	 * Starts an in-memory SMTP server on a free port for every test, with one account, so the
	 * reminder mail can be sent and read back.
	 */
	@Rule
	public GreenMailRule correo = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig()
					.withUser("notificaciones@correo.example", "notificaciones@correo.example", "SMTP_PASSWORD"));

	@Test
	public void unClienteSeRegistraYQuedaDentro() throws Exception {
		// Registering is expected to log the new customer in with the cliente role and to store
		// the phone as a number.
		assertEquals(JSP + "index.jsp", ejecutar("insertarUsuario", camposUsuario("prueba_alta", "telefono", "600123456")));

		Usuario usuario = (Usuario) sesion("usuario");
		assertEquals("cliente", usuario.getRol());
		assertEquals(600123456, UsuarioDAO.getUsuarioLogin("prueba_alta").getTelefono());
	}

	@Test
	public void elRegistroRechazaLosDatosErroneos() throws Exception {
		ejecutar("insertarUsuario", camposUsuario("prueba_repetido"));
		// Each row gives the expected message and one field override. The login is already
		// registered, so the earlier rows expect their checks to run before the duplicate check.
		// The last two rows change login or email so that only the other one is the duplicate.
		String[][] errores = {
				{ "Por favor, rellene todos los campos obligatorios (*).", "usuario.dni", "" },
				{ "El codigo postal debe ser numerico", "codigoPostal", "28O01" },
				{ "El telefono debe ser numerico", "telefono", "6OO" },
				{ "Las contraseñas no coinciden, por favor, intentelo de nuevo.", "repetirPassword", "otra" },
				{ "El usuario ya existe.", "usuario.email", "otro@correo.example" },
				{ "El email ya existe.", "usuario.login", "prueba_otro" } };
		for (String[] error : errores) {
			assertEquals(JSP + "registroUsuario.jsp", ejecutar("insertarUsuario", camposUsuario("prueba_repetido", error[1], error[2])));
			assertEquals(error[0], msg);
		}
	}

	@Test
	public void elClienteVuelveALaPaginaDesdeLaQueEntraYSale() throws Exception {
		ejecutar("insertarUsuario", camposUsuario("prueba_entrar"));
		ejecutar("desconectarse");
		assertNull(sesion("usuario"));

		// entrar loads the home page first, so a wrong password returns to index.jsp with an error
		// message.
		assertEquals(JSP + "index.jsp", entrar("prueba_entrar", "mala"));
		assertEquals("El usuario o la contraseña son incorrectos", msg);
		// The page stored under paginaActual decides where a successful login lands, which here is
		// producto.jsp.
		request.getSession().setAttribute("paginaActual", "producto");
		assertEquals(JSP + "producto.jsp", ejecutar("validarUsuario", "usuario.login", "prueba_entrar", "usuario.password", "clave"));
		assertEquals("prueba_entrar", ((Usuario) sesion("usuario")).getLogin());
	}

	@Test
	public void elAdministradorEntraEnLaAdministracion() throws Exception {
		// The admin account lands on the administration page and is stored in the session under
		// administrador.
		assertEquals(JSP + "administrador.jsp", entrar("admin", "admin"));
		assertEquals("administrador", ((Usuario) sesion("administrador")).getRol());
	}

	@Test
	public void elClienteModificaSuCuenta() throws Exception {
		ejecutar("insertarUsuario", camposUsuario("prueba_cuenta"));
		// Registering prueba_vecino switches the session to that user, so the test logs in as
		// prueba_cuenta explicitly afterwards.
		ejecutar("insertarUsuario", camposUsuario("prueba_vecino"));
		ejecutar("validarUsuario", "usuario.login", "prueba_cuenta", "usuario.password", "clave");
		assertEquals(JSP + "cuentaCliente.jsp", ejecutar("administrarCliente"));

		// Sending prueba_vecino's login and email must be refused; the customer's own login with a
		// new city is saved.
		ejecutar("modificarCliente", camposUsuario("prueba_vecino"));
		assertEquals("El usuario ya existe.", msg);
		assertEquals(JSP + "cuentaCliente.jsp", ejecutar("modificarCliente", camposUsuario("prueba_cuenta", "usuario.ciudad", "Toledo")));
		assertEquals("Los datos han sido modificados correctamente.", msg);
		assertEquals("Toledo", UsuarioDAO.getUsuarioLogin("prueba_cuenta").getCiudad());
	}

	@Test
	public void elClienteEliminaSuCuentaSoloSiLoConfirma() throws Exception {
		ejecutar("insertarUsuario", camposUsuario("prueba_baja"));

		// NO keeps the account page, and YES deletes the account, logs the customer out and goes
		// home. Each answering thread starts before the call it answers.
		responderDialogo(JOptionPane.NO_OPTION);
		assertEquals(JSP + "cuentaCliente.jsp", ejecutar("eliminarCliente"));
		responderDialogo(JOptionPane.YES_OPTION);
		assertEquals(JSP + "index.jsp", ejecutar("eliminarCliente"));

		assertNull(sesion("usuario"));
		assertNull(UsuarioDAO.getUsuarioLogin("prueba_baja"));
	}

	@Test
	public void elRecordatorioEnviaElLoginYLaContraseñaPorCorreo() throws Exception {
		// Points outgoing mail at the in-memory server; this must be set before the reminder is
		// sent.
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", String.valueOf(correo.getSmtp().getPort()));
		ejecutar("insertarUsuario", camposUsuario("prueba_olvido"));
		assertEquals(JSP + "recordarPassword.jsp", ejecutar("recordarPassword"));
		// An address with no account gives the failure message and sends nothing, as the single
		// received message below confirms.
		ejecutar("enviarCorreoPassword", "email", "prueba_nadie@correo.example");
		assertEquals("No se ha podido enviar el correo. Compruebe el email e intentelo de nuevo.", msg);

		ejecutar("enviarCorreoPassword", "email", "prueba_olvido@correo.example");
		assertEquals("El correo ha sido enviado correctamente, por favor, compruebe su bandeja de entrada", msg);

		MimeMessage[] recibidos = correo.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("prueba_olvido@correo.example", recibidos[0].getAllRecipients()[0].toString());
		// The body is expected to carry the login and the password on separate CRLF-ended lines.
		assertTrue(GreenMailUtil.getBody(recibidos[0]).contains("Usuario: prueba_olvido\r\nPassword: clave"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elAdministradorGestionaLosAdministradores() throws Exception {
		entrar("admin", "admin");
		assertEquals(JSP + "registroAdministrador.jsp", ejecutar("formularioRegistroAdministrador"));
		assertEquals(JSP + "administradores.jsp", ejecutar("insertarAdministrador", camposUsuario("prueba_jefe")));
		Usuario nuevo = UsuarioDAO.getUsuarioLogin("prueba_jefe");
		assertEquals("administrador", nuevo.getRol());
		assertTrue(((List<Usuario>) sesion("listaAdministradores")).stream().anyMatch(u -> u.getLogin().equals("prueba_jefe")));

		assertEquals(JSP + "administradorEdit.jsp", ejecutar("administrarAdministrador", "idUsuario", String.valueOf(nuevo.getIdUsuario())));
		// This email is expected to belong to an existing account, so the change is rejected.
		ejecutar("modificarAdministrador", camposUsuario("prueba_jefe", "usuario.email", "admin@tienda.example"));
		assertEquals("El email ya existe.", msg);
		// camposUsuario with prueba_jefa changes the login and the derived email together.
		assertEquals(JSP + "administradores.jsp", ejecutar("modificarAdministrador", camposUsuario("prueba_jefa")));
		assertEquals("prueba_jefa", UsuarioDAO.getUsuarioLogin("prueba_jefa").getLogin());

		responderDialogo(JOptionPane.YES_OPTION);
		// No id is sent, so the administrator opened by administrarAdministrador is the one
		// removed.
		assertEquals(JSP + "administradores.jsp", ejecutar("eliminarAdministrador"));
		assertNull(UsuarioDAO.getUsuarioLogin("prueba_jefa"));
	}
}
