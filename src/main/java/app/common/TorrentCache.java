package app.common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The torrent cache: one directory under Context.getCacheDir() holding the .torrent files, the
 * local P2P server's stream data and the speed test's file.
 */
public final class TorrentCache {
    /** Appended to the cache path as it is, so it begins with a separator. */
    public static final String dirName = "/torrent";

    /** The path of the cached torrent file of that name, or null when it isn't cached. */
    public static String getTorrentPath(Context context, String name) {
        File file = new File(context.getCacheDir() + dirName, name);
        return file.isFile() ? file.getPath() : null;
    }

    /** The .torrent files in dir, oldest first. */
    public static List<File> listCacheFiles(String dir) {
        List<File> list = new ArrayList<>();
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".torrent"));
        if (files != null) {
            list.addAll(Arrays.asList(files));
            list.sort(Comparator.comparingLong(File::lastModified));
        }
        return list;
    }

    /** The paths of the cached torrents, which are shared (seeded) again. */
    public static List<String> getShareList(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : listCacheFiles(context.getCacheDir() + dirName)) {
            paths.add(file.getPath());
        }
        return paths;
    }
}
