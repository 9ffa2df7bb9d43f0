package cn.tordarel.DLBT;

import android.content.Context;

/**
 * Stand-in for the DLBT BitTorrent kernel (cn.tordarel.DLBT.TordarelBT, a native library that
 * can't be had). Its API key check is a licence check: InitAPIKey always refuses (-4, bad key), so
 * the kernel is never started and MyApplication.tordarelBT stays null.
 */
public class TordarelBT {

    public TordarelBT(Context context) {
    }

    public int InitAPIKey(String parseKey, String p2pKey) {
        return -4;
    }
}
