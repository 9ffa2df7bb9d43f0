package cn.tordarel.utils.common;

/** Settings of the local P2P engine (DLBT kernel and its stream server). */
public class DLString {
    /** Port of the local P2P stream server; BtStartupTask moves it up while a port is taken. */
    public static int serverPort = 8090;
    public static boolean isDLStartSuccess;
    /** Preference key of the client's public IP. */
    public static String networkIP = "network_ip";
    /** The engine's API keys, issued with the product (not part of this tree). */
    public static String strTordarelParseKey1 = "";
    public static String strTordarelP2pKey = "";
}
