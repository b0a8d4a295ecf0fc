/*
 * Runs SecureVaultServer as a child JVM on a free port, points the program at it and launches the
 * program with a pendrive already plugged in. The tests run in name order and build on each other:
 * a registers the account that b to e use, c logs out what b logged in, and d swaps the plugged
 * pendrive so e and f run on the second one. Each result is the first line the program prints
 * after a click, or the message of the dialog it opens.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//registration, login and logout against the service's stand-in, with stand-in pendrives plugged in
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceTest{
	static final String EMAIL = "user@mail.example";
	static Process service;
	static JFrame login;
	static String plugged = "vaultpen1";
	
	@BeforeClass
	public static void start() throws Exception{
		int port;
		// Port 0 lets the system pick a free port; the socket closes at the end of the try so the
		// service can bind that port.
		try(ServerSocket free = new ServerSocket(0)){
			port = free.getLocalPort();
		}
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SecureVaultServer.java", "" + port).start();
		// Blocks until the service prints its start line, so it is listening before the program
		// sends any request.
		new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();   //it has started
		// Set before the program is launched below, so the program is already pointed at this
		// service when it starts.
		System.setProperty("securevault.url", "http://localhost:" + port);
		SwingDriver.pendrive(plugged);
		USBLogin.main(new String[0]);
		login = SwingDriver.frame("myCloudkey Login");
	}
	
	@AfterClass
	public static void stop() throws Exception{
		service.destroy();
		// Ejects whichever pendrive is plugged in at the end, which is vaultpen2 once d has run.
		SwingDriver.pendrive("eject", plugged);
	}
	
	//opens the registration window with New Account or New Device, types the keys and clicks Submit
	static JFrame register(String button, String master, String access, String email) throws Exception{
		SwingDriver.button(login, button).doClick();
		JFrame registration = SwingDriver.frame("myCloudkey Registration");
		SwingUtilities.invokeAndWait(() -> {
			// The fields are told apart only by their y positions 300, 370 and 440; if the
			// registration window's layout moves them, find returns null and setText fails.
			SwingDriver.find(registration, JPasswordField.class, f -> f.getY() == 300).setText(master);
			SwingDriver.find(registration, JPasswordField.class, f -> f.getY() == 370).setText(access);
			SwingDriver.find(registration, JTextField.class, f -> f.getY() == 440).setText(email);
		});
		return registration;
	}
	
	static JButton submit(JFrame registration){
		// Submit is located by its y position 510, not by its text.
		return SwingDriver.find(registration, JButton.class, b -> b.getY() == 510);
	}
	
	static JButton typeMasterKey(String masterKey, String button) throws Exception{
		SwingUtilities.invokeAndWait(() -> SwingDriver.find(login, JPasswordField.class, f -> true).setText(masterKey));
		return SwingDriver.button(login, button);
	}
	
	@Test
	public void a_newAccountRegisters() throws Exception{
		JFrame registration = register("New Account", "master1", "access1", EMAIL);
		assertEquals("Account registered for " + EMAIL, SwingDriver.answer(submit(registration)));
		registration.dispose();
	}
	
	@Test
	public void b_loginLogsIn() throws Exception{
		// The service logs in the account whose devices hold this pendrive's usbkey and whose
		// master key matches.
		assertEquals("Logged in as " + EMAIL, SwingDriver.answer(typeMasterKey("master1", "Login")));
	}
	
	@Test
	public void c_logoutLogsOut() throws Exception{
		// Logout is only accepted while the account is logged in, which b left it.
		assertEquals("Logged out " + EMAIL, SwingDriver.answer(typeMasterKey("master1", "Logout")));
	}
	
	@Test
	public void d_newDeviceOnSecondPendriveRegistersAndLogsIn() throws Exception{
		SwingDriver.pendrive("eject", plugged);
		plugged = "vaultpen2";
		SwingDriver.pendrive(plugged);
		// The second pendrive's usbkey is unknown to the service; New Device with the same master
		// and access keys adds it to the account, so the login that follows succeeds.
		JFrame registration = register("New Device", "master1", "access1", EMAIL);
		assertEquals("Device registered for " + EMAIL, SwingDriver.answer(submit(registration)));
		registration.dispose();
		assertEquals("Logged in as " + EMAIL, SwingDriver.answer(typeMasterKey("master1", "Login")));
	}
	
	@Test
	public void e_wrongMasterKeyIsRefused() throws Exception{
		assertEquals("Login refused", SwingDriver.answer(typeMasterKey("wrong", "Login")));
	}
	
	@Test
	public void f_submitWithEmptyEmailAsksForIt() throws Exception{
		JFrame registration = register("New Account", "master1", "access1", "");
		// The empty email is expected to be caught by the program in a dialog rather than by the
		// service.
		assertEquals("You have not Enter EmailID", SwingDriver.dialog(submit(registration)));
		registration.dispose();
	}
}
