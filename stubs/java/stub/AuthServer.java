package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.calvemex.android.iptv.arb.film.JniApi;

/**
 * Stand-in for the app's authorization server (the licence check behind StbAuthFetcher), served
 * by ContentServer at the cf control URLs (realPath "A") and at the STB auth URL. It ALWAYS
 * refuses: it answers in the format the app parses (StbAuthModel, AES with the key the app decodes
 * the answer with, Base64)
 * with a refusing state: 0 (device not registered) for the device it reads from the request, or 5
 * when the request's credentials can't be read. No request, setting or device passes it.
 */
public final class AuthServer {

    /** The key StbAuthFetcher passes to decodeAESbyComm for the answer. */
    static final String ANSWER_KEY = "REPLACE_WITH_KEY";

    private AuthServer() {
    }

    /** The answer to an authorization request whose JSON body is given (null for the GET form). */
    public static String answer(String body) {
        String device = null;
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            byte[] key = Base64.getDecoder().decode(request.get("encryptedKey").getAsString());
            device = new String(aes(Cipher.DECRYPT_MODE, JniApi.commKey, key), StandardCharsets.UTF_8).split(",")[0];
        } catch (Exception unreadable) {
            // no readable credentials: refused as such below
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", device == null ? 5 : 0);
        data.addProperty("model", "");
        data.addProperty("pkgid", 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", device == null ? "credentials unreadable" : "device " + device + " not authorized");
        answer.add("data", data);
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, ANSWER_KEY,
                answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
