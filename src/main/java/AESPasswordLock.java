import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//AES with a key made from a password: the same password and text always give the same result
class AESPasswordLock{
	private SecretKeySpec key;
	
	AESPasswordLock(String password) throws Exception{
		/*the first 16 bytes of the password's SHA-256 make the key*/
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
		// SHA-256 gives 32 bytes and copyOf keeps the first 16, so the key is always AES-128,
		// whatever the password's length.
		key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
	
	//returns the encrypted text as Base64 text
	String encrypt(String text) throws Exception{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS5 padding adds 1 to 16 bytes: a 5-byte text becomes 16 bytes, or 24 Base64
		// characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
