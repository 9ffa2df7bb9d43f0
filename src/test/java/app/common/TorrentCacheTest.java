/*
 * Checks TorrentCache's view of the torrent folder under the app's cache directory. It lists only
 * .torrent files, ordered by last-modified time from oldest to newest, and finds a cached file by
 * its name.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** DLUtils trims the cache from the front of listCacheFiles: only torrents, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class TorrentCacheTest {

    @Test
    public void listsCachedTorrentsOldestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir() + TorrentCache.dirName);
        dir.mkdirs();
        File newer = new File(dir, "b.torrent");
        File older = new File(dir, "a2.torrent");
        newer.createNewFile();
        older.createNewFile();
        // A file that is not a torrent, in the same folder, which must stay out of every result.
        new File(dir, "speedTest.tmp").createNewFile();
        // b.torrent gets the later time, so it must come last in both lists.
        newer.setLastModified(2000000000000L);
        older.setLastModified(1000000000000L);

        assertEquals(Arrays.asList(older, newer), TorrentCache.listCacheFiles(dir.getPath()));
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), TorrentCache.getShareList(context));
        assertEquals(newer.getPath(), TorrentCache.getTorrentPath(context, "b.torrent"));
        // A name with no file behind it gives null, not a path.
        assertNull(TorrentCache.getTorrentPath(context, "c.torrent"));
    }
}
