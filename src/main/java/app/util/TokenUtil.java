package app.util;

/** The token header of the api14 URL service: the MD5 of the request time and the service name. */
public class TokenUtil {

    public static String generateToken(String text) {
        return Md5Utils.md5(text);
    }
}
