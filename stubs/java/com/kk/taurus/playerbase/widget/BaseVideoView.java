package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.event.OnReceiverEventListener;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.player.VideoPlayer;
import com.kk.taurus.playerbase.provider.BaseDataProvider;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.CoverListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.RenderSurfaceView;

import java.util.ArrayList;
import java.util.List;

import menu.AudioTrackItem;

/**
 * Replacement for playerbase's video view (com.kk.taurus.playerbase, not served), written from
 * the app's VOD pages and covers. It plays a DataSource on a SurfaceView render through the
 * decoder of the plan PlayerConfig chooses (ExoPlayer, or the ijkplayer stand-in), with a
 * receiver group's covers stacked over it. With a data provider set, start() hands the source to
 * the provider and plays what the provider reports ready. Decoder, provider and timer events go
 * to the covers as player/error events; cover requests and events go to the event handler.
 */
public class BaseVideoView extends FrameLayout implements VideoPlayer {

    private static final String TAG = "BaseVideoView";

    private final RenderSurfaceView render;
    private final SuperContainer superContainer;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private BaseInternalPlayer decoder;
    private DecoderPlan decoderPlan;
    private boolean planSwitched;
    private BaseDataProvider dataProvider;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler();
    private Surface surface;
    private boolean buffering;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int timerTicks;
    private long lastRxBytes = -1;
    private long lastRxTime;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render = new RenderSurfaceView(context);
        render.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder.getSurface();
                if (decoder != null) decoder.setSurface(surface);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (decoder != null) decoder.setSurface(null);
            }
        });
        addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        superContainer = new SuperContainer(context);
        addView(superContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (decoder == null || decoder.getState() != BaseInternalPlayer.STATE_STARTED) return;
            int position = decoder.getCurrentPosition();
            int duration = decoder.getDuration();
            int bufferPercent = decoder.getBufferPercentage();
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", position);
            bundle.putInt("int_arg2", duration);
            bundle.putInt("int_arg3", bufferPercent);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
            for (BaseCover cover : covers()) {
                if (cover instanceof CoverListener) ((CoverListener) cover).onProgressUpdate(position, duration, bufferPercent);
            }
            int interval = PlayRecordManager.getInterval();
            if (interval > 0 && ++timerTicks % interval == 0) PlayRecordManager.save(dataSource, position);
            timerHandler.postDelayed(this, 1000);
        }
    };

    private final OnPlayerEventListener playerEventListener = (eventCode, bundle) -> {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START:
                buffering = true;
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END:
                buffering = false;
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE:
                getRender().setVideoSize(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                PlayRecordManager.finish(dataSource);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE:
                timerHandler.removeCallbacks(timer);
                if (bundle.getInt("int_data") == BaseInternalPlayer.STATE_STARTED) timerHandler.postDelayed(timer, 1000);
                break;
            default:
                break;
        }
        dispatchPlayerEvent(eventCode, bundle);
    };

    private final OnErrorEventListener errorEventListener = (eventCode, bundle) -> {
        buffering = false;
        DecoderPlan next = PlayerConfig.isAutoSwitch() && !planSwitched ? PlayerConfig.getNextPlan(decoderPlan) : null;
        if (next != null) {
            // auto switch: the same source again, once, on the next decoder
            planSwitched = true;
            int position = decoder.getCurrentPosition();
            switchDecoder(next);
            playDecoder(dataSource, position);
            return;
        }
        if (PlayerConfig.isDebug()) Log.d(TAG, "error event " + eventCode);
        for (BaseCover cover : covers()) cover.onErrorEvent(eventCode, bundle);
    };

    private final BaseDataProvider.OnProviderListener providerListener = new BaseDataProvider.OnProviderListener() {
        @Override
        public void onProviderDataStart() {
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_START, BundlePool.obtain());
        }

        @Override
        public void onProviderDataSuccess(DataSource source) {
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", source);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS, bundle);
            playData(source);
        }

        @Override
        public void onProviderError(int code, Bundle bundle) {
            Bundle data = bundle != null ? bundle : BundlePool.obtain();
            data.putInt("int_data", code);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PROVIDER_DATA_ERROR, data);
            for (BaseCover cover : covers()) cover.onErrorEvent(code, data);
        }
    };

    private final OnReceiverEventListener receiverEventSink = (eventCode, bundle) -> {
        for (BaseCover cover : covers()) cover.onReceiverEvent(eventCode, bundle);
        eventHandler.onHandleEvent(this, eventCode, bundle);
    };

    public void setDataProvider(BaseDataProvider provider) {
        if (dataProvider != null) dataProvider.setOnProviderListener(null);
        dataProvider = provider;
        if (provider != null) provider.setOnProviderListener(providerListener);
    }

    public void setDataSource(DataSource source) {
        dataSource = source;
    }

    /** Plays the data source set: through the data provider if there is one. */
    public void start() {
        if (dataSource == null) return;
        if (dataProvider != null) dataProvider.play(dataSource);
        else playData(dataSource);
    }

    public void pause() {
        if (decoder == null) return;
        saveRecord();
        decoder.pause();
    }

    public void resume() {
        if (decoder != null) decoder.resume();
    }

    public void stop() {
        if (decoder == null) return;
        saveRecord();
        decoder.stop();
    }

    /** Plays the current data source again from msc (ms). */
    public void rePlay(int msc) {
        if (decoder != null && dataSource != null) playDecoder(dataSource, msc);
        else start();
    }

    public void seekTo(int msc) {
        if (decoder != null) decoder.seekTo(msc);
    }

    /** Ends playback for good: the decoder is freed and the covers are taken off. */
    public void stopPlayback() {
        stop();
        timerHandler.removeCallbacks(timer);
        if (decoder != null) decoder.destroy();
        decoder = null;
        superContainer.removeCovers();
        setDataProvider(null);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (decoder != null) decoder.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        if (decoder != null) decoder.setSpeed(speed);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        render.setAspectRatio(aspectRatio);
    }

    public void setAudioTrack(AudioTrackItem item) {
        if (decoder != null) decoder.setAudioTrack((Integer) item.getAction());
    }

    /** 1 = SurfaceView, the render the app asks for and the only one this view draws on. */
    public void setRenderType(int renderType) {
    }

    public RenderSurfaceView getRender() {
        // This stub always returns its one SurfaceView render, because setRenderType ignores its
        // argument; in playerbase, the render is whichever TextureView or SurfaceView render
        // setRenderType chose.
        return render;
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public void setReceiverGroup(ReceiverGroup group) {
        superContainer.removeCovers();
        receiverGroup = group;
        group.bind(this, receiverEventSink);
        for (BaseCover cover : group.getReceivers()) superContainer.addCover(cover);
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public boolean isInPlaybackState() {
        int state = getState();
        return state != BaseInternalPlayer.STATE_END && state != BaseInternalPlayer.STATE_ERROR
                && state != BaseInternalPlayer.STATE_IDLE && state != BaseInternalPlayer.STATE_INITIALIZED
                && state != BaseInternalPlayer.STATE_STOPPED;
    }

    @Override
    public int getState() {
        return decoder == null ? BaseInternalPlayer.STATE_IDLE : decoder.getState();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public synchronized long getNetSpeed(Context context) {
        long rxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        long now = SystemClock.elapsedRealtime();
        long speed = lastRxBytes < 0 || now == lastRxTime ? 0 : (rxBytes - lastRxBytes) * 1000 / (now - lastRxTime);
        lastRxBytes = rxBytes;
        lastRxTime = now;
        return Math.max(speed, 0);
    }

    @Override
    public int getCurrentPosition() {
        return decoder == null ? 0 : decoder.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return decoder == null ? 0 : decoder.getDuration();
    }

    @Override
    public List<AudioTrackItem> getAudioTrackList() {
        return decoder == null ? new ArrayList<>() : decoder.getAudioTrackList();
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchCoverKey(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchCoverKey(event) || super.onKeyUp(keyCode, event);
    }

    /** Gives a key reaching the view itself to the covers, while the super container takes keys. */
    private boolean dispatchCoverKey(KeyEvent event) {
        if (!superContainer.isKeyEventEnable()) return false;
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        int keyCode = event.getKeyCode();
        boolean play = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        boolean back = keyCode == KeyEvent.KEYCODE_BACK;
        boolean menu = keyCode == KeyEvent.KEYCODE_MENU;
        boolean side = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        boolean upDown = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        if (!play && !back && !menu && !side && !upDown) return false;
        for (BaseCover cover : covers()) {
            if (!(cover instanceof CoverListener)) continue;
            CoverListener listener = (CoverListener) cover;
            if (play) listener.onPlayKeyEvent(down, event);
            else if (back) listener.onBackKeyEvent(down, event);
            else if (menu) listener.onMenuKeyEvent(down, event);
            else if (side) listener.onFocusKeyEvent(down, event);
            else listener.onSubKeyEvent(down, event);
        }
        return true;
    }

    private void playData(DataSource source) {
        DecoderPlan plan = PlayerConfig.getDefaultPlan();
        if (decoder == null || plan != decoderPlan) switchDecoder(plan);
        planSwitched = false;
        playDecoder(source, PlayRecordManager.getStartPosition(source));
    }

    private void playDecoder(DataSource source, int msc) {
        dataSource = source;
        buffering = false;
        decoder.setDataSource(source);
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", source);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        decoder.start(msc);
    }

    private void switchDecoder(DecoderPlan plan) {
        if (plan == null) throw new IllegalStateException("no decoder plan registered in PlayerConfig");
        if (decoder != null) decoder.destroy();
        try {
            decoder = (BaseInternalPlayer) Class.forName(plan.getClassPath()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build decoder " + plan, e);
        }
        decoderPlan = plan;
        decoder.setOnPlayerEventListener(playerEventListener);
        decoder.setOnErrorEventListener(errorEventListener);
        decoder.setSurface(surface);
        decoder.setVolume(leftVolume, rightVolume);
    }

    private void saveRecord() {
        if (decoder != null && isInPlaybackState() && getState() != BaseInternalPlayer.STATE_PLAYBACK_COMPLETE) {
            PlayRecordManager.save(dataSource, decoder.getCurrentPosition());
        }
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (PlayerConfig.isDebug()) Log.d(TAG, "player event " + eventCode);
        for (BaseCover cover : covers()) cover.onPlayerEvent(eventCode, bundle);
    }

    private List<BaseCover> covers() {
        return receiverGroup == null ? new ArrayList<>() : receiverGroup.getReceivers();
    }
}
