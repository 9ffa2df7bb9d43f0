/*
 * Plays a list of videos full screen using one of three engines: the ijk player when the app's
 * package name matches a fixed value, the APlayer library by default, or the platform MediaPlayer
 * on devices whose model starts with F1. Playback starts through startPlay or
 * startPlayCurrentVideo, which post to playHandler. HTTP URLs are opened directly; any other URL
 * first asks a local channel service to switch channel, then opens the local stream it names. All
 * view changes go through uiHandler messages, so timers, broadcasts and network callbacks can
 * request them. Timers poll the position for the control bar, watch for stalls and query download
 * speed, while keys, gestures, a broadcast command channel and a dated schedule popup select, seek
 * and pause videos.
 */
package com.jalderen.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aplayer.aplayerandroid.APlayerAndroid;
import com.jalderen.model.DateModel;
import com.jalderen.model.ItemModel;
import com.jalderen.model.PBVodVideo;
import com.yby.v11.chaoneng.R;

import com.example.zhouwei.library.CustomPopWindow;

import app.net.AppConfig;
import app.net.AppRequests;
import app.http.HttpRequest;
import app.http.HttpUtils;
import app.callback.HttpCallback;
import app.http.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import adapter.ContentScheduleAdapter;
import adapter.DateMenuAdapter;

import settings.CacheStore;
import settings.ControlBarController;
import settings.FeatureFlags;

import org.greenrobot.eventbus.EventBus;

import p8.VideoListAdapter;
import player.epg.PlayerRegistry;

import app.util.DensityUtil;
import app.common.UserKeyUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.common.DeviceIds;
import app.util.Md5Utils;
import app.log.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Response;

public class PBMyPlayerActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, View.OnTouchListener, View.OnKeyListener, GestureDetector.OnGestureListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    public TextView fnameText;
    public MediaPlayer systemMediaPlayer;
    public SurfaceHolder surfaceHolder;
    public String cid;
    public String ispsdFlag;
    public int retryCountA;
    public String vodProgram;
    public int retryCountB;
    /**
     * Created only by initSwitchHandler, which runs from initSystemMediaPlayer, so it exists only
     * when the platform MediaPlayer path was set up; playHandler forwards platform-player opens to
     * it.
     */
    public Handler switchHandler;
    /**
     * Two-second timer from startPositionTimer that queries the channel service for the download
     * speed while controlsShown is true.
     */
    public Timer positionTimer;
    public TimerTask positionTimerTask;
    public RelativeLayout pauseBigContainer;
    /**
     * Chooses APlayer over the platform MediaPlayer. readIntentExtras sets it true and onCreate
     * clears it for F1 models; it is not consulted where the package-name check selects ijkPlayer.
     */
    public boolean useAPlayer;
    /**
     * Main-thread dispatcher for opening media: message 2 opens a URL directly, 3 opens the local
     * stream after a channel switch, 4 reruns startPlay and 5 reruns switchPlay.
     */
    public Handler playHandler;
    /**
     * Built on the main thread in onCreate, so every view change posted to it runs there. It
     * carries the visibility messages 1 and 3 to 8 plus the timed pause and resume codes -100,
     * 10086 and 10087.
     */
    public Handler uiHandler;
    public TextView bufferPrompt;
    public TextView bufferPromptTop;
    public LinearLayout choiceTvLayout;
    public int screenWidth;
    public ImageButton choiceTvButton;
    public int screenHeight;
    /**
     * Layout size from loadScreenSize; onScroll splits layoutWidth in half to choose volume or
     * brightness and scales brightness drags by layoutHeight.
     */
    public int layoutWidth;
    public int layoutHeight;
    public RelativeLayout volumeGesturePanel;
    public RelativeLayout brightGesturePanel;
    public TextView volumePercentText;
    public TextView brightPercentText;
    public ImageView volumeIcon;
    public ImageView brightIcon;
    public SurfaceView surfaceView;
    public RelativeLayout progressGesturePanel;
    public APlayerAndroid aPlayer;
    public GestureDetector gestureDetector;
    /**
     * Playlist from the "videolist" extra, replaced wholesale when a schedule row is clicked;
     * currentIndex always indexes into it.
     */
    public List<PBVodVideo> videoList;
    public AudioManager audioManager;
    public PBVodVideo currentVideo; //当前 播放的视频
    public int maxVolume;
    public int currentIndex;
    public int currentVolume;
    public Context appContext;
    public TextView infoText;
    public View osdContainer;
    /**
     * Counts progressRunnable ticks while CacheStore.enabled is set; it is zeroed only when a
     * timed pause is actually taken.
     */
    public long tickCounter;
    public PlayerRegistry osdManager;
    /**
     * True from a timed pause until message 10086 or 10087 clears it, which keeps a second timed
     * pause from starting in the meantime.
     */
    public boolean pendingRandomPause;
    /**
     * One-second timer created by startProgressUpdates that drives progressHandler;
     * cancelProgressTimers cancels it and sets it to null.
     */
    public Timer hideTimer;
    public ControlBarController controlBar;
    /**
     * Set on the double-back exit path after APlayer has been closed and destroyed, so onDestroy
     * does not close and destroy it a second time.
     */
    public boolean isExiting;
    public TimerTask hideTimerTask;
    /**
     * Last reply from the channel service's info query; parseChannelInfo reads this field rather
     * than its argument.
     */
    public String channelInfo;
    public IjkMediaPlayer ijkPlayer;
    public CustomPopWindow popupDialog;
    public RelativeLayout loadAnimContainer;
    public View popupView;
    public RelativeLayout loadAnimTop;
    public GridView dateGrid;
    public RelativeLayout bufferLayout;
    public List<DateModel> dateList;
    public ImageView loadImage;
    public DateMenuAdapter dateAdapter;
    public ImageView bufferImage;
    public ListView contentListView;
    public TextView bufferText;
    public ContentScheduleAdapter contentAdapter;
    public TextView selectVideoText;
    public GridView videoGrid;
    public VideoListAdapter videoAdapter;
    public LinearLayout gvListLayout;
    /**
     * Id from the intent; combined with the selected date it both requests schedule rows and keys
     * itemCache.
     */
    public String nowRid;
    public LinearLayout topLayout;
    /**
     * JSON list of dates from the intent, parsed into DateModel entries each time the menu popup
     * opens.
     */
    public String dateParam;
    public TextView videoNameText;
    public String listContentJson;
    /**
     * Starts as the chosen video's URL; after a successful channel switch it holds the local
     * stream URL instead, and its http prefix decides between direct open and channel switch.
     */
    public String currentUrl = null; //当前的url
    /**
     * True until an engine reports the media opened or prepared; while true, taps do not toggle
     * the control bar and onScroll ignores gestures.
     */
    public boolean isLoading = true;
    /**
     * Set while the control bar or channel list was opened by touch or click; onScroll ignores
     * gestures while it is set.
     */
    public boolean isSeekingByTouch = false;
    public String programName = "";
    /**
     * When the launch asks to resume, the first successful open seeks to historyPosition
     * (milliseconds from an int extra) and then clears this flag, so later opens start from the
     * beginning.
     */
    public boolean hasHistory = false;
    public long historyPosition = 0L;
    public LogUtil logger = LogUtil.getInstance();
    public String deviceType = "0";
    /**
     * Message codes shared by uiHandler, playHandler and switchHandler; the same number means
     * different things per handler, e.g. 3 refreshes the surface on uiHandler but opens a switched
     * stream on playHandler.
     */
    public final int stateCode2 = 2;
    public final int stateCode3 = 3;
    public final int stateCode4 = 4;
    public final int stateCode5 = 5;
    /**
     * Set by switchPlay; the first APlayer state change to 0 after it clears the flag and, when
     * currentUrl has no http prefix, repeats the channel switch as a first play.
     */
    public boolean isSwitchingChannel = false;
    public final int stateCode1 = 1;
    public final int stateCode3b = 3;
    public final int stateCode4b = 4;
    public final int stateCode5b = 5;
    public final int stateCode6 = 6;
    public final int stateCode7 = 7;
    public final int stateCode8 = 8;
    /**
     * True while loading or while progressRunnable sees a stall; startPositionTimer queries the
     * speed only while it is set, and a finished seek or open clears it.
     */
    public boolean controlsShown = true;
    public final String stopAllUrlConst = "http://127.0.0.1:9906/api?func=stop_all_chan";
    /**
     * Schedule rows for the selected date, swapped by selectDate for a cached list or a freshly
     * fetched one.
     */
    public List<ItemModel.Data> itemDataList = new ArrayList<>();
    /**
     * -1 until a date is picked in the popup; passed to the date adapter to highlight the
     * selection.
     */
    public int dateIndex = -1;
    public String currentDate = null;
    /**
     * Schedule rows keyed by nowRid followed by the date string, so each id and date pair is
     * fetched once; only successful non-empty replies are stored.
     */
    public HashMap<String, List<ItemModel.Data>> itemCache = new HashMap<>();
    public boolean hasPendingSwitch = false;
    public boolean hasPendingError = false;
    public final int keyCode1 = 1;
    public final int keyCode4 = 4;
    public final int keyCode2 = 2;
    public final int keyCode3 = 3;
    public boolean controlsVisible = true;
    /**
     * -1 means not read yet; the first brightness gesture loads the window brightness into it, and
     * it then stays the base that every later brightness drag is added to.
     */
    public float brightnessLevel = -1.0F;
    public boolean gestureDownFlag = false;
    /**
     * Reset to 0 on every ACTION_UP in onTouch, so each touch chooses its mode afresh in onScroll.
     */
    public int gestureMode = 0;
    /**
     * Position from the previous progressRunnable tick; the same value on two ticks while APlayer
     * is in state 4 counts as a stall.
     */
    public int lastPosition = 0;
    /**
     * Runs progressRunnable on the main thread once a second.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Back presses since the last reset; scheduleBackExitReset zeroes it after two seconds, so
     * exiting needs two presses inside that window.
     */
    public int backPressCount = 0;
    public Timer backTimer = new Timer();
    public HomeKeyReceiver homeKeyReceiver = null;

    /**
     * Lets other components drive playback with "com.pb.msg" broadcasts: type picks the action and
     * index is a number of seconds. Types 1 and 2 seek forward and back by index*1000 ms, so index
     * 15 moves 15000 ms; type 3 passes the same seek with the control bar's flag set to true; 4
     * and 5 are handed to the control bar; 11 and 12 toggle play and pause. Other types do
     * nothing, and any exception from the control bar is caught and printed.
     */
    public BroadcastReceiver pbMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent == null || !"com.pb.msg".equals(intent.getAction()))
                return;

            try {
                int type = intent.getIntExtra("type", -1);
                // A missing index reads as -1, so a type 1 message without one seeks back 1000 ms
                // instead of forward.
                int index = intent.getIntExtra("index", -1);

                switch (type) {
                    case 1:
                        controlBar.seekBy(index * 1000, false);
                        break;
                    case 2:
                        controlBar.seekBy(-index * 1000, false);
                        break;
                    case 3:
                        controlBar.seekBy(index * 1000, true);
                        break;
                    case 4:
                        controlBar.onPbCommandFour();
                        break;
                    case 5:
                        controlBar.onPbCommandFive();
                        break;
                    case 11:
                    case 12:
                        togglePlayPause();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides the big pause overlay first; togglePlayPause then shows it again only if it ends up
     * pausing.
     */
    public View.OnClickListener pauseBigClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setBigPauseVisible(false);
            togglePlayPause();
        }
    };

    /**
     * Clicking the row that is already playing is ignored; any other row becomes currentVideo, the
     * list and control bar are hidden, and playback restarts through startPlayCurrentVideo and
     * switchPlay.
     */
    public AdapterView.OnItemClickListener videoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int nowIndex, long id) {
            if (FeatureFlags.debug) {
                System.out.println("click  position = " + nowIndex);
            }
            if (currentIndex == nowIndex) {
                return;
            }

            currentIndex = nowIndex;
            currentVideo = videoList.get(currentIndex);
            setChannelListVisible(false);
            setControlBarVisible(false);
            startPlayCurrentVideo();
        }
    };

    /**
     * Opens the channel list with the current video selected and focused; isSeekingByTouch is set
     * so scroll gestures are ignored while the list is up.
     */
    public View.OnClickListener choiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setControlBarVisible(false);
            setChannelListVisible(true);
            isSeekingByTouch = true;
            videoGrid.requestFocus();
            videoGrid.setSelection(currentIndex);
        }
    };

    /**
     * Does the same as the click listener on ACTION_UP but returns false, so the view still
     * handles the event and the click listener on the same button can also run.
     */
    public View.OnTouchListener choiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setControlBarVisible(false);
                setChannelListVisible(true);
                isSeekingByTouch = true;
                videoGrid.requestFocus();
                videoGrid.setSelection(currentIndex);
            }
            return false;
        }
    };

    /**
     * Receives the empty message posted every second by startProgressUpdates and pushes the active
     * engine's position to both control-bar progress displays. The engine is picked the same way
     * as elsewhere: ijkPlayer by package name, else APlayer or the platform player by useAPlayer.
     */
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = 0;
            if (PBMyPlayerActivity.this.getPackageName().equals("com.android.v3.playback.jia.super")) {
                if (ijkPlayer != null) {
                    position = (int) ijkPlayer.getCurrentPosition();
                }
            } else {
                if (!useAPlayer) {
                    if (systemMediaPlayer != null) {
                        position = systemMediaPlayer.getCurrentPosition();
                    }
                } else {
                    if (aPlayer != null) {
                        position = aPlayer.getPosition();/*获取当前时间*/
                    }
                }
            }

            // A position of 3 ms or less, including the 0 left when the active engine is null,
            // leaves both progress displays as they were.
            if (position <= 3) {
                return;
            }
            controlBar.updateProgress(position);
            controlBar.updateTopProgress(position);
        }
    };

    /**
     * Self-rescheduling one-second check, first posted 500 ms after APlayer opens and removed by
     * startPlayCurrentVideo and onDestroy; once aPlayer is null it returns without reposting,
     * which ends the chain.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (aPlayer == null) {
                return;
            }
            int position = aPlayer.getPosition();/*获取当前时间*/

            // position unchanged while playing: show the loading indicator
            if (lastPosition == position && aPlayer.getState() == 4) {
                controlsShown = true;
                PBMyPlayerActivity.this.setLoadTopVisibility(View.VISIBLE);
            } else {
                controlsShown = false;
                PBMyPlayerActivity.this.setLoadTopVisibility(View.GONE);
            }
            // every fourth tick pause for a random 10-29 seconds, resumed via message 10086
            if (CacheStore.enabled) {
                // If a multiple of four arrives while already paused or with a pause pending, the
                // counter is not zeroed and keeps counting, so the next attempt comes four ticks
                // later.
                tickCounter++;
                if (tickCounter % 4 == 0) {
                    if (!pendingRandomPause && aPlayer.getState() == 4) {
                        tickCounter = 0;
                        aPlayer.pause();
                        pendingRandomPause = true;
                        Random random = new Random();
                        int nextIntMinus1 = random.nextInt(20);
                        int time = nextIntMinus1 + 10;
                        uiHandler.sendEmptyMessageDelayed(10086, time * 1000);
                    }
                }
            }
            // Saved after the checks so the next tick compares against this one; e.g. 5000 on two
            // ticks in a row while the state is 4 shows the top loader.
            lastPosition = position;
            PBMyPlayerActivity.this.mainHandler.postDelayed(PBMyPlayerActivity.this.progressRunnable, 1000);
        }
    };

    public AdapterView.OnItemClickListener contentItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            // Clicking the row whose URL equals the current video's URL does nothing.
            if (currentVideo != null && currentVideo.getUrl().equals(((ItemModel.Data) arg0.getItemAtPosition(position)).getUrl())) {
                return;
            }

            // The schedule shows the chosen date's list; it becomes videoList (and the side list),
            // so the row position is the video index.
            videoList = new ArrayList<>();
            for (int i = 0; i < arg0.getCount(); i++) {
                ItemModel.Data item = (ItemModel.Data) arg0.getItemAtPosition(i);
                PBVodVideo video = new PBVodVideo();
                video.setName(item.getName());
                video.setUrl(item.getUrl());
                videoList.add(video);
            }
            // The grid adapter is rebuilt from the new videoList before the row position is used
            // as currentIndex, so the side list matches it.
            initVideoAdapter();
            currentIndex = position;
            currentVideo = videoList.get(currentIndex);
            setChannelListVisible(false);
            setControlBarVisible(false);
            startPlayCurrentVideo();
            // The popup is dismissed only after playback of the chosen row has been requested.
            popupDialog.dissmiss();
        }
    };

    public AdapterView.OnItemClickListener dateItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The date cell position indexes dateList; selectDate reuses cached rows for that date
            // or fetches them.
            selectDate(nowRid, arg2);
        }
    };

    /**
     * Releases the current ijk instance and builds a new one with the same options and listeners;
     * callers must rebind the control bar afterwards because the field now holds a different
     * object. Does nothing when no ijk player exists.
     */
    public final void releaseIjkPlayer() {
        if (ijkPlayer != null) {
            ijkPlayer.release();
            initIjkPlayer();
        }
    }

    /**
     * Clears the retry counters and pending flags; playSystemUrl runs it before each first-time
     * platform open, and the exit path runs it too.
     */
    public final void resetPlayState() {
        retryCountA = 0;
        retryCountB = 0;

        hasPendingSwitch = false;
        hasPendingError = false;
    }

    /**
     * Switch path for a user-chosen video. Unlike startPlay it passes arg1 2, which sends the
     * platform player through stop and reset in doSwitchUrl rather than a first open. It reads
     * currentUrl, so startPlayCurrentVideo must have set it first.
     */
    public final void switchPlay() {
        isSwitchingChannel = true;
        setBufferVisible(false);
        setPlaybackLoading(true);
        setLoadTopVisibility(View.GONE);

        // An http prefix means a direct stream; anything else is a channel path handled by the
        // local channel service, and only then are the speed prompts shown.
        if (currentUrl.indexOf("http") == 0) {
            System.out.println("======= switch play  http");
            bufferPromptTop.setVisibility(View.GONE);
            bufferPrompt.setVisibility(View.GONE);

            Message msgc = new Message();
            msgc.what = stateCode2;
            msgc.obj = currentVideo.getUrl();
            msgc.arg1 = stateCode2;
            playHandler.sendMessage(msgc);
        } else {//forceudp
            System.out.println("======= switch play  forceudp");
            bufferPromptTop.setVisibility(View.VISIBLE);
            bufferPrompt.setVisibility(View.VISIBLE);

            // FeatureFlags.isVerbose is true for device type "0", so APlayer is rebuilt when both
            // flags are true or both are false; device type "1" with APlayer, for example, skips
            // the rebuild.
            if (useAPlayer == FeatureFlags.isVerbose) {
                releaseAPlayerAndReinit();
            }

            // Rebound before the switch request because a rebuilt APlayer is a new object the
            // control bar does not yet know.
            bindControlBarPlayer();

            switchChannel(currentUrl, stateCode2);
        }
    }

    /**
     * Cancels both timers and their tasks; finish sits in the finally block, so the activity
     * closes even if a cancel throws.
     */
    public final void cancelTimersAndFinish() {
        try {
            if (positionTimer != null) {
                positionTimer.cancel();
            }
            if (positionTimerTask != null) {
                positionTimerTask.cancel();
            }
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            if (hideTimerTask != null) {
                hideTimerTask.cancel();
            }
        } catch (Exception e) {
            logger.error(e.toString());
        } finally {
            finish();
        }
    }

    /**
     * Fetches schedule rows for dateList[pos] and rid. itemDataList is emptied before the request,
     * so a reply that fails to parse or has no rows still refreshes the list, which then shows
     * nothing.
     */
    public final void requestItems(final int pos, final String rid) {
        itemDataList = new ArrayList<ItemModel.Data>();
        final String requestDate = dateList.get(pos).getDate();
        AppRequests.requestPbFile(false, new AppRequests.Callback() {
            @Override
            public void onSuccess4(String response) {
                // Drops replies for a date that is no longer selected, e.g. when a second date is
                // tapped before the first reply arrives.
                if (!TextUtils.equals(requestDate, currentDate)) {
                    return;
                }
                try {
                    ItemModel model = new Gson().fromJson(response, ItemModel.class);
                    // Only code 0 with at least one row replaces the list and is cached; any other
                    // reply leaves the empty list uncached, so that date is requested again next
                    // time.
                    if (model != null && model.getCode() == 0 && model.getData() != null && model.getData().size() > 0) {
                        itemDataList = model.getData();
                        cacheItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshContentList();
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure is only logged; the content list keeps whatever it showed before.
                AppConfig.log("getItemsByIdAndDate failed strMsg ---- " + strMsg);
            }
        }, dateList.get(pos).getDate(), rid);
    }

    /**
     * Stores screen and layout sizes from DensityUtil; a null screen-size result leaves all four
     * fields unchanged, which is 0 on first use.
     */
    public final void loadScreenSize() {
        Integer[] dm = DensityUtil.getScreenSize(this);
        if (dm != null) {
            this.screenWidth = dm[0];
        }
        if (dm != null) {
            this.screenHeight = dm[1];
        }
        Integer[] lm = DensityUtil.getLayoutSize(this);
        if (dm != null) {
            this.layoutWidth = lm[0];
        }
        if (dm != null) {
            this.layoutHeight = lm[1];
        }
    }

    /**
     * Binds the popup's date grid and schedule list. dateList is replaced by the parsed list,
     * which requestItems and selectDate then index. The grid gets one column per date so every
     * date fits on one row, and the schedule list is filled only when the initial rows are
     * non-empty, highlighting the date at dateIndex.
     */
    public final void setupPopupViews(View popupView2, List<DateModel> dateList2, List<ItemModel.Data> listContent2) {
        if (popupView2 != null) {
            this.dateGrid = (GridView) popupView2.findViewById(R.id.main_date);
            this.dateGrid.setOnItemClickListener(this.dateItemClick);
            this.dateList = dateList2;
            if (dateList2 != null && dateList2.size() > 0 && this.dateList != null && this.dateList.size() > 0) {
                this.dateGrid.setNumColumns(this.dateList.size());
                this.dateAdapter = new DateMenuAdapter(this, this.dateList);
                this.dateGrid.setAdapter(this.dateAdapter);
            }

            this.contentListView = (ListView) popupView2.findViewById(R.id.main_list_content);
            this.contentListView.setOnItemClickListener(this.contentItemClick);
            if (listContent2 != null && listContent2.size() > 0) {
                if (this.dateAdapter != null) {
                    this.dateAdapter.setSelectedPosition(this.dateIndex);
                }
                this.contentAdapter = new ContentScheduleAdapter(this, listContent2);
                this.contentListView.setAdapter(this.contentAdapter);
            }
        }
    }

    /**
     * Sets the URI on ijkPlayer at once but attaches the surface and starts async preparation only
     * 3 s later, through a handler on the calling thread's looper; onPrepared then starts
     * playback. If setDataSource throws, the error is printed and nothing is scheduled.
     */
    public final void setDataSourceAction(Uri uri) {
        try {
            ijkPlayer.setDataSource(this, uri);
            System.out.println("player--- 3333......");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijkPlayer.setDisplay(surfaceView.getHolder());
                    ijkPlayer.prepareAsync();
                }
            }, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new APlayer rendering into surfaceView and installs its listeners;
     * releaseAPlayerAndReinit calls this again, so the listeners always belong to the current
     * instance.
     */
    public final void initAPlayer() {
        System.out.println("========================init  APlayer==============");
        aPlayer = new APlayerAndroid();
        aPlayer.useSystemPlayer(true);
        aPlayer.setView(surfaceView);
        setAPlayerListeners();
    }

    /**
     * Reads the launch extras and sets the layout. tvOrPad must be present because equals is
     * called on it; "0" marks a set-top box and sets FeatureFlags.isVerbose, any other value
     * clears it, and both branches use the same layout and choose APlayer.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        this.deviceType = intent.getStringExtra("tvOrPad");
        System.out.println("player tvOrPad = " + this.deviceType);
        if (this.deviceType.equals("0")) {
            setContentView(R.layout.myplayer720);
            System.out.println("-----client is stb");
            FeatureFlags.isVerbose = true;
            this.useAPlayer = true;
        } else {
            setContentView(R.layout.myplayer720);
            System.out.println("-----client is pad");
            FeatureFlags.isVerbose = false;
            this.useAPlayer = true;
        }

        // videolist must be present, since its size is read below.
        this.videoList = (List) intent.getSerializableExtra("videolist");
        this.programName = intent.getStringExtra("programName");
        this.vodProgram = intent.getStringExtra("mVodProgram");
        this.cid = intent.getStringExtra("Cid");
        this.ispsdFlag = intent.getStringExtra("ispsd");
        this.nowRid = intent.getStringExtra("now_rid");
        this.dateParam = intent.getStringExtra("mDate");
        this.listContentJson = intent.getStringExtra("listContent");
        // A missing or empty ispsd extra falls back to "1".
        if (this.ispsdFlag == null || this.ispsdFlag.equals("")) {
            this.ispsdFlag = "1";
        }
        this.hasHistory = intent.getBooleanExtra("hasHistory", false);
        // With hasHistory the index and position come from the history extras, else the index
        // comes from "index"; an index at or past the list end leaves currentVideo null, and
        // startPlay then plays nothing.
        if (this.hasHistory) {
            this.currentIndex = intent.getIntExtra("history_vod_index", 0);
            this.historyPosition = (long) intent.getIntExtra("history_vod_pos", 0);
        } else {
            this.currentIndex = intent.getIntExtra("index", 0);
        }
        if (this.currentIndex < this.videoList.size()) {
            this.currentVideo = this.videoList.get(this.currentIndex);
        }
    }

    /**
     * Builds the two main-thread handlers; must run before any set*Visible helper or play call,
     * since those post to them.
     */
    @SuppressLint("HandlerLeak")
    public final void initHandlers() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Platform-player counterpart of the timed pause: pauses if playing and
                    // schedules 10087 five seconds later, which restarts playback and schedules
                    // -100 again after 5000 to 9999 ms, so the cycle repeats while the player
                    // keeps running.
                    case -100:
                        System.out.println("---==-1");
                        if (systemMediaPlayer != null && systemMediaPlayer.isPlaying()) {
                            systemMediaPlayer.pause();
                            uiHandler.sendEmptyMessageDelayed(10087, 5000L);
                        }
                        break;
                    case stateCode1:// == 1
                        // Cases 1 and 4 to 7 expect a Boolean in obj; the set*Visible helpers and
                        // setPlaybackLoading always send one.
                        if (((Boolean) msg.obj).booleanValue()) {
                            loadAnimContainer.setVisibility(View.VISIBLE);
                            PBMyPlayerActivity.this.isLoading = true;
                            break;
                        }
                        loadAnimContainer.setVisibility(View.GONE);
                        PBMyPlayerActivity.this.isLoading = false;
                        break;
                    // Resumes APlayer only if it is still in state 3, the state togglePlayPause
                    // treats as paused; in any other state only the pending flag is cleared.
                    case 10086:
                        try {
                            pendingRandomPause = false;
                            if (aPlayer != null && aPlayer.getState() == 3) {
                                aPlayer.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10087:
                        try {
                            System.out.println("---==10087");
                            pendingRandomPause = false;
                            if (systemMediaPlayer != null && !systemMediaPlayer.isPlaying()) {
                                systemMediaPlayer.start();
                                uiHandler.sendEmptyMessageDelayed(-100, new Random().nextInt(5000) + 5000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Posted by refreshSurface after each open request on any engine.
                    case stateCode3:// == 3
                        if (surfaceView != null) {
                            surfaceView.setVisibility(View.GONE);
                            surfaceView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case stateCode4:// == 4
                        if (((Boolean) msg.obj).booleanValue()) {
                            bufferLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        bufferLayout.setVisibility(View.GONE);
                        break;
                    case stateCode5:// == 5
                        if (((Boolean) msg.obj).booleanValue()) {
                            controlBar.setVisibility(View.VISIBLE);
                            break;
                        }
                        controlBar.setVisibility(View.GONE);
                        break;
                    case stateCode6:// == 6
                        if (((Boolean) msg.obj).booleanValue()) {
                            pauseBigContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                        pauseBigContainer.setVisibility(View.GONE);
                        break;
                    case stateCode7:// == 7
                        if (((Boolean) msg.obj).booleanValue()) {
                            gvListLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        gvListLayout.setVisibility(View.GONE);
                        break;
                    // obj is the speed text from startPositionTimer, e.g. "200" followed by the
                    // kbs string, shown in both prompts.
                    case stateCode8:// == 8
                        String cachText = msg.obj.toString();
                        System.out.println("buffer text = " + cachText);
                        bufferPrompt.setText(cachText);
                        bufferPromptTop.setText(cachText);
                        break;
                }

                super.handleMessage(msg);
            }
        };

        // Every open request passes through here on the main thread, so the engine choice and any
        // rebuild happen in one place.
        playHandler = new Handler() {
            @Override
            @SuppressLint("SuspiciousIndentation")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // arg1 1 marks a first play and 2 a switch; only the platform player uses it,
                    // mapping to switchHandler 1 (fresh open) or 4 (stop, reset, open). The ijk
                    // and APlayer paths always rebuild the engine and rebind the control bar
                    // before opening.
                    case stateCode2:// == 2
                        try {
                            String url = msg.obj.toString();
                            int arg1 = msg.arg1;
                            if (url == null || url.equals("")) {
                                return;
                            }
                            if (getPackageName().equals("com.android.v3.playback.jia.super")) {
                                releaseIjkPlayer();
                                bindControlBarPlayer();
                                setDataSourceAction(Uri.parse(url));
                                refreshSurface();
                            } else if (useAPlayer) {
                                releaseAPlayerAndReinit();
                                bindControlBarPlayer();
                                aPlayer.open(url);
                                refreshSurface();
                            } else {
                                Message msgc = new Message();
                                if (arg1 == stateCode1) {
                                    msgc.what = stateCode1;
                                } else if (arg1 == stateCode2) {
                                    msgc.what = stateCode4;
                                }
                                msgc.obj = url;
                                switchHandler.sendMessage(msgc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Opens the local stream after a successful channel switch. Only useAPlayer is
                    // checked here: APlayer opens in place without a rebuild, otherwise arg1 1
                    // maps to switchHandler 2 (first open) and 2 to 3 (stop and reset first).
                    case stateCode3:// == 3
                        try {
                            String url = msg.obj.toString();
                            int arg1 = msg.arg1;
                            if (url == null || url.equals("")) {
                                return;
                            }
                            if (useAPlayer && aPlayer != null) {
                                aPlayer.open(url);
                                refreshSurface();
                            } else {
                                Message msgc = new Message();
                                if (arg1 == stateCode1) {
                                    msgc.what = stateCode2;
                                } else if (arg1 == stateCode2) {
                                    msgc.what = stateCode3;
                                }
                                msgc.obj = url;
                                switchHandler.sendMessage(msgc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Messages 4 and 5 rerun the whole start or switch sequence on the main
                    // thread.
                    case stateCode4:// == 4
                        startPlay();
                        break;
                    case stateCode5:// == 5
                        switchPlay();
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    //ijkplayer
    public final void initIjkPlayer() {
        // Loads the native ijk libraries, where a failure is only logged, and creates a new
        // IjkMediaPlayer with hardware decoding, OpenSL audio, frame dropping and accurate seek
        // options before installing listeners. Runs from onCreate and again after every
        // releaseIjkPlayer.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            logger.info("Init native file success");
        } catch (Exception e) {
            logger.info("Init native file fail");
        }
        ijkPlayer = new IjkMediaPlayer();

        try {
            IjkMediaPlayer.native_setLogLevel(4);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//开启硬解码
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        } catch (Exception e) {
            logger.info("setOption fail");
        }
        setIjkListeners();
    }

    /**
     * The open loader and the buffer image run the same frame animation; the resource must be an
     * AnimationDrawable for the casts to succeed.
     */
    public final void startLoadAnimation() {
        loadImage.setImageResource(R.drawable.vod_load_animation);
        ((AnimationDrawable) loadImage.getDrawable()).start();
        bufferImage.setImageResource(R.drawable.vod_load_animation);
        ((AnimationDrawable) bufferImage.getDrawable()).start();
    }

    /**
     * Builds the platform MediaPlayer with this activity as its buffering, completion, prepared
     * and seek-complete listener, sends volume keys to the music stream, and creates
     * switchHandler, which the platform path in playHandler needs. onCreate calls it only when
     * useAPlayer is false.
     */
    public final void initSystemMediaPlayer() {
        System.out.println("--------------init media");
        try {
            systemMediaPlayer = new MediaPlayer();
            surfaceHolder = surfaceView.getHolder();
            systemMediaPlayer.setOnBufferingUpdateListener(this);
            systemMediaPlayer.setOnCompletionListener(this);
            systemMediaPlayer.setOnPreparedListener(this);
            systemMediaPlayer.setOnSeekCompleteListener(this);

            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            initSwitchHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the control bar at whichever engine instance is current; needed after each rebuild
     * because releaseIjkPlayer and releaseAPlayerAndReinit replace the objects.
     */
    public final void bindControlBarPlayer() {
        if (getPackageName().equals("com.android.v3.playback.jia.super")) {
            controlBar.bindIjkPlayer(ijkPlayer);
        } else if (useAPlayer) {
            controlBar.bindAPlayer(aPlayer);
        } else {
            controlBar.bindSystemPlayer(systemMediaPlayer);
        }
    }

    /**
     * Creates the control bar for the engine picked by the same package-name and useAPlayer test
     * and registers it with a new PlayerRegistry under a fixed key; the players must already
     * exist.
     */
    public final void initControlBar() {

        osdManager = new PlayerRegistry();

        if (getPackageName().equals("com.android.v3.playback.jia.super")) {
            controlBar = new ControlBarController(PBMyPlayerActivity.this, osdContainer, ijkPlayer, surfaceView, topLayout, this.deviceType);
        } else {
            if (!useAPlayer) {
                controlBar = new ControlBarController(PBMyPlayerActivity.this, osdContainer, systemMediaPlayer, surfaceView, topLayout, this.deviceType);
            } else {
                controlBar = new ControlBarController(PBMyPlayerActivity.this, osdContainer, aPlayer, surfaceView, topLayout, this.deviceType);
            }
        }

        osdManager.register("com.calvemex.osd.controlbar", this.controlBar);
    }

    /**
     * Rebuilds the grid adapter from videoList; runs at start and whenever a schedule click
     * replaces the list.
     */
    public final void initVideoAdapter() {
        this.videoAdapter = new VideoListAdapter(this.getApplicationContext(), this.videoList);
        this.videoGrid.setAdapter(this.videoAdapter);//设置具体的adapter
    }

    /**
     * Looks up every view in the layout set by readIntentExtras, so it must run after it. The
     * activity itself handles touches on the surface and list and keys on the surface, a
     * GestureDetector with long press enabled feeds onScroll, and volume bounds are read from
     * stream 3, the music stream.
     */
    public final void bindViews() {
        osdContainer = findViewById(R.id.osd_container);

        loadAnimContainer = (RelativeLayout) findViewById(R.id.vod_load_anim);
        loadImage = (ImageView) findViewById(R.id.vod_load_img);
        loadAnimTop = (RelativeLayout) findViewById(R.id.vod_load_anim_top);

        bufferImage = (ImageView) findViewById(R.id.vod_buffer_img);
        bufferPrompt = (TextView) findViewById(R.id.buffer_prompt);
        bufferPromptTop = (TextView) findViewById(R.id.buffer_prompt_top);

        pauseBigContainer = (RelativeLayout) findViewById(R.id.container_big_pause);
        ImageButton pauseBigButton = (ImageButton) findViewById(R.id.pause_big);
        pauseBigButton.setOnClickListener(pauseBigClickListener);

        bufferLayout = (RelativeLayout) findViewById(R.id.vod_buffer);
        bufferText = (TextView) findViewById(R.id.buffer_txt);

        topLayout = (LinearLayout) findViewById(R.id.top_linearLayout);
        videoNameText = (TextView) findViewById(R.id.video_name);
        fnameText = (TextView) findViewById(R.id.video_fname);

        choiceTvButton = (ImageButton) findViewById(R.id.choiceTv);
        choiceTvButton.setOnTouchListener(choiceTouchListener);
        choiceTvButton.setOnClickListener(choiceClickListener);

        selectVideoText = (TextView) findViewById(R.id.select_video);
        selectVideoText.setOnTouchListener(choiceTouchListener);

        choiceTvLayout = (LinearLayout) findViewById(R.id.linear_choicetv);
        choiceTvLayout.setOnClickListener(choiceClickListener);
        // The focus listener swaps the menu icon so a remote user can see when the channel-list
        // entry is focused.
        choiceTvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    choiceTvButton.setBackground(getResources().getDrawable(R.drawable.menu_icon_click));
                } else {
                    choiceTvButton.setBackground(getResources().getDrawable(R.drawable.menu_icon_nor));
                }
            }
        });

        this.videoGrid = (GridView) findViewById(R.id.video_list);
        this.videoGrid.setSelector(this.getResources().getDrawable(R.drawable.bg_vod));/*设置视频选择列表的背景*/
        this.videoGrid.setOnItemClickListener(this.videoItemClickListener);
        gvListLayout = (LinearLayout) findViewById(R.id.gvList_linearLayout);
        gvListLayout.setOnTouchListener(this);

        infoText = (TextView) findViewById(R.id.tv_info);
        this.surfaceView = (SurfaceView) findViewById(R.id.aplayer_surfaceView);

        surfaceView.setOnTouchListener(this);
        surfaceView.setOnKeyListener(this);

        this.volumeGesturePanel = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        this.brightGesturePanel = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        this.progressGesturePanel = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        this.volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        this.brightPercentText = (TextView) findViewById(R.id.geture_tv_bright_percentage);
        this.volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        this.brightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);
        this.gestureDetector = new GestureDetector(this, this);
        this.gestureDetector.setIsLongpressEnabled(true);
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(3);
        this.currentVolume = this.audioManager.getStreamVolume(3);
    }

    /**
     * First-play path from onCreate. For http URLs ending in .m3u8, .ts or .key the host is
     * replaced by an address cached in CacheStore when one exists, and the rewritten URL is saved
     * back into currentVideo; every branch then calls startPlay.
     */
    public final void prepareUrlAndPlay() {
        if (currentVideo != null) {
            String url = currentVideo.getUrl();
            AppConfig.log("step:url=" + currentVideo.getUrl());
            if (url != null && url.startsWith("http") && (url.endsWith(".m3u8") || url.endsWith(".ts") || url.endsWith(".key"))) {
                String host = Uri.parse(url).getHost();
                // replace the host with a cached ip when one is known
                String ip = CacheStore.cache.get(host);
                if (TextUtils.isEmpty(ip)) {
                    startPlay();
                } else {
                    currentVideo.setUrl(url.replace(host, ip));
                    startPlay();
                }
            } else {
                startPlay();
            }
        }
    }

    /**
     * Parses the stored channelInfo reply after stripping the XML declaration and the ver=1.0
     * text, then reads cache_time and download_flowkbps from the channel element. Any parse or
     * attribute failure is logged and returns {1, 1}, which the speed display turns into 0 after
     * dividing by 8.
     */
    public final Long[] parseChannelInfo(String xml) {
        try {
            Element channel = (Element) DocumentHelper.parseText(channelInfo.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("ver=1.0", "")).getRootElement()
                    .selectSingleNode("/forcetv/channel");
            long cacheTime = Integer.valueOf(channel.attribute("cache_time").getValue()).intValue();
            long downloadKbps = Integer.valueOf(channel.attribute("download_flowkbps").getValue()).intValue();
            return new Long[]{cacheTime, downloadKbps};
        } catch (DocumentException ex) {
            logger.error(ex.toString());
        } catch (Exception ex) {
            logger.error(ex.toString());
        }
        return new Long[]{1L, 1L};
    }

    /**
     * pre true steps back and false forward; at either end moveToIndex shows a toast and keeps the
     * index, and nothing is reopened.
     */
    public void playNext(boolean pre) {
        setControlBarVisible(false);

        if (moveToIndex(pre)) {
            setBigPauseVisible(false);
            currentVideo = videoList.get(currentIndex);

            startPlayCurrentVideo();
        }
    }

    /**
     * For APlayer only states 4 and 3 are handled, as pause and resume; in any other state, such
     * as while opening, the call changes nothing. The control bar's playing flag and the big pause
     * overlay follow each change.
     */
    public void togglePlayPause() {
        if (this.getPackageName().equals("com.android.v3.playback.jia.super")) {
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
                this.controlBar.setPlaying(false);
                setBigPauseVisible(true);
            } else {
                ijkPlayer.start();
                this.controlBar.setPlaying(true);
                setBigPauseVisible(false);
            }
        } else {
            if (!useAPlayer) {
                if (systemMediaPlayer.isPlaying()) {
                    systemMediaPlayer.pause();
                    this.controlBar.setPlaying(false);
                    setBigPauseVisible(true);
                } else {
                    systemMediaPlayer.start();
                    this.controlBar.setPlaying(true);
                    setBigPauseVisible(false);
                }
            } else {
                if (aPlayer.getState() == 4) {
                    aPlayer.pause();
                    this.controlBar.setPlaying(false);
                    setBigPauseVisible(true);
                } else if (aPlayer.getState() == 3) {
                    aPlayer.play();
                    this.controlBar.setPlaying(true);
                    setBigPauseVisible(false);
                }
            }
        }
    }

    /**
     * First open on the platform player, which must still be idle for setDataSource to succeed;
     * preparation is asynchronous and onPrepared starts playback.
     */
    public final void playSystemUrl(String url) {
        try {
            System.out.println("vitamio--- doplay......");
            resetPlayState();
            systemMediaPlayer.setDataSource(url);
            systemMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshSurface() {
        if (surfaceView != null) {
            Message msgc = new Message();
            msgc.what = stateCode3;
            uiHandler.sendMessage(msgc);
        }
    }

    /**
     * Asks the local channel service to switch to currentVideo's channel id on its stream server,
     * identifying the device by its id and an MD5 of the device id plus the user key. On success
     * currentUrl becomes the service's stream URL for that channel id and playHandler message 3
     * opens it with the caller's arg1 (1 first play, 2 switch). A failure is only printed, so the
     * loader stays up.
     */
    public final void switchChannel(String url, final int arg1Flag) {
        String channelId = currentVideo.getChannelId();
        String streamip = currentVideo.getStreamip();
        String stbid = DeviceIds.getDeviceId();
        String hashStr = DeviceIds.getDeviceId() + UserKeyUtil.getKey(this);
        String md5Hash = Md5Utils.md5(hashStr);

        new HttpRequest().get("http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=" + channelId + "&server=" + streamip + "&userid=$user=$mac=" + stbid + "$key=" + md5Hash, new HttpCallback<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println("777777 onFailure  " + strMsg);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                currentUrl = "http://127.0.0.1:9906/" + currentVideo.getChannelId();
                Message switchMsg = new Message();
                switchMsg.arg1 = arg1Flag;
                switchMsg.what = stateCode3;
                switchMsg.obj = currentUrl;
                playHandler.sendMessage(switchMsg);
            }
        });
    }

    public final void setAPlayerListeners() {
        aPlayer.setOnOpenSuccessListener(new APlayerAndroid.OnOpenSuccessListener() {

            // Ends loading: hides the loader, shows the buffer layout, sets title and duration,
            // starts playback, highlights the playing row, and restarts the one-second progress
            // timer.
            @Override
            public void onOpenSuccess() {
                System.out.println("onOpenSuccess....");
                setPlaybackLoading(false);
                isLoading = false;
                setBufferVisible(true);
                refreshTitle();
                int duration = aPlayer.getDuration();
                controlBar.setDuration(duration);
                aPlayer.play();

                videoAdapter.setSelectedPosition(currentIndex);

                cancelProgressTimers();
                startProgressUpdates();

                // The history seek runs once, and only if playback actually reached state 4; the
                // seek-complete listener below resumes play.
                if (hasHistory) {
                    hasHistory = false;
                    if (aPlayer.getState() == 4) {
                        aPlayer.pause();
                        aPlayer.setPosition((int) historyPosition);
                    }
                }

                // The stall and timed-pause check starts half a second after open and then
                // reschedules itself every second.
                mainHandler.postDelayed(progressRunnable, 500L);
            }
        });

        aPlayer.setOnPlayStateChangeListener(new APlayerAndroid.OnPlayStateChangeListener() {
            @Override
            public void onPlayStateChange(int nowStatus, int laststatus) {
                Log.d("status", "now:" + nowStatus + "before:" + laststatus);

                // A state change to 0 while a switch is pending triggers one more channel switch,
                // marked as a first play, when currentUrl lacks the http prefix at that moment.
                if (nowStatus == 0 && isSwitchingChannel) {
                    isSwitchingChannel = false;
                    if (PBMyPlayerActivity.this.currentUrl.indexOf("http") != 0) {
                        bindControlBarPlayer();
                        switchChannel(PBMyPlayerActivity.this.currentUrl, stateCode1);
                    }
                }
            }
        });

        aPlayer.setOnOpenCompleteListener(new APlayerAndroid.OnOpenCompleteListener() {

            @Override
            public void onOpenComplete(boolean state) {
                System.out.println("onOpenComplete......");
            }
        });

        aPlayer.setOnPlayCompleteListener(new APlayerAndroid.OnPlayCompleteListener() {

            @Override
            public void onPlayComplete(String ret) {
                // "0x1" rebuilds the player only if it reports state 6, "0x0" moves to the next
                // video, and the "0x8000000n" codes only show a toast.
                if (ret.equals("0x1")) {
                    System.out.println("aPlayerAndroid.getState()  = " + aPlayer.getState());
                    if (aPlayer.getState() == 6) {
                        releaseAPlayerAndReinit();
                    }
                }
                if (ret.equals("0x0")) {
                    playNext(false);
                }

                if (ret.equals("0x80000001")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_OPENRROR", Toast.LENGTH_LONG).show();
                }
                if (ret.equals("0x80000002")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_SEEKERROR", Toast.LENGTH_LONG).show();
                }
                if (ret.equals("0x80000003")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_READEFRAMERROR", Toast.LENGTH_LONG).show();
                }
                if (ret.equals("0x80000004")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_CREATEGRAPHERROR", Toast.LENGTH_LONG).show();
                }
                if (ret.equals("0x80000005")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_DECODEERROR", Toast.LENGTH_LONG).show();
                }
                if (ret.equals("0x80000006")) {
                    Toast.makeText(PBMyPlayerActivity.this, "PLAYRE_RESULT_HARDDECODERROR", Toast.LENGTH_LONG).show();
                }
            }
        });

        aPlayer.setOnBufferListener(new APlayerAndroid.OnBufferListener() {
            @Override
            public void onBuffer(int what) {
            }
        });

        // After any seek, including the history seek, playback resumes and the stall indicator and
        // speed query are switched off.
        aPlayer.setOnSeekCompleteListener(new APlayerAndroid.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                System.out.println("onSeekComplete......");
                aPlayer.play();
                setLoadTopVisibility(View.GONE);
                controlsShown = false;
            }
        });

        aPlayer.setOnSurfaceDestroyListener(new APlayerAndroid.OnSurfaceDestroyListener() {
            @Override
            public void onSurfaceDestroy() {
                System.out.println("onSurfaceDestroy......");
            }
        });

        aPlayer.setOnShowSubtitleListener(new APlayerAndroid.OnShowSubtitleListener() {

            @Override
            public void onShowSubtitle(String text) {
                System.out.println("onShowSubtitle......");
            }
        });
    }

    /**
     * Records the picked date and shows its rows, from itemCache when present or through
     * requestItems otherwise. The key is nowRid followed by the date, so rid "12" with date "x"
     * gives "12x". An out-of-range position throws inside the try and is only printed.
     */
    public final void selectDate(String nowRid, int arg2) {
        this.dateIndex = arg2;

        try {
            currentDate = dateList.get(arg2).getDate();

            if (itemCache.get(getCacheKey()) == null) {
                requestItems(arg2, nowRid);
            } else {
                itemDataList = itemCache.get(getCacheKey());
                refreshContentList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the playback command broadcasts handled by pbMsgReceiver; onDestroy unregisters it.
     */
    public final void registerPbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pb.msg");
        registerReceiver(pbMsgReceiver, filter);
    }

    public final void registerHomeKeyReceiver() {
        // Listens for the close-system-dialogs broadcast, which HomeKeyReceiver inspects for the
        // home-key reason.
        homeKeyReceiver = new HomeKeyReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    /**
     * Shows the loader before the null check, so a missing currentVideo leaves the loader up. http
     * URLs go to playHandler message 2 with arg1 1; other URLs start a channel switch marked as a
     * first play.
     */
    public final void startPlay() {
        setPlaybackLoading(true);
        if (currentVideo == null) {
            return;
        }
        currentUrl = currentVideo.getUrl();
        if (currentUrl.indexOf("http") == 0) {
            System.out.println("======= start play  http");
            bufferPromptTop.setVisibility(View.GONE);
            bufferPrompt.setVisibility(View.GONE);

            Message msgc = new Message();
            msgc.what = stateCode2;
            msgc.obj = currentVideo.getUrl();
            msgc.arg1 = stateCode1;
            playHandler.sendMessage(msgc);
        } else {//forceudp
            System.out.println("======= start play  forceudp");
            bufferPromptTop.setVisibility(View.VISIBLE);
            bufferPrompt.setVisibility(View.VISIBLE);

            switchChannel(currentUrl, stateCode1);
        }
    }

    /**
     * Ijk counterpart of the APlayer listeners: prepared ends loading and starts playback,
     * completion advances, and seek completion restarts playback.
     */
    public final void setIjkListeners() {
        ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer arg0) {
                System.out.println("onOpenSuccess....");
                setPlaybackLoading(false);
                isLoading = false;
                refreshTitle();
                int duration = (int) arg0.getDuration();
                controlBar.setDuration(duration);
                arg0.start();
                videoAdapter.setSelectedPosition(currentIndex);
                cancelProgressTimers();
                startProgressUpdates();
                // The history seek runs once and only if playback has started; pausing then
                // seeking lets onSeekComplete below restart playback at the saved position.
                if (hasHistory) {
                    hasHistory = false;
                    if (ijkPlayer.isPlaying()) {
                        arg0.pause();
                        arg0.seekTo(historyPosition);
                    }
                }
            }
        });
        ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                System.out.println("===================onPlayComplete......  playRet = " + iMediaPlayer);
                playNext(false);
            }
        });

        ijkPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer arg0) {
                arg0.start();
            }
        });

        ijkPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            }
        });
    }

    /**
     * Replaces any earlier timer and, from 0.5 s after start, every 2 s queries the channel
     * service for the current channel while controlsShown is true. The reply is kept in
     * channelInfo and shown in infoText, and download_flowkbps divided by 8 goes to uiHandler
     * message 8; e.g. 1600 becomes "200" plus the kbs string. currentVideo must be non-null while
     * it runs.
     */
    public final void startPositionTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
        }
        if (positionTimerTask != null) {
            positionTimerTask.cancel();
        }
        positionTimer = new Timer();
        positionTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (controlsShown) {
                    // query the local channel service and show its download rate
                    HttpUtils.getGetBuilder("http://127.0.0.1:9906/api?func=query_chan_info&id=" + currentVideo.getChannelId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String response, Call call, Response resp) {
                                    channelInfo = response;
                                    infoText.setText(response);
                                    String speedText = (int) (parseChannelInfo(channelInfo)[1] / 8L)
                                            + getString(R.string.kbs);
                                    Message msg = new Message();
                                    msg.what = stateCode8;
                                    msg.obj = speedText;
                                    uiHandler.sendMessage(msg);
                                }
                            });
                }
            }
        };
        positionTimer.schedule(positionTimerTask, 500L, 2000L);
    }

    /**
     * Nulls the field after release so later null checks skip the platform player.
     */
    public final void releaseSystemPlayer() {
        if (systemMediaPlayer != null) {
            systemMediaPlayer.release();
            systemMediaPlayer = null;
        }
    }

    /**
     * Cancels the previous reset timer and starts a one-shot 2 s timer that zeroes backPressCount,
     * so a second back press exits only if it comes within 2 s of the first.
     */
    public final void scheduleBackExitReset() {
        if (this.backTimer != null) {
            this.backTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                PBMyPlayerActivity.this.backPressCount = 0;
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 2000L);
        this.backTimer = timer;
    }

    /**
     * A null programName becomes empty; the short title shows programName and the long one adds
     * the video name, e.g. "News" and "Ep1" give "News-Ep1", or "-Ep1" when the name is empty.
     */
    public final void refreshTitle() {
        String chname = programName;
        if (chname == null) {
            chname = "";
        }
        programName = chname;
        StringBuilder currentTitlePlus = new StringBuilder(chname).append("-" + currentVideo.getName());
        fnameText.setText(programName);
        videoNameText.setText(currentTitlePlus.toString());
    }

    /**
     * Like the other visibility helpers it only posts to uiHandler, so it can be called from timer
     * or network threads while the view change itself runs on the main thread.
     */
    public final void setBigPauseVisible(boolean isShow) {
        Message msg = new Message();
        msg.obj = isShow;
        msg.what = stateCode6;
        uiHandler.sendMessage(msg);
    }

    public final void setChannelListVisible(boolean isShow) {
        Message msg = new Message();
        msg.what = stateCode7;
        msg.obj = isShow;
        uiHandler.sendMessage(msg);
    }

    /**
     * Besides posting the loader message it sets both flags: controlsShown true lets
     * startPositionTimer show the speed while loading, and ending the load also hides the top
     * stall indicator.
     */
    public final void setPlaybackLoading(boolean isShow) {
        if (isShow) {
            this.controlsVisible = true;
            this.controlsShown = true;
        } else {
            this.controlsVisible = false;
            this.controlsShown = false;
            setLoadTopVisibility(View.GONE);
        }

        Message msg = new Message();
        msg.what = stateCode1;
        msg.obj = isShow;
        uiHandler.sendMessage(msg);
    }

    public final void setControlBarVisible(boolean isShow) {
        Message msg = new Message();
        msg.obj = isShow;
        msg.what = stateCode5;
        uiHandler.sendMessage(msg);
    }

    /**
     * Inflates a new popup on each call, parses str as the date list and listContent as the
     * initial rows, wires them up, and shows a focusable 1000x700 window centred on osdContainer
     * with the background dimmed to half.
     */
    public final void showDatePopup(String str, String listContent) {
        this.popupView = LayoutInflater.from(this).inflate(R.layout.pop_list_pb, null);

        List<DateModel> dateList = (List<DateModel>) new Gson().fromJson(str, new TypeToken<List<DateModel>>() {
        }.getType());

        List<ItemModel.Data> listContent2 = (List<ItemModel.Data>) new Gson().fromJson(listContent, new TypeToken<List<ItemModel.Data>>() {
        }.getType());

        setupPopupViews(popupView, dateList, listContent2);

        this.popupDialog = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(this.popupView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5F)
                .setFocusable(true)
                .size(1000, 700)
                .create()
                .showAtLocation(osdContainer, Gravity.CENTER, 0, 0);
    }

    public final void setBufferVisible(boolean isShow) {
        Message msg = new Message();
        msg.obj = isShow;
        msg.what = stateCode4;
        uiHandler.sendMessage(msg);
    }

    /**
     * Starts a one-second timer, firing at once, that posts message 0 to progressHandler; the
     * callers run cancelProgressTimers first, so only one such timer runs.
     */
    public void startProgressUpdates() {
        hideTimer = new Timer();
        hideTimerTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);
            }
        };
        try {
            hideTimer.schedule(hideTimerTask, 0, 1000);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Back closes the innermost layer first: an open channel list, then a visible control bar;
     * only with both hidden does it count presses, and a second press within 2 s exits.
     */
    @Override
    @SuppressLint("ShowToast")
    public void onBackPressed() {
        try {
            if (gvListLayout.getVisibility() == View.VISIBLE) {
                setChannelListVisible(false);
                return;
            }
            if (controlBar.getVisibility() == View.VISIBLE) {
                setControlBarVisible(false);/*隐藏控制条*/
                return;
            }

            System.out.println("onBackPressed..............");
            this.backPressCount += 1;
            if (backPressCount > 1) {

                isExiting = true;

                // The platform player is released only when it is the active engine; APlayer is
                // closed whenever it exists, and isExiting keeps onDestroy from closing it again.
                if (!this.useAPlayer) {
                    releaseSystemPlayer();
                    resetPlayState();
                }

                if (this.aPlayer != null) {
                    this.aPlayer.close();
                    this.aPlayer.destroy();
                }

                EventBus.getDefault().unregister(this);
                cancelTimersAndFinish();
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.back_txt1), Toast.LENGTH_SHORT).show();
                scheduleBackExitReset();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Advances only when more than 1000 ms have played, so a completion reported right after
     * opening does not skip the video.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null && mp.getCurrentPosition() > 1000) {
            playNext(false);
        }
        System.out.println("---==onCompletion" + mp.getDuration() + ",cur=" + mp.getCurrentPosition());
    }

    /**
     * Order matters: the layout is set in readIntentExtras before bindViews looks up views,
     * handlers exist before any loader or play call, engines exist before the control bar, and
     * playback starts last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this;
        // Broadcasts the music-service stop command before the video starts.
        sendStopBroadcast();
        readIntentExtras();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadScreenSize();
        registerHomeKeyReceiver();
        bindViews();
        initHandlers();
        // F1 models always use the platform player, overriding the choice made from the intent.
        if (Build.MODEL.startsWith("F1")) {
            this.useAPlayer = false;
        }
        // Both ijk and APlayer are built regardless of which one plays, since the control bar and
        // handlers may reference either.
        initIjkPlayer();

        initAPlayer();

        if (!this.useAPlayer) {
            initSystemMediaPlayer();//系统提供的播放控件初始化
        }
        initControlBar();
        startLoadAnimation();
        initVideoAdapter();//加载视频列表

        startPositionTimer();
        registerPbReceiver();//注册接收广播

        prepareUrlAndPlay();
    }

    @Override
    public void onDestroy() {
        try {
            System.out.println("onDestroy called.");

            // The stall check is removed first so it cannot touch a player that is being released.
            if (mainHandler != null) {
                mainHandler.removeCallbacks(progressRunnable);
            }
            if (systemMediaPlayer != null) {/* 退出时销毁播放器*/
                systemMediaPlayer.pause();
                systemMediaPlayer.stop();
                systemMediaPlayer.release();
                systemMediaPlayer = null;
            }
            if (positionTimer != null) {
                positionTimer.cancel();
            }
            cancelProgressTimers();
            if (ijkPlayer != null) {
                ijkPlayer.release();
            }
            // APlayer is closed here only if the back-press exit has not already done it; the
            // field is cleared in either case, which also stops progressRunnable.
            if (aPlayer != null && !isExiting) {
                aPlayer.close();
                aPlayer.destroy();
            }
            aPlayer = null;
            unregisterReceiver(pbMsgReceiver);
            unregisterReceiver(homeKeyReceiver);
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are ignored while the open loader is visible and on key-up. Menu opens the schedule
     * popup; left and right show the control bar unless the channel list is open and are consumed;
     * centre and enter toggle play and pause but are not consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.loadAnimContainer.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {//82
            showDatePopup(dateParam, this.listContentJson);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//21
            if (gvListLayout.getVisibility() == View.GONE) {
                setControlBarVisible(true);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//22
            if (gvListLayout.getVisibility() == View.GONE) {
                setControlBarVisible(true);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {//23 暂停/继续
            togglePlayPause();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {//66
            togglePlayPause();
            return false;
        }
        return false;
    }

    /**
     * Platform counterpart of onOpenSuccess: attaches the display, ends loading, sets the
     * duration, starts playback and restarts the progress timer. With CacheStore.enabled it starts
     * the -100 and 10087 pause cycle after 5 s, and each prepare shows a toast with the device
     * model.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        System.out.println("---==sysm prepared");
        Toast.makeText(PBMyPlayerActivity.this, "sys_" + Build.MODEL, Toast.LENGTH_SHORT).show();
        systemMediaPlayer.setDisplay(surfaceHolder);
        setPlaybackLoading(false);
        isLoading = false;
        setBufferVisible(true);
        controlBar.setDuration(systemMediaPlayer.getDuration());
        systemMediaPlayer.start();

        refreshTitle();

        videoAdapter.setSelectedPosition(currentIndex);

        cancelProgressTimers();
        startProgressUpdates();

        if (CacheStore.enabled) {
            uiHandler.sendEmptyMessageDelayed(-100, 5000);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Gestures are ignored while loading or while the control bar or list was opened by touch.
        if (this.isLoading || this.isSeekingByTouch) {
            return false;
        }
        float x = e1.getX();
        float y = e1.getY();
        float endY = (float) ((int) e2.getRawY());
        // the first scroll after a touch down decides the gesture: 1 progress, 2 volume, 3 brightness
        if (this.gestureDownFlag) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                this.progressGesturePanel.setVisibility(View.GONE);
                this.volumeGesturePanel.setVisibility(View.GONE);
                this.brightGesturePanel.setVisibility(View.GONE);
                this.gestureMode = 1;
            } else if (x >= ((double) this.layoutWidth) * 2.5d / 5.0d) {
                this.volumeGesturePanel.setVisibility(View.VISIBLE);
                this.brightGesturePanel.setVisibility(View.GONE);
                this.progressGesturePanel.setVisibility(View.GONE);
                this.gestureMode = 2;
            } else if (x < ((double) this.layoutWidth) * 2.5d / 5.0d) {
                this.brightGesturePanel.setVisibility(View.VISIBLE);
                this.volumeGesturePanel.setVisibility(View.GONE);
                this.progressGesturePanel.setVisibility(View.GONE);
                this.gestureMode = 3;
            }
        }
        if (this.gestureMode == 1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (!(distanceX >= ((float) DensityUtil.dpToPx(this, 2.0f)))) {
                    if (distanceX <= ((float) (-DensityUtil.dpToPx(this, 2.0f)))) {
                    }
                }
            }
        } else if (this.gestureMode == 2) {
            // Volume is re-read from the system on every event so changes made with hardware keys
            // are kept; each event moving at least 2 dp changes it by one step, and a positive
            // distanceY means the finger moved up.
            this.currentVolume = this.audioManager.getStreamVolume(3);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= ((float) DensityUtil.dpToPx(this, 2.0f))) {
                    if (this.currentVolume < this.maxVolume) {
                        this.currentVolume++;
                    }
                    this.volumeIcon.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= ((float) (-DensityUtil.dpToPx(this, 2.0f)))) {
                    if (this.currentVolume > 0) {
                        this.currentVolume--;
                        if (this.currentVolume == 0) {
                            this.volumeIcon.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                // Integer percentage of the maximum, e.g. volume 7 of 15 shows 46%.
                int percentage = (this.currentVolume * 100) / this.maxVolume;
                this.volumePercentText.setText(percentage + "%");
                this.audioManager.setStreamVolume(3, this.currentVolume, 0);
            }
        } else if (this.gestureMode == 3) {
            this.brightIcon.setImageResource(R.drawable.souhu_player_bright);
            // The first brightness gesture reads the window value; zero or negative, as when the
            // window follows the system setting, becomes 0.5.
            if (this.brightnessLevel < 0.0f) {
                this.brightnessLevel = getWindow().getAttributes().screenBrightness;
                if (this.brightnessLevel <= 0.0f) {
                    this.brightnessLevel = 0.5f;
                }
                if (this.brightnessLevel < 0.01f) {
                    this.brightnessLevel = 0.01f;
                }
            }
            WindowManager.LayoutParams winLp = getWindow().getAttributes();
            // New brightness is the base plus three times the drag height as a fraction of
            // layoutHeight; with layoutHeight 720, a 120 px upward drag adds 0.5, so base 0.5
            // reaches 1.0, and the result is clamped to 0.01 to 1.0.
            winLp.screenBrightness = this.brightnessLevel + (((y - endY) / ((float) this.layoutHeight)) * 3.0f);
            if (winLp.screenBrightness > 1.0f) {
                winLp.screenBrightness = 1.0f;
            } else if (winLp.screenBrightness < 0.01f) {
                winLp.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(winLp);
            this.brightPercentText.setText(((int) (winLp.screenBrightness * 100.0f)) + "%");
        }
        // Cleared after the first scroll so the chosen mode holds until onTouch resets it on
        // ACTION_UP.
        this.gestureDownFlag = false;
        return false;
    }

    /**
     * Platform counterpart of the APlayer seek listener: resumes playback and turns off the stall
     * indicator and speed query.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        systemMediaPlayer.start();
        setLoadTopVisibility(View.GONE);
        controlsShown = false;
    }

    /**
     * On ACTION_UP all gesture panels are hidden and gestureMode reset. With the list open, a tap
     * anywhere except the list layout closes it; otherwise, once loading is over, a tap toggles
     * the control bar and isSeekingByTouch follows it. Every event is also fed to the gesture
     * detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.gestureMode = 0;
            this.volumeGesturePanel.setVisibility(View.GONE);
            this.brightGesturePanel.setVisibility(View.GONE);
            this.progressGesturePanel.setVisibility(View.GONE);
            if (this.gvListLayout.getVisibility() == View.VISIBLE) {
                if (v.getId() != R.id.gvList_linearLayout) {
                    setChannelListVisible(false);
                    this.isSeekingByTouch = false;
                }

            } else if (!this.isLoading) {

                if (controlBar.getVisibility() == View.VISIBLE) {
                    this.isSeekingByTouch = false;
                    setControlBarVisible(false);
                } else if (controlBar.getVisibility() == View.GONE) {
                    this.isSeekingByTouch = true;
                    setControlBarVisible(true);
                }
            }
        }
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Sends the music-service pause action with command "stop" so music players that listen for it
     * stop before video starts; any failure is printed.
     */
    public final void sendStopBroadcast() {
        try {
            Intent commandIntent = new Intent();
            commandIntent.setAction("com.android.music.musicservicecommand.pause");
            commandIntent.putExtra("command", "stop");
            sendBroadcast(commandIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and nulls both the task and the timer so startProgressUpdates can start fresh.
     */
    public void cancelProgressTimers() {
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Path for a user-chosen video: clears the speed text, hides the stall indicator, stops
     * progressRunnable, applies the same host-to-address rewrite as prepareUrlAndPlay (storing it
     * in both currentUrl and currentVideo), then calls switchPlay.
     */
    public final void startPlayCurrentVideo() {
        bufferPrompt.setText("");
        bufferPromptTop.setText("");

        setLoadTopVisibility(View.GONE);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
        if (currentVideo == null) {
            return;
        }
        currentUrl = currentVideo.getUrl();

        if (currentUrl != null && currentUrl.startsWith("http")
                && (currentUrl.endsWith(".m3u8") || currentUrl.endsWith(".ts") || currentUrl.endsWith(".key"))) {

            String host = Uri.parse(currentUrl).getHost();
            String ip = CacheStore.cache.get(host);
            if (TextUtils.isEmpty(ip)) {
                switchPlay();
            } else {
                currentUrl = currentUrl.replace(host, ip);
                currentVideo.setUrl(currentUrl);
                switchPlay();
            }

        } else {
            switchPlay();
        }
    }

    /**
     * Stop then reset returns the platform player to the idle state, so setDataSource accepts the
     * new URL on a player that was already playing.
     */
    public final void doSwitchUrl(String url) {
        try {
            System.out.println("vitamio--- doswitch......");

            systemMediaPlayer.stop();
            systemMediaPlayer.reset();

            systemMediaPlayer.setDataSource(url);
            systemMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the index and undoes a step past either end with a toast; e.g. index 0 with pre true
     * becomes -1, shows the first-item toast, returns to 0 and returns false.
     */
    public final boolean moveToIndex(boolean pre) {
        if (pre) {
            this.currentIndex -= 1;
        } else {
            this.currentIndex += 1;
        }

        if (this.currentIndex < 0) {
            Toast.makeText(this, getResources().getString(R.string.isfirst), Toast.LENGTH_SHORT).show();
            this.currentIndex += 1;
            return false;
        } else if (this.currentIndex >= videoList.size()) {
            Toast.makeText(this, getResources().getString(R.string.islast), Toast.LENGTH_SHORT).show();
            this.currentIndex -= 1;
            return false;
        }

        if (this.currentIndex < 0 || this.currentIndex >= videoList.size()) {
            return false;
        }
        return true;
    }

    /**
     * Destroys the current APlayer and builds a new one with fresh listeners; callers must rebind
     * the control bar afterwards. Does nothing when aPlayer is null.
     */
    public final void releaseAPlayerAndReinit() {
        if (aPlayer != null) {
            aPlayer.destroy();
            initAPlayer();
        }
    }

    /**
     * Same key format as cacheItems, nowRid followed by currentDate.
     */
    public final String getCacheKey() {
        return nowRid + currentDate;
    }

    /**
     * Platform-player dispatcher: 1 and 2 are first opens through playSystemUrl, 3 and 4 are
     * switches through doSwitchUrl; other codes are ignored.
     */
    public final void initSwitchHandler() {
        switchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("---==handmessage-me");
                switch (msg.what) {
                    case stateCode1:
                        System.out.println("vitamio -- http");
                        String httpUrl = msg.obj.toString();
                        playSystemUrl(httpUrl);
                        break;
                    case stateCode2:
                        System.out.println("vitamio -- udp first play");
                        String realP2PUrl = msg.obj.toString();
                        playSystemUrl(realP2PUrl);
                        break;
                    case stateCode3:
                        System.out.println("vitamio -- udp switch play");
                        String realP2PUrl2 = msg.obj.toString();
                        doSwitchUrl(realP2PUrl2);
                        break;
                    case stateCode4:
                        System.out.println("vitamio -- http switch play");
                        String httpUrl2 = msg.obj.toString();
                        doSwitchUrl(httpUrl2);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Stores the rows under the same nowRid plus currentDate key that selectDate looks up.
     */
    public final void cacheItems() {
        itemCache.put(nowRid + currentDate, itemDataList);
    }

    public void setLoadTopVisibility(int visibility) {
        loadAnimTop.setVisibility(visibility);
    }

    /**
     * Runs on the UI thread so requestItems' callback can call it; it needs dateAdapter, which
     * exists only when the popup had at least one date.
     */
    public final void refreshContentList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateAdapter.setSelectedPosition(dateIndex);
                contentAdapter = new ContentScheduleAdapter(PBMyPlayerActivity.this, itemDataList);
                contentListView.setAdapter(contentAdapter);
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    /**
     * Marks the start of a new gesture for onScroll; returning true lets the detector receive the
     * rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        this.gestureDownFlag = true;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * <p>类中内部类,用于检测是否按下了HOME键</p>
     */
    public class HomeKeyReceiver extends BroadcastReceiver {

        /**
         * When the close-system-dialogs broadcast carries the "homekey" reason, the whole process
         * is killed at once, so no lifecycle callbacks such as onDestroy run.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("---==action=" + action + ",reason=" + intent.getStringExtra("reason"));
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    && "homekey".equals(intent.getStringExtra("reason"))) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
