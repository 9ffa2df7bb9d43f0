package cn.tordarel.DLBT;

import android.content.Context;

/**
 * Stand-in for the DLBT BitTorrent kernel (cn.tordarel.DLBT.TordarelBT, a native library that
 * can't be had). Its API key check is a licence check: InitAPIKey always refuses (-4, bad key), so
 * the kernel is never started and MyApplication.tordarelBT stays null. The kernel's other calls
 * are there for the callers to compile; a kernel that was never started does nothing.
 */
public class TordarelBT {

    public TordarelBT(Context context) {
    }

    public int InitAPIKey(String parseKey, String p2pKey) {
        return -4;
    }

    public int DLBT_Startup(DLBT_KERNEL_START_PARAM param, String name, boolean log, String productId) {
        return 0;
    }

    public void DLBT_SetMaxTotalConnection(int count) {
    }

    public void DLBT_SetMaxHalfOpenConnection(int count) {
    }

    public void DLBT_DHT_Start(short port) {
    }

    public void DLBT_DHT_Stop() {
    }

    public void DLBT_EnableUDPTransfer(int enable) {
    }

    public void DLBT_SetDownloadSpeedLimit(int limit) {
    }

    public void DLBT_SetUploadSpeedLimit(int limit) {
    }

    public void DLBT_DownloaderRemoveAllTracker(long downloader) {
    }

    public void DLBT_DownloaderAddTracker(long downloader, String url, int tier) {
    }

    public void DLBT_DownloaderRemoveHttpDownload(long downloader, String url) {
    }

    public void DLBT_DownloaderSetMaxSessionPerHttp(long downloader, int sessions) {
    }

    public void DLBT_DownloaderAddHttpDownload(long downloader, String url) {
    }

    public DOWNLOADER_INFO DLBT_GetDownloaderInfo(long downloader) {
        return new DOWNLOADER_INFO();
    }
}
