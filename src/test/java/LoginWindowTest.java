/*
 * Launches the program once without any service, finds its login frame and runs the tests in name
 * order, since they share that frame and the pendrive state. Tests a to c run with no pendrive
 * mounted, d plugs in loginpen through the pendrive script and e ejects it, so c and e both expect
 * the request for a pendrive. Each check clicks a button through SwingDriver and compares the
 * message of the dialog that opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPasswordField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//the login window without the service; the tests without a pendrive run before one is plugged in and after it is removed
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginWindowTest{
	static JFrame login;
	
	@BeforeClass
	public static void start() throws Exception{
		USBLogin.main(new String[0]);
		login = SwingDriver.frame("myCloudkey Login");
	}
	
	@AfterClass
	public static void unplug() throws Exception{
		// Ejects only when the mount point still exists, which happens when d plugged the drive in
		// but e did not eject it.
		if(new File("/media/loginpen").exists())
			SwingDriver.pendrive("eject", "loginpen");
	}
	
	@Test
	public void a_loginWindowOpensWithFieldsAndButtons(){
		assertNotNull(login);
		assertNotNull(SwingDriver.find(login, JPasswordField.class, f -> true));
		for(String text : new String[]{"Login", "Logout", "New Account", "New Device"})
			assertNotNull(text, SwingDriver.button(login, text));
	}
	
	@Test
	public void b_newAccountAndNewDeviceOpenRegistration() throws Exception{
		for(String text : new String[]{"New Account", "New Device"}){
			SwingDriver.button(login, text).doClick();
			JFrame registration = SwingDriver.frame("myCloudkey Registration");
			assertNotNull(text, registration);
			registration.dispose();
		}
	}
	
	@Test
	public void c_loginWithoutPendriveAsksForOne() throws Exception{
		assertEquals("Connect a Licensed Pendrive for Authentication", SwingDriver.dialog(SwingDriver.button(login, "Login")));
	}
	
	@Test
	public void d_logoutAndLoginWithPendriveAndEmptyMasterKeyFindItAndAskForPassword() throws Exception{
		SwingDriver.pendrive("loginpen");
		assertEquals("You have not Enter Password", SwingDriver.dialog(SwingDriver.button(login, "Logout")));
		assertEquals("You have not Enter Password", SwingDriver.dialog(SwingDriver.button(login, "Login")));
		// With the master key field still empty, the program is expected to have written a
		// non-empty securedKey.txt onto the mounted pendrive.
		assertTrue(new File("/media/loginpen/securedKey.txt").length() > 0);
	}
	
	@Test
	public void e_loginAfterPendriveIsRemovedAsksForOne() throws Exception{
		SwingDriver.pendrive("eject", "loginpen");
		assertEquals("Connect a Licensed Pendrive for Authentication", SwingDriver.dialog(SwingDriver.button(login, "Login")));
	}
}
