//the program's own master key, the same on every run
class MasterKey{
	
	protected static String masterKey(){
		// A fixed literal, so every call and every run returns equal text.
		return "myCloudkey Master Key";
	}
}
