/*
 * Decodes Base64 text and decrypts it with AES in ECB mode with PKCS5 padding. The key is the
 * secret string's default-charset bytes. Any failure, including a key of invalid length, is
 * printed and returns null instead of throwing.
 */
package crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String decrypt(String b64Data, String secret) {
        String decrypt = "";
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The mode value 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, skeySpec);
            byte[] original = Base64.decode(b64Data.getBytes(), Base64.DEFAULT);
            byte[] bytes = cipher.doFinal(original);
            decrypt = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            decrypt = null;
        }
        return decrypt;
    }
}
