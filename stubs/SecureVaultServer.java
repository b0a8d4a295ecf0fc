// Stand-in for the web service (a sign-in service, not rebuilt): answers the program's usbreg.php,
// usblogin.php and usblogout.php in text lines, keeping accounts in memory while it runs.
// Start: java stubs/SecureVaultServer.java PORT, then run the program with -Dsecurevault.url=http://localhost:PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SecureVaultServer{
	static class Account{
		String email, master, access;
		Set<String> devices = new HashSet<>();
		boolean loggedIn;
	}
	
	static final Map<String, Account> accounts = new HashMap<>();
	
	public static void main(String[] args) throws IOException{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/usbreg.php", ex -> answer(ex, register(form(ex))));
		server.createContext("/usblogin.php", ex -> answer(ex, log(form(ex), true)));
		server.createContext("/usblogout.php", ex -> answer(ex, log(form(ex), false)));
		server.start();
		System.out.println("service stand-in at http://localhost:" + args[0]);
	}
	
	//the form-encoded fields of a POST
	static Map<String, String> form(HttpExchange ex) throws IOException{
		Map<String, String> fields = new HashMap<>();
		for(String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")){
			String[] nameValue = pair.split("=", 2);
			if(nameValue.length == 2)
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		return fields;
	}
	
	//a new email gets an account; a known one with the same keys gets one more device
	static synchronized String register(Map<String, String> f){
		String email = f.get("email");
		Account account = accounts.get(email);
		if(account == null){
			account = new Account();
			account.email = email;
			account.master = f.get("master");
			account.access = f.get("access");
			account.devices.add(f.get("usbkey"));
			accounts.put(email, account);
			return "Account registered for " + email;
		}
		if(account.master.equals(f.get("master")) && account.access.equals(f.get("access"))){
			account.devices.add(f.get("usbkey"));
			return "Device registered for " + email;
		}
		return "Registration refused for " + email;
	}
	
	//logs in (or out, where logged in) the account that holds the usbkey, where pass is its master key
	static synchronized String log(Map<String, String> f, boolean in){
		for(Account account : accounts.values()){
			if(account.devices.contains(f.get("usbkey")) && account.master.equals(f.get("pass")) && (in || account.loggedIn)){
				account.loggedIn = in;
				return (in ? "Logged in as " : "Logged out ") + account.email;
			}
		}
		return in ? "Login refused" : "Logout refused";
	}
	
	static void answer(HttpExchange ex, String text) throws IOException{
		byte[] body = (text + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try(OutputStream out = ex.getResponseBody()){
			out.write(body);
		}
	}
}
