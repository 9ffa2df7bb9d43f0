package cache;

import android.content.Context;

import java.io.File;

/** Where VideoSdk keeps downloaded video files: "video" in the app's cache directory. */
public class CacheStorage {
    private final File directory;

    public CacheStorage(Context context) {
        directory = new File(context.getCacheDir(), "video");
    }

    public File getDirectory() {
        return directory;
    }
}
