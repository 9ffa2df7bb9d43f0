/*
 * Drives a video player overlay that shows the title, play state, time texts and two progress
 * bars, plus a two-column on-screen menu for episodes, subtitles, audio tracks, zoom, speed and
 * quality lines. Player events set the shared state (dataSource, prepared, playing, audioTracks).
 * Progress flows from onProgressUpdate through updateProgress into the bars and time texts, and
 * can start the next item near the end. Seeks are debounced: seekTo stores seekPosition and
 * reposts seekRunnable 500 ms later, and relative seeks build on the pending value. A main-looper
 * handler hides the controls 10 seconds after they are shown, and a broadcast receiver, registered
 * on attach and unregistered on detach, turns external commands into seeks, navigation and pause
 * toggles.
 */
package player.cover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.adapter.MenuAdapter;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;
import cn.tordarel.utils.common.Utils;

import com.avery.subtitle.widget.SimpleSubtitleView;
import com.ev.player.model.DramaViewInfo;
import com.ev.player.view.SetUpSubTitleView;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.ItemDatas;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import helper.LockHelper;
import app.util.StringUtils;

import app.db.DramaDatabase;


import app.util.DensityUtil;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.BaseCover;


import com.kk.taurus.playerbase.receiver.CoverListener;


import menu.AudioTrackItem;
import menu.MenuItem;

import app.playback.TorrentPlayController;

import com.kk.taurus.playerbase.player.VideoPlayer;


import app.rx.RxSubscriptions;

import subtitle.SeekListener;

import app.task.BackgroundTask;

import app.util.TimeFormatter;

import app.ui.ToastUtils;

import app.util.DeviceUtils;
import app.util.UrlUtils;

import java.io.Serializable;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 功能：控制视频播放和隐藏显示视频播放控制面板
 */
public class TvControllerCover extends BaseCover implements CoverListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Source being played. It is read from the group value "data_source" on attach, replaced by
     * the new-source player event, and read by the menus, the title and the network label.
     */
    public DataSource dataSource;
    /**
     * Main-looper handler. It hides the controller when a hideMessageWhat message arrives and also
     * runs the posted seekRunnable.
     */
    public Handler handler;
    /**
     * Code of the delayed hide message; scheduleHide removes pending ones with this code before
     * queuing a new one.
     */
    public final int hideMessageWhat = 0x65;
    // 调整进度时不会立即seek，而是用一个Runnable去处理最后一次改变进度的时候
    public int seekPosition = -1;
    /**
     * Tracks read from the player on the prepared event; the audio-track menu shows them when the
     * list is not empty.
     */
    public List<AudioTrackItem> audioTracks;
    /**
     * Built in the constructor; seekTo reposts it so only the last target of a burst reaches
     * requestSeek.
     */
    public final Runnable seekRunnable;
    /**
     * Created on each attach and unregistered on detach.
     */
    public PlayerResultReceiver resultReceiver;
    /**
     * Set through setPlayerControl; used to start, replay, step or jump between items.
     */
    public TorrentPlayController playerControl;
    /**
     * Set to the first audio track (index 0) on the prepared event. Whether it is null is passed
     * to ItemDatas.buildMenus.
     */
    public Pair<Integer, String> selectedItem = null;//记录第三个item选择与否
    /**
     * showMenu creates and attaches both adapters only while this is false, then sets it to true.
     */
    public boolean adaptersReady = false;//适配器是否已经准备
    /**
     * Right-hand column: the options of the category selected on the left. It also remembers a
     * highlighted entry per category through setFirstItem through setSixthItem.
     */
    public MenuAdapter featuresAdapter;
    /**
     * Left-hand column listing the menu categories.
     */
    public MenuAdapter menuAdapter;
    /**
     * Receives onRetry when the broadcast command type 15 arrives.
     */
    public ActionListener listener;
    /**
     * Quality entries parsed from the current line's JSON. A position in the feature list is used
     * directly as an index into this list.
     */
    public List<ContentInfo.OtherUrl> otherUrls;
    /**
     * Cached record for the current stream id, so the database is queried again only when the
     * stream changes or no record was found.
     */
    public DramaViewInfo dramaInfo;

    /**
     * View fields are assigned in onCreateCoverView and stay null before it runs.
     */
    public TextView titleView;
    public ImageButton playStateButton;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;
    public SeekBar bottomSeekBar;
    public View bottomContainer;
    public View menuContainer;
    public TvRecyclerView featuresList;
    public TvRecyclerView menuList;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageView pauseBigView;
    public View maskView;
    public View scaleTipView;
    public ImageView scaleImage;

    /**
     * Last shown position in ms, kept so updateCurrentTime can log forward jumps of more than 2 s.
     */
    public int currentTime;
    /**
     * Percentage taken from onProgressUpdate and reset to 0 on a new source; updateBufferProgress
     * and the upload check in updateSeekProgress read it.
     */
    public int bufferPercent;
    /**
     * Format pattern from TimeFormatter.getFormat, shared by both time texts. It is rebuilt when
     * it is null or the duration no longer equals the seek bar max.
     */
    public String totalTimeText;
    /**
     * Assigned only by the play-state player event: true for state 4, false for state 3. Every
     * play/pause toggle branches on it.
     */
    public boolean playing;
    /**
     * seekTo clears this, and onProgressUpdate ignores updates until a render-start, prepared or
     * seek-complete event sets it again, so the bar does not jump back to the old position
     * mid-seek.
     */
    public boolean prepared = false;//是否准备完成
    public TextView parameterView;
    /**
     * When true, hiding the controller leaves the mask visible and a click on the root view
     * toggles the controller.
     */
    public boolean largeText = false;
    public View rootView;
    public ImageButton menuButton;
    /**
     * Value handleMenuKey returns in every case except closing the menu, which returns -100.
     */
    public int keyResult = 100;
    public SetUpSubTitleView subtitleSetup;
    public SimpleSubtitleView subtitleView;
    /**
     * Taken from getVideoPlayer on attach; the subtitle view is bound to it so subtitles follow
     * its time.
     */
    public VideoPlayer mediaPlayer;

    /**
     * Only the handler and the seek runnable are built here; views are created later in
     * onCreateCoverView.
     */
    public TvControllerCover(Context context, ActionListener listener) {
        super(context);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == hideMessageWhat) {
                    LogUtil.log(TvControllerCover.this.getTag().toString(), "msg_delay_hidden...");
                    showController(false);
                }
            }
        };
        seekRunnable = new Runnable() {
            @Override
            public void run() {
                // Nothing is pending, for example when a later post already sent the seek.
                if (seekPosition < 0) {
                    return;
                }
                // The bundle comes from the pool rather than being allocated, and carries the
                // target under "int_data".
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data", seekPosition);
                Log.d("TvControllerCover", "seek: " + seekPosition);
                requestSeek(bundle);
                // Clearing the value makes the next relative seek start again from the player's
                // real position.
                seekPosition = -1;
            }
        };
        this.listener = listener;
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        mediaPlayer = getVideoPlayer();
        if (mediaPlayer != null) subtitleView.bindToMediaPlayer(mediaPlayer);
        dataSource = (DataSource) getGroupValue().get("data_source");
        setTitleFromSource(dataSource);
        registerResultReceiver();
    }

    @Override
    public void onCoverDetachedToWindow() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets detach finish.
            if (resultReceiver != null) getContext().unregisterReceiver(resultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onCoverDetachedToWindow();
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Every view field is assigned from this inflated layout before any listener is bound.
        View itemView = View.inflate(context, R.layout.layout_controller_cover, null);
        scaleImage = itemView.findViewById(R.id.img_scale);
        titleView = itemView.findViewById(R.id.cover_player_controller_text_view_video_title);
        playStateButton = itemView.findViewById(R.id.cover_player_controller_image_view_play_state);
        currentTimeView = itemView.findViewById(R.id.cover_player_controller_text_view_curr_time);
        totalTimeView = itemView.findViewById(R.id.cover_player_controller_text_view_total_time);
        seekBar = itemView.findViewById(R.id.cover_player_controller_seek_bar);
        bottomSeekBar = itemView.findViewById(R.id.cover_bottom_seek_bar);
        bottomContainer = itemView.findViewById(R.id.cover_player_controller_bottom_container);
        menuContainer = itemView.findViewById(R.id.cover_player_controller_menu_container);
        featuresList = itemView.findViewById(R.id.featuresList);
        menuList = itemView.findViewById(R.id.menuList);
        subtitleSetup = itemView.findViewById(R.id.setUpSubTitle);
        subtitleView = itemView.findViewById(R.id.subtitle_view);
        previousButton = itemView.findViewById(R.id.foward_previous);
        nextButton = itemView.findViewById(R.id.foward_next);
        pauseBigView = itemView.findViewById(R.id.pause_big);
        pauseBigView.setOnClickListener(this);
        maskView = itemView.findViewById(R.id.mask);
        scaleTipView = itemView.findViewById(R.id.layout_scale_tip);
        parameterView = itemView.findViewById(R.id.parameter);
        rootView = itemView.findViewById(R.id.root);
        menuButton = itemView.findViewById(R.id.playerMenu);
        // The menu button is shown only on set-top boxes, and one package name uses a different
        // scale icon. Any exception here is ignored so view creation still finishes.
        try {
            if (DeviceUtils.isSetTopBox(getContext())) menuButton.setVisibility(View.VISIBLE);
            if ("com.yby.v11.shark".equals(getContext().getPackageName())) {
                scaleImage.setImageResource(R.drawable.icon_scale_shark);
            }
        } catch (Exception e) {
        }
        // Must run after the findViewById calls above, because it dereferences the buttons, bars
        // and lists.
        bindListeners();
        // The subtitle setup panel shifts subtitle timing by a calibrated time and moves the
        // subtitle view up or down through adjustSubtitleMargin.
        subtitleSetup.setCallBack(new SeekListener() {
            @Override
            public void onTimeCalibrated(long time) {
                subtitleView.calibrationTime(time);
            }

            @Override
            public void onMarginChanged(boolean direction) {
                adjustSubtitleMargin(direction);
            }
        });
        return itemView;
    }

    private void hideScaleTip() {
        if (scaleTipView != null) scaleTipView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // Outside set-top boxes the seek bar takes D-pad keys through handleKeyEvent; on set-top
        // boxes it takes touches remapped by handleSeekBarTouch.
        if (!DeviceUtils.isSetTopBox(getContext())) {
            seekBar.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        } else {
            seekBar.setOnTouchListener((v, event) -> handleSeekBarTouch(v, event));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes refresh the texts; the setProgress calls in updateSeekProgress
                // pass fromUser false, so they do not loop back here.
                if (fromUser) updateProgress(progress, seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag is sent only on release, through the debounced seekTo.
                seekTo(seekBar.getProgress());
            }
        });

        // Moving focus onto a category, not clicking it, refills the right column, so browsing the
        // left list previews each category's options.
        menuList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                featuresList.setVisibility(View.VISIBLE);
                final MenuItem clickItem = (MenuItem) menuAdapter.getItem(position);
                switch (clickItem.getMenuType()) {
                    case MenuType_Anthology: // 选集
                        // The episode highlight stores the category's menu position together with
                        // the title of the item now playing.
                        featuresAdapter.setDatas(dataSource.getCliListList());
                        featuresAdapter.setFirstItem(new Pair<Integer, String>(position, dataSource.getPlayingPos()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Subtitle: // 字幕
                        featuresAdapter.setDatas(ItemDatas.buildSubtitles(getContext()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_AudioTrack: // 音轨
                        // With no track list the adapter keeps whatever data it already had and is
                        // only refreshed.
                        if (audioTracks != null && !audioTracks.isEmpty()) {
                            featuresAdapter.setDatas(audioTracks);
                        }
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Zoom: //缩放
                        featuresAdapter.setDatas(ItemDatas.buildZoomModes(getContext()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Speed: //倍速
                        featuresAdapter.setDatas(ItemDatas.buildSpeeds(getContext()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Line://画质
                        // Finds the line entry whose title equals the playing position, parses its
                        // otherurl JSON into otherUrls, marks the current quality and shows the
                        // entries.
                        String playClarity = dataSource.getPlayingPos();
                        List<ContentInfo.CliList> cliLists = dataSource.getCliListList();
                        if (!UrlUtils.isBlank(playClarity) && cliLists != null && !cliLists.isEmpty()) {
                            ContentInfo.CliList selectCli = null;
                            for (ContentInfo.CliList entity : cliLists) {
                                if (entity.getTitle().equals(playClarity)) {
                                    selectCli = entity;
                                    break;
                                }
                            }
                            if (selectCli != null) {
                                otherUrls = null;
                                try {
                                    String htmlString = selectCli.getOtherurl();
                                    // StringUtils.remove is given the two-character sequence
                                    // backslash plus quote before the string is parsed as a JSON
                                    // list of OtherUrl.
                                    String cleaning = StringUtils.remove(htmlString, "\\\"");
                                    if (!UrlUtils.isBlank(cleaning)) {
                                        Gson jsonParser = new Gson();
                                        otherUrls = jsonParser.fromJson(cleaning, new TypeToken<List<ContentInfo.OtherUrl>>() {
                                        }.getType());
                                    }
                                } catch (Exception e) {
                                    // A parse failure leaves otherUrls null, so the quality list
                                    // is not replaced.
                                    e.printStackTrace();
                                }
                                //设置第六选项状态
                                int playingIndex = dataSource.getPlayClarity();
                                ContentInfo.OtherUrl curUrl = null;
                                if (otherUrls != null && !otherUrls.isEmpty() && otherUrls.size() - 1 >= playingIndex) {
                                    curUrl = otherUrls.get(playingIndex);
                                }
                                if (curUrl != null) {
                                    // Highlights the first entry whose title equals the current
                                    // entry's title, which can be an earlier duplicate.
                                    for (int i = 0, len = otherUrls.size(); i < len; i++) {
                                        String item = otherUrls.get(i).getTitle();
                                        if (!UrlUtils.isBlank(item) && item.equals(curUrl.getTitle())) {
                                            featuresAdapter.setSixthItem(new Pair<Integer, String>(i, item));
                                            break;
                                        }
                                    }
                                }
                                // The column keeps its previous contents when no entries were
                                // parsed.
                                if (otherUrls != null && !otherUrls.isEmpty()) {
                                    featuresAdapter.setDatas(otherUrls);
                                    featuresAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        // A click on an option applies it to playback and moves that category's highlight to the
        // clicked row.
        featuresList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                final MenuItem clickItem = (MenuItem) featuresAdapter.getItem(position);
                Log.e("XXXX", clickItem.getMenuType() + "===AudioTrack==item==" + clickItem.toString());
                // Clicking the option already highlighted does nothing, so the current episode or
                // setting is not applied again.
                if (featuresAdapter.isHighlighted(new Pair<Integer, String>(position, clickItem.getTitle()))) return;
                switch (clickItem.getMenuType()) {
                    case MenuType_Anthology:// 选集
                        if (pauseBigView.getVisibility() == View.VISIBLE)
                            pauseBigView.setVisibility(View.GONE);
                        // Switching episodes restarts from position 0, replays the source and
                        // rebuilds the category list for the new episode.
                        if (playerControl != null) {
                            dataSource.setPlayingPos(clickItem.getTitle());
                            dataSource.setStartPos(0);
                            featuresAdapter.setFirstItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                            featuresAdapter.notifyDataSetChanged();
                            playerControl.play(dataSource);
                            menuAdapter.setDatas(ItemDatas.buildMenus(getContext(), dataSource, selectedItem == null));
                            menuAdapter.notifyDataSetChanged();
                        }
                        break;
                    case MenuType_Subtitle://字幕
                        String subtitlePath = (String) clickItem.getAction();
                        // The literal action "setting" opens and focuses the subtitle setup panel;
                        // any other non-blank action is used as a subtitle path joined with the
                        // publish id.
                        if (!UrlUtils.isBlank(subtitlePath)) {
                            if ("setting".endsWith((String) clickItem.getAction())) {
                                subtitleSetup.setVisibility(View.VISIBLE);
                                subtitleSetup.requestFocus();
                            } else {
                                subtitleView.clearTxt();
                                featuresAdapter.setSecondItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                                featuresAdapter.notifyDataSetChanged();
                                subtitleView.setSubtitlePath(UrlUtils.buildSrtUrl(subtitlePath, dataSource.getPublishid()), false);
                            }
                        }
                        break;
                    case MenuType_AudioTrack: // 音轨
                        // The integer action is the track value sent with the title as an
                        // AudioTrackItem under "serializable_data".
                        Bundle bundle = new Bundle();
                        AudioTrackItem info = new AudioTrackItem(clickItem.getTitle(), (Integer) clickItem.getAction());
                        bundle.putSerializable("serializable_data", info);
                        requestAudioTrack(bundle);
                        featuresAdapter.setThirdItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                        featuresAdapter.notifyDataSetChanged();
                        Log.e("XXXX", "AudioTrack==info1==" + info.toString());
                        Log.e("XXXX", "AudioTrack==info2==" + position);
                        Log.e("XXXX", "AudioTrack==info3==" + clickItem.getTitle());
                        Log.e("XXXX", "AudioTrack==info4==" + (Integer) clickItem.getAction());
                        break;
                    case MenuType_Zoom: //缩放
                        // The action object is passed through unchanged as the zoom mode.
                        Bundle bundleZoom = new Bundle();
                        bundleZoom.putSerializable("serializable_data", (Serializable) clickItem.getAction());
                        requestZoom(bundleZoom);
                        featuresAdapter.setFifthItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Speed: //倍速
                        // The action must be a Float, read as the playback speed.
                        Bundle bundleSpeed = new Bundle();
                        bundleSpeed.putFloat("float_data", (Float) clickItem.getAction());
                        requestSpeed(bundleSpeed);
                        featuresAdapter.setFourthItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                        featuresAdapter.notifyDataSetChanged();
                        break;
                    case MenuType_Line: //画质
                        // The action must be true and the position must index otherUrls. Playback
                        // then restarts at the player's current position with the new clarity
                        // index; any other case only shows a toast.
                        if ((Boolean) clickItem.getAction() && otherUrls != null && !otherUrls.isEmpty() && otherUrls.size() - 1 >= position) {
                            featuresAdapter.setSixthItem(new Pair<Integer, String>(position, clickItem.getTitle()));
                            featuresAdapter.notifyDataSetChanged();
                            dataSource.setPlayClarity(position);
                            dataSource.setStartPos(mediaPlayer.getCurrentPosition());
                            playerControl.play(dataSource);
                            ToastUtils.show("切换");
                        } else {
                            ToastUtils.show("Not enough storage, please switch to a lower resolution !");
                        }
                        break;
                }
            }
        });
        // Keeps D-pad focus inside the open menu: when one list loses focus and the other does not
        // have it, while the menu is visible and the subtitle panel is hidden, focus is pulled
        // back.
        menuList.setOnFocusChangeListener((v, hasFocus) -> onMenuFocusChanged(v, hasFocus));
        featuresList.setOnFocusChangeListener((v, hasFocus) -> onFeaturesFocusChanged(v, hasFocus));
        // Focus landing on these buttons restarts the 10-second hide timer through onFocusChange.
        previousButton.setOnFocusChangeListener(this);
        nextButton.setOnFocusChangeListener(this);
        playStateButton.setOnFocusChangeListener(this);

    }

    /**
     * Returns focus to the category list when it would otherwise leave both menu columns.
     */
    private void onMenuFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !featuresList.hasFocus() && menuContainer.getVisibility() == View.VISIBLE && subtitleSetup.getVisibility() == View.GONE) {
            menuList.requestFocus();
        }
    }

    /**
     * Returns focus to the option list when it would otherwise leave both menu columns.
     */
    private void onFeaturesFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus && !menuList.hasFocus() && menuContainer.getVisibility() == View.VISIBLE && subtitleSetup.getVisibility() == View.GONE) {
            featuresList.requestFocus();
        }
    }

    /**
     * Handles only ACTION_DOWN. Right and left seek 15 seconds, and center toggles play and pause
     * by the playing flag; unhandled keys return false so normal handling continues.
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekRelative(true, 15);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekRelative(false, 15);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (playing) {
                    requestPause(null);
                    pauseBigView.setVisibility(View.GONE);
                } else {
                    requestResume(null);
                    pauseBigView.setVisibility(View.VISIBLE);
                }
                return true;
        }
        return false;
    }

    /**
     * Clamps the target. From 60000 ms forward gives 75000, but with a duration of 70000 it
     * becomes 69000. Going back 15 s from 10000 gives -5000, and any result of 0 or less becomes
     * 5000.
     */
    public final void seekRelative(boolean forward, int seconds) {
        int newPosition = calculateSeekPosition(forward, seconds);
        int duration = getVideoPlayer().getDuration();
        if (newPosition > duration) {
            newPosition = duration - 1000;
        }
        seekTo(newPosition <= 0 ? 5000 : newPosition);
    }

    /**
     * Starts from the pending seekPosition when there is one. Two right presses within 500 ms from
     * 60000 give 75000 and then 90000, not 75000 twice.
     */
    private int calculateSeekPosition(boolean forward, int seconds) {
        int current = seekPosition == -1 ? getVideoPlayer().getCurrentPosition() : seekPosition;
        seekPosition = current;
        Log.d("TvControllerCover", "calculateSeekPosition: " + current);
        return forward ? current + seconds * 1000 : current - seconds * 1000;
    }

    /**
     * Touches up to 500 px above or below the bar's hit rect are redirected to the bar: x is
     * clamped to the bar width and y is set to the rect's vertical middle. Returning false for
     * other touches lets the SeekBar handle the original event itself.
     */
    private boolean handleSeekBarTouch(View v, MotionEvent event) {
        Rect seekBarRect = new Rect();
        seekBar.getHitRect(seekBarRect);

        if (event.getY() < seekBarRect.top - 500 || event.getY() > seekBarRect.bottom + 500) {
            return false;
        }

        float x = event.getX();
        x = clampX(x, seekBarRect);

        float y = seekBarRect.top + seekBarRect.height() / 2;

        MotionEvent mappedEvent = MotionEvent.obtain(
                event.getDownTime(),
                event.getEventTime(),
                event.getAction(),
                x,
                y,
                event.getMetaState()
        );

        return seekBar.onTouchEvent(mappedEvent);
    }

    /**
     * With a width of 800, x = -20 gives 0, x = 900 gives 800, and x = 300 is kept.
     */
    private float clampX(float x, Rect rect) {
        if (x < 0) return 0;
        if (x > rect.width()) return rect.width();
        return x;
    }

    /**
     * The secondary progress is bufferPercent of the duration: 40 percent of 120000 ms gives
     * 48000.
     */
    public final void updateBufferProgress(int updatePosition, int duration) {
        bottomSeekBar.setMax(duration);
        bottomSeekBar.setProgress(updatePosition);
        float seekProgress = 1f * bufferPercent / 100 * duration;
        bottomSeekBar.setSecondaryProgress((int) seekProgress);
    }

    /**
     * Besides moving the bar, for play types containing "DL" with at least 80 percent buffered and
     * a stream id, sets the upload flag on the cached record unless it is already set or no record
     * exists.
     */
    public final void updateSeekProgress(int updatePosition, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(updatePosition);
        if (dataSource.getPlayType().contains("DL") && 80 <= bufferPercent && null != dataSource.getStreamId()) {
            if (null == dramaInfo || !dramaInfo.getStreamId().equals(dataSource.getStreamId())) {
                DramaDatabase dramaDao = DramaDatabase.getDramaDao(getContext());
                dramaInfo = dramaDao.findByStreamId(dataSource.getStreamId());
            }
            if (null == dramaInfo) return;
            if (null != dramaInfo) {
                if (dramaInfo.getIsUpload()) {
                    return;
                }
            }
            dramaInfo.setIsUpload(true);
        }
    }

    public final void updateTotalTime(int total) {
        totalTimeView.setText(TimeFormatter.format(totalTimeText, total));
    }

    /**
     * Logs a drift only for forward jumps over 2000 ms: from 10000 to 13500 it logs 3500, while
     * backward jumps are not logged.
     */
    public final void updateCurrentTime(int curr) {
        if (Math.abs(curr - currentTime) > 2 * 1000 && curr > currentTime) {
            LogUtil.printfError("setCurrTime", "发生漂移,漂移时间 " + (curr - currentTime));
            LogUtil.record("发生漂移,漂移时间 " + (curr - currentTime));
        }
        currentTime = curr;
        currentTimeView.setText(TimeFormatter.format(totalTimeText, curr));
    }

    /**
     * When called from showController(true) the container is already visible, so showState is
     * false and the call ends in scheduleHide, a single 10-second hide.
     */
    public final void toggleController() {
        boolean isShowing = isControllerShown();
        boolean showState = !isShowing;
        rescheduleHide(showState);
    }

    /**
     * Either branch leaves a hide message queued for 10 seconds later.
     */
    public final void rescheduleHide(boolean shouldShow) {
        if (shouldShow) restartHideTimer();
        else scheduleHide();
    }

    /**
     * Builds the status label on an IO thread and sets it on the UI thread. It uses a letter for
     * the play type ("DL", then "http", then "force") and the speed text; DL adds peers, seeds, a
     * fixed a23, the download connection count, the total connection count and the speed, e.g.
     * "d-p3-s1-a23-c2-c5-" plus the speed text.
     */
    public final void updateNetworkSpeed() {

        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<Context, String>(MyApplication.getInstance()) {
            @Override
            public String doInIOThread(Context arg) {
                long speed = mediaPlayer.getNetSpeed(TvControllerCover.this.getContext());
                String playType = dataSource.getPlayType();

                StringBuffer strBuffer = new StringBuffer();
                if (playType.contains("DL")) {
                    strBuffer.append("d");
                } else if (playType.contains("http")) {
                    strBuffer.append("h");
                    strBuffer.append("-");
                    strBuffer.append(Utils.getTextSpeed(speed, false));
                } else if (playType.contains("force")) {//强制
                    strBuffer.append("f");
                    strBuffer.append("-");
                    strBuffer.append(Utils.getTextSpeed(speed, false));
                }
                if (playType.contains("DL")) {
                    strBuffer.append("-");
                    strBuffer.append("p");

                    String streamId = dataSource.getStreamId();
                    P2PTrans.StartStreamResult ret22 = P2PTrans.getStreamInfo(DLString.serverPort, streamId);
                    // Without stream info the label keeps only its prefix, for example "d-p".
                    if (null == ret22 || null == ret22.getStream()) return strBuffer.toString();

                    strBuffer.append(ret22.getStream().getTotalCurrentPeerCount());
                    strBuffer.append("-");
                    strBuffer.append("s");
                    strBuffer.append(ret22.getStream().getTotalCurrentSeedCount());
                    strBuffer.append("-");
                    strBuffer.append("a");
                    strBuffer.append(23);
                    strBuffer.append("-");
                    strBuffer.append("c");
                    strBuffer.append(ret22.getStream().getDownConnectionCount());
                    strBuffer.append("-");
                    strBuffer.append("c");
                    strBuffer.append(ret22.getStream().getConnectionCount());
                    strBuffer.append("-");
                    strBuffer.append(Utils.getTextSpeed(speed, true));
                }
                return strBuffer.toString();
            }

            @Override
            public void doInUIThread(String arg) {
                parameterView.setText(arg);
            }
        });
    }

    /**
     * Calls scheduleHide and then queues a further hide message 10 seconds out.
     */
    public final void restartHideTimer() {
        scheduleHide();
        handler.sendEmptyMessageDelayed(hideMessageWhat, 10 * 1000);
    }

    /**
     * Hidden when a new source arrives.
     */
    public final void setSecondaryVisible(boolean visible) {
        bottomSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first call sets spacing and creates both adapters with the audio and subtitle
     * highlights; later calls only make the lists visible. The width is (screen width - 50 dp in
     * px - 180) / 8, e.g. (1920 - 75 - 180) / 8 = 208 px.
     */
    public final void showMenu() {
        if (!adaptersReady) {
            menuList.setSpacingWithMargins(20, 20);
            featuresList.setSpacingWithMargins(20, 20);
            int width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 50.0f) - 180) / 8;
            menuAdapter = new MenuAdapter<>(getContext(), width);
            featuresAdapter = new MenuAdapter<>(getContext(), width);
            if (selectedItem != null) featuresAdapter.setThirdItem(selectedItem);
            Pair<Integer, String> selectedSubtitle = dataSource.getAutoPlaySubtitleShowName();
            featuresAdapter.setSecondItem(selectedSubtitle);
            menuAdapter.setDatas(ItemDatas.buildMenus(getContext(), dataSource, selectedItem == null));
            menuList.setAdapter(menuAdapter);
            menuList.setSelectedItemAtCentered(true);
            featuresList.setAdapter(featuresAdapter);
            adaptersReady = true;
        }
        menuList.setVisibility(View.VISIBLE);
        featuresList.setVisibility(View.VISIBLE);
    }

    /**
     * true raises the subtitle by adding 10 px to its bottom margin; false lowers it by 10 px.
     */
    public final void adjustSubtitleMargin(boolean direction) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        if (direction) layoutParams.bottomMargin += 10;
        else layoutParams.bottomMargin -= 10;
        subtitleView.setLayoutParams(layoutParams);
    }

    /**
     * Listens for the "etv.ai.playerresult" action handled by PlayerResultReceiver.
     */
    public final void registerResultReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("etv.ai.playerresult");
        resultReceiver = new PlayerResultReceiver();
        getContext().registerReceiver(resultReceiver, localIntentFilter);
    }

    /**
     * Updates the time text and bar at once, clears prepared so progress events cannot overwrite
     * them, and reposts the runnable. Three changes within 500 ms send one seek, to the last
     * position.
     */
    public final void seekTo(int progress) {
        prepared = false;
        updateCurrentTime(progress);
        updateSeekProgress(progress, getVideoPlayer().getDuration());
        seekPosition = progress;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 500);
        showController(true);
    }


    @Override
    public void onPlayKeyEvent(boolean isDown, KeyEvent keyEvent) {
        if (!isDown) {
            if (playing) {
                requestPause(null);
                pauseBigView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            } else {
                requestResume(null);
                pauseBigView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackKeyEvent(boolean isDown, KeyEvent keyEvent) {
        if (!isDown) {
            // On release the hosting Activity is finished; the cast requires the cover's context
            // to be an Activity.
            Log.e("TvControllerCover", "onBackKeyEvent");
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onMenuKeyEvent(boolean isDown, KeyEvent keyEvent) {
        // The menu opens on key down only when the player state is none of -2, -1, 5, 0 or 1, the
        // same values onClick checks for the menu button.
        int state = mediaPlayer.getState();
        if (isDown && state != -2 && state != -1 && state != 5 && state != 0 && state != 1) {
            menuContainer.setVisibility(View.VISIBLE);
            menuList.requestFocus();
            showMenu();
        }
    }

    /**
     * Removing first keeps only the newest hide message, so each call pushes the hide 10 seconds
     * from now.
     */
    public final void scheduleHide() {
        handler.removeMessages(hideMessageWhat);
        handler.sendEmptyMessageDelayed(hideMessageWhat, 10 * 1000);
    }

    @Override
    public void onFocusKeyEvent(boolean isDown, KeyEvent keyEvent) {
        if (isDown) {
            showController(true);
        }
    }

    @Override
    public void onSubKeyEvent(boolean isDown, KeyEvent keyEvent) {
        if (isDown) {
            showController(true);
        }
    }

    @Override
    public void onProgressUpdate(int currPos, int duration, int bufferPercent) {
        if (!prepared) return;
        if (totalTimeText == null || duration != seekBar.getMax()) {
            totalTimeText = TimeFormatter.getFormat(duration);
        }
        this.bufferPercent = bufferPercent;
        updateProgress(currPos, duration);
        updateNetworkSpeed();
    }

    /**
     * Also runs for user drags of the seek bar, so a drag into the last 3000 ms starts the next
     * item too. For example, with duration 120000 and position 117500, 2500 <= 3000 calls
     * playNext; the (0, 0) call on a new source is skipped because both values are zero.
     */
    public final void updateProgress(int curr, int duration) {
        updateSeekProgress(curr, duration);
        updateBufferProgress(curr, duration);
        updateCurrentTime(curr);
        updateTotalTime(duration);
        if (null != dataSource && !MyApplication.isLoading && duration != 0 && curr != 0 && duration - curr <= 3000) {
            Log.e("AAAA", curr + "====http播放完成====" + duration);
            playerControl.playNext();
        }

    }

    /**
     * Showing focuses the bottom bar, closes the menu, shows the mask and schedules the hide.
     * Hiding drops the mask unless large subtitles are on and sends receiver event -104 with an
     * empty bundle.
     */
    public final void showController(boolean shouldShow) {
        int visibility = shouldShow ? View.VISIBLE : View.GONE;
        if (bottomContainer.getVisibility() != visibility) {
            bottomContainer.setVisibility(visibility);
        }
        if (shouldShow) {
            toggleController();
            bottomContainer.requestFocus();
            menuContainer.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
        } else {
            if (!largeText) {
                maskView.setVisibility(View.GONE);
            }
            Bundle bundle = new Bundle();
            notifyReceiverEvent(-104, bundle);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99031:
                // The pause icon is always hidden here; only states 4 and 3 change the button and
                // the playing flag.
                if (pauseBigView.getVisibility() == View.VISIBLE) pauseBigView.setVisibility(View.GONE);
                int state = bundle.getInt("int_data");
                if (state == 4) {
                    playStateButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_p_play));
                    playing = true;
                } else if (state == 3) {
                    playStateButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_p_pause));
                    playing = false;
                }
                break;
            case -99001:
                // A new source resets the buffer, the time format and the bars, is shared through
                // the group value, and reloads subtitles and the title.
                dataSource = (DataSource) bundle.getSerializable("serializable_data");
                bufferPercent = 0;
                totalTimeText = null;
                updateProgress(0, 0);
                setSecondaryVisible(false);
                getGroupValue().putObject("data_source", dataSource);
                applySubtitleSource(dataSource);
                setTitleFromSource(dataSource);
                break;
            case -99015:
                prepared = true;
                LogUtil.printf("Test play %s", "PLAYER_EVENT_ON_VIDEO_RENDER_START");
                break;
            case -99018:
                LogUtil.printf("Test play %s", "播放器准备好");
                prepared = true;
                // When more than one track exists, the first is requested explicitly using the
                // event's bundle; selectedItem marks index 0 for the menu highlight.
                audioTracks = mediaPlayer.getAudioTrackList();
                if (audioTracks != null && !audioTracks.isEmpty()) {
                    AudioTrackItem audioTrackItem = audioTracks.get(0);
                    if (audioTracks != null && !audioTracks.isEmpty() && audioTracks.size() > 1 && bundle != null) {
                        bundle.putSerializable("serializable_data", audioTrackItem);
                        requestAudioTrack(bundle);
                    }
                    selectedItem = new Pair<Integer, String>(0, audioTrackItem.getTitle());
                }
                break;
            case -99014:
                LogUtil.printf("Test play %s", "播放器SeekComplete");
                // Only logs the download state of the stream after a seek completes, then
                // re-enables progress updates.
                if (null != dataSource && !TextUtils.isEmpty(dataSource.getStreamId())) {
                    P2PTrans.StartStreamResult ret22 = P2PTrans.getStreamInfo(DLString.serverPort, dataSource.getStreamId());
                    if (null != ret22) {
                        P2PTrans.StreamInfo streamInfo1 = ret22.getStream();
                        if (null != streamInfo1) {
                            LogUtil.printf("Test play %s %s", "Dl任务状态", String.valueOf(DLBT_DOWNLOAD_STATE.fromInteger(streamInfo1.getBtStatus())));
                        }
                    }

                }
                prepared = true;
                break;
        }
    }


    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Command types: 1 and 2 seek forward or back by index seconds, 3 seeks to second index, 4 and
     * 5 step previous and next, 11 and 12 toggle play, 14 sends event -104, and 16 plays the item
     * at index - 1. Exceptions are printed and dropped.
     */
    public class PlayerResultReceiver extends BroadcastReceiver {
        public PlayerResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.printfError("MonitorService", "TvControllerCover");
            if (intent.getAction().equals("etv.ai.playerresult")) try {
                int type = intent.getIntExtra("type", -1);
                int index = intent.getIntExtra("index", -1);
                switch (type) {
                    default:
                        return;
                    case 1:
                        seekRelative(true, index);
                        return;
                    case 2:
                        seekRelative(false, index);
                        return;
                    case 4:
                        playerControl.playPrevious();
                        return;
                    case 3:
                        seekToSecond(index);
                        return;
                    case 5:
                        playerControl.playNext();
                        return;
                    case 11:
                    case 12:
                        onPlayKeyEvent(false, null);
                        return;
                    case 14:
                        notifyReceiverEvent(-104, null);
                        return;
                    case 16:
                        // The broadcast index is 1-based: index 1 plays item 0.
                        playerControl.playIndex(index - 1);
                        return;
                    case 15:
                }
                // Reached only by type 15, since every other case returns first.
                if (listener != null) listener.onRetry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts seconds to ms and clamps: 90 gives 90000, a value past the duration gives duration
     * - 1000, and 0 or less gives 5000.
     */
    public final void seekToSecond(int second) {
        int targetTime = second * 1000;
        int totalTime = getVideoPlayer().getDuration();
        if (targetTime > totalTime) {
            targetTime = totalTime - 1000;
        }
        if (targetTime <= 0) {
            targetTime = 5000;
        }
        seekTo(targetTime);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cover_player_controller_image_view_play_state) {
            if (playing) {
                requestPause(null);
                pauseBigView.setVisibility(View.GONE);
            } else {
                requestResume(null);
                pauseBigView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.foward_next) {
            if (pauseBigView.getVisibility() == View.VISIBLE) pauseBigView.setVisibility(View.GONE);
            playerControl.playNext();
        } else if (v.getId() == R.id.foward_previous) {
            if (pauseBigView.getVisibility() == View.VISIBLE) pauseBigView.setVisibility(View.GONE);
            playerControl.playPrevious();
        } else if (v.getId() == R.id.playerMenu) {
            int state = mediaPlayer.getState();
            if (state == -2 || state == -1 || state == 5 || state == 0 || state == 1) return;
            menuContainer.setVisibility(View.VISIBLE);
            menuList.requestFocus();
            showMenu();
            showController(false);
        } else if (v.getId() == R.id.pause_big) {
            requestPause(null);
            pauseBigView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.root) {
            if (largeText) {
                boolean is = bottomContainer.getVisibility() == View.VISIBLE ? false : true;
                showController(is);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) scheduleHide();
    }

    public void setPlayerControl(TorrentPlayController controller) {
        this.playerControl = controller;
    }

    public final boolean isControllerShown() {
        return bottomContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Formats the title through the current_play string resource.
     */
    public final void setTitle(String title) {
        titleView.setText(getContext().getResources().getString(R.string.current_play, title));
    }

    /**
     * A missing publish id, subtitle path or display name resets the subtitle view. Otherwise old
     * text is cleared, the menu highlight is set if the adapter exists, and the automatic subtitle
     * is loaded.
     */
    public final void applySubtitleSource(DataSource dataSource) {
        final String publishid = dataSource.getPublishid();
        final String subtitlePath = dataSource.getAutoPlaySubtitleCountry();
        final Pair<Integer, String> subtitleNamePair = dataSource.getAutoPlaySubtitleShowName();
        if (UrlUtils.isBlank(publishid) || UrlUtils.isBlank(subtitlePath) || subtitleNamePair == null) {
            subtitleView.reset();
            return;
        }

        subtitleView.clearTxt();
        if (featuresAdapter != null) {
            featuresAdapter.setSecondItem(subtitleNamePair);
        }
        subtitleView.setSubtitlePath(UrlUtils.buildSrtUrl(subtitlePath, publishid), true);
    }

    /**
     * Adds the playing position as a suffix unless it equals the title or is "play": title "A"
     * with position "3" shows "A-3". Without a title the data path is shown.
     */
    public final void setTitleFromSource(DataSource dataSource) {
        if (dataSource == null) return;
        String title = dataSource.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String playingPos = dataSource.getPlayingPos();
            if (title.equals(playingPos) || "play".equals(playingPos)) setTitle(title);
            else setTitle(title + "-" + playingPos);
        } else {
            String path = dataSource.getData();
            if (!TextUtils.isEmpty(path)) setTitle(path);
        }
    }

    public interface ActionListener {
        void onRetry();
    }

    /**
     * On ACTION_UP closes the innermost layer: subtitle panel, then menu, then controller. With
     * nothing open it shows the scale tip the first time and sends event -104. Returns -100 only
     * when the menu was closed.
     */
    public int handleMenuKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (subtitleSetup.getVisibility() == View.VISIBLE) {
                subtitleSetup.setVisibility(View.GONE);
                menuList.requestFocus();
            } else if (menuContainer.getVisibility() == View.VISIBLE) {
                menuContainer.setVisibility(View.GONE);
                return -100;
            } else if (bottomContainer.getVisibility() == View.VISIBLE) {
                Log.e("TvControllerCover", "notifyReceiverEvent");
                showController(false);
                Bundle bundle = new Bundle();
                notifyReceiverEvent(-104, bundle);
            } else {
                if (!LockHelper.isScaleTipShown(getContext())) {
                    LockHelper.setScaleTipShown(true, getContext());
                    scaleTipView.setVisibility(View.VISIBLE);
                    // The tip hides itself 5 seconds later through a handler on the calling
                    // thread's looper.
                    new Handler().postDelayed(() -> hideScaleTip(), 5000);
                }
                notifyReceiverEvent(-104, null);
            }
        }
        return keyResult;
    }

    /**
     * Enlarges subtitles to 40 sp and sets largeText, which changes how hiding and root clicks
     * behave.
     */
    public void enableLargeSubtitle() {
        largeText = true;
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    }

    /**
     * Restores 18 sp subtitles and clears largeText.
     */
    public void resetSubtitleSize() {
        largeText = false;
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
}
