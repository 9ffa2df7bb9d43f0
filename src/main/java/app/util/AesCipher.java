package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.codec.ByteCodec;

public class AesCipher {

	public static final Logger logger = Logger.getInstance();

	public static String decrypt(String str, String name2) {
		Cipher cipher;
		byte[] result = "".getBytes();

		try {
			SecretKeySpec keySpec = new SecretKeySpec(name2.getBytes(), "AES");
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(2, keySpec);
			byte[] encrypted = ByteCodec.decode(str.getBytes());
			result = cipher.doFinal(encrypted);
		} catch (Exception e) {
			// 解密失败时返回空字符串
		}
		return new String(result);
	}

	public static String encrypt(String str, String name2) {
		Cipher cipher;
		byte[] result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(name2.getBytes(), "AES");
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(1, keySpec);
			result = cipher.doFinal(str.getBytes());
		} catch (Exception e) {
			logger.logError(e.toString());
		}
		return new String(ByteCodec.encode(result));
	}


}
