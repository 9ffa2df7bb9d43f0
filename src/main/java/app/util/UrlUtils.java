/*
 * String helpers for URLs: host extraction, subtitle URL building and a blank check.
 */
package app.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    public static String getHost2(String strURL) {
        // Stays empty when the string is not a valid URL, including one with an unknown protocol.
        String host = "";
        try {
            URL url = null;
            url = new URL(strURL);
            host = url.getHost();
        } catch (MalformedURLException e) {
        }


        return host;
    }


    public static String buildSrtUrl(String srt,String uid) {
        StringBuffer sb = new StringBuffer();
        // uid and srt are appended as given, with no URL encoding.
        sb.append("http://subtitles.example/srtfile/").append(uid).append("_").append(srt).append("_pw.srt");
        return sb.toString();

    }


    public static boolean isBlank(String str) {
        // trim removes leading and trailing whitespace, so a string of only spaces counts as
        // blank.
        return null ==str || "".equals(str.trim());
    }
}
