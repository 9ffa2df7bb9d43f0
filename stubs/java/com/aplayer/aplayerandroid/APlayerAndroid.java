package com.aplayer.aplayerandroid;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for APlayer's player (com.aplayer.aplayerandroid.APlayerAndroid, a native decoder
 * that is not served), written from the app's callers. It always plays through the platform's
 * android.media.MediaPlayer (what the app asks for with useSystemPlayer(true)). States:
 * 0 closed, 1 opening, 3 paused, 4 playing, 6 ending. A play ends with onPlayComplete:
 * "0x0" played to the end, "0x80000001" could not open, "0x80000005" failed while playing.
 */
public class APlayerAndroid {

    private final MediaPlayer player = new MediaPlayer();
    private int state;
    private SurfaceView view;
    private OnOpenSuccessListener openSuccessListener;
    private OnPlayStateChangeListener playStateChangeListener;
    private OnOpenCompleteListener openCompleteListener;
    private OnPlayCompleteListener playCompleteListener;
    private OnBufferListener bufferListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnSurfaceDestroyListener surfaceDestroyListener;
    private OnShowSubtitleListener showSubtitleListener;

    public APlayerAndroid() {
        player.setOnPreparedListener(mp -> {
            setState(3);
            if (openCompleteListener != null) openCompleteListener.onOpenComplete(true);
            if (openSuccessListener != null) openSuccessListener.onOpenSuccess();
        });
        player.setOnCompletionListener(mp -> complete("0x0"));
        player.setOnErrorListener((mp, what, extra) -> {
            if (state == 1 && openCompleteListener != null) openCompleteListener.onOpenComplete(false);
            complete(state == 1 ? "0x80000001" : "0x80000005");
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferListener != null) bufferListener.onBuffer(percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
        });
        player.setOnTimedTextListener((mp, text) -> {
            if (showSubtitleListener != null) showSubtitleListener.onShowSubtitle(text == null ? "" : text.getText());
        });
    }

    /** The stand-in has only the system player. */
    public void useSystemPlayer(boolean use) {
    }

    public void setView(SurfaceView surfaceView) {
        view = surfaceView;
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) player.setDisplay(holder);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                if (view == surfaceView && state != -1) player.setDisplay(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                if (surfaceDestroyListener != null) surfaceDestroyListener.onSurfaceDestroy();
            }
        });
    }

    public void open(String url) {
        try {
            player.reset();
            if (view != null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) player.setDisplay(view.getHolder());
            player.setDataSource(url);
            setState(1);
            player.prepareAsync();
        } catch (Exception e) {
            complete("0x80000001");
        }
    }

    public void play() {
        if (state != 3) return;
        player.start();
        setState(4);
    }

    public void pause() {
        if (state != 4) return;
        player.pause();
        setState(3);
    }

    public void close() {
        if (state == 0 || state == -1) return;
        player.reset();
        setState(0);
    }

    public void destroy() {
        view = null;
        player.release();
        state = -1;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return state == 3 || state == 4 ? player.getCurrentPosition() : 0;
    }

    public void setPosition(int msec) {
        if (state == 3 || state == 4) player.seekTo(msec);
    }

    public int getDuration() {
        return state == 3 || state == 4 ? player.getDuration() : 0;
    }

    public void setOnOpenSuccessListener(OnOpenSuccessListener l) { openSuccessListener = l; }
    public void setOnPlayStateChangeListener(OnPlayStateChangeListener l) { playStateChangeListener = l; }
    public void setOnOpenCompleteListener(OnOpenCompleteListener l) { openCompleteListener = l; }
    public void setOnPlayCompleteListener(OnPlayCompleteListener l) { playCompleteListener = l; }
    public void setOnBufferListener(OnBufferListener l) { bufferListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }
    public void setOnSurfaceDestroyListener(OnSurfaceDestroyListener l) { surfaceDestroyListener = l; }
    public void setOnShowSubtitleListener(OnShowSubtitleListener l) { showSubtitleListener = l; }

    private void setState(int newState) {
        int last = state;
        state = newState;
        if (playStateChangeListener != null && last != newState) playStateChangeListener.onPlayStateChange(newState, last);
    }

    /** Ends the play: state 6 while the listener runs, then closed unless the listener opened again. */
    private void complete(String result) {
        setState(6);
        if (playCompleteListener != null) playCompleteListener.onPlayComplete(result);
        if (state == 6) {
            player.reset();
            setState(0);
        }
    }

    public interface OnOpenSuccessListener {
        void onOpenSuccess();
    }

    public interface OnPlayStateChangeListener {
        void onPlayStateChange(int nowStatus, int lastStatus);
    }

    public interface OnOpenCompleteListener {
        void onOpenComplete(boolean success);
    }

    public interface OnPlayCompleteListener {
        void onPlayComplete(String result);
    }

    public interface OnBufferListener {
        void onBuffer(int progress);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnSurfaceDestroyListener {
        void onSurfaceDestroy();
    }

    public interface OnShowSubtitleListener {
        void onShowSubtitle(String text);
    }
}
