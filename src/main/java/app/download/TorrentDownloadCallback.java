package app.download;

/** Outcome of a TorrentDownloadTask, on the main thread. */
public interface TorrentDownloadCallback {
    /** result: the path of the downloaded torrent file. */
    void onSuccess(String result);

    void onFailure(String errorMsg);
}
