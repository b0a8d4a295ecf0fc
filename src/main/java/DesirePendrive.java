/*
 * Finds the licence pendrive and writes its secured key. The drive locations reported by
 * PenDriveInfo are scanned for a myCloudKey.txt whose whole text is "License Device". For each
 * match, the master key is encrypted with that drive's volume serial number and written to
 * securedKey.txt beside the marker. The match's location is also kept in shared static state.
 * licenseDeviceSerialNumber reads from that stored location, so it belongs after a
 * desirePendriveStatus call that returned true.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Scanner;

class DesirePendrive{
	private static String penDriveTypeName = "";
	private static String penDriveLocation = "";
	private static boolean licenseDevice = false;
	private static String licenseDeviceLocation = null;
	
	protected static boolean desirePendriveStatus(String status){		
		 
			licenseDevice = false;   //found again on each check, as the pendrive may have been removed or replaced
			penDriveTypeName = PenDriveInfo.getDeviceTypeName("c");
 							
				penDriveLocation = PenDriveInfo.getDiskLocation("c");
				penDriveLocation += "\nend";
				Scanner sc = new Scanner(penDriveLocation);

				while(sc.hasNextLine()){
					
						String line = sc.nextLine();
						// Blank lines in the location list name no drive and are skipped.
						if(!(line.equals(""))){
							File file = null;
							FileWriter fstream = null;
							BufferedWriter out = null;
							try{
								 file = new File(line + File.separator + "myCloudKey.txt");
								 File keyFile = new File(line + File.separator + "securedKey.txt");
								
								// Only the "register" status reads the marker; any other status
								// leaves licenseDevice false.
								if(file.exists() && status.equals("register")){
									FileInputStream fstream1 = new FileInputStream(file);
									DataInputStream in = new DataInputStream(fstream1);
									BufferedReader brd = new BufferedReader(new InputStreamReader(in));
									String firstLine = "";
									String strLine;
									
									// Lines are joined with "\n" and then trimmed, so "License
									// Device\n" matches, but a file with any further text does
									// not.
									while((strLine = brd.readLine()) != null){
										firstLine = firstLine + strLine + "\n";
									}
									brd.close();
									
									    if("License Device".equals(firstLine.trim())){
										// Does nothing if the file exists; the FileWriter below
										// then overwrites its contents.
										keyFile.createNewFile();
										/*getting serial number for licensed device*/
										String serialNumber = PenDriveInfo.getPendriveVolumeSerialNumber(line);
										/*encrypting master key with the serial number*/
										String masterKey = MasterKey.masterKey();
										AESPasswordLock passwordLock = new AESPasswordLock(serialNumber);
										String securedKey = passwordLock.encrypt(masterKey);
										fstream = new FileWriter(keyFile);
										out = new BufferedWriter(fstream);
										out.write(securedKey);
										out.close();
										// When several drives match, each later one replaces this
										// location, so the last match wins.
										licenseDeviceLocation = line;
										licenseDevice = true;
									}
								} 
							}catch(Exception e){
									e.printStackTrace();
							}
						}
				}
				sc.close();
				
			
		return licenseDevice;
	}//End of desirePendriveStatus()

	//returns the volume serial number of the licensed device
	protected static String licenseDeviceSerialNumber(boolean status){
		String serialNumber = "";
		
		// A false status returns "" without touching licenseDeviceLocation.
		if(status)	
			serialNumber = PenDriveInfo.getPendriveVolumeSerialNumber(licenseDeviceLocation);
		
		return serialNumber;
	}//End of licenseDeviceSerialNumber();
	
}
