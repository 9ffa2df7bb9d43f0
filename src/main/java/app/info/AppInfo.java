package app.info;

public class AppInfo {
    /** The id the authorization server knows this app by. */
    public static String appId = "com.yby.v11.chaoneng";
}
