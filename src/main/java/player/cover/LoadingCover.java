/*
 * Shows a loading animation with a network-speed label over the player and switches it on and off
 * from player events, error events and the player's buffering flag at attach time. A set of
 * per-source flags (ready, errored, firstRender, rendering, retryCount) is reset whenever -99001
 * delivers a new DataSource. When -99010 keeps arriving after an error, the cover raises the
 * DataSource's clarity to the next alternate URL and asks the TorrentPlayController to play it
 * from the current position. One second after each attach, a background task reads the player's
 * net speed and writes the label on the main thread.
 */
package player.cover;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.LogUtil;
import cn.tordarel.utils.common.Utils;

import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.yby.v11.chaoneng.R;

import app.playback.TorrentPlayController;

import app.rx.RxSubscriptions;


import app.ui.ToastUtils;

import app.task.BackgroundTask;

import java.util.List;
import java.util.concurrent.TimeUnit;



import com.kk.taurus.playerbase.player.VideoPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import utils.DelayTaskUtil;
import app.util.DensityUtil;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class LoadingCover extends BaseCover {

    public View coverView;
    public TextView speedText;
    /**
     * Set by -99013, -99001 and -99010 and cleared by -99050. While it is false, updateSpeedText
     * shows the opening-video text instead of a speed.
     */
    public boolean ready = false;
    public ImageView loadingImage;
    public Disposable disposable;
    public VideoPlayer player;
    /**
     * Returns to true on every -99001. It is cleared at the first -99015 only if a dataSource is
     * set, so the stream-id flag is reported once per source.
     */
    public boolean firstRender = true;
    public DataSource dataSource;
    /**
     * Receives the replay after a clarity step-up. If it is null, the DataSource is still changed
     * but nothing is replayed and no toast appears.
     */
    public TorrentPlayController switchListener;
    /**
     * Follows the int_data of -99031: 4 sets it, 3 clears it, and any other value leaves it
     * unchanged.
     */
    public boolean rendering;
    /**
     * Set by -99052, -99014, -99011 and -99007, and cleared by -99013 and -99001. Only while it is
     * set does -99010 add to retryCount.
     */
    public boolean errored = false;
    /**
     * Reset only by -99001. Once it reaches 6, every further -99010 seen while errored tries the
     * next clarity.
     */
    public int retryCount = 0;
    public int tickCount = 0;
    public int retryThreshold = 10;

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Stored for later use by updateSpeedText, which reads the net speed and state from it,
        // and by the clarity fallback, which reads the current position.
        player = getVideoPlayer();
        // Only follows the player's buffering flag when the state passes isInPlaybackState;
        // otherwise visibility is left to the player events.
        if (player != null && isInPlaybackState(player)) {
            setLoadingVisible(player.isBuffering());
        }
        // Observable.timer emits a single value, so the speed label is refreshed once, one second
        // after each attach. The callback's argument is that emitted value.
        postDelayed(1000, cycleTime -> updateSpeedText(cycleTime));
    }

    @Override
    public void onCoverDetachedToWindow() {
        // Disposing the pending timer stops updateSpeedText from being started for a detached
        // cover.
        if (disposable != null && !disposable.isDisposed()) {
            LogUtil.print("结束 生命周期 1");
            disposable.dispose();
        }

        // With these views set to null, doInUIThread returns early for any speed update still
        // running. updateLayoutForSize also does nothing while loadingImage is null.
        coverView = null;
        if (speedText != null) speedText = null;
        if (loadingImage != null) {
            loadingImage.destroyDrawingCache();
        }
        loadingImage = null;
        super.onCoverDetachedToWindow();
    }

    @Override
    public View onCreateCoverView(Context context) {
        coverView = View.inflate(context, R.layout.layout_loading_cover, null);
        speedText = coverView.findViewById(R.id.loadSpeed);
        loadingImage = coverView.findViewById(R.id.cover_player_loading_view_loading);
        Glide.with(context).load(R.drawable.loading_video).into(loadingImage);
        return coverView;
    }

    /**
     * Full screen uses a 75 dp square image and a 20 sp label; otherwise the image is 60 dp and
     * the label 18 sp. The image's layout params must be RelativeLayout.LayoutParams, or the cast
     * throws.
     */
    public void updateLayoutForSize(boolean isFullScreen) {
        if (loadingImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
            if (isFullScreen) {
                layoutParams.height = DensityUtil.dp2px(getContext(), 75f);
                layoutParams.width = DensityUtil.dp2px(getContext(),75f);
                speedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }else {
                layoutParams.height = DensityUtil.dp2px(getContext(), 60f);
                layoutParams.width = DensityUtil.dp2px(getContext(),60f);
                speedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            loadingImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The handle passed to onSubscribe is stored in disposable, replacing any earlier one. onError and
     * onComplete are empty, so a failure or completion of the timer has no effect.
     */
    public final void postDelayed(long mills, DelayTaskUtil.Callback callback) {
        Observable.timer(mills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (callback != null) {
                            callback.run(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getCoverLevel() {
        // Lowest priority within the high level, below the completion covers' levelHigh(20).
        return levelHigh(1);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code hides the animation. errored and retryCount are changed only by player
        // events.
        setLoadingVisible(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99013:
                 /*
                loading开始，进行加载动画显示
                 */
                setLoadingVisible(true);
                // Marking ready lets the next speed update show a real speed. Clearing errored
                // stops later -99010 events from counting as retries.
                this.ready = true;
                this.errored = false;
                break;
            case -99015:
                /*
                第一次渲染数据，用作于关闭中心加载loading动画效果
                 */
                if (firstRender) {
                    // If no source has arrived yet, firstRender stays true, so a later render can
                    // still report the stream id.
                    if (this.dataSource != null) {
                        // Reports to the application object whether the current source's stream id
                        // is empty.
                        MyApplication.getInstance().setStreamIdEmpty(StringUtils.isEmpty(this.dataSource.getStreamId()));
                        firstRender = false;
                    }
                }
                LogUtil.d("Test play %s", "播放器开始渲染==" + firstRender);
                setLoadingVisible(false);
                break;
            case -99052:
                /*
                loading结束
                 */
                LogUtil.printfError("播放器在loading结束");
                LogUtil.d("Test play %s", "播放器在loading结束");
                setLoadingVisible(false);
                this.errored = true;
                break;

            case -99031:
                // bundle must be non-null for this event.
                int renderState = bundle.getInt("int_data");
                if (renderState == 4) {
                    this.rendering = true;
                } else if (renderState == 3) {
                    this.rendering = false;
                }
                break;
            case -99001:
                // A new source replaces the old one, and every per-source flag and counter goes
                // back to its starting value, so retries start from zero.
                this.dataSource = ((DataSource) bundle.getSerializable("serializable_data"));
                setLoadingVisible(true);
                this.ready = true;
                this.errored = false;
                this.retryCount = 0;
                this.firstRender = true;
                break;
            case -99010:
                setLoadingVisible(true);
                this.ready = true;
                LogUtil.printfError("播放器在loading---");
                // Worked case: after an error, the sixth -99010 finds the CliList whose title
                // equals playingPos. With three alternate URLs and clarity 0, the clarity moves to
                // 1, then to 2 on the next retry. It stops at 2 because 2 equals size - 1.
                if (this.errored) {
                    this.retryCount++;
                    if (retryCount >= 6 && dataSource != null) {
                        String playingPos = dataSource.getPlayingPos();
                        List<ContentInfo.CliList> cliListList = dataSource.getCliListList();
                        if (cliListList != null && cliListList.size() > 0) {
                            ContentInfo.CliList cliList = null;
                            for (ContentInfo.CliList item : cliListList) {
                                if (item.getTitle().equals(playingPos)) {
                                    cliList = item;
                                    break;
                                }
                            }
                            if (cliList != null) {
                                try {
                                    // Removes every backslash-quote pair from the stored Otherurl
                                    // text before Gson parses it as a list of OtherUrl.
                                    String json = StringUtils.remove(cliList.getOtherurl(), "\\\"");
                                    if (!StringUtils.isEmpty(json)) {
                                        Gson parser = new Gson();
                                        List<ContentInfo.OtherUrl> otherUrls = (List<ContentInfo.OtherUrl>) parser.fromJson(json, new TypeToken<List<ContentInfo.OtherUrl>>(){}.getType());
                                        int curClarity = dataSource.getPlayClarity();
                                        // The clarity only moves upward, one step per qualifying
                                        // retry, and stops at the last index of the list.
                                        if (otherUrls != null && !otherUrls.isEmpty() && curClarity != (otherUrls.size() - 1)) {
                                            dataSource.setPlayClarity(curClarity + 1);
                                            // The replacement stream starts at the current
                                            // playback position.
                                            dataSource.setStartPos(player.getCurrentPosition());
                                            if (switchListener != null) {
                                                switchListener.play(dataSource);
                                                ToastUtils.show(getContext().getString(R.string.toggle_sharpness));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure happens before the clarity is changed, so
                                    // the source keeps its current clarity.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                break;
            case -99014:
            case -99011:
            case -99007:
                LogUtil.printfError("播放器在loading结束");
                LogUtil.d("Test play %s", "播放器在loading结束");
                // Like -99052, these codes end loading and set errored, so the following -99010
                // events count toward a clarity switch.
                setLoadingVisible(false);
                this.errored = true;
                break;
            case -99050:
                // With ready cleared, the next speed update shows the opening-video text and shows
                // the cover again if it was gone.
                this.ready = false;
                break;
        }
    }

    /**
     * These static accessors take the cover explicitly. The anonymous BackgroundTask in
     * updateSpeedText reads and updates the cover through them.
     */
    public static Disposable setDisposable(LoadingCover view, Disposable disposable) {
        view.disposable = disposable;
        return disposable;
    }

    public static boolean isReady(LoadingCover view) {
        return view.ready;
    }

    public static DataSource getDataSource(LoadingCover view) {
        return view.dataSource;
    }

    public static Context getAppContext(LoadingCover view) {
        return view.getContext();
    }

    public static View getCoverView(LoadingCover view) {
        return view.coverView;
    }

    public static void applyLoadingVisible(LoadingCover view, boolean isVisible) {
        view.setLoadingVisible(isVisible);
    }

    public static TextView getSpeedText(LoadingCover view) {
        return view.speedText;
    }

    /**
     * cycleTime is not read. doInIOThread builds the label from the player's net speed and the
     * ready flag, and doInUIThread applies it to the views and adjusts visibility.
     */
    private void updateSpeedText(final long cycleTime) {

        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<Context, String>(MyApplication.getInstance()) {


            @Override
            public String doInIOThread(Context context) {
                // This default is returned when the cover is not ready, or when building the speed
                // text throws.
                String speedText = context.getString(R.string.opening_video);
                long speed = player.getNetSpeed(context);
                try {
                    // The speed is formatted with getTextSpeed, passing true only when the
                    // source's play type contains "DL". A missing source uses false.
                    speedText = isReady(LoadingCover.this) ? (getDataSource(LoadingCover.this) != null && getDataSource(LoadingCover.this).getPlayType().contains("DL") ? Utils.getTextSpeed(speed, true) : Utils.getTextSpeed(speed, false)) : context.getString(R.string.opening_video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return speedText;
            }

            @Override
            public void doInUIThread(String s) {
                if (getCoverView(LoadingCover.this) == null || getSpeedText(LoadingCover.this) == null) {
                    return;
                }
                // Getting the opening text back means the cover is not ready, so a hidden cover is
                // made visible again to show that loading is in progress.
                if (getAppContext(LoadingCover.this).getString(R.string.opening_video).equals(s)) {
                    if (getCoverView(LoadingCover.this).getVisibility() == View.GONE) {
                        applyLoadingVisible(LoadingCover.this, true);
                    }
                }
                getSpeedText(LoadingCover.this).setText(s);
                // Player state 4 hides the cover after the label is written, whatever the label
                // says.
                if (player.getState() == 4) {
                    applyLoadingVisible(LoadingCover.this, false);
                }
            }
        });
    }

    // states in which the player is neither idle, preparing nor failed
    public final boolean isInPlaybackState(VideoPlayer videoPlayer) {
        int state = videoPlayer.getState();
        // For example, states 2, 3 and 4 pass, while -2, -1, 0, 1 and 5 do not.
        return state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    public final void setLoadingVisible(boolean isVisible) {
        setCoverVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be set before the -99010 clarity fallback can replay the changed source.
     */
    public void setSwitchListener(TorrentPlayController listener) {
        this.switchListener = listener;
    }

}
