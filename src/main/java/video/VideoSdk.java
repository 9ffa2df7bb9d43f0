package video;

import android.util.Log;

import cache.CacheListener;
import cache.CacheStorage;
import okhttp3.OkHttpClient;

/**
 * The video download settings set up at start (PlayerStartupTask): the HTTP client, where the
 * files are kept, who hears of them and how often a failed download is retried.
 */
public class VideoSdk {
    private static VideoSdk instance;

    public final OkHttpClient client;
    public boolean debug;
    public CacheStorage storage;
    public CacheListener listener;
    public int retryCount;

    private VideoSdk(OkHttpClient client) {
        this.client = client;
    }

    public static VideoSdk init(OkHttpClient client) {
        instance = new VideoSdk(client);
        return instance;
    }

    public static VideoSdk getInstance() {
        return instance;
    }

    public VideoSdk setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public VideoSdk setStorage(CacheStorage storage) {
        this.storage = storage;
        return this;
    }

    public VideoSdk setListener(CacheListener listener) {
        this.listener = listener;
        return this;
    }

    public VideoSdk setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** Makes the storage directory ready. */
    public void start() {
        boolean ready = storage.getDirectory().isDirectory() || storage.getDirectory().mkdirs();
        if (debug) {
            Log.d("VideoSdk", "storage " + storage.getDirectory() + " ready=" + ready);
        }
    }
}
