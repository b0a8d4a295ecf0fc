import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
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
import javax.swing.JTextField;

//panel of image , text fields. label

public class USBRegistration{
	private static File file;
	private static String penDriveTypeName = "";
	private static String penDriveLocation = "";
	private static String generatedFile = "";
	/*serial number of the license device*/
	protected static String deviceSerialNumber = "";
	
	
	/**
	 * Builds and shows a registration window. Each call creates its own frame.
	 */
	USBRegistration(){
		
		JFrame frame = new JFrame("myCloudkey Registration");
		Image icon = Toolkit.getDefaultToolkit().getImage("images\\icon.png");
		frame.setIconImage(icon);
		// Disposing only this frame leaves the login window and the program running.
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		frame.setPreferredSize(new Dimension(675, 665));
		// keep this frame above other windows
		frame.setAlwaysOnTop(true);
		//labels for master key, access key and email id
		JLabel mkey = new JLabel(" Enter Master Key");
		JLabel akey = new JLabel(" Enter Access Key");
		JLabel email = new JLabel(" Enter Email Address");
		
		//text boxes 
		JPasswordField mpassword = new JPasswordField(20);
		JPasswordField apassword = new JPasswordField(20);  //specifies the columns
		JTextField emailid = new JTextField(20);
		
		ImageIcon img1 = new ImageIcon("images\\submit.jpeg");
		JButton submit = new JButton(img1);
		
		 ImageIcon img = new ImageIcon("images\\mycloudkey.png");
		   JButton website = new JButton(img);
		   
		   //top level panels---------------
		ImagePanel panell2 = new ImagePanel(new ImageIcon("images\\bgcloud.JPEG").getImage());
			panell2.setLayout(null);
			
			website.setBounds(17,19,635,210);
			mkey.setBounds(150,300,140,28);
			akey.setBounds(150,370,140,28);
			email.setBounds(150,440,140,28);
			mpassword.setBounds(270,300,150,28);
			apassword.setBounds(270,370,150,28);
			emailid.setBounds(270,440,150,28);
			submit.setBounds(255,510,109,30);
			
			//adding buttons and other components into panel
			panell2.add(website);
			panell2.add(mkey);
			panell2.add(akey);
			panell2.add(email);
			panell2.add(mpassword);
			panell2.add(apassword);
			panell2.add(emailid);
			panell2.add(submit);
			
			
		website.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					Desktop.getDesktop().browse(URI.create("http://www.securevault.example")); 
					}catch(IOException ex){System.out.println(ex.getMessage());}
			}
		});
		
		submit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
						
				// Rescans the drives on submit, which also rewrites securedKey.txt on the license
				// drive.
				boolean pendriveStatus = DesirePendrive.desirePendriveStatus("register");
									
				//master key and access key
				char[] mkey = mpassword.getPassword();
				char[] akey = apassword.getPassword();
				String Mkey = "";
				String Akey = "";
				// Only an exactly empty string counts as missing, so an address of spaces passes
				// the check below.
				String Email = emailid.getText();   //getting email id
				for(int i=0; i<= mkey.length -1;i++){
					Mkey = Mkey + mkey[i];
				}
				for(int i=0; i<= akey.length -1;i++){
					Akey = Akey + akey[i];
				}
				// All three fields are cleared before validation, so after any error message every
				// value must be typed again.
				mpassword.setText("");
				apassword.setText("");
				emailid.setText("");
				/*actions for pendrive is plugged in or removed*/
				if(pendriveStatus && !(Mkey.equals("")) && !(Akey.equals("")) && !(Email.equals(""))){    //if licensed pendrive is connected and all fields are filled
					deviceSerialNumber = DesirePendrive.licenseDeviceSerialNumber(pendriveStatus);
					
					//copy the serial number and clear the static field
					String sNumber = deviceSerialNumber;
					// The static field is cleared right away so the serial number is not kept
					// after this click. The local copy is reused first for the hex hash and then
					// for its ciphertext.
					deviceSerialNumber = "";
					try{
											
						MessageDigest digest = MessageDigest.getInstance("SHA-256");
						digest.update(sNumber.getBytes());   //reading bytes to the digest
						byte messageDigest[] = digest.digest();
						StringBuffer hexString = new StringBuffer();   //string buffer to hold the hashed serial number
					    // Same hex encoding as in login: two digits per byte, 64 characters in
					    // all.
					    for (int i=0;i<messageDigest.length;i++)
					    hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16 ).substring(1));   //appending hex to the string buffer
					    
					   sNumber = hexString.toString();
					      
					   String key = MasterKey.masterKey();
					   // Uses the same key source as login, so the usbkey sent here is built the
					   // same way as the one sent at login.
					   AESPasswordLock pwdlock = new AESPasswordLock(key);
					   //encrypting the hashed serial number
					    sNumber = pwdlock.encrypt(sNumber);
					    
					    // The form names here (master, access, email, usbkey) differ from login's
					    // (pass, usbkey).
					    String data = URLEncoder.encode("master", "UTF-8") + "=" + URLEncoder.encode(Mkey, "UTF-8");
					    data += "&" + URLEncoder.encode("access", "UTF-8") + "=" + URLEncoder.encode(Akey, "UTF-8");
					    data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(Email, "UTF-8");
					    data += "&" + URLEncoder.encode("usbkey", "UTF-8") + "=" + URLEncoder.encode(sNumber, "UTF-8");
					    	
					    // Uses the same base address as the login window, so the securevault.url
					    // property also applies here.
					    URL url = new URL(USBLogin.serviceURL + "/usbreg.php");
					    URLConnection conn = url.openConnection();
					    conn.setDoOutput(true);
					    
					    //instantiates OutputStreamWriter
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
					
				}//End of main if(pendriveStatus && !(Mkey.equals(""))
				
				/*if licensed pendrive is not connected then shows a message*/
				else if(!pendriveStatus){
					JOptionPane.showMessageDialog(null,"Connect a Licensed Pendrive for Authentication","myCloudkey Registration", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\pendrive.jpg"));
				}
				/*if Master key field is empty then*/
				else if(Mkey.equals("")){
					// Only the first missing item is reported, checked in this order: drive,
					// master key, access key, email.
					JOptionPane.showMessageDialog(null,"You have not Enter Masterkey","myCloudkey Registration", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\password.jpg"));
					
				}
				/*if Access key field is empty then*/
				else if(Akey.equals("")){
					JOptionPane.showMessageDialog(null,"You have not Enter Accesskey","myCloudkey Registration", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\password.jpg"));
				}
				/*if Email Id field is empty then*/
				else if(Email.equals("")){
					JOptionPane.showMessageDialog(null,"You have not Enter EmailID","myCloudkey Registration", JOptionPane.INFORMATION_MESSAGE,new ImageIcon("images\\password.jpg"));
				}
				
				
			}
		});
		
		frame.getContentPane().add(panell2);
		frame.pack();
		
		
		frame.setVisible(true);
					
	}//USBRegistration()
	
}
