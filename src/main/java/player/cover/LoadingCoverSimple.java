/*
 * Drives a loading overlay with a net-speed label for players controlled by
 * TorrentPlayController2, using a different loading drawable from the other loading cover. Player
 * events turn the overlay on and off and update flags that belong to the current DataSource, which
 * -99001 replaces and resets. If -99010 keeps arriving after an error, the source's clarity is
 * raised to the next alternate URL from its matching CliList and handed back to the controller to
 * play. Attaching schedules one speed refresh after one second, and detaching cancels it and drops
 * the view references.
 */
package player.cover;

import app.playback.TorrentPlayController2;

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

public class LoadingCoverSimple extends BaseCover {

    public View coverView;
    public TextView speedText;
    /**
     * Cleared only by -99050. While it is false, the speed refresh shows the opening-video text in
     * place of a speed.
     */
    public boolean ready = false;
    public ImageView loadingImage;
    public Disposable disposable;
    public VideoPlayer player;
    /**
     * Returns to true on each new source. The first -99015 that has a dataSource clears it after
     * reporting the stream-id flag.
     */
    public boolean firstRender = true;
    public DataSource dataSource;
    /**
     * Target of the clarity fallback. When it is null, the DataSource is modified but not
     * replayed.
     */
    public TorrentPlayController2 switchListener;
    /**
     * 4 in the int_data of -99031 sets this flag, 3 clears it, and other values leave it as it is.
     */
    public boolean rendering;
    /**
     * Set by -99052, -99014, -99011 and -99007, and cleared by -99013 and -99001. It gates the
     * retry counting in -99010.
     */
    public boolean errored = false;
    /**
     * Counts -99010 events seen while errored. From the sixth onward, each one tries a higher
     * clarity. Only -99001 resets it.
     */
    public int retryCount = 0;

    public LoadingCoverSimple(Context context) {
        super(context);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Kept for updateSpeedText and for reading the playback position during a clarity switch.
        player = getVideoPlayer();
        if (player != null && isInPlaybackState(player)) {
            setLoadingVisible(player.isBuffering());
        }
        // The timer fires once, so one refresh happens per attach, one second after it.
        postDelayed(1000, cycleTime -> updateSpeedText(cycleTime));
    }

    @Override
    public void onCoverDetachedToWindow() {
        // Stops a refresh that has not fired yet from running after detach.
        if (disposable != null && !disposable.isDisposed()) {
            LogUtil.print("结束 生命周期 1");
            disposable.dispose();
        }

        // doInUIThread checks these references for null and does nothing once they are cleared.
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
        // Loads R.drawable.loading_video14 through Glide into the loading image.
        Glide.with(context).load(R.drawable.loading_video14).into(loadingImage);
        return coverView;
    }

    /**
     * 75 dp image with a 20 sp label in full screen, and 60 dp with 18 sp otherwise. Nothing
     * happens once detach has cleared loadingImage.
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
     * onSubscribe keeps the latest handle in disposable; failures and completion are ignored.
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
        // Level 1 in the high range, below the completion covers' 20.
        return levelHigh(1);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error hides the overlay, whatever its code.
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
                // Clearing errored here means -99010 events arriving after this no longer add
                // retries.
                this.ready = true;
                this.errored = false;
                break;
            case -99015:
                /*
                第一次渲染数据，用作于关闭中心加载loading动画效果
                 */
                LogUtil.d("Test play %s", "播放器开始渲染");
                // Reports the stream-id flag once per source. Without a source, firstRender stays
                // set.
                if (firstRender && dataSource != null) {
                    MyApplication.getInstance().setStreamIdEmpty(StringUtils.isEmpty(dataSource.getStreamId()));
                    firstRender = false;
                }
                setLoadingVisible(false);
                break;
            case -99052:
                /*
                loading结束
                 */
                LogUtil.printfError("播放器在loading结束");
                setLoadingVisible(false);
                this.errored = true;
                break;

            case -99031:
                // bundle must carry int_data for this event.
                int renderState = bundle.getInt("int_data");
                if (renderState == 4) {
                    this.rendering = true;
                } else if (renderState == 3) {
                    this.rendering = false;
                }
                break;
            case -99001:
                // Sets up for a new source: the overlay is shown, and the flags and retry count
                // start over.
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
                // Worked case: after an error, the sixth -99010 looks up the CliList titled
                // playingPos. With a two-URL list at clarity 0, the clarity becomes 1 and the
                // source is replayed. Later retries stop because 1 equals size - 1.
                if (this.errored ) {
                    this.retryCount++;
                    if (this.retryCount >= 6 && dataSource != null) {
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
                                    // Every backslash-quote pair is removed before the text is
                                    // parsed as a JSON list of OtherUrl.
                                    String json = StringUtils.remove(cliList.getOtherurl(), "\\\"");
                                    if (!StringUtils.isEmpty(json)) {
                                        Gson parser = new Gson();
                                        List<ContentInfo.OtherUrl> otherUrls = (List<ContentInfo.OtherUrl>) parser.fromJson(json, new TypeToken<List<ContentInfo.OtherUrl>>(){}.getType());
                                        int curClarity = dataSource.getPlayClarity();
                                        // The clarity moves up one step at a time and never past
                                        // the last index of the list.
                                        if (otherUrls != null && !otherUrls.isEmpty() && curClarity != (otherUrls.size() - 1)) {
                                            dataSource.setPlayClarity(curClarity + 1);
                                            // Playback resumes at the position the player has
                                            // reached.
                                            dataSource.setStartPos(player.getCurrentPosition());
                                            if (switchListener != null) {
                                                switchListener.play(dataSource);
                                                ToastUtils.show(getContext().getString(R.string.toggle_sharpness));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // When parsing fails, the exception is printed and the clarity
                                    // stays as it was.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                break;
            // These codes hide the overlay and set errored, so later -99010 events count as
            // retries.
            case -99014:
            case -99011:
            case -99007:
                LogUtil.printfError("播放器在loading结束");
                setLoadingVisible(false);
                this.errored = true;
                break;
            case -99050:
                // The next speed refresh then shows the opening text and shows the overlay again
                // if it is gone.
                this.ready = false;
                break;
        }
    }

    /**
     * The anonymous task in updateSpeedText uses these static accessors to read and change this
     * cover's state.
     */
    public static Disposable setDisposable(LoadingCoverSimple view, Disposable disposable) {
        view.disposable = disposable;
        return disposable;
    }

    public static boolean isReady(LoadingCoverSimple view) {
        return view.ready;
    }

    public static DataSource getDataSource(LoadingCoverSimple view) {
        return view.dataSource;
    }

    public static Context getAppContext(LoadingCoverSimple view) {
        return view.getContext();
    }

    public static View getCoverView(LoadingCoverSimple view) {
        return view.coverView;
    }

    public static void applyLoadingVisible(LoadingCoverSimple view, boolean isVisible) {
        view.setLoadingVisible(isVisible);
    }

    public static TextView getSpeedText(LoadingCoverSimple view) {
        return view.speedText;
    }

    /**
     * cycleTime is not read. The label is built in doInIOThread and applied in doInUIThread.
     */
    private void updateSpeedText(final long cycleTime) {

        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<Context, String>(MyApplication.getInstance()) {


            @Override
            public String doInIOThread(Context context) {
                // Fallback label, used when the cover is not ready or when formatting throws.
                String speedText = context.getString(R.string.opening_video);
                long speed = player.getNetSpeed(context);
                try {
                    // When ready, the speed is formatted by getTextSpeed, with true only for
                    // sources whose play type contains "DL".
                    speedText = isReady(LoadingCoverSimple.this) ? (getDataSource(LoadingCoverSimple.this) != null && getDataSource(LoadingCoverSimple.this).getPlayType().contains("DL") ? Utils.getTextSpeed(speed, true) : Utils.getTextSpeed(speed, false)) : context.getString(R.string.opening_video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return speedText;
            }

            @Override
            public void doInUIThread(String s) {
                if (getCoverView(LoadingCoverSimple.this) == null || getSpeedText(LoadingCoverSimple.this) == null) {
                    return;
                }
                // The opening text means the cover is not ready, so a hidden overlay is shown
                // again.
                if (getAppContext(LoadingCoverSimple.this).getString(R.string.opening_video).equals(s)) {
                    if (getCoverView(LoadingCoverSimple.this).getVisibility() == View.GONE) {
                        applyLoadingVisible(LoadingCoverSimple.this, true);
                    }
                }
                getSpeedText(LoadingCoverSimple.this).setText(s);
                // In player state 4 the overlay is hidden after every refresh.
                if (player.getState() == 4) {
                    applyLoadingVisible(LoadingCoverSimple.this, false);
                }
            }
        });
    }

    // states in which the player is neither idle, preparing nor failed
    public final boolean isInPlaybackState(VideoPlayer videoPlayer) {
        int state = videoPlayer.getState();
        // For example, state 3 returns true, while state 5 or -1 returns false.
        return state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    public final void setLoadingVisible(boolean isVisible) {
        setCoverVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The clarity fallback in -99010 replays through this controller.
     */
    public void setSwitchListener(TorrentPlayController2 listener) {
        this.switchListener = listener;
    }

}
