/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text. Keys and IVs
 * are the default-charset bytes of the given strings, so their byte length must suit AES or init
 * throws.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.LogUtil;

public class AesCipher {

	public static final LogUtil logger = LogUtil.getInstance();

	public static String decrypt(String str, String name2) {
		Cipher cipher;
		byte[] result = "".getBytes();

		try {
			SecretKeySpec keySpec = new SecretKeySpec(name2.getBytes(), "AES");
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// 2 is Cipher.DECRYPT_MODE. A key that is not 16, 24 or 32 bytes long makes init
			// throw, and the catch below absorbs it.
			cipher.init(2, keySpec);
			// Base64.DEFAULT decoding tolerates line breaks in the input.
			byte[] encrypted = Base64.decode(str.getBytes(), Base64.DEFAULT);
			result = cipher.doFinal(encrypted);
		} catch (Exception e) {
			// 解密失败时返回空字符串
		}
		return new String(result);
	}

	/** AES/CBC with the given IV; like decrypt(str, key), a failure gives "". */
	public static String decrypt(String str, String key, String iv) {
		byte[] result = "".getBytes();
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// CBC also needs a 16-byte IV; a wrong length throws here and is logged.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
			result = cipher.doFinal(Base64.decode(str.getBytes(), Base64.DEFAULT));
		} catch (Exception e) {
			logger.logError(e.toString());
		}
		return new String(result);
	}

	public static String encrypt(String str, String name2) {
		Cipher cipher;
		byte[] result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(name2.getBytes(), "AES");
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// 1 is Cipher.ENCRYPT_MODE; ECB takes no IV.
			cipher.init(1, keySpec);
			result = cipher.doFinal(str.getBytes());
		} catch (Exception e) {
			logger.logError(e.toString());
		}
		// NO_WRAP keeps the Base64 output on one line, which the DEFAULT decoding in decrypt
		// accepts.
		return new String(Base64.encode(result, Base64.NO_WRAP));
	}


}
