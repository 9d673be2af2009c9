/*
 * Handles user accounts as a Struts2 action: client and administrator registration, login, profile
 * editing, deletion and emailing account data. Before each action method runs, request fields are
 * bound into usuario and into the raw string fields. Each method validates them, calls UsuarioDAO,
 * and keeps results in the HTTP session map, then sets msg for the view and returns a result name
 * such as "OK" or "KO". Session keys carry state between calls: "usuario" holds the logged-in
 * client and "administrador" a logged-in admin. administrarUsuarios fills "listaAdministradores",
 * which administrarAdministrador scans to set "administradorTratado" for the modify and delete
 * actions.
 */
package controlador;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import dao.UsuarioDAO;

import entidad.Usuario;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

public class UsuarioControlador extends ActionSupport {
	private Usuario usuario;
	private UsuarioDAO usuarioDAO;
	/**
	 * Text shown by the result page; every failure path sets it before returning "KO", and some
	 * success paths set a confirmation.
	 */
	private String msg;
	private int idUsuario;
	private String email;
	private String repetirPassword;
	/**
	 * Postal code and phone arrive as strings so that non-numeric input can be reported with a
	 * message; they are parsed into ints on usuario only after validation passes.
	 */
	private String codigoPostal;
	private String telefono;

	/**
	 * Starts the string fields as empty strings so the isEmpty() checks in the validating methods
	 * do not meet null when a field is not posted.
	 */
	public UsuarioControlador() {
		super();
		usuario=new Usuario();
		usuarioDAO=new UsuarioDAO();
		msg="";
		email="";
		repetirPassword="";
		codigoPostal="";
		telefono="";
	}

	/**
	 * Checks run in a fixed order: required fields, numeric postal code, numeric optional phone,
	 * matching passwords, unused login, unused email. The first failure sets msg and returns "KO".
	 * On success the user gets role ROLUSUARIO[0], is stored, and is logged in by putting it in
	 * the session under "usuario".
	 */
	public String insertarUsuario() {
		Map<String,Object> session= ActionContext.getContext().getSession();
		Usuario usuarioTemp=null;

		if(usuario.getLogin().isEmpty() || usuario.getPassword().isEmpty() || repetirPassword.isEmpty() ||
				usuario.getEmail().isEmpty() || usuario.getNombre().isEmpty() || usuario.getApellidos().isEmpty() ||
				usuario.getDni().isEmpty() || usuario.getDireccion().isEmpty() || usuario.getLocalidad().isEmpty() ||
				usuario.getCiudad().isEmpty() || codigoPostal.isEmpty() || usuario.getPais().isEmpty()){
			msg="Por favor, rellene todos los campos obligatorios (*).";
			return "KO";
		}
		try{
			// Parsed only to test it; the value is dropped and parsed again further down. "28001"
			// passes; "28A01", or a number beyond int range such as "99999999999", raises
			// NumberFormatException and gives "KO".
			Integer.parseInt(codigoPostal);
		}
		catch(NumberFormatException nfe){
			msg="El codigo postal debe ser numerico";
			return "KO";
		}
		try{
			// Phone is optional: an empty string skips the parse here and is stored as 0 below.
			if(!telefono.isEmpty())
				Integer.parseInt(telefono);
		}
		catch(NumberFormatException nfe){
			msg="El telefono debe ser numerico";
			return "KO";
		}

		if(!usuario.getPassword().equals(repetirPassword)){
			msg="Las contraseñas no coinciden, por favor, intentelo de nuevo.";
			return "KO";
		}

		// A non-null result means the login is taken; the email lookup after it works the same
		// way.
		usuarioTemp=UsuarioDAO.getUsuarioLogin(usuario.getLogin());
		if(usuarioTemp!=null){
			msg="El usuario ya existe.";
			return "KO";
		}

		usuarioTemp=UsuarioDAO.getUsuario(usuario.getEmail());
		if(usuarioTemp!=null){
			msg="El email ya existe.";
			return "KO";
		}

		usuario.setRol(Usuario.ROLUSUARIO[0]);
		usuario.setCodigoPostal(Integer.parseInt(codigoPostal));
		if(telefono.isEmpty())
			usuario.setTelefono(0);
		else
			usuario.setTelefono(Integer.parseInt(telefono));

		if(usuarioDAO.insertarUsuario(usuario)){
			session.put("usuario", usuario);
			return "OK";
		}
		else{
			msg="Ha Ocurrido un Error al Insertar el Usuario. Por favor, intentelo de nuevo.";
			return "KO";
		}
	}

	/**
	 * Repeats insertarUsuario's validation but assigns ROLUSUARIO[1] and does not log the new
	 * account in. On success it calls administrarUsuarios only to refresh "listaAdministradores"
	 * in the session, so the list view includes the new admin; that call's return value is
	 * ignored.
	 */
	public String insertarAdministrador() {
		Map<String,Object> session= ActionContext.getContext().getSession();
		Usuario usuarioTemp=null;

		if(usuario.getLogin().isEmpty() || usuario.getPassword().isEmpty() || repetirPassword.isEmpty() ||
				usuario.getEmail().isEmpty() || usuario.getNombre().isEmpty() || usuario.getApellidos().isEmpty() ||
				usuario.getDni().isEmpty() || usuario.getDireccion().isEmpty() || usuario.getLocalidad().isEmpty() ||
				usuario.getCiudad().isEmpty() || codigoPostal.isEmpty() || usuario.getPais().isEmpty()){
			msg="Por favor, rellene todos los campos obligatorios (*).";
			return "KO";
		}
		try{
			Integer.parseInt(codigoPostal);
		}
		catch(NumberFormatException nfe){
			msg="El codigo postal debe ser numerico";
			return "KO";
		}
		try{
			if(!telefono.isEmpty())
				Integer.parseInt(telefono);
		}
		catch(NumberFormatException nfe){
			msg="El telefono debe ser numerico";
			return "KO";
		}

		if(!usuario.getPassword().equals(repetirPassword)){
			msg="Las contraseñas no coinciden, por favor, intentelo de nuevo.";
			return "KO";
		}

		usuarioTemp=UsuarioDAO.getUsuarioLogin(usuario.getLogin());
		if(usuarioTemp!=null){
			msg="El usuario ya existe.";
			return "KO";
		}

		usuarioTemp=UsuarioDAO.getUsuario(usuario.getEmail());
		if(usuarioTemp!=null){
			msg="El email ya existe.";
			return "KO";
		}

		usuario.setRol(Usuario.ROLUSUARIO[1]);
		usuario.setCodigoPostal(Integer.parseInt(codigoPostal));
		if(telefono.isEmpty())
			usuario.setTelefono(0);
		else
			usuario.setTelefono(Integer.parseInt(telefono));

		if(usuarioDAO.insertarUsuario(usuario)){
			msg="El Administrador ha sido Insertado Correctamente.";
			administrarUsuarios();
			return "OK";
		}
		else{
			msg="Ha Ocurrido un Error al Insertar el Administrador.";
			return "KO";
		}
	}

	/**
	 * Loads every administrator from the DAO into the session under "listaAdministradores", which
	 * administrarAdministrador later reads.
	 */
	public String administrarUsuarios(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		List<Usuario> administradores;

		administradores=usuarioDAO.selectAdministradores();
		session.put("listaAdministradores", administradores);
		return "OK";
	}


	/**
	 * Looks up the pair of login and password; no match sets msg and returns "KO". A role equal to
	 * "cliente" is stored under "usuario" and the result is chosen from the session value
	 * "paginaActual". Any other role is stored under "administrador" and returns "administrador".
	 */
	public String validarUsuario(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		Usuario temp=null;
		temp=usuarioDAO.selectUsuario(usuario.getLogin(), usuario.getPassword());
		if(temp==null)
			msg="El usuario o la contraseña son incorrectos";
		else{
			if(temp.getRol().equals("cliente")){
				session.put("usuario", temp);
				// Only these five page values map to results; a client whose "paginaActual"
				// matches none of them falls through to "KO", though it is already stored in the
				// session.
				if(session.get("paginaActual")=="index")
					return "index";
				else if(session.get("paginaActual")=="productosCategoria")
					return "productosCategoria";
				else if(session.get("paginaActual")=="producto")
					return "producto";
				else if(session.get("paginaActual")=="carrito")
					return "carrito";
				else if(session.get("paginaActual")=="busqueda")
					return "busqueda";
			}
			else{
				session.put("administrador", temp);
				return "administrador";
			}
		}
		return "KO";
	}

	/**
	 * Requires "listaAdministradores" to be in the session already, from administrarUsuarios;
	 * without it the iterator call fails. The loop scans for the bound idUsuario: if several
	 * entries match the last one wins, and if none matches "administradorTratado" keeps whatever
	 * it held before.
	 */
	public String administrarAdministrador(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		List<Usuario> listaAdministradores=(List)session.get("listaAdministradores");
		Iterator iter=listaAdministradores.iterator();
		while(iter.hasNext()){
			Usuario administradorTemp=(Usuario)iter.next();
			if(administradorTemp.getIdUsuario()==idUsuario)
				session.put("administradorTratado", administradorTemp);
		}
		return "OK";
	}

	/**
	 * Edits the admin chosen by administrarAdministrador and needs "administradorTratado" in the
	 * session. Validation matches registration, except that login and email are checked for
	 * uniqueness only when they differ from the stored values.
	 */
	public String modificarAdministrador(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		Usuario administradorTratado=(Usuario)session.get("administradorTratado");
		List<Usuario> administradores;
		Usuario usuarioTemp=null;

		if(usuario.getLogin().isEmpty() || usuario.getPassword().isEmpty() || repetirPassword.isEmpty() ||
				usuario.getEmail().isEmpty() || usuario.getNombre().isEmpty() || usuario.getApellidos().isEmpty() ||
				usuario.getDni().isEmpty() || usuario.getDireccion().isEmpty() || usuario.getLocalidad().isEmpty() ||
				usuario.getCiudad().isEmpty() || codigoPostal.isEmpty() || usuario.getPais().isEmpty()){
			msg="Por favor, rellene todos los campos obligatorios (*).";
			return "KO";
		}
		try{
			Integer.parseInt(codigoPostal);
		}
		catch(NumberFormatException nfe){
			msg="El codigo postal debe ser numerico";
			return "KO";
		}
		try{
			if(!telefono.isEmpty())
				Integer.parseInt(telefono);
		}
		catch(NumberFormatException nfe){
			msg="El telefono debe ser numerico";
			return "KO";
		}

		if(!usuario.getPassword().equals(repetirPassword)){
			msg="Las contraseñas no coinciden, por favor, intentelo de nuevo.";
			return "KO";
		}
		
		// Example: stored login "ana" resubmitted as "ana" skips the lookup, so the admin does not
		// collide with its own row; "ana2" is looked up and rejected if taken.
		if(!administradorTratado.getLogin().equals(usuario.getLogin())){
			usuarioTemp=UsuarioDAO.getUsuarioLogin(usuario.getLogin());	
			if(usuarioTemp!=null){
				msg="El usuario ya existe.";
				return "KO";
			}
		}

		if(!administradorTratado.getEmail().equals(usuario.getEmail())){
			usuarioTemp=UsuarioDAO.getUsuario(usuario.getEmail());
			if(usuarioTemp!=null){
				msg="El email ya existe.";
				return "KO";
			}
		}
		
		// Parsed into usuario first so the copy below can take the int values from it.
		usuario.setCodigoPostal(Integer.parseInt(codigoPostal));
		if(telefono.isEmpty())
			usuario.setTelefono(0);
		else
			usuario.setTelefono(Integer.parseInt(telefono));		
		
		// Copies the form values onto the session object instead of replacing it, so fields not
		// copied here, such as its id and role, are kept for the update.
		administradorTratado.setLogin(usuario.getLogin());
		administradorTratado.setPassword(usuario.getPassword());
		administradorTratado.setEmail(usuario.getEmail());
		administradorTratado.setNombre(usuario.getNombre());
		administradorTratado.setApellidos(usuario.getApellidos());
		administradorTratado.setDni(usuario.getDni());
		administradorTratado.setDireccion(usuario.getDireccion());
		administradorTratado.setLocalidad(usuario.getLocalidad());
		administradorTratado.setCiudad(usuario.getCiudad());
		administradorTratado.setCodigoPostal(usuario.getCodigoPostal());
		administradorTratado.setPais(usuario.getPais());
		administradorTratado.setTelefono(usuario.getTelefono());
		
		UsuarioDAO.actualizaUsuario(administradorTratado);
		// The admin list is reloaded after the update so the list view shows the changed data.
		administradores=usuarioDAO.selectAdministradores();
		session.put("listaAdministradores", administradores);
		msg="Los datos han sido modificados correctamente.";
		return "OK";
	}	

	/**
	 * Opens a Swing confirmation dialog; only YES deletes. NO, CANCEL or closing the dialog
	 * returns "NOBORRAR". On YES the admin in "administradorTratado" is removed and
	 * "listaAdministradores" is reloaded.
	 */
	public String eliminarAdministrador(){
		int seleccion=JOptionPane.showConfirmDialog(null, "¿Desea eliminar el administrador del sistema?",  "Confirmar borrado", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(seleccion==JOptionPane.YES_OPTION){
			Map<String,Object> session= ActionContext.getContext().getSession();
			Usuario administradorTratado=(Usuario)session.get("administradorTratado");
			List<Usuario> administradores;

			UsuarioDAO.eliminaUsuario(administradorTratado);
			administradores=usuarioDAO.selectAdministradores();
			session.put("listaAdministradores", administradores);
			msg="El administrador se ha eliminado correctamente del sistema.";
			return "OK";
		}
		else
			return "NOBORRAR";
	}	


	/**
	 * Same flow as modificarAdministrador, but the target is the logged-in client under "usuario".
	 * The updated object is put back under "usuario" afterwards.
	 */
	public String modificarCliente(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		Usuario clienteTratado=(Usuario)session.get("usuario");
		Usuario usuarioTemp=null;

		if(usuario.getLogin().isEmpty() || usuario.getPassword().isEmpty() || repetirPassword.isEmpty() ||
				usuario.getEmail().isEmpty() || usuario.getNombre().isEmpty() || usuario.getApellidos().isEmpty() ||
				usuario.getDni().isEmpty() || usuario.getDireccion().isEmpty() || usuario.getLocalidad().isEmpty() ||
				usuario.getCiudad().isEmpty() || codigoPostal.isEmpty() || usuario.getPais().isEmpty()){
			msg="Por favor, rellene todos los campos oligatorios (*).";
			return "KO";
		}
		try{
			Integer.parseInt(codigoPostal);
		}
		catch(NumberFormatException nfe){
			msg="El codigo postal debe ser numerico";
			return "KO";
		}
		try{
			if(!telefono.isEmpty())
				Integer.parseInt(telefono);
		}
		catch(NumberFormatException nfe){
			msg="El telefono debe ser numerico";
			return "KO";
		}

		if(!usuario.getPassword().equals(repetirPassword)){
			msg="Las contraseñas no coinciden, por favor, intentelo de nuevo.";
			return "KO";
		}

		if(!clienteTratado.getLogin().equals(usuario.getLogin())){
			usuarioTemp=UsuarioDAO.getUsuarioLogin(usuario.getLogin());
			if(usuarioTemp!=null){
				msg="El usuario ya existe.";
				return "KO";
			}
		}

		if(!clienteTratado.getEmail().equals(usuario.getEmail())){
			usuarioTemp=UsuarioDAO.getUsuario(usuario.getEmail());
			if(usuarioTemp!=null){
				msg="El email ya existe.";
				return "KO";
			}
		}

		usuario.setCodigoPostal(Integer.parseInt(codigoPostal));
		if(telefono.isEmpty())
			usuario.setTelefono(0);
		else
			usuario.setTelefono(Integer.parseInt(telefono));

		clienteTratado.setLogin(usuario.getLogin());
		clienteTratado.setPassword(usuario.getPassword());
		clienteTratado.setEmail(usuario.getEmail());
		clienteTratado.setNombre(usuario.getNombre());
		clienteTratado.setApellidos(usuario.getApellidos());
		clienteTratado.setDni(usuario.getDni());
		clienteTratado.setDireccion(usuario.getDireccion());
		clienteTratado.setLocalidad(usuario.getLocalidad());
		clienteTratado.setCiudad(usuario.getCiudad());
		clienteTratado.setCodigoPostal(usuario.getCodigoPostal());
		clienteTratado.setPais(usuario.getPais());
		clienteTratado.setTelefono(usuario.getTelefono());

		UsuarioDAO.actualizaUsuario(clienteTratado);
		session.put("usuario", clienteTratado);
		msg="Los datos han sido modificados correctamente.";
		return "OK";
	}	

	/**
	 * Asks for confirmation the same way as eliminarAdministrador. On YES it deletes the logged-in
	 * client and removes "usuario" from the session, which logs them out.
	 */
	public String eliminarCliente(){
		int seleccion=JOptionPane.showConfirmDialog(null, "¿Desea eliminar su cuenta del sistema?",  "Confirmar borrado", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(seleccion==JOptionPane.YES_OPTION){
			Map<String,Object> session= ActionContext.getContext().getSession();
			Usuario clienteTratado=(Usuario)session.get("usuario");

			UsuarioDAO.eliminaUsuario(clienteTratado);
			session.remove("usuario");
			msg="Su cuenta ha sido eliminada correctamente.";
			return "OK";
		}
		else
			return "NOBORRAR";
	}	
	

	/**
	 * Looks up the account by the bound email and sends its login and password to that address
	 * over SMTP with STARTTLS and authentication. Any exception in building or sending the message
	 * is caught: msg is set and "KO" is returned, so the throws clause is never used by this body.
	 */
	public String enviarCorreoPassword() throws Exception{	
		try{
			// This local variable shadows the field usuario, so the form-bound object is left
			// untouched.
			Usuario usuario=UsuarioDAO.getUsuario(email);

			Properties props = new Properties();
			// Host and port come from JVM system properties when set, else the given defaults.
			props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
			props.setProperty("mail.smtp.starttls.enable", "true");
			props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
			props.setProperty("mail.smtp.user", "notificaciones@correo.example");
			props.setProperty("mail.smtp.auth", "true");

			// getDefaultInstance returns a JVM-wide shared Session; the properties given on the
			// first call are the ones it keeps.
			Session session = Session.getDefaultInstance(props);

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress("notificaciones@correo.example"));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
			message.setSubject("Informacion WebCine");
			message.setText("Estimado "+usuario.getNombre()+" "+usuario.getApellidos()+":\n\n"+
					"La informacion de su cuenta es la siguiente: \n\n"+
					"Usuario: "+usuario.getLogin()+"\n"+
					"Password: "+usuario.getPassword());

			Transport t = session.getTransport("smtp");
			// Credentials are supplied at connect time; the mail.smtp.auth property above only
			// makes the transport authenticate.
			t.connect("notificaciones@correo.example", "SMTP_PASSWORD");
			t.sendMessage(message, message.getAllRecipients());
			t.close();
		}
		catch(Exception e){
			e.printStackTrace();
			msg="No se ha podido enviar el correo. Compruebe el email e intentelo de nuevo.";
			return "KO";
		}
		
		 msg="El correo ha sido enviado correctamente, por favor, compruebe su bandeja de entrada";
		return "OK";
	}

	/**
	 * These navigation-only actions return "OK" so the mapped result page is shown, with no state
	 * change.
	 */
	public String recordarPassword(){
		return "OK";
	}

	public String administrarCliente(){
		return "OK";
	}

	public String formularioRegistroUsuario(){
		return "OK";
	}

	public String formularioRegistroAdministrador(){
		return "OK";
	}

	/**
	 * Logout clears only "usuario"; an admin stored under "administrador" stays in the session.
	 */
	public String desconectarse(){
		Map<String,Object> session= ActionContext.getContext().getSession();
		session.remove("usuario");
		return "OK";
	}


	public String paginaPrincipal(){
		return "OK";
	}



	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}

	public int getIdUsuario() {
		return idUsuario;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setRepetirPassword(String repetirPassword) {
		this.repetirPassword = repetirPassword;
	}

	public String getRepetirPassword() {
		return repetirPassword;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getTelefono() {
		return telefono;
	}
}
