package com.calvemex.android.iptv.arb.film;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.net.AppConfig;

/**
 * The app's AES helper (a native library in the product), written in Java: AES/ECB/PKCS5Padding
 * with the keys the server shares (settings), and the caller's key for decoding.
 */
public class JniApi {

    /** Key of the device credentials (request bodies). */
    public static String commKey = "a3f09c5e7b1d2486";
    /** Key of the encrypted request header (X-Encrypted-Data). */
    public static String commKey2 = "5d8e2b7a90c4f163";

    public byte[] encodeAESbyComm(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, commKey.getBytes(StandardCharsets.UTF_8), null, data);
    }

    public byte[] encodeAESbyComm2(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, commKey2.getBytes(StandardCharsets.UTF_8), null, data);
    }

    /** Decodes data with the given key; null when that key does not open it. */
    public byte[] decodeAESbyComm(byte[] key, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, key, null, data);
    }

    /**
     * The device's parameters as JSON, AES/CBC-encrypted with a key and IV spread out of the
     * timestamp: 32 hex digits, digit i = (char code of timestamp[i mod length] + i) mod 16; the key
     * is the first 8 and last 8 of them, the IV the middle 16.
     */
    public byte[] get_dev(Object unused, byte[] timeStamp) {
        StringBuilder keyIv = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            keyIv.append("0123456789ABCDEF".charAt((timeStamp[i % timeStamp.length] + i) % 16));
        }
        String key = keyIv.substring(0, 8) + keyIv.substring(24);
        Map<String, String> device = new HashMap<>();
        device.put("mac", AppConfig.DeviceInfo.mac);
        device.put("cpuid", AppConfig.DeviceInfo.cpuId);
        device.put("model", AppConfig.DeviceInfo.model);
        String params = new JSONObject(device).toString();
        return aes(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8),
                keyIv.substring(8, 24).getBytes(StandardCharsets.UTF_8), params.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(iv == null ? "AES/ECB/PKCS5Padding" : "AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            if (iv == null) {
                cipher.init(mode, keySpec);
            } else {
                cipher.init(mode, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
