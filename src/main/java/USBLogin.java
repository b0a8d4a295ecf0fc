import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Main window. Login and logout each post the typed master key and an encrypted hash of the
 * license drive's serial number to the web service.
 */
public class USBLogin {
	private static File file;
	private static String penDriveTypeName = "";
	private static String penDriveLocation = "";
	private static String generatedFile = "";
	/*serial number of the license device*/
	protected static String DeviceSerialNumber = "";
	/*base address of the web service; -Dsecurevault.url names another*/
	protected static String serviceURL = System.getProperty("securevault.url", "https://www.securevault.example");
	
	public static void main( String args[])
	{
		JFrame frame = new JFrame("myCloudkey Login");   //creating instance of JFrame  
		// Closing this window ends the whole program, including any registration windows still
		// open.
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setPreferredSize(new Dimension(675, 665));
		frame.setLocationRelativeTo(null);
		frame.setResizable(true);
		//label for master key
		JLabel text1 = new JLabel(" Enter Master Key");
		text1.setFont(new Font("Times New Roman",Font.BOLD,16));
		text1.setForeground(Color.black);
		
		//Register Now
		JLabel registration=new JLabel("Register Now");
		registration.setFont(new Font("Times New Roman",Font.BOLD,28));
		registration.setForeground(Color.white);
		
		JPasswordField masterkey = new JPasswordField(20);  //specifies the columns
		
		ImageIcon img = new ImageIcon("images\\mycloudkey.png");
		   JButton website = new JButton(img);
		 
		   //--------for login button----------------
			JButton login = new JButton("Login");
			//for logout button 
			JButton logout = new JButton("Logout");
			//for new account
			JButton account = new JButton("New Account");
			//for new device
			JButton device = new JButton("New Device");
		
		//top level panels---------------
		ImagePanel panell1 = new ImagePanel(new ImageIcon("images\\bgCloud.jpeg").getImage());
		// With a null layout the setBounds values below are absolute pixel positions inside the
		// 675x665 frame.
		panell1.setLayout(null);
		
		//bounds specified for each components
		website.setBounds(17,19,635,210);
		text1.setBounds(120,300,180,30);
		masterkey.setBounds(260,300,210,28);
		login.setBounds(260,370,120,28);
		logout.setBounds(395,370,120,28);
		registration.setBounds(260,430,250,32);
		account.setBounds(260,490,120,28);
		device.setBounds(395,490,120,28);
		
		
		//adding buttons and other components into panel
		panell1.add(website);
		panell1.add(text1);
		panell1.add(masterkey);
		panell1.add(login);
		panell1.add(logout);
		panell1.add(registration);
		panell1.add(account);
		panell1.add(device);
		
		
		website.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					Desktop.getDesktop().browse(URI.create("http://www.securevault.example")); 
					}catch(IOException ex){System.out.println(ex.getMessage());}
			}
		});
		
		login.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
									
				// The drive scan runs again on every click, so a drive plugged in or removed since
				// the last click is noticed, and securedKey.txt on the license drive is rewritten
				// each time.
				boolean pendriveStatus = DesirePendrive.desirePendriveStatus("register");
									
				
				char[] mkey = masterkey.getPassword();
				String Mkey = "";
				for(int i=0; i<= mkey.length -1;i++){
					Mkey = Mkey + mkey[i];
				}
				// The field is cleared before any check, so the user must retype the key even
				// after an error message.
				masterkey.setText("");  //clearing the starred password field 
				
				/*actions for pendrive is plugged in or removed*/
				if(pendriveStatus && !(Mkey.equals(""))){    //if licensed pendrive is connected and password field is filled
					// Passing true makes this read the serial number from the drive the scan above
					// just matched.
					DeviceSerialNumber = DesirePendrive.licenseDeviceSerialNumber(pendriveStatus);
					
					try{
						
						MessageDigest digest = MessageDigest.getInstance("SHA-256");
						digest.update(DeviceSerialNumber.getBytes());   //reading bytes to the digest
						byte messageDigest[] = digest.digest();
						StringBuffer hexString = new StringBuffer();   //string buffer to hold the hashed serial number
					    // Each byte becomes two lowercase hex digits. Adding 0x100 forces three
					    // digits and substring(1) drops the leading 1, e.g. 0x0A gives "10a" and
					    // then "0a". The 32-byte SHA-256 result gives 64 characters.
					    for (int i=0;i<messageDigest.length;i++)
					    hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16 ).substring(1));   //appending hex to the string buffer
					      String hashedSerial = hexString.toString();
					      
					   String key = MasterKey.masterKey();
					   AESPasswordLock pwdlock = new AESPasswordLock(key);
					   // The hashed serial is encrypted under the key from MasterKey.masterKey(),
					   // not under the typed master key.
					   String keySecured = pwdlock.encrypt(hashedSerial);
					    // Names and values are URL-encoded into a form body so that characters
					    // such as &, = or + in the key or ciphertext do not split fields.
					    String data = URLEncoder.encode("pass", "UTF-8") + "=" + URLEncoder.encode(Mkey, "UTF-8");
					    data += "&" + URLEncoder.encode("usbkey", "UTF-8") + "=" + URLEncoder.encode(keySecured, "UTF-8");
					    
					    URL url = new URL(serviceURL + "/usblogin.php");
					    URLConnection conn = url.openConnection();
					    // Enabling output makes the connection send this body, which turns the
					    // HTTP request into a POST.
					    conn.setDoOutput(true);
					    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					    wr.write( data );
					    wr.flush();
					  
					    // Reading the input stream sends the request and waits for the reply. The
					    // reply is only printed to the console, and the window shows no result.
					    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					    
					    //prints the reading lines
					    String line;
					    while ((line = rd.readLine()) != null) {
					    	  System.out.println(line);
					     }
					    
					     
					    wr.close();
					    rd.close();
						}catch(Exception ex){ex.printStackTrace();}
					
				}
				
				/*if licensed pendrive is not connected then shows a message*/
				else if(!pendriveStatus){
					// Reached whenever no license drive was found, even if the field was empty.
					JOptionPane.showMessageDialog(null,"Connect a Licensed Pendrive for Authentication","myCloudkey Login", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\pendrive.jpg"));
				}
				
				/*if Master key field is empty then*/
				else{
					// Reached only when a license drive was found but the master key field was
					// empty.
					JOptionPane.showMessageDialog(null,"You have not Enter Password","myCloudkey Login", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\password.jpg"));
				}
				
				
			}
		});
		
		// Same steps as login; only the endpoint differs (usblogout.php).
		logout.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
	
				boolean pendriveStatus = DesirePendrive.desirePendriveStatus("register");
									
				char[] mkey = masterkey.getPassword();
				String Mkey = "";
				for(int i=0; i<= mkey.length -1;i++){
					Mkey = Mkey + mkey[i];
				}
				masterkey.setText("");  //clearing the starred password field 
				
				/*actions for pendrive is plugged in or removed*/
				if(pendriveStatus && !(Mkey.equals(""))){    //if licensed pendrive is connected and password field is filled
					DeviceSerialNumber = DesirePendrive.licenseDeviceSerialNumber(pendriveStatus);
					
					try{
											
						MessageDigest digest = MessageDigest.getInstance("SHA-256");
						digest.update(DeviceSerialNumber.getBytes());   //reading bytes to the digest
						byte messageDigest[] = digest.digest();
						StringBuffer hexString = new StringBuffer();   //string buffer to hold the hashed serial number
					    for (int i=0;i<messageDigest.length;i++)
					    hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16 ).substring(1));   //appending hex to the string buffer
					      String hashedSerial = hexString.toString();
					      
					   String key = MasterKey.masterKey();
					   AESPasswordLock pwdlock = new AESPasswordLock(key);
					   String keySecured = pwdlock.encrypt(hashedSerial);
					    String data = URLEncoder.encode("pass", "UTF-8") + "=" + URLEncoder.encode(Mkey, "UTF-8");
					    data += "&" + URLEncoder.encode("usbkey", "UTF-8") + "=" + URLEncoder.encode(keySecured, "UTF-8");
					    
					    URL url = new URL(serviceURL + "/usblogout.php");
					    URLConnection conn = url.openConnection();
					    conn.setDoOutput(true);
					    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
					    wr.write( data );
					    wr.flush();
					  
					    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					    
					    //prints the reading lines
					    String line;
					    while ((line = rd.readLine()) != null) {
					    	  System.out.println(line);
					     }
					    
					     
					    wr.close();
					    rd.close();
						}catch(Exception ex){ex.printStackTrace();}
					
				}
				
				/*if licensed pendrive is not connected then shows a message*/
				else if(!pendriveStatus){
					JOptionPane.showMessageDialog(null,"Connect a Licensed Pendrive for Authentication","myCloudkey Login", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\pendrive.jpg"));
				}
				
				/*if Master key field is empty then*/
				else{
					JOptionPane.showMessageDialog(null,"You have not Enter Password","myCloudkey Login", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\password.jpg"));
				}
							

			}
		});
		
		//opens the new account registration window
		account.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				try{
					// Every click opens a new, separate registration window.
					new USBRegistration();
				}catch(Exception ex){ex.printStackTrace(); }
			}
			
		});
		
		//opens the new device registration window
				device.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						
						try{
							// The device button opens the same registration window as the account
							// button.
							new USBRegistration();
						}catch(Exception ex){ex.printStackTrace(); }
					}
					
				});
		
		
		
		frame.getContentPane().add(panell1);
		frame.pack();
		frame.setVisible(true);
		// Centred again after pack, because the frame only has its real size from this point; the
		// earlier call ran before sizing.
		frame.setLocationRelativeTo(null);
	}
}
