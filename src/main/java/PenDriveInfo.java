import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

//the pendrives: the drives mounted under /media or /run/media, read from /proc/mounts
class PenDriveInfo{
	
	//device, mount point and file system type of each pendrive
	private static List<String[]> pendrives(){
		List<String[]> drives = new ArrayList<String[]>();
		// Any failure here, such as an unreadable file or a line with fewer than two fields, ends
		// the loop; drives found before it are still returned.
		try{
			for(String line : Files.readAllLines(Paths.get("/proc/mounts"))){
				String[] fields = line.split(" ");
				fields[1] = fields[1].replace("\\040", " ");   //spaces in mount points are written as \040
				if(fields[1].startsWith("/media/") || fields[1].startsWith("/run/media/"))
					drives.add(fields);
			}
		}catch(Exception e){e.printStackTrace();}
		return drives;
	}
	
	/**
	 * Each call rereads /proc/mounts, and index picks its column. Gives "" when no pendrive is
	 * mounted.
	 */
	private static String field(int index){
		String result = "";
		for(String[] drive : pendrives())
			result += drive[index] + "\n";
		return result;
	}
	
	//file system types of the pendrives, one a line; the system drive ("c") is never one of them
	protected static String getDeviceTypeName(String drive){
		return field(2);
	}
	
	//mount points of the pendrives, one a line; the system drive ("c") is never one of them
	protected static String getDiskLocation(String drive){
		return field(1);
	}
	
	//volume serial number (UUID) of the drive mounted at location
	protected static String getPendriveVolumeSerialNumber(String location){
		String serialNumber = "";
		// Every match is checked, so if location is listed twice the last blkid answer wins. Gives
		// "" when nothing matches or blkid prints nothing.
		for(String[] drive : pendrives()){
			if(drive[1].equals(location)){
				try{
					Process blkid = new ProcessBuilder("blkid", "-s", "UUID", "-o", "value", drive[0]).start();
					BufferedReader rd = new BufferedReader(new InputStreamReader(blkid.getInputStream()));
					// Only the first line blkid prints is used.
					String line = rd.readLine();
					blkid.waitFor();
					if(line != null)
						serialNumber = line.trim();
				}catch(Exception e){e.printStackTrace();}
			}
		}
		return serialNumber;
	}
}
