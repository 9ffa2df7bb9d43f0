/*
 * Plays a list of items with ExoPlayer, fetching each stream through OkHttp. onCreate reads the
 * intent extras, binds the views, creates the message handler and the player, starts the first
 * item and starts a self-repeating progress update. Every item change goes through switchEpisode,
 * then restartPlayback, then playUrl, which builds a new media source for the current url.
 * Visibility of the buffer spinner, pause overlay and side list goes through messageHandler
 * messages. The menu key opens a popup built from JSON intent extras; choosing a date loads or
 * reuses that date's schedule, and choosing a row replaces videoList with that schedule.
 */
package com.jalderen.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ToastUtils;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalderen.model.DateModel;
import com.jalderen.model.ItemModel;
import com.jalderen.model.PBVodVideo;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import com.example.zhouwei.library.CustomPopWindow;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.DnsResolver;
import app.net.HttpDnsResolver;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;


import adapter.ContentScheduleAdapter;
import adapter.DateMenuAdapter;

import p8.VideoListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Playback screen for a list of PBVodVideo items. It handles D-pad and remote keys, shows a timed
 * control bar, opens a date/schedule popup, and makes a single DNS retry when the first load of an
 * episode fails.
 */
public class NewPBMyPlayerActivity extends Activity {

    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Stream address of the current item; playUrl and the error listener both read it, and
     * switchEpisode or playCurrent set it before each load.
     */
    private String url = null;
    private Context context;

    // 视频列表相关
    private List<PBVodVideo> videoList;

    // 当前播放索引(从Intent获取)
    private int index;

    // 是否自动播放
    private boolean autoPlay = true;
    /**
     * Tracks whether the side list (gvListLayout) is shown, not the player's pause state;
     * setChoiceStatus flips it and BACK clears it.
     */
    private boolean paused = false;
    private PBVodVideo currentVideo;

    private RelativeLayout bufferLayout;
    private GridView videoGrid;
    private LinearLayout gvListLayout;
    private VideoListAdapter videoAdapter;

    private LinearLayout controlBar;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView durationText;
    private ImageButton previousButton;
    private ImageButton playButton;
    private ImageButton nextButton;

    private LinearLayout choiceLayout;
    private TextView nameText;
    private TextView fileNameText;
    private ImageButton choiceButton;
    private String programName = "";


    // 其他UI
    private RelativeLayout bigPauseContainer;

    /**
     * Posts hideRunnable for the control bar's auto-hide; it is created in bindPlayerViews, so
     * that must run before any scheduleHide or cancelHide.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;
    /**
     * Handler created on the main thread in onCreate; visibility changes are posted through it and
     * it also runs the one-second progress loop.
     */
    private Handler messageHandler;
    private static final long HIDE_DELAY = 10000; // 10秒
    /**
     * Converted to milliseconds in seekStep (15 gives 15000 ms per step).
     */
    private int seekStepSeconds = 15; // 每次快进/快退步长（秒）
    /**
     * Kept in step with controlBar visibility by showControls and hideControls, which use it to
     * skip redundant work.
     */
    private boolean controlsVisible = false; // 当前控制条可见状态

    // 防抖机制相关
    private boolean seeking = false;
    /**
     * Wall-clock time of the last accepted seekStep, for its 500 ms debounce.
     */
    private long lastSeekTime = 0;
    /**
     * Target position in milliseconds while the seek bar is dragged; it is applied only when
     * tracking stops.
     */
    private int seekPosition;

    /**
     * The button handlers below route to the same methods the remote keys use, so both paths
     * behave alike.
     */
    private void onPreviousClick(View v) {
        playPrevious();
    }

    private void onPlayClick(View v) {
        togglePlay();
    }

    private void onNextClick(View v) {
        playNextAndHide();
    }

    private void onPauseBigClick(View v) {
        sendBigPauseVisible(false);
        togglePlay();
    }

    private void onChoiceClick(View v) {

        setChoiceStatus();
    }

    private void onChoiceLayoutClick(View v) {
        setChoiceStatus();
    }

    /**
     * Clicking the row already playing does nothing; any other row closes the list and restarts
     * playback at that row.
     */
    private void onVideoItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (index == position)
            return;
        index = position;
        currentVideo = videoList.get(position);
        sendListVisible(false);
        paused = false;
        switchEpisode();

    }

    /**
     * Part of the schedule cache key and also passed to the schedule request as its last argument,
     * through onDateSelected and loadItems.
     */
    private String nowRid;
    /**
     * JSON array of DateModel entries, parsed each time the popup opens.
     */
    private String intentDate;
    /**
     * JSON array of ItemModel.Data entries shown as the popup's first schedule list.
     */
    private String listContent;

    // PopupWindow
    private CustomPopWindow popupWindow;


    /**
     * Index of the chosen date in dates; -1 until a date is clicked, and setupPopup passes it to
     * the date adapter as the highlight.
     */
    private int selectedDateIndex = -1;
    /**
     * Date string of the chosen entry; loadItems compares against it to drop responses for a date
     * no longer selected.
     */
    private String selectedDate = null;
    List<ItemModel.Data> items = new ArrayList<>();
    /**
     * Schedules keyed by nowRid + selectedDate, filled only by saveItems, so a date is fetched
     * once per screen instance when it succeeds.
     */
    HashMap<String, List<ItemModel.Data>> itemCache = new HashMap<String, List<ItemModel.Data>>();
    List<DateModel> dates;

    private GridView dateGrid;
    private ListView itemList;
    private View popupView;

    DateMenuAdapter dateAdapter;
    ContentScheduleAdapter itemAdapter;
    /**
     * Set when the one DNS retry for the current item has been used; switchEpisode clears it so
     * each new item gets its own retry.
     */
    private boolean dnsEnabled;

    // --- Main Activity Logic ---
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the player is created (initPlayer attaches it to playerView)
        // and before playCurrent, which needs the player.
        this.context = this;
        // Always keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_playback);

        // 初始化视图
        readIntent();
        // readIntent runs first because initViews puts programName into nameText.
        initViews();


        // 初始化消息处理器
        initMessageHandler();

        // 初始化播放器
        initPlayer();
        initVideoList();
        // If readIntent found no item at index, playCurrent closes the screen.
        playCurrent();
        // Starts the progress loop; the case 8 handler posts itself again every second until
        // onDestroy clears the queue.
        messageHandler.sendEmptyMessage(8);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing both queues stops the progress loop and any pending auto-hide, so no message
        // touches the released player.
        hideHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        cancelHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are passed on only when the progress bar's own key listener has not
        // consumed them. That listener takes them whenever duration > 0, so the seek below runs
        // only when the bar is unfocused or no duration is known.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The first left or right press only reveals the control bar and starts its
                // 10-second hide timer; it does not seek.
                if (!controlsVisible) {
                    // 按左方向键，默认选中控制条，并直接显示
                    showControls();
                    scheduleHide();
                    return true;
                } else {
                    // 控制条已显示，按左键回退进程
                    if (progressBar.hasFocus()) {
                        int progress = progressBar.getProgress();
                        if (progress > 0) {
                            // Moves the bar by 5 units, then seeks to that fraction of duration.
                            // For example, duration 600000 and progress 95 gives 600000 * 95 / 100
                            // = 570000 ms.
                            progressBar.setProgress(progress - 5);
                            if (player != null && player.getDuration() > 0) {
                                long seekPosition = player.getDuration() * progressBar.getProgress() / 100L;
                                player.seekTo(seekPosition);
                            }
                        }
                        scheduleHide();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!controlsVisible) {
                    // 按右方向键，默认选中控制条，并直接显示
                    showControls();
                    scheduleHide();
                    return true;
                } else {
                    // 控制条已显示，按右键前进进程  
                    if (progressBar.hasFocus()) {
                        int progress = progressBar.getProgress();
                        if (progress < 100) {
                            progressBar.setProgress(progress + 5);
                            if (player != null && player.getDuration() > 0) {
                                long seekPosition = player.getDuration() * progressBar.getProgress() / 100L;
                                player.seekTo(seekPosition);
                            }
                        }
                        scheduleHide();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SETTINGS:
                // The popup is rebuilt from the intent JSON on each press, so it always starts
                // from the original schedule.
                showPopup(intentDate, listContent);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // BACK first closes the side list, then the control bar, and only then leaves the
                // screen.
                if (paused) {
                    sendListVisible(false);
                    paused = false;
                    return true;
                }
                if (controlsVisible) {
                    hideControls();
                    return true;
                }
                finish();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 绑定列表数据
     **/
    private void showPopup(String date, String intentContent) {

        // Each call inflates a new view and rebinds dateGrid, itemList and popupView, so earlier
        // popup views are no longer referenced.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_list_pb, null);
        // Gson returns null for a null or empty string; setupPopup checks for null before binding
        // either list.
        List<DateModel> dates = new Gson().fromJson(date, new TypeToken<List<DateModel>>() {
        }.getType());
        List<ItemModel.Data> items = new Gson().fromJson(intentContent, new TypeToken<List<ItemModel.Data>>() {
        }.getType());
        setupPopup(popupView, dates, items);
        // The fixed 1000 x 700 window is centred on osdContainer, which must already be bound by
        // initViews.
        popupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popupView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .size(1000, 700)
                .create()
                .showAtLocation(osdContainer, Gravity.CENTER, 0, 0);


    }

    /**
     * Anchor view for showing the popup; set in initViews.
     */
    private View osdContainer;

    /**
     * The date parameter receives nowRid from dateClickListener and is forwarded unchanged to
     * loadItems.
     */
    private void onDateSelected(String date, int position) {
        selectedDateIndex = position;
        try {

            // An out-of-range position or null dates throws here and is caught below, leaving the
            // list unchanged.
            selectedDate = dates.get(position).getDate();
            // Cache hits rebind at once; misses start a request that rebinds when it returns.
            if (itemCache.get(getItemCacheKey()) == null) {
                loadItems(position, date);
            } else {
                items = itemCache.get(getItemCacheKey());
                refreshItemList();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * For example, nowRid "abc" and selectedDate "x" give key "abcx".
     */
    private String getItemCacheKey() {
        return nowRid + selectedDate;
    }

    private void refreshItemList() {
        // Posted to the UI thread so it can be called from the request callback, whatever thread
        // that callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateAdapter.setSelectedPosition(selectedDateIndex);
                // A new adapter is built over the current items list rather than notifying the old
                // one, because items may now be a different list.
                itemAdapter = new ContentScheduleAdapter(NewPBMyPlayerActivity.this, items);
                itemList.setAdapter(itemAdapter);
            }
        });
    }

    /**
     * 加载回看数据
     */
    private void loadItems(int position, String date) {
        // Cleared before the request, so a failed or empty response ends up showing an empty list.
        items = new ArrayList<>();
        final String requestDate = dates.get(position).getDate();
        // 加载节目列表
        AppRequests.requestPbFile(false, new AppRequests.Callback() {
            @Override
            public void onSuccess4(String lastTime) {
                // Drops a response for a date the user has since moved away from; without this, a
                // slow reply could overwrite the newer date's list.
                if (!TextUtils.equals(requestDate, selectedDate)) {
                    return;
                }
                try {
                    ItemModel playPbMode = new Gson().fromJson(lastTime, ItemModel.class);
                    // Only code 0 with a non-empty data list is stored and cached; anything else
                    // leaves items empty.
                    if (playPbMode != null && playPbMode.getCode() == 0) {
                        if (playPbMode.getData() != null && playPbMode.getData().size() > 0) {
                            items = playPbMode.getData();
                            saveItems();
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Runs even when parsing failed, so the popup shows the empty list instead of the
                // previous date's items.
                refreshItemList();
            }

            @Override
            public void onFailure(String str_msg) {
                // On failure the popup list is not refreshed, so it keeps what it showed before.
                AppConfig.log("getItemsByIdAndDate failed strMsg ---- " + str_msg);
            }
        }, dates.get(position).getDate(), date);
    }

    /**
     * Uses the same key as getItemCacheKey, read at save time, after the stale-response check has
     * passed.
     */
    private void saveItems() {
        itemCache.put(nowRid + selectedDate, items);
    }

    /**
     * The dates argument replaces this.dates, which onDateSelected and loadItems index by grid
     * position.
     */
    private void setupPopup(View popupView, List<DateModel> dates, List<ItemModel.Data> items) {
        // 初始化GridView和ListView
        if (popupView != null) {

            dateGrid = popupView.findViewById(R.id.main_date);
            dateGrid.setOnItemClickListener(dateClickListener);

            // 绑定日期列表
            this.dates = dates;
            if (dates != null && dates.size() > 0) {
                if (this.dates != null && this.dates.size() > 0) {
                    // One column per date lays all dates out in a single row.
                    dateGrid.setNumColumns(this.dates.size());
                    dateAdapter = new DateMenuAdapter(this, this.dates);
                    dateGrid.setAdapter(dateAdapter);
                }
            }

            itemList = popupView.findViewById(R.id.main_list_content);
            itemList.setOnItemClickListener(itemClickListener);
            // 绑定节目列表数据
            if (items != null && items.size() > 0) {
                // dateAdapter is only set when dates were non-empty on this or an earlier popup;
                // selectedDateIndex -1 means no date is highlighted.
                dateAdapter.setSelectedPosition(selectedDateIndex);


                itemAdapter = new ContentScheduleAdapter(this, items);
                itemList.setAdapter(itemAdapter);

            }
        }
    }

    /**
     * Passes nowRid as the date argument; the clicked date is found by position.
     */
    private AdapterView.OnItemClickListener dateClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onDateSelected(nowRid, position);
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list the pop-up shows, the chosen date's, becomes videoList (and the side
            // list), so next and previous go on in it; index keeps the row position.
            videoList = new ArrayList<>();
            for (int i = 0; i < parent.getCount(); i++) {
                ItemModel.Data item = (ItemModel.Data) parent.getItemAtPosition(i);
                PBVodVideo video = new PBVodVideo();
                video.setName(item.getName());
                video.setUrl(item.getUrl());
                videoList.add(video);
            }
            // videoGrid gets a new adapter over the replacement list before index and currentVideo
            // point into it.
            initVideoList();
            index = position;
            currentVideo = videoList.get(position);
            sendListVisible(false);
            updatePlayState(false);
            switchEpisode();
            // Closed after playback has switched, so the list change and the new load happen while
            // the popup is still up.
            popupWindow.dissmiss();
        }
    };

    private void initPlayer() {

        // Created once per screen; every item change reuses it through stop and setMediaSource.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // 添加状态监听
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {

                // The literals match Player.STATE_IDLE (1), STATE_BUFFERING (2), STATE_READY (3)
                // and STATE_ENDED (4).
                switch (state) {
                    case 1: // 空闲
                        AppConfig.log("ExoPlayer STATE_IDLE");
                        break;
                    case 2: // 缓冲
                        AppConfig.log("ExoPlayer 缓冲中...");
                        // Duration may still be unknown while buffering, so this text can be
                        // updated again in the ready state.
                        durationText.setText(app.util.TimeFormatter.format("%02d:%02d:%02d", (int) player.getDuration()));
                        sendBufferVisible(true);
                        // 显示缓冲指示器
                        break;
                    case 3: // 就绪
                        AppConfig.log("ExoPlayer 准备就绪 " + (int) player.getDuration());
                        // The bar's maximum is the duration in milliseconds, so the progress loop
                        // and seekStep work in milliseconds too.
                        progressBar.setMax((int) player.getDuration());
                        // 隐藏缓冲指示器
                        sendBufferVisible(false);
                        if (playWhenReady) {
                            // 播放中
                            AppConfig.log("ExoPlayer 开始播放");
                        } else {
                            // 暂停
                            AppConfig.log("ExoPlayer 暂停");
                        }
                        break;
                    // Ending an item advances to the next one automatically; after the last item,
                    // playback simply stays ended.
                    case 4: // 结束
                        AppConfig.log("ExoPlayer 播放完成");
                        // 处理播放完成

                        playNext();
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

                AppConfig.log("播放状态改变: " + isPlaying);
            }

            @Override
            public void onPlayerError(PlaybackException error) {

                AppConfig.log("step ExoPlayer Err: " + error.getMessage());
                // Non-http URLs get no retry and the error is only logged.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    try {
                        // The retry runs only when nothing has loaded yet (no duration, position
                        // 0) and it has not been used for this item. For example, a second failure
                        // on the same item goes to the log branch.
                        if (!dnsEnabled && player.getDuration() <= 0 && player.getCurrentPosition() == 0) {
                            // Set before resolving so a further error during the retry cannot
                            // trigger another one.
                            dnsEnabled = true;
                            String host = Uri.parse(url).getHost();
                            AppConfig.log("step host: " + host);
                            CrashReport.postCatchedException(new Throwable("PB ERR,ENABLE DNS " + error.getMessage()));
                            // If the host already has a non-empty AppConfig.hostIpMap entry, the
                            // URL is replayed at once. Otherwise the host is resolved first. The
                            // resolved ip is not passed on here (the replay's HttpDnsResolver reads
                            // hostIpMap); a resolve error only logs and nothing is replayed.
                            if (!TextUtils.isEmpty(AppConfig.hostIpMap.get(host))) {
                                playUrl(true);
                            } else {
                                DnsResolver.resolve(host, new DnsResolver.ResolveCallback() {
                                    @Override
                                    public void onSuccess(String ip) {
                                        playUrl(true);
                                    }

                                    @Override
                                    public void onError(String err) {
                                        AppConfig.log("step:pbplay dns parse error");
                                    }
                                });
                            }
                        } else {
                            // Reached for errors after playback has begun, or after the retry was
                            // already used.
                            AppConfig.log("step other: ");
                        }
                    } catch (Exception e) {
                        AppConfig.log("step exception: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Binds the control-bar views and sets up their click, key and seek listeners plus the
     * auto-hide timer; initViews calls it first.
     */
    private void bindPlayerViews() {
        // 初始化控制元素

        controlBar = findViewById(R.id.control_bar);
        progressBar = findViewById(R.id.video_progress);
        currentTimeText = findViewById(R.id.text_current_time);
        durationText = findViewById(R.id.text_total_time);
        previousButton = findViewById(R.id.foward_previous);
        playButton = findViewById(R.id.foward_play);
        nextButton = findViewById(R.id.foward_next);

        // 设置按钮点击监听器
        previousButton.setOnClickListener(v -> onPreviousClick(v));

        playButton.setOnClickListener(v -> onPlayClick(v));

        nextButton.setOnClickListener(v -> onNextClick(v));

        // Handles left and right on the focused seek bar so each release moves by seekStepSeconds,
        // instead of the bar's default step.
        progressBar.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With no known duration the keys are not consumed and fall through to onKeyDown.
                if (player.getDuration() <= 0) {
                    return false;
                }
                // The press is taken too, so the bar doesn't first move by its own keyboard step.
                if (KeyEvent.ACTION_DOWN == event.getAction() && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    return true;
                }
                // Because presses are consumed and steps happen on release, holding the key gives
                // one step per release rather than one per repeat.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    // Steps happen on key release only.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        seekStep(true);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        seekStep(false);
                        return true;
                    }
                }
                return false;
            }
        });
        // While dragging, only seekPosition changes; the player seeks once, when the drag ends.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                System.out.println("---seedbar onStartTrackingTouch");
                // If the drag produces no user change, releasing seeks back to where it started.
                seekPosition = (int) player.getCurrentPosition();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                System.out.println("---seedbar onStopTrackingTouch");
                // seekPosition is a progress value, and progress is in milliseconds once the ready
                // state has set max to the duration.
                player.seekTo(seekPosition);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekPosition= progress;
                }
            }
        });
        // 初始化控制栏隐藏计时器
        hideRunnable = () -> onHideTimeout();
        hideHandler = new Handler();
    }

    /**
     * The handler's switch matches these with literal numbers, so a changed value here must also
     * be changed in handleMessage.
     */
    private final int MSG_STATE = 1;
    private final int MSG_BUFFER = 4; //显示缓冲

    private final int MSG_CONTROLS = 5;
    private final int MSG_BIG_PAUSE = 6;
    private final int MSG_LIST = 7;
    private final int MSG_PROGRESS = 8; // 更新进度条

    private void initMessageHandler() {

        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread in onCreate, so all view updates below run there.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        // Every message here carries a Boolean in obj; a message without one would
                        // fail when it is unboxed.
                        Boolean show_controls = (Boolean) msg.obj;
                        if (show_controls) {
                            showControls();
                            scheduleHide();
                        } else {
                            hideControls();
                        }
                        break;
                    // The reschedule sits outside the try, so an error reading the player never
                    // stops the loop.
                    case 8:
                        // 更新进度条和时间，每秒一次
                        try {
                            int pos = (int) player.getCurrentPosition();
                            currentTimeText.setText(app.util.TimeFormatter.format("%02d:%02d:%02d", pos));
                            durationText.setText(app.util.TimeFormatter.format("%02d:%02d:%02d", (int) player.getDuration()));
                            // Progress is the position in milliseconds, matching the max set in
                            // the ready state.
                            progressBar.setProgress(pos);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        messageHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                        break;
                    case 4:
                        // 显示缓冲
                        Boolean showBuffer = (Boolean) msg.obj;
                        Integer vis1 = showBuffer ? View.VISIBLE : View.GONE;
                        bufferLayout.setVisibility(vis1);
                        break;
                    case 6:
                        //显示暂停图标
                        Boolean show_big_pause = (Boolean) msg.obj;
                        Integer vis2 = show_big_pause ? View.VISIBLE : View.GONE;
                        bigPauseContainer.setVisibility(vis2);
                        break;
                    case 7:
                        //显示列表
                        Boolean showList = (Boolean) msg.obj;
                        Integer vis3 = showList ? View.VISIBLE : View.GONE;
                        gvListLayout.setVisibility(vis3);
                        break;
                    // Stores the value in autoPlay; the shown code never reads autoPlay back.
                    case 1:
                        autoPlay = (boolean) msg.obj;
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void readIntent() {

        Intent intent = getIntent();
        // The list must be Serializable in the intent; index defaults to 0 when absent.
        videoList = (List<PBVodVideo>) intent.getSerializableExtra("videolist");
        programName = intent.getStringExtra("programName");
        index = intent.getIntExtra("index", 0);
        nowRid = intent.getStringExtra("now_rid");
        intentDate = intent.getStringExtra("mDate");
        listContent = intent.getStringExtra("listContent");

        // An index past the end leaves currentVideo null, and playCurrent then closes the screen.
        if (index < videoList.size()) {
            currentVideo = videoList.get(index);
        }
    }

    /**
     * Binds the remaining views and their listeners; this must run before initPlayer and
     * initVideoList, which use playerView and videoGrid.
     */
    private void initViews() {
        // 播放器视图

        bindPlayerViews();

        videoGrid = findViewById(R.id.video_list);
        videoGrid.setOnItemClickListener(this::onVideoItemSelected);
        playerView = findViewById(R.id.player_view);

        osdContainer = findViewById(R.id.osd_container);

        bigPauseContainer = findViewById(R.id.container_big_pause);
        ImageButton btnPauseBig = findViewById(R.id.pause_big);
        btnPauseBig.setOnClickListener(this::onPauseBigClick);
        bufferLayout = findViewById(R.id.vod_buffer);
        // Shows the program name at first; switchEpisode later replaces it with the item name.
        nameText = findViewById(R.id.video_name);
        nameText.setText(programName);
        fileNameText = findViewById(R.id.video_fname);
        choiceButton = findViewById(R.id.choiceTv);
        choiceButton.setOnClickListener(this::onChoiceClick);
        choiceLayout = findViewById(R.id.linear_choicetv);
        choiceLayout.setOnClickListener(this::onChoiceLayoutClick);

        gvListLayout = findViewById(R.id.gvList_linearLayout);
    }

    /**
     * Builds a new adapter over the current videoList; it is called again whenever the popup
     * replaces the list.
     */
    private void initVideoList() {

        videoAdapter = new VideoListAdapter(getApplicationContext(), videoList);
        videoGrid.setAdapter(videoAdapter);
    }


    /**
     * Starts the first item without clearing dnsEnabled, which starts out false anyway.
     */
    private void playCurrent() {

        if (currentVideo == null) {
            AppConfig.log("错误: 视频信息为空");
            finish();
            return;
        }
        this.url = currentVideo.getUrl();
        // Uses the custom resolver only when the host already has a cached IP.
        playUrl(hasResolvedHost());
    }

    /**
     * True only for http URLs whose host has a non-empty entry in AppConfig.hostIpMap.
     */
    private boolean hasResolvedHost() {
        // For example, a host with a non-empty hostIpMap entry returns true; an empty entry, a
        // missing entry or a non-http URL returns false.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            String host = Uri.parse(url).getHost();
            String ip = AppConfig.hostIpMap.get(host);
            if (!TextUtils.isEmpty(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new OkHttp client for each call, so the resolver choice applies only to this load.
     */
    private void playUrl(boolean hasResolvedHost) {
        if (url != null && url.startsWith("http")) {
            AppConfig.log("step now play: " + url + ",dns=" + hasResolvedHost);
            // A resolved host uses HttpDnsResolver, and other hosts use the system DNS; connects
            // time out after 10 seconds and redirects are followed.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .dns(hasResolvedHost ? new HttpDnsResolver(true) : Dns.SYSTEM)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true);
            OkHttpClient client = builder.build();
            OkHttpDataSource.Factory httpFactory = new OkHttpDataSource.Factory(client);

            // 创建MediaItem
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            // A plain suffix test: a URL with anything after ".m3u8", such as a query string, is
            // treated as progressive media.
            boolean isM3U8 = url.endsWith(".m3u8");

            // Create a HLS media source pointing to a playlist uri.
            if (isM3U8) {
                // Chunkless preparation lets HLS prepare from the playlist without first
                // downloading media segments, where the playlist gives enough format information.
                HlsMediaSource mediaSourceFactory = new HlsMediaSource.Factory(httpFactory).setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem);
                player.setMediaSource(mediaSourceFactory);
            } else {
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource
                                .Factory(httpFactory)
                                .createMediaSource(mediaItem);
                player.setMediaSource(mediaSource);
            }

            // 准备播放器
            player.prepare();
            // Playback starts as soon as the player is ready; togglePlay changes this flag later.
            player.setPlayWhenReady(true);

        } else {
            // Non-http URLs are not played; the address is only shown in a toast.
            ToastUtils.show("check:" + url);
        }
    }

    /**
     * Toggles the side list. For example, with paused false, the list is shown and paused becomes
     * true; the next call hides it again.
     */
    private void setChoiceStatus() {
        updatePlayState(true);
        sendListVisible(!paused);
        paused = !paused;
    }

    /**
     * These helpers post to messageHandler so that callers on any thread change visibility on its
     * thread.
     */
    private void sendBufferVisible(boolean show) {
        Message msg = new Message();
        msg.what = MSG_BUFFER;
        msg.obj = show;
        messageHandler.sendMessage(msg);
    }

    private void sendListVisible(boolean show) {
        Message msg = new Message();
        msg.what = MSG_LIST;
        msg.obj = show;
        messageHandler.sendMessage(msg);
    }

    private void sendBigPauseVisible(boolean show) {
        Message msg = new Message();
        msg.what = MSG_BIG_PAUSE;
        msg.obj = show;
        messageHandler.sendMessage(msg);
    }

    // 切换播放/暂停，并同步按钮背景和暂停大图标
    public void togglePlay() {
        if (player != null) {
            // Decides from playWhenReady rather than isPlaying, so a buffering item with
            // playWhenReady set counts as playing and gets paused.
            if (player.getPlayWhenReady()) {
                // The button shows the action the next press will take, and the big overlay
                // appears only while paused.
                playButton.setBackgroundResource(R.drawable.bg_p_play);
                player.setPlayWhenReady(false);
                sendBigPauseVisible(true);
            } else {
                playButton.setBackgroundResource(R.drawable.bg_p_pause);
                player.setPlayWhenReady(true);
                sendBigPauseVisible(false);
            }
        }
    }


    /**
     * Used for automatic advance at the end of an item; it leaves the control bar as it is.
     */
    private void playNext() {

        // Stops at the last index; for example, with 5 items, index 4 does nothing.
        if (index < videoList.size() - 1) {
            index++;
            currentVideo = videoList.get(index);
            switchEpisode();
        }
    }

    /**
     * Used by the next button; unlike playNext, it also hides the control bar.
     */
    private void playNextAndHide() {

        if (index < videoList.size() - 1) {
            index++;
            currentVideo = videoList.get(index);
            switchEpisode();
            hideControls();
        }
    }

    private void playPrevious() {

        // Stops at index 0.
        if (index > 0) {
            index--;
            currentVideo = videoList.get(index);
            switchEpisode();
            hideControls();
        }
    }

    /**
     * Hides any buffer spinner left from the previous item, stops it, then loads url with a fresh
     * host-cache check.
     */
    private void restartPlayback() {
        sendBufferVisible(false);
        player.stop();
        playUrl(hasResolvedHost());
    }

    /**
     * 切换剧集
     */
    private void switchEpisode() {
        // Caller order matters: index and currentVideo must already point at the new item.
        if (currentVideo == null)
            return;
        // Resetting the flag gives the new item its own DNS retry in onPlayerError.
        dnsEnabled = false;
        nameText.setText(currentVideo.getName());
        url = currentVideo.getUrl();
        // Logs a 1-based number; for example, index 2 logs item 3.
        AppConfig.log("切换到第 " + (index + 1) + " 集");

        // 停止当前播放并重新播放
        restartPlayback();
    }

    private void updatePlayState(boolean userToggled) {

    }


    // 按步长快进/快退，带防抖
    public void seekStep(boolean forward) {
        // Presses closer than 500 ms to the last accepted one are ignored.
        long now = System.currentTimeMillis();
        if (now - lastSeekTime < 500) return; // 防抖
        lastSeekTime = now;

        // The current position comes from the bar's progress rather than the player, so repeated
        // quick steps build on the displayed value.
        int step = seekStepSeconds * 1000;
        int duration = (int) player.getDuration();
        int current = progressBar.getProgress();
        // Clamped to [0, duration]. For example, current 10000 going back 15000 gives 0, and
        // current 50000 going forward with duration 60000 gives 60000.
        int newPosition = Math.max(0, Math.min(duration, current + (forward ? step : -step)));
        seekTo(newPosition);
        // The bar is set even when seekTo skips a small move, so the display still shows the
        // requested position.
        progressBar.setProgress(newPosition);
    }


    //判断是否跳转误差过大
    private boolean isSeekJump(int childPosition, int parentPosition) {
        // 允许1000ms误差
        return Math.abs(parentPosition - childPosition) > 1000;
    }

    /**
     * For example, position 15000 with the player at 14500 differs by 500, so no seek is made; at
     * 13500, the difference is 1500 and it seeks.
     */
    private void seekTo(int position) {
        int current = (int) player.getCurrentPosition();
        // The gate compares the position argument with the live position. When those two are
        // within 1000 ms, nothing is passed to the player.
        if (!isSeekJump(position, current)) {
            return;
        }
        player.seekTo(position);

    }

    /**
     * 显示控制面板
     */
    private void showControls() {

        // A no-op when the bar is already shown, so repeated calls do not refocus the bar or
        // cancel the timer again.
        if (!controlsVisible) {
            controlsVisible = true;
            controlBar.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            // 自动聚焦控制条
            controlBar.requestFocus();
            // Cancels any pending hide; callers that want auto-hide call scheduleHide afterwards.
            cancelHide();
        }

    }

    /**
     * 隐藏控制面板
     */
    private void hideControls() {

        // Also hides nameText, so the item name is visible only together with the control bar.
        if (controlsVisible) {
            controlsVisible = false;
            controlBar.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        }
    }

    /**
     * 安排控制面板自动隐藏
     */
    private void scheduleHide() {
        // Cancelling first means repeated calls restart the 10-second countdown instead of
        // queueing several hides.
        cancelHide();
        hideHandler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    /**
     * 取消自动隐藏计时器
     */
    private void cancelHide() {
        // Removes only hideRunnable posts; other messages on hideHandler are untouched.
        hideHandler.removeCallbacks(hideRunnable);
    }

    /**
     * Runs on hideHandler HIDE_DELAY after the last scheduleHide.
     */
    private void onHideTimeout() {
        hideControls();
    }


}
