/*
 * Fetches a torrent file through HttpRequest.download into dir/fileName, without resume. On
 * success the callback gets the file's path, and on failure the error message.
 */
package app.download;

import android.content.Context;

import java.io.File;

import app.callback.HttpCallback;
import app.http.HttpRequest;

/** Downloads a torrent file into the torrent cache, then tells its callback. */
public class TorrentDownloadTask {

    private final TorrentDownloadCallback callback;

    /**
     * The context is not kept.
     */
    public TorrentDownloadTask(Context context, TorrentDownloadCallback callback) {
        this.callback = callback;
    }

    /** Downloads url into dir under fileName. */
    public void execute(String url, String dir, String fileName) {
        // With resume false, any existing file at this path is overwritten from the start.
        new HttpRequest().download(url, new File(dir, fileName).getPath(), false, new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                callback.onSuccess(file.getPath());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The partial file is removed, so it can't later be taken for a cached torrent.
                new File(dir, fileName).delete();
                callback.onFailure(strMsg);
            }
        });
    }
}
