/*
 * Wraps an ijkplayer instance with an integer state. create sets 0, prepare sets 1, onPrepared
 * sets 2, start sets 3 and stop sets 5. Intended order: create, setDataSource, prepare; onPrepared
 * then starts playback itself and then notifies preparedListener. Native libraries load once, when
 * the class is first loaded.
 */
package player.epg;

import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import app.net.AppConfig;

public class IjkPlayerWrapper implements IMediaPlayer.OnPreparedListener {
    public IMediaPlayer player;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public int state = 0;

    static {
        // A load failure is only logged, and later player calls then run without the native setup.
        try {
            System.out.println("---init ijkso");
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            IjkMediaPlayer.native_profileEnd();
            Log.d("PlayerInit", "Init native file success");
        } catch (Exception e) {
            Log.d("PlayerInit", "Init native file fail");

        }
    }


    /**
     * Stops, detaches the surface, releases, and drops the reference, so the next create builds a
     * fresh player.
     */
    public void releasePlayer() {
        stop();
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        player = null;
    }

    public final void applyOptions(int audioTrack) {
        if (!(player instanceof IjkMediaPlayer)) return;
        IjkMediaPlayer ijk = (IjkMediaPlayer) player;
        // Hardware decoding via mediacodec is on only when decoderMode is 2; any other mode uses
        // software decoding.
        if (AppConfig.decoderMode == 2) {
           ijk.setOption(4, "mediacodec", 1);
        } else {
          ijk.setOption(4, "mediacodec", 0);
        }
        Log.e("AAAA","当前音轨==audio-track=="+audioTrack);
        ijk.setOption(4, "audio-track", audioTrack);
        ijk.setOption(4, "framedrop", 50);
        ijk.setOption(4, "mediacodec-all-videos", 1);
        ijk.setOption(4, "mediacodec-auto-rotate", 1);
        ijk.setOption(4, "mediacodec-handle-resolution-change", 1);
    }

    /**
     * State goes back to 0 even when a player already exists. Listeners and options are applied
     * only to a newly built player.
     */
    public void create(int audioTrack) {
        state = 0;
        if (player == null) {
            player = new IjkMediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    return false;
                }
            });
            applyOptions(audioTrack);
        }
    }


    public void setDataSource(String url) {
        try {
            // Needs create first, because player is dereferenced without a null check. IOException
            // is only printed.
            player.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        if (player == null) return;
        // Preparing is allowed only from the new (0) or stopped (5) state; other calls are
        // ignored.
        if (state == 0 || state == 5) {
            player.prepareAsync();
            state = 1;
        }
    }


    /**
     * Unlike releasePlayer, this keeps the reference, so a later create will not build a new
     * player.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
        }
    }

    public final void start() {
        if (player == null) return;
        if (state == 2 || state == 4) {
            player.start();
            state = 3;
        }
    }

    public void stop() {
        if (player == null) return;
        if (state == 3 || state == 4) {
            player.stop();
            state = 5;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback starts before preparedListener runs, so the listener sees an already started
        // player.
        state = 2;
        start();
        if (preparedListener != null) preparedListener.onPrepared(iMediaPlayer);
    }


    public IMediaPlayer getPlayer() {
        return player;
    }
}
