package host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media decoder behind android.media.MediaPlayer (named in robolectric.properties):
 * the host's player must be told what a source holds, and refuses any source it was not told of.
 * A source given by path or Uri is opened as a device's player opens it: an http(s) source that
 * answers 2xx is a clip of CLIP_MS, as long as the stand-in's media; preparing one that cannot be
 * read reports MEDIA_ERROR_IO to the error listener instead of onPrepared; any other path is a clip.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    static final int CLIP_MS = 3600000;

    private boolean unreadable;

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        open(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IOException {
        open(uri.toString());
        super.setDataSource(context, uri, headers, cookies);
    }

    private void open(String path) {
        unreadable = path.startsWith("http") && !readable(path);
        addMediaInfo(DataSource.toDataSource(path), new MediaInfo(CLIP_MS, 0));
    }

    @Implementation
    @Override
    protected void prepareAsync() {
        if (unreadable) {
            new Handler(Looper.getMainLooper()).post(() -> invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        } else {
            super.prepareAsync();
        }
    }

    private static boolean readable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try {
                return connection.getResponseCode() / 100 == 2;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
