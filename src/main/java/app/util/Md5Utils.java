/*
 * Produces MD5 digests of strings as hexadecimal text, lowercase from md5 and uppercase from
 * md5Hash. Both hash the string's bytes in the platform default charset.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Utils {

	public static String md5(String str) {
		// Stays empty if MD5 is unavailable, while md5Hash returns null in that case.
		String returnString = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());
			StringBuffer buf = new StringBuffer();
			byte[] bits = messageDigest.digest();
			for (int i = 0; i < bits.length; i++) {
				int value = bits[i];
				// Shifts the signed byte into 0..255, so -1 becomes 255 and prints ff. Values
				// below 16 get a leading zero so each byte takes two characters, 32 in all.
				if (value < 0)
					value += 256;
				if (value < 16)
					buf.append("0");
				buf.append(Integer.toHexString(value));
			}
			returnString = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return returnString;
	}
	
	public static String md5Hash(String str) {
		String returnString = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());
			StringBuffer buf = new StringBuffer();
			try {
				// 内容已通过 update 传入，这里只追加空缓冲区
				byte[] bits = messageDigest.digest(buf.toString().getBytes("UTF-8"));
				returnString  = bytesToHex(bits);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnString;
	}
	
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF has the same effect: byte 5 gives "5", which is padded to "05".
			String str = Integer.toHexString(0xFF & bytes[i]);
			if (str.length() == 1)
				sb.append("0").append(str);
			else
				sb.append(str);
		}
		return sb.toString().toUpperCase(Locale.ENGLISH);
	}

}
