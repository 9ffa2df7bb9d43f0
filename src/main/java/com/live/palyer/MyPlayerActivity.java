/*
 * Runs a full-screen live TV player that is driven by remote-control keys. It groups channels by
 * category and plays the chosen channel's address through one of three engines: the platform
 * MediaPlayer video view, an ijk wrapper on a SurfaceView, or ExoPlayer in a PlayerView. onCreate
 * always selects ExoPlayer. At start a background task copies channel data from the application
 * object, builds the category map and posts message 1 to keyHandler, which fills the lists and
 * starts the first channel. Addresses starting with "tvbus" go to the TVCore engine, whose
 * EventBus events later supply the URL to play, while "http" addresses go straight to the player.
 * Handlers move work onto the main thread, java.util.Timer tasks count down and hide overlays, and
 * onDestroy tears down the timers, receivers and EventBus registration.
 */
package com.live.palyer;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import adapter.AudioTrackAdapter;
import adapter.ClassifyAdapter;
import adapter.EpgAdapter;
import adapter.ProgramAdapter;
import adapter.WheelAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.veldavia.http.model.HomeDataBean;
import com.live.palyer.broadcast.HomeWatcherReceiver;
import com.live.palyer.model.AdMode;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_EPG_list;
import com.live.palyer.model.Model_LiveProgram;
import com.veldavia.http.model.Model_Upgrade;
import com.live.palyer.view.GGTextView;
import com.live.palyer.view.MyVideoView;
import com.live.palyer.wheelview.view.WheelView;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.tvbus.engine.TVCore;
import com.yby.v11.chaoneng.R;

import player.epg.EpgOverlay;
import player.epg.IjkPlayerWrapper;
import controller.InfoPanelController;
import player.epg.PlayerRegistry;

import app.net.AppRequests;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.TaskExecutor;
import app.util.StringUtils;
import menu.AudioTrackItem;

import tv.bus.model.TVBusEvent;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.ui.ToastUtils;

import app.net.AppConfig;
import player.epg.EpgLoader;
import app.storage.Preferences;
import cache.ProgramCache;
import app.util.TimeFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Implements AudioTrackAdapter.OnTrackSelected so the audio-track popup can report the chosen row
 * back through onTrackSelected.
 */
public class MyPlayerActivity extends Activity implements AudioTrackAdapter.OnTrackSelected {
	public Context context;
	/**
	 * Category list copied from the application object in loadData. The list handlers use list
	 * positions as keys into programsByClassify, so positions are expected to match classify ids,
	 * with 0 treated as favourites.
	 */
	public List<Model_Classify> classifies = new ArrayList<Model_Classify>();
	/**
	 * Copy of the application channel list. buildChannelMap appends a classify-0 copy of each
	 * stored favourite after the originals, and findProgramById and findProgramByOrder scan this
	 * list in order.
	 */
	public List<Model_LiveProgram> programs = null;
	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<Model_LiveProgram>> programsByClassify = new HashMap<Integer, List<Model_LiveProgram>>();
	/**
	 * The classify-1 list; its size seeds the channel count in the title in populateLists.
	 */
	public List<Model_LiveProgram> defaultPrograms = null;
	public List<Model_EPG_list.EpglistBean> epgList = new ArrayList<Model_EPG_list.EpglistBean>();
	/**
	 * Restored from the saved preference in loadSavedChannel. buildChannelMap then replaces it
	 * with the position of the category passed in the intent. It is also used directly as a key
	 * into programsByClassify.
	 */
	public int classifyIndex = 0;// 当前位置
	public int channelIndex = 0;// 当前频道位置
	/**
	 * When non-empty, loadInitialProgram looks this id up before any other start channel. It is
	 * static, so it is shared by all instances.
	 */
	public static String startChannelId = "";// 指定播放的频道id
	public Model_LiveProgram currentProgram = null;// 当前频道实体
	/**
	 * Set on every play, on every channel-list move and on each successful guide load, so it
	 * follows whichever channel last drove playback or the guide panel.
	 */
	public static String currentChannelId;// 当前频道id
	public static boolean seekRequested = false;// 时移条已发起跳转

	public final int modeLive = 0x01;

	/**
	 * 界面元素====================================================
	 **/
	public PopupWindow trackPopup;
	public RelativeLayout epgLayout;
	public GGTextView adTextView;
	public MyVideoView videoView;
	public TextView timeShiftingLoadText;
	public SurfaceView surfaceView;
	public PlayerView playerView;
	public LinearLayout vodLoadLayout;
	public ImageView vodLoadImage;
	public TextView tvNameText;
	public RelativeLayout rightLoadingLayout;
	public TextView nowPlayingName;
	public TextView rightChannelName;
	public ImageView timeShiftingLoadImage;
	public ImageView timeShiftLoadImage;
	public LinearLayout timeShiftingLoadLayout;
	public RelativeLayout mainLayout;
	public ImageView timeShiftIcon;
	public ImageView playPauseIcon;
	/**
	 * Time-shift overlay. It is created in initViews before applyPlayerMode builds the Exo player,
	 * so it starts with a null player until bindControlBar passes in the live one. Its seekTarget
	 * is reset to 0 on every channel change.
	 */
	public EpgOverlay controlBar;
	public TextView infoShowTimerText;
	public TextView rightTopTime;

	// 第一次进入提示
	public FrameLayout firstTipLayout;
	public ImageView firstTipImage;

	public ListView leftMenuList;
	public ClassifyAdapter leftMenuAdapter;
	public ListView rightProgramList;
	public ProgramAdapter rightProgramAdapter;
	public ListView epgMenuList;
	public EpgAdapter epgAdapter;
	public TextView epg1Text;
	public TextView epg2Text;
	public List<Model_LiveProgram> classifyPrograms = new ArrayList<Model_LiveProgram>();
	/**
	 * Category position whose channels the right-hand list shows. It also serves as a
	 * programsByClassify key, so 0 selects favourites.
	 */
	public int currentMenuPos = 0;
	/**
	 * Last selected row in the channel list; focus returns to it when moving left from the guide
	 * or right from the categories.
	 */
	public int programSelectPos = 0;
	public LinearLayout listLayout;
	public int currentClassifyId = 0;
	public ImageView showErrorImage;
	public TextView bufferPrompt;
	public TextView titleText;
	public WheelView wheelView;
	/**
	 * Row index kept in step with the wheel view; set by switchChannel, setupWheel and channel
	 * clicks.
	 */
	public int programIndex;
	/**
	 * Address the active engine opens: an http channel address, a time-shift address, or the URL
	 * reported by TVCore's onPrepared event.
	 */
	public String playUrl;
	public String timeshiftUrl;
	public int bufferPercent;
	/**
	 * Favourite ids from the intent extra "ids". Cached favourites whose ids are missing from it
	 * are removed from the cache in buildChannelMap.
	 */
	public ArrayList<String> favoriteIds;
	public IjkPlayerWrapper ijkPlayer;
	public SimpleExoPlayer player;
	public PlayerRegistry osdManager;
	public DefaultTrackSelector trackSelector;
	public DefaultBandwidthMeter bandwidthMeter;

	// channel state
	public View channelStateView;
	public TextView channelOrderText;
	public TextView channelNameText;

	// number switch
	public TextView numberSwitchText;
	public TextView noChannelText;

	public ProgramCache favoriteManager;
	public boolean initialized = false;
	public List<Model_LiveProgram> favoritePrograms = new ArrayList<Model_LiveProgram>();
	public List<Model_EPG_list.EpglistBean> epgProgramList = new ArrayList<Model_EPG_list.EpglistBean>();
	public long lastKeyTime = 0;
	public boolean timeShiftFlag = false;// 时移标识符
	/**
	 * Index into currentProgram.getPlayUrls(). It goes back to 0 when it runs past the end and is
	 * advanced by tryNextPlayUrl. A channel change does not reset it, so a new channel starts at
	 * the same index if that channel has enough addresses.
	 */
	public int urlIndex = 0;// 地址切换数组索引号
	/**
	 * Classify id from the intent extra "classify", default 0. populateLists highlights category 0
	 * only when this is 0, and otherwise category 1.
	 */
	public int initialClassify = 1;
	/**
	 * Channel id, not a position, from the intent extra "channelIndex". buildChannelMap compares
	 * it with channel ids parsed as integers.
	 */
	public int channelIndex2 = 0;
	public int defaultPlayerMode = 0;
	/**
	 * Name of the route last used to start playback, either "tvbus" or "http".
	 */
	public String playerType = "forceudp";
	/**
	 * Reset to false at the start of every key press. The ijk prepared listener shows the info
	 * panel only while it is false.
	 */
	public Boolean keyHandled = false;
	/**
	 * audioTracks, audioTrackNames and audioFormats are rebuilt together in onTracksChanged with
	 * one entry per audio format, so a popup row position indexes audioFormats directly.
	 */
	public ArrayList<AudioTrackItem> audioTracks = new ArrayList<>();
	public List<String> audioTrackNames = new ArrayList<>();
	public List<Format> audioFormats = new ArrayList<>();
	/**
	 * The address actually chosen for the current channel. tryNextPlayUrl finds its position among
	 * the play URLs to pick the next one.
	 */
	public String currentUrl = "";

	/**
	 * True while a time-shift address plays. It changes how OK, up, down, left, right and back
	 * behave, and what the Exo listener does on ready, on not-ready and on error.
	 */
	public static boolean timeShifting = false;
	/**
	 * Cleared by each engine's ready callback.
	 */
	public static boolean switchingChannel = false;
	public static TVCore tvCore = null;

	public AiMessageReceiver aiReceiver;
	public String ip = "";

	/**
	 * Message codes for keyHandler. msgNumberInput and msgNumberClear match the literal cases 301
	 * and 300, msgClassifyTimeout matches 200 (hide the list), msgHideOverlay matches 400, and
	 * msgDelayCheck matches 1000 (restart the engine).
	 */
	public final int msgDelayCheck = 1000;
	public final int msgClassifyTimeout = 200;
	public final int msgNumberInput = 301;
	public final int msgNumberClear = 300;
	public final int msgHideOverlay = 400;
	public Timer playTimer;
	public TimerTask playTimerTask;

	/**
	 * Channel-change countdown in ticks of the one-second timer. switchChannel sets autoSwitching
	 * and resets countdown to countdownStart (1). The next tick brings it to 0 and posts to
	 * finishHandler, so the channel shown after up or down starts playing within about one second.
	 */
	public int countdownStart = 1;
	public int countdown = countdownStart;
	public boolean autoSwitching = false;

	public InfoPanelController adController;

	/**
	 * Codes for the upgrade broadcast (50) and the scrolling ad text (51) handled by keyHandler.
	 */
	public final int msgUpgrade = 50;
	public final int msgAdShow = 51;
	public Model_Upgrade upgrade;

	public final Handler keepAliveHandler = new Handler();
	// 每15分钟刷新一次水印
	public Runnable keepAliveRunnable = new Runnable() {
		@Override
		public void run() {
			// Message 0 on mainHandler redraws the MAC/IP watermark at a random height. The first
			// run is posted 5 s after onCreate, and the runnable then reschedules itself every 15
			// minutes until onDestroy removes it.
			mainHandler.sendEmptyMessage(0);
			keepAliveHandler.postDelayed(this, 15 * 60 * 1000);
		}
	};

	public Timer channelTimer = new Timer();
	/**
	 * Main-thread handler for watermark and overlay messages: 0 shows the watermark, 1 hides it,
	 * 666 hides the info panel if it is showing, 100 resumes a stopped video view, and 101
	 * restarts the ijk player.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (infoShowTimerText != null) {
					infoShowTimerText.setText("MAC:" + AppConfig.DeviceInfo.mac);
					// 如果有IP，显示IP地址。
					if (ip != null && !ip.equals("")) {
						infoShowTimerText.append("  IP:" + ip);
					}
					// 随机设置文字位置
					int margin = (int) (Math.random() * 700);
					setViewTopMargin(infoShowTimerText, margin);
					infoShowTimerText.setVisibility(View.VISIBLE);
					// Schedules message 1 for five seconds later, so each watermark stays up for
					// about 5 s of its 15-minute cycle.
					scheduleLoadingHint();
				}
				break;
			case 1:
				if (infoShowTimerText == null)
					return;
				infoShowTimerText.setVisibility(View.GONE);
				break;
			case 666:
				// Message 666 is posted 3 s after an engine reports ready, so the channel info
				// panel stays on screen for about that long.
				if (rightLoadingLayout.getVisibility() == View.VISIBLE) {
					adController.hide(MyPlayerActivity.this, MyPlayerActivity.this, rightLoadingLayout);
				}
				break;
			case 100: {
				try {
					// Case 100 resumes a stopped video view and clears the time-shift flag;
					// exceptions are only logged.
					if (videoView != null && !videoView.isPlaying()) {
						videoView.start();
						timeShiftFlag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 101:
				startIjkPlayback(defaultPlayerMode);
				break;
			}
		}
	};

	/**
	 * Changes only the top margin and keeps the other three. The view's layout params must be
	 * MarginLayoutParams, or the cast throws.
	 */
	public static void setViewTopMargin(View v, int top) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
		v.setLayoutParams(params);
	}

	// 刷新收藏列表
	public Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Rebuilds the favourites entry (key 0) of programsByClassify from the cache. It
				// is sent after every favourite add or remove so that the next category load sees
				// the new list.
				favoritePrograms = new ArrayList<Model_LiveProgram>();
				favoritePrograms = favoriteManager.getAll();
				// A null from the cache is stored as an empty list, so reading key 0 never yields
				// null.
				programsByClassify.put(0, favoritePrograms != null ? favoritePrograms : new ArrayList<Model_LiveProgram>());
			}
				break;
			default:
				break;

			}
		}
	};

	public HomeWatcherReceiver homeWatcher = null;

	/**
	 * 换台后播放
	 **/
	@SuppressLint("HandlerLeak")
	public Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message only triggers playback; playChannel reads currentProgram as
			// switchChannel left it.
			playChannel();
		}
	};
	/**
	 * Main-thread handler for results of background work and delayed key actions: ad text, the
	 * upgrade broadcast, first list setup (1), list hide (200), number-entry commit (301) and
	 * clear (300), overlay hide (400) and engine restart (1000).
	 */
	public Handler keyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgAdShow:
				try {
					AdMode.DataBean adModel = (AdMode.DataBean) msg.obj;
					if (adModel != null) {
						adTextView.setText(adModel.getText());
						adTextView.init(getWindowManager());
						// A showtime of 0 falls back to 60 s of scrolling. Any other value is
						// taken as seconds; for example, 15 becomes 15000 ms.
						if (adModel.getShowtime() == 0)
							adTextView.startScroll(60 * 1000);
						else
							adTextView.startScroll(adModel.getShowtime() * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("AAAAA", "e=2222=" + e.getMessage());
				}
				break;
			case msgUpgrade:
				// Repackages the upgrade data as string extras on an "etv.live.update" broadcast,
				// for any receiver of that action to act on.
				upgrade = (Model_Upgrade) msg.obj;
				System.out.println("....................[aplayer]  begin send Broadcast.....................");
				Intent intent = new Intent();
				intent.setAction("etv.live.update");
				intent.putExtra("msg", getResources().getString(R.string.newupdate));
				intent.putExtra("type", String.valueOf(upgrade.getData().getCode()));
				intent.putExtra("url", upgrade.getData().getUrl());
				intent.putExtra("version", String.valueOf(upgrade.getData().getVersion()));
				intent.putExtra("pkgname", AppConfig.DeviceInfo.packageName);
				sendBroadcast(intent);
				break;
			case 1:
				// Sent once by loadData after buildChannelMap. The adapters created in
				// populateLists must exist before bindListeners and loadInitialProgram use them.
				populateLists();
				bindListeners();
				loadInitialProgram();
				break;
			case 200:
				showChannelList(false);
				break;
			case 22:
				leftMenuList.setSelection(0);
				break;
			case 300:
				noChannelText.setText("");
				break;
			case 301:
				try {
					// Commits a number entry 3 s after the last digit by matching the typed text
					// against channel order strings. Parsing drops leading zeros, so "007" looks
					// for order "7". Empty or unparsable text throws into the empty catch and is
					// ignored.
					int channelId = Integer.parseInt(numberSwitchText.getText().toString());
					numberSwitchText.setText("");
					Model_LiveProgram model = findProgramByOrder("" + channelId);
					if (model != null) {
						currentProgram = model;
						resetPlayback();
						if (wheelView != null) {
							setupWheel();
						}
					} else {
						System.out.println("no this video");
						// The message stays for 2 s, after which message 300 clears it.
						noChannelText.setText("没有此频道");
						keyHandler.sendEmptyMessageDelayed(msgNumberClear, 2000);
					}
				} catch (Exception e) {
				}
				break;
			case msgHideOverlay:
				showChannelInfo(false);
				break;
			// Restarts the current playUrl on whichever engine AppConfig.playerMode selects.
			case 1000:
				// 1:MediaPlayer 2:ijk 3:Exo
				switch (AppConfig.playerMode) {
				case 1:
					playVideoPath(playUrl);
					break;
				case 2:
					stopIjkPlayback();
					startIjkPlayback(defaultPlayerMode);
					break;
				case 3:
					releasePlayer();
					playExoMedia();
					break;
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Exit button of the time-shift popup. It hides the pause icon, releases the Exo player and
	 * returns to live playback of currentProgram through resetPlayback, which clears timeShifting,
	 * before the popup closes.
	 */
	private void closeTimeshiftPopup(PopupWindow popupWindow, View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			if (playPauseIcon.getVisibility() == View.VISIBLE)
				playPauseIcon.setVisibility(View.GONE);
			releasePlayer();
			resetPlayback();
			popupWindow.dismiss();
		}

	}

	/**
	 * Cancel button of the popup; it only closes the popup and leaves time-shift playback as it
	 * is.
	 */
	public static void dismissPopup(PopupWindow popupWindow, View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Started once from onCreate and cancelled in cancelTimers. The task runs on the Timer thread
	 * and only posts to finishHandler, so playback itself starts on the main thread.
	 */
	public final void startProgressTimer() {
		playTimer = new Timer();
		playTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (autoSwitching) {
					countdown--;
					if (countdown <= 0) {
						// 切换到新的台
						finishHandler.sendEmptyMessage(0);
						autoSwitching = false;
					}
				}
			}
		};
		playTimer.schedule(playTimerTask, 1000, 1000);
	}

	/**
	 * Broadcasts the platform music player's pause action with the command "stop", so a music app
	 * that listens for it stops before live audio starts. Failures to send are only logged.
	 */
	public final void stopMusicService() {
		try {
			Intent localIntent = new Intent();
			localIntent.setAction("com.android.music.musicservicecommand.pause");
			localIntent.putExtra("command", "stop");
			sendBroadcast(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown by Back while time-shifting when the bar is hidden. The popup is focusable, so the
	 * exit and cancel buttons can be reached with the remote.
	 */
	public void showExitPopup() {
		View popView = View.inflate(this, R.layout.timeshift_exit_pop, null);

		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;

		final PopupWindow popupWindow = new PopupWindow(popView, width, height);

		TextView trackBtn4 = (TextView) popView.findViewById(R.id.tv_exit);
		TextView trackBtn5 = (TextView) popView.findViewById(R.id.tv_cancel);

		trackBtn4.setOnClickListener(view -> {
			closeTimeshiftPopup(popupWindow, view);
		});
		trackBtn5.setOnClickListener(view -> {
			dismissPopup(popupWindow, view);
		});
		// One specific package name gets its own button background; every other package gets the
		// default selector.
		if ("com.yby.v11.shark".equals(this.getPackageName())) {
			trackBtn4.setBackgroundResource(R.drawable.track_btn_selector_shark);
			trackBtn5.setBackgroundResource(R.drawable.track_btn_selector_shark);
		} else {
			trackBtn4.setBackgroundResource(R.drawable.track_btn_selector);
			trackBtn5.setBackgroundResource(R.drawable.track_btn_selector);
		}

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
		popupWindow.showAsDropDown(popView, 0, 0);
	}

	/**
	 * Lists the audio tracks collected by onTracksChanged in a horizontal row. It scrolls to and
	 * focuses the row saved under "trackType", which playChannel resets to 0 on every channel
	 * change.
	 */
	public void showAudioTrackPopup() {
		View popView = View.inflate(this, R.layout.track_pop, null);

		int width = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;

		trackPopup = new PopupWindow(popView, width, height);
		RecyclerView recyclerView = popView.findViewById(R.id.audio_recyclerview);

		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(new AudioTrackAdapter(context, audioTracks, this));
		int apiType = (int) Preferences.get(context, "trackType", 0);
		recyclerView.scrollToPosition(apiType);
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				// Runs through post, after the RecyclerView has laid out its rows, because view
				// holders exist only once layout has happened.
				RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(apiType);
				viewHolder.itemView.requestFocus();
			}
		});

		trackPopup.setTouchable(true);
		trackPopup.setFocusable(true);
		trackPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		trackPopup.showAtLocation(popView, Gravity.BOTTOM | Gravity.LEFT, 100, 100);
		trackPopup.showAsDropDown(popView, 300, 300);
	}

	/**
	 * Task and Timer for the 30-second channel-list auto-hide; both are replaced each time
	 * scheduleControlBarHide runs.
	 */
	public TimerTask refreshTask;
	public Timer hideTimer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		MyApplication.screenWidth = mDisplayMetrics.widthPixels;
		adController = new InfoPanelController();
		// Registered before tvCore is fetched, so TVBusEvent callbacks from the engine reach
		// onEvent; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		tvCore = MyApplication.getInstance().getTvCore();

		stopMusicService();

		setContentView(R.layout.myplayer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		favoriteManager = new ProgramCache(context);

		// Saved positions are read before the views exist; buildChannelMap later replaces
		// classifyIndex and channelIndex.
		loadSavedChannel();
		// initViews also creates controlBar, and applyPlayerMode below builds the Exo player, so
		// the bar starts without a player until bindControlBar runs.
		initViews();
		AppConfig.init(AppConfig.DeviceInfo.configKey);

		Build.MODEL.toLowerCase();
		// 固定使用Exo播放
		AppConfig.playerMode = 3;

		// Shows only the selected engine's view and creates that engine; since playerMode was just
		// set to 3, the Exo branch runs.
		applyPlayerMode();

		// The text goes to bufferPrompt with the rate suffix added, because showPlayStatus treats
		// every code other than -104 as a rate.
		showPlayStatus("initing....");

		startProgressTimer();

		// Channel data and ads are loaded off the main thread; both report back through keyHandler
		// messages, which are handled on the main thread.
		TaskExecutor.background().post(new Runnable() {

			@Override
			public void run() {
				loadData();
				loadAd();
			}
		});

		registerAiReceiver();
		registerHomeWatcher(this);
		startClockUpdates();
		keepAliveHandler.postDelayed(keepAliveRunnable, 5000);

		// Hides the bar at start; controlBar is non-null here because initViews created it.
		showTimeshiftBar(false);
	}

	/**
	 * Each case shows the view of one engine, hides the other two, and builds that engine.
	 */
	public final void applyPlayerMode() {

		switch (AppConfig.playerMode) {
		case 1:
			videoView.setVisibility(View.VISIBLE);
			playerView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.GONE);
			initMediaPlayer();
			break;
		case 2:
			videoView.setVisibility(View.GONE);
			playerView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			initPlayer(defaultPlayerMode);
			break;
		case 3:
			videoView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.GONE);
			playerView.setVisibility(View.VISIBLE);
			initPlayerView();
			break;
		}

	}

	/**
	 * 接收采集消息，控制频道切换
	 **/
	public final void registerAiReceiver() {
		IntentFilter aiFilter = new IntentFilter();
		aiFilter.addAction("etv.ai.msg");
		aiReceiver = new AiMessageReceiver();
		// Receives "etv.ai.msg" commands in AiMessageReceiver; unregistered in onDestroy.
		registerReceiver(aiReceiver, aiFilter);
	}

	public final void registerHomeWatcher(Context c) {
		homeWatcher = new HomeWatcherReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// ACTION_CLOSE_SYSTEM_DIALOGS is sent by the system when keys such as Home close system
		// dialogs; HomeWatcherReceiver handles it.
		c.registerReceiver(homeWatcher, homeFilter);
	}

	/**
	 * Stops and releases the Exo player and nulls the field. playExoMedia and the time-shift error
	 * path rebuild it through initPlayerView. controlBar keeps whatever player it was last given.
	 */
	public final void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Builds a channel number of up to four digits. A fifth digit starts over; for example, typing
	 * 1, 2, 3, 4, 5 leaves "5". Each digit restarts the 3-second wait for message 301, which
	 * commits the number.
	 */
	public final void appendDigit(String ch) {
		String pre = numberSwitchText.getText().toString();
		if (pre != null) {
			if (pre.length() >= 4) {
				numberSwitchText.setText(ch);
			} else {
				numberSwitchText.setText(numberSwitchText.getText() + ch);
			}
		}
		keyHandler.removeMessages(msgNumberInput);
		keyHandler.sendEmptyMessageDelayed(msgNumberInput, 3000);

		// Typing 1234 shows the active engine number as a toast; the digits are still committed as
		// a channel order afterwards.
		if ("1234".equals(numberSwitchText.getText().toString())) {
			Toast.makeText(this, "type=" + AppConfig.playerMode, Toast.LENGTH_SHORT).show();
		}
	}

	// 5秒后隐藏水印
	public final void scheduleLoadingHint() {
		// Cancelling the previous Timer keeps an earlier hide from firing early. A new Timer is
		// made each time because a cancelled Timer cannot schedule again.
		if (channelTimer != null) {
			channelTimer.cancel();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mainHandler.sendEmptyMessage(1);
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 5 * 1000);
		channelTimer = timer;
	}

	// 30秒后隐藏频道列表
	public final void scheduleControlBarHide() {
		// Same restart pattern as the watermark timer. Every showChannelList(true), including each
		// selection move in the lists, pushes the hide back to 30 s after the last activity.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (refreshTask != null)
			refreshTask.cancel();
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				keyHandler.sendEmptyMessage(200);
			}
		};
		Timer timer = new Timer();
		timer.schedule(refreshTask, 30 * 1000);
		hideTimer = timer;
	}

	/**
	 * Formats the title as name(position/total); for example, ("News", 40, 3) gives "News(3/40)",
	 * and position 0 is used before any row is selected.
	 */
	public final void updateTitle(String classifyName, int classifySize, int size) {
		if (titleText != null)
			titleText.setText(classifyName + "(" + size + "/" + classifySize + ")");
	}

	public void setBufferVisible(boolean v) {
		// 判断是否显示
		if (v == true) {
			bufferPrompt.setVisibility(View.VISIBLE);
		} else {
			bufferPrompt.setVisibility(View.GONE);
		}

	}

	public final void initViews() {
		// 初始化是否显示第一次使用提示
		firstRun = (Boolean) Preferences.get(this, "firstRun", false);
		timeShiftIcon = (ImageView) findViewById(R.id.iv_timeshift);
		playPauseIcon = (ImageView) findViewById(R.id.iv_play_pause);
		firstTipLayout = (FrameLayout) findViewById(R.id.rl_first_tiplay);
		firstTipImage = (ImageView) findViewById(R.id.iv_tip);
		// On a first run the tip texts are filled in, and the layout is hidden 10 s after start if
		// it is still showing. showChannelInfo makes it visible and stores firstRun as true.
		if (!firstRun) {
			((TextView) findViewById(R.id.tv_tip1)).setText(Html.fromHtml(getResources().getString(R.string.str_first_tip3)));
			((TextView) findViewById(R.id.tv_tip2)).setText(Html.fromHtml(getResources().getString(R.string.str_first_tip2)));
			((TextView) findViewById(R.id.tv_tip3)).setText(Html.fromHtml(getResources().getString(R.string.str_first_tip4)));
			((TextView) findViewById(R.id.tv_tip4)).setText(Html.fromHtml(getResources().getString(R.string.str_first_tip1)));
			firstTipLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (firstTipLayout.getVisibility() == View.VISIBLE)
						firstTipLayout.setVisibility(View.GONE);
				}
			}, 10000);
		}
		rightLoadingLayout = (RelativeLayout) findViewById(R.id.right_loading_lay);
		nowPlayingName = (TextView) findViewById(R.id.now_play_name);
		rightChannelName = (TextView) findViewById(R.id.v_right_name);
		rightTopTime = (TextView) findViewById(R.id.right_top_time);
		mainLayout = (RelativeLayout) findViewById(R.id.relative_main);
		infoShowTimerText = (TextView) findViewById(R.id.info_show_timer);
		videoView = (MyVideoView) findViewById(R.id.video_view);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		playerView = (PlayerView) findViewById(R.id.exo_player_view);
		// Touching the screen toggles the channel list; see touchListener.
		mainLayout.setOnTouchListener(touchListener);
		epgLayout = (RelativeLayout) findViewById(R.id.epgRela);
		adTextView = (GGTextView) findViewById(R.id.tv_admsg);
		vodLoadLayout = (LinearLayout) findViewById(R.id.vod_load_anim);
		vodLoadImage = (ImageView) findViewById(R.id.vod_load_img);
		tvNameText = (TextView) findViewById(R.id.tv_name);
		timeShiftingLoadImage = (ImageView) findViewById(R.id.timeShifting_load_img);
		timeShiftLoadImage = (ImageView) findViewById(R.id.time_shift_load_img);
		timeShiftingLoadLayout = (LinearLayout) findViewById(R.id.timeShifting_load_layout);
		timeShiftingLoadText = (TextView) findViewById(R.id.timeShifting_load_tv);
		numberSwitchText = (TextView) findViewById(R.id.number_swich);
		noChannelText = (TextView) findViewById(R.id.no_channel);
		channelStateView = findViewById(R.id.channel_state);
		channelOrderText = (TextView) findViewById(R.id.channel_order);
		channelNameText = (TextView) findViewById(R.id.channel_name);
		leftMenuList = (ListView) findViewById(R.id.lv_leftmenu);
		rightProgramList = (ListView) findViewById(R.id.lv_rightprogram);
		epgMenuList = (ListView) findViewById(R.id.lv_epgmenu);
		epg1Text = (TextView) findViewById(R.id.txt_epg1);
		epg2Text = (TextView) findViewById(R.id.txt_epg2);
		listLayout = (LinearLayout) findViewById(R.id.linear_list);
		showErrorImage = (ImageView) findViewById(R.id.show_error);
		bufferPrompt = (TextView) findViewById(R.id.buffer_prompt);
		titleText = (TextView) findViewById(R.id.tv_title);
		// Pressing right in the categories moves focus to the channel list.
		leftMenuList.setNextFocusRightId(R.id.lv_rightprogram);
		try {
			// One package name gets a different tip image, colours, list selectors and loading
			// animation. Theming errors are caught so that they cannot stop view setup.
			if (getPackageName().equals("com.yby.v11.shark")) {
				firstTipImage.setImageResource(R.drawable.first_tip_img_shark);
				findViewById(R.id.tv_tip3).setVisibility(View.GONE);
				numberSwitchText.setTextColor(getResources().getColor(R.color.color_5AC4F1));
				leftMenuList.setSelector(R.drawable.listview_left_focus_blue);
				rightProgramList.setSelector(R.drawable.listview_left_focus_blue);
				epgMenuList.setSelector(R.drawable.listview_left_focus_blue);
				tvNameText.setTextColor(ContextCompat.getColorStateList(context, R.color.color_5AC4F1));
				rightLoadingLayout.setBackgroundResource(R.drawable.right_top_info_shark_bg);
				setLoadingAnimation(R.drawable.vod_load_animation_shark);
			} else {
				leftMenuList.setSelector(R.drawable.listview_left_focus);
				rightProgramList.setSelector(R.drawable.left_list_item_bg);
				epgMenuList.setSelector(R.drawable.left_list_item_bg);
				setLoadingAnimation(R.drawable.vod_load_animation_star);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after mainLayout and playerView are looked up, because the overlay is built on
		// them.
		initControlBar();
	}

	/**
	 * The resource must be an animation-list, because the drawable is cast to AnimationDrawable
	 * and started at once.
	 */
	public final void setLoadingAnimation(int resource) {
		vodLoadImage.setImageResource(resource);
		((AnimationDrawable) vodLoadImage.getDrawable()).start();
	}

	/**
	 * Fills the wheel with "order name" labels for the current channel's category and points it at
	 * the row whose order equals the current channel's. It needs a non-null currentProgram and a
	 * map entry for its classify id.
	 */
	public final void setupWheel() {
		List<Model_LiveProgram> flist = programsByClassify.get(currentProgram.getClassifyId());
		wheelView.setVisibility(View.VISIBLE);
		wheelView.setDividerColor(Color.parseColor("#00000000"));
		// set text color for center item
		wheelView.setTextColorCenter(Color.parseColor("#ffffff"));
		// set text color for outer item
		wheelView.setTextColorOut(Color.parseColor("#ffffff"));
		String pre = currentProgram.getOrder();
		List<String> dnames = new ArrayList<>();
		// programIndex ends at the last row with a matching order, and keeps its previous value
		// when no row matches.
		for (int i = 0; i < flist.size(); i++) {
			Model_LiveProgram program = flist.get(i);
			dnames.add(program.getOrder() + " " + program.getDname());
			if (pre.equals(program.getOrder())) {
				programIndex = i;
			}
		}
		int position = programIndex;
		wheelView.setCurrentItem(position);
		// Three rows are visible and the wheel is cyclic, so scrolling past either end wraps
		// around.
		wheelView.setItemsVisibleCount(3);
		wheelView.setCyclic(true);
		wheelView.setAdapter(new WheelAdapter<>(dnames));

	}

	/**
	 * Shows the loading overlay with the channel name and, when the channel's guide is cached in
	 * epgUrls, the name of the guide entry airing now.
	 */
	public void setLoading(boolean loading) {
		if (loading == true) {
			if (vodLoadLayout.getVisibility() == View.GONE)
				vodLoadLayout.setVisibility(View.VISIBLE);
			if (currentProgram == null || TextUtils.isEmpty(currentProgram.getDname())) {

			} else {
				tvNameText.setText(currentProgram.getDname());
				rightChannelName.setText(currentProgram.getDname());
				nowPlayingName.setText(getResources().getString(R.string.str_now_playing));
				String epgUrl = epgUrls.get(currentProgram.getId());
				if (TextUtils.isEmpty(epgUrl)) {

				} else {
					try {
						// 显示当前时间正在播放的节目名称
						List<Model_EPG_list.EpglistBean> epgList = parseEpg(epgUrl);
						// Guide times are "date time" strings. The part after the first space is
						// split on ':' and compared in minutes since midnight; for example, at
						// 20:15 (now = 1215) an entry running from 20:00 to 21:00 (1200 to 1260)
						// matches, and the first match wins.
						Calendar c = Calendar.getInstance();
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						int now = 60 * hour + minute;
						// An entry whose end time is earlier in the day than its start cannot
						// match this test. A malformed entry stops the search through the catch.
						for (int i = 0; i < epgList.size(); i++) {
							String startTime[] = epgList.get(i).getStartime().split(" ");
							String endTime[] = epgList.get(i).getEndtime().split(" ");
							int startHour = Integer.valueOf(startTime[1].split(":")[0]);
							int startMinute = Integer.valueOf(startTime[1].split(":")[1]);
							int endHour = Integer.valueOf(endTime[1].split(":")[0]);
							int endMinute = Integer.valueOf(endTime[1].split(":")[1]);
							if (startHour * 60 + startMinute <= now && now <= endHour * 60 + endMinute) {
								nowPlayingName.setText(epgList.get(i).getName());
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (vodLoadLayout.getVisibility() == View.VISIBLE)
				vodLoadLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Showing the time-shift spinner first hides the live loading overlay, so only one indicator
	 * is up.
	 */
	public void setTimeshiftLoadVisible(boolean loading) {
		if (loading == true) {
			setLoading(false);
			timeShiftingLoadLayout.setVisibility(View.VISIBLE);
		} else {
			timeShiftingLoadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Read from the "firstRun" preference. It stays false until the first channel overlay, which
	 * shows the tips instead and saves true.
	 */
	public boolean firstRun;

	/**
	 * 显示向上或向下按出现的提示
	 */
	public final void showChannelInfo(boolean b) {
		// Shows the current channel's order and name in the badge and hides it 2 s later through
		// msgHideOverlay. Each call removes the pending hide first, so quick presses keep the
		// badge up.
		if (b == true) {
			mainLayout.setBackgroundColor(Color.parseColor("#000000"));

			if (currentProgram != null) {
				channelOrderText.setText(currentProgram.getOrder());
				channelNameText.setText(currentProgram.getDname());
			}
			// 第一次进来显示教程，其它均为正常频道提示
			if (!firstRun) {
				firstRun = true;
				Preferences.put(MyPlayerActivity.this, "firstRun", true);
				channelStateView.setVisibility(View.GONE);
				firstTipLayout.setVisibility(View.VISIBLE);
			} else
				channelStateView.setVisibility(View.VISIBLE);

			keyHandler.removeMessages(msgHideOverlay);
			keyHandler.sendEmptyMessageDelayed(msgHideOverlay, 2000);
		} else {
			channelStateView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示与隐藏频道列表
	 */
	public final void showChannelList(boolean b) {
		// Showing the list dims the main layout, restarts the 30 s auto-hide and hides the
		// time-shift bar.
		if (b == true) {
			listLayout.setVisibility(View.VISIBLE);
			mainLayout.setBackgroundColor(Color.parseColor("#50111111"));

			scheduleControlBarHide();
			showTimeshiftBar(false);
		} else {
			listLayout.setVisibility(View.GONE);
			mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	/**
	 * 显示或隐藏时移进度
	 */
	public void showTimeshiftBar(boolean b) {
		// Does nothing until initViews has created controlBar.
		if (controlBar != null) {
			if (b == true) {
				// Fills seven shared time labels in MyApplication: now, and 2, 4 and 6 hours
				// before and after. A formatting failure only skips the update.
				try {
					MyApplication.timeMinus2 = TimeFormatter.hourOffset(-2);
					MyApplication.timeMinus4 = TimeFormatter.hourOffset(-4);
					MyApplication.timeMinus6 = TimeFormatter.hourOffset(-6);
					MyApplication.timeNow = TimeFormatter.currentTime();
					MyApplication.timePlus2 = TimeFormatter.hourOffset(2);
					MyApplication.timePlus4 = TimeFormatter.hourOffset(4);
					MyApplication.timePlus6 = TimeFormatter.hourOffset(6);
				} catch (Exception e) {
					Log.e("AAAA", "e===" + e.getMessage());
				}
				// The show happens 500 ms after the labels are set, while a hide takes effect at
				// once; a hide issued within that 500 ms is followed by the delayed show.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						controlBar.setControlVisibility(View.VISIBLE);
					}
				}, 500);
			} else
				controlBar.setControlVisibility(View.GONE);

		}
	}

	/**
	 * While this icon is visible, OK does not open the channel list.
	 */
	public void setLoadingIconVisible(boolean loading) {
		if (loading == true) {
			timeShiftLoadImage.setVisibility(View.VISIBLE);
		} else {
			timeShiftLoadImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载广告
	 */
	public final void loadAd() {
		// Runs on the background task. Every entry with apptype 2 and type 2 is posted to
		// keyHandler as msgAdShow, so when several entries match, the last one ends up on the
		// scrolling text.
		AppRequests.getAd(new AppRequests.Callback() {
			@Override
			public void onSuccess4(String result) {
				AppConfig.log("getAd===" + result);
				if (!TextUtils.isEmpty(result)) {
					AdMode adMode = (AdMode) new Gson().fromJson(result, new TypeToken<AdMode>() {
					}.getType());
					if (adMode != null && adMode.getData() != null) {
						if (adMode.getData().size() > 0) {
							for (int i = 0; i < adMode.getData().size(); i++) {
								AdMode.DataBean bean = adMode.getData().get(i);
								if (bean.getApptype() == 2 && bean.getType() == 2) {
									Message msg = keyHandler.obtainMessage();
									msg.obj = bean;
									msg.what = msgAdShow;
									keyHandler.sendMessage(msg);
								}

							}
						}
					}
				}
			}

			@Override
			public void onFailure(String strMsg) {
				AppConfig.log("getAd failed strMsg ---- " + strMsg);
			}
		});
	}

	/**
	 * Runs once on the main thread after the lists exist: it picks the start channel, plays it,
	 * records it in the watch history and requests its guide if it is not cached.
	 */
	@SuppressLint("UseSparseArrays")
	public final void loadInitialProgram() {
		// If startChannelId is set but not found, currentProgram becomes null and the first
		// classify-1 channel is used below; a missing key or empty list there ends the method.
		if (!StringUtils.isEmpty(startChannelId)) { // 信息采集发送的指定频道
			currentProgram = findProgramById(startChannelId);
		}

		try {
			if (currentProgram == null)
				currentProgram = programsByClassify.get(1).get(0);
			if (currentProgram == null)
				return;
		} catch (Exception e) {
			return;
		}
		currentChannelId = currentProgram.getId();
		currentClassifyId = currentProgram.getClassifyId();
		timeshiftUrl = currentProgram.getTimeshifturl();
		playCurrentProgram();

		// Favourites (classify 0) are not recorded in the history.
		if (currentProgram.getClassifyId() != 0) {
			// 保存播放历史
			HomeDataBean.ListBean favoriteModel = new HomeDataBean.ListBean();
			favoriteModel.setClassifyId(currentProgram.getClassifyId());
			favoriteModel.setDname(currentProgram.getDname());
			favoriteModel.setHd(currentProgram.getHd());
			favoriteModel.setIcon(currentProgram.getIcon());
			favoriteModel.setId(currentProgram.getId());
			favoriteModel.setIsrecord(currentProgram.getIsrecord());
			favoriteModel.setNote(currentProgram.getNote());
			favoriteModel.setOrder(currentProgram.getOrder());
			favoriteModel.setRecordid(currentProgram.getRecordid());
			favoriteModel.setTimeshift(currentProgram.getTimeshift());
			favoriteModel.setIsmultitrack(currentProgram.getIsmultitrack());
			favoriteModel.setType(currentProgram.getType());
			favoriteModel.setUrl(currentProgram.getUrl());
			// An earlier entry with the same id is removed before the channel is appended, so the
			// history runs from oldest to newest.
			for (int i = 0; i < MyApplication.historyList.size(); i++) {
				if (favoriteModel.getId().equals(MyApplication.historyList.get(i).getId()))
					MyApplication.historyList.remove(i);
			}
			MyApplication.historyList.add(favoriteModel);
			try {
				// Only the newest 12 entries are saved; for example, with 15 entries subList(3,
				// 15) is written. The in-memory list keeps all entries.
				if (MyApplication.historyList.size() > 12) {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList.subList(MyApplication.historyList.size() - 12, MyApplication.historyList.size())));
				} else {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList));
				}
			} catch (Exception e) {
			}
		}

		// A missing guide is requested through epgHandler message 4 after 40 ms. Pending 4s are
		// removed first, so only the last request in a burst is sent.
		String epg = epgUrls.get(currentProgram.getId());
		if (TextUtils.isEmpty(epg)) {
			// 不在缓存,加载epg数据===========================================
			epgHandler.removeMessages(4);
			Message msg = epgHandler.obtainMessage();
			msg.what = 4;
			msg.obj = currentProgram.getId();
			epgHandler.sendMessageDelayed(msg, 40);
		}
	}

	@Override
	@SuppressLint("ShowToast")
	public void onBackPressed() {
		// Back closes the channel list first. While time-shifting, it hides the bar if shown, and
		// otherwise asks through the exit popup. In all other cases it saves the position and
		// finishes.
		if (listLayout.getVisibility() == View.VISIBLE) {
			showChannelList(false);
		} else {
			if (timeShifting) {
				if (controlBar != null && controlBar.getControlVisibility() == View.VISIBLE) {
					showTimeshiftBar(false);
					return;
				}
				showExitPopup();
			} else {
				saveAndFinish();
			}
		}

	}

	public final void saveAndFinish() {
		if (currentProgram != null) {
			// When currentClassifyId is 0 the category is saved as 0, even if currentProgram came
			// from another category; the channel's index within its category is saved in both
			// cases.
			if (currentClassifyId == 0) {
				Preferences.put(context, "channel_classifyid", "0");
				Preferences.put(context, "channel_index", "" + currentProgram.getIndex());
			} else {
				Preferences.put(context, "channel_classifyid", "" + currentProgram.getClassifyId());
				Preferences.put(context, "channel_index", "" + currentProgram.getIndex());
			}
		}
		finish();
	}

	/**
	 * Sets the video-view listeners on the UI thread. On prepared it starts playback, hides the
	 * loaders and shows the info panel for 3 s. On error it resets the MediaPlayer and returns
	 * true, so the error counts as handled.
	 */
	public final void initMediaPlayer() {
		System.out.println("---init mediaplayer....");

		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						switchingChannel = false;
						mp.start();
						setLoading(false);
						setTimeshiftLoadVisible(false);
						System.out.println("----midia onPrepared");
						adController.show(MyPlayerActivity.this, MyPlayerActivity.this, rightLoadingLayout, rightTopTime);
						mainHandler.sendEmptyMessageDelayed(666, 3000);
						mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
							@Override
							public boolean onInfo(MediaPlayer mp, int what, int extra) {
								return false;
							}
						});
					}
				};

				MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.reset();
						return true;
					}
				};

				videoView.setOnPreparedListener(onPreparedListener);
				videoView.setOnErrorListener(onErrorListener);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A visible first-run tip takes any key only to close itself. Cases that end in break fall
		// through to super.onKeyDown, so keys such as Back still get the default handling.
		keyHandled = false;

		// 首次使用提示显示时，按键只关闭提示
		if (firstTipLayout.getVisibility() == View.VISIBLE) {
			firstTipLayout.setVisibility(View.GONE);
			return true;
		}

		switch (keyCode) {
		// While time-shifting, OK toggles pause and the pause icon. Otherwise OK opens the list on
		// the current channel, but only when no list, time-shift spinner or bar is showing.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: {
			// 点击暂停与播放
			if (timeShifting) {
				if (player != null) {
					if (player.isPlaying()) {
						playPauseIcon.setVisibility(View.VISIBLE);
						player.pause();
					} else {
						player.play();
						playPauseIcon.setVisibility(View.GONE);
					}
					return true;
				}
			} else {
				// 频道列表
				if (listLayout.getVisibility() == View.GONE && timeShiftLoadImage.getVisibility() == View.GONE
						&& controlBar.getControlVisibility() == View.GONE) {
					showChannelInfo(false);
					focusChannelFor();
					showChannelList(true);
				}
			}

		}
			break;
		// Up wraps from the first row to the last in whichever list has focus. Only when no list
		// has focus and the bar is hidden does it change channel, and never while time-shifting.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (rightProgramList.getVisibility() == View.VISIBLE && rightProgramList.isFocused()) {
				if (rightProgramList.getSelectedItemPosition() == 0)
					rightProgramList.setSelection(rightProgramList.getCount() - 1);
				return true;
			}
			if (epgMenuList.getVisibility() == View.VISIBLE && epgMenuList.isFocused()) {
				if (epgMenuList.getSelectedItemPosition() == 0)
					epgMenuList.setSelection(epgMenuList.getCount() - 1);
				return true;
			}
			if (controlBar.getControlVisibility() == View.GONE) {
				if (timeShifting)
					return true;
				// 切换到上一个频道
				switchChannel(true);
			}
			break;
		// Down wraps from the last row to the first in the focused list, otherwise moves to the
		// next channel under the same conditions as up.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (leftMenuList.getVisibility() == View.VISIBLE && leftMenuList.isFocused()) {
				if (leftMenuList.getSelectedItemPosition() == leftMenuList.getCount() - 1)
					leftMenuList.setSelection(0);
				return true;
			}
			if (rightProgramList.getVisibility() == View.VISIBLE && rightProgramList.isFocused()) {
				if (rightProgramList.getSelectedItemPosition() == rightProgramList.getCount() - 1)
					rightProgramList.setSelection(0);
				return true;
			}
			if (epgMenuList.getVisibility() == View.VISIBLE && epgMenuList.isFocused()) {
				if (epgMenuList.getSelectedItemPosition() == epgMenuList.getCount() - 1)
					epgMenuList.setSelection(0);
				return true;
			}
			if (controlBar.getControlVisibility() == View.GONE) {
				if (timeShifting)
					return true;
				// 切换到下一个频道
				switchChannel(false);
			}
			break;
		// With the list closed, left or right starts time-shift on a channel that has it, or shows
		// the bar when time-shift is already running. Two package names swallow the key instead.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (listLayout.getVisibility() == View.GONE) {
				if (currentProgram != null && 1 == currentProgram.getTimeshift() && !TextUtils.isEmpty(currentProgram.getTimeshifturl())) {
					String pkgName = getPackageName();
					if (!"com.yby.v11.shark".equals(pkgName) && !"com.yby.v11.autv".equals(pkgName)) {
						// 是否正在时移
						if (timeShifting) {
							if (controlBar.getControlVisibility() == View.GONE)
								showTimeshiftBar(true);
						} else {
							// 开始时移播放
							startTimeshift(currentProgram.getTimeshifturl());
						}
						break;
					} else
						return true;
				}
			}

			// With the list open, left moves focus back one column: from channels to categories,
			// and from the guide to channels.
			if (listLayout.getVisibility() == View.VISIBLE) {
				if (rightProgramList.hasFocus()) {
					leftMenuList.setSelection(currentMenuPos);
					leftMenuList.requestFocus();
				} else if (epgMenuList.hasFocus()) {
					rightProgramList.setSelection(programSelectPos);
					rightProgramList.requestFocus();
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if (listLayout.getVisibility() == View.GONE) {
				if (currentProgram != null && 1 == currentProgram.getTimeshift() && !TextUtils.isEmpty(currentProgram.getTimeshifturl())) {
					String pkgName = getPackageName();
					if (!"com.yby.v11.shark".equals(pkgName) && !"com.yby.v11.autv".equals(pkgName)) {
						if (timeShifting) {
							if (controlBar.getControlVisibility() == View.GONE)
								showTimeshiftBar(true);
						} else {
							// 开始时移播放
							startTimeshift(currentProgram.getTimeshifturl());
						}
						break;
					} else {
						return true;
					}
				}
			}

			// Right from the categories moves focus to the last selected channel row.
			if (listLayout.getVisibility() == View.VISIBLE && leftMenuList.hasFocus()) {
				rightProgramList.setSelection(programSelectPos);
				rightProgramList.requestFocus();
				return true;
			}

			break;

		// Digits build a channel number through appendDigit.
		case KeyEvent.KEYCODE_0:
			appendDigit("0");
			break;
		case KeyEvent.KEYCODE_1:
			appendDigit("1");
			break;
		case KeyEvent.KEYCODE_2:
			appendDigit("2");
			break;
		case KeyEvent.KEYCODE_3:
			appendDigit("3");
			break;
		case KeyEvent.KEYCODE_4:
			appendDigit("4");
			break;
		case KeyEvent.KEYCODE_5:
			appendDigit("5");
			break;
		case KeyEvent.KEYCODE_6:
			appendDigit("6");
			break;
		case KeyEvent.KEYCODE_7:
			appendDigit("7");
			break;
		case KeyEvent.KEYCODE_8:
			appendDigit("8");
			break;
		case KeyEvent.KEYCODE_9:
			appendDigit("9");
			break;
		// Menu opens the audio-track popup only for a playing channel with ismultitrack 1. The two
		// excluded package names swallow the key.
		case KeyEvent.KEYCODE_MENU: {
			String pkgName = getPackageName();
			if (!"com.yby.v11.shark".equals(pkgName) && !"com.yby.v11.autv".equals(pkgName)) {
				if (player != null && player.isPlaying()) {
					// 多音轨按钮
					if (currentProgram != null && currentProgram.getIsmultitrack() == 1) {
						showChannelList(false);
						showChannelInfo(false);
						showAudioTrackPopup();
					}
				}
			} else {
				return true;
			}

		}
			break;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onStop() {
		// Only the ijk player is released here; Exo and TVCore are stopped in onDestroy.
		super.onStop();
		stopIjkPlayback();
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate's setup: the keep-alive callback, EventBus, both players, TVCore, the
		// timers and both receivers. Errors from stopping TVCore are swallowed.
		super.onDestroy();
		System.out.println("----------- play onDestroy");
		if (keepAliveHandler != null) {
			if (keepAliveRunnable != null) {
				keepAliveHandler.removeCallbacks(keepAliveRunnable);
			}
		}
		EventBus.getDefault().unregister(this);
		if (ijkPlayer != null) {
			ijkPlayer.stop();
			ijkPlayer.release();
		}
		try {
			if (tvCore != null) {
				tvCore.stop();
			}
		} catch (Exception e) {
		}
		releasePlayer();
		cancelTimers();
		unregisterReceiver(aiReceiver);
		unregisterReceiver(homeWatcher);
	}

	/**
	 * Hides the surface and releases the ijk player but keeps the field; startIjkPlayback creates
	 * a fresh player through initPlayer.
	 */
	public final void stopIjkPlayback() {
		if (ijkPlayer != null) {
			surfaceView.setVisibility(View.GONE);
			ijkPlayer.release();
		}
	}

	@Override
	public void onTrackSelected(int position) {
		// Acts only while the popup is open: it saves the position as "trackType", closes the
		// popup and applies the format at the same position in audioFormats. A bad position ends
		// in the empty catch.
		if (trackPopup != null && trackPopup.isShowing()) {
			Preferences.put(context, "trackType", position);
			trackPopup.dismiss();
			try {
				if (audioFormats.size() > 0) {
					selectAudioTrack(audioFormats.get(position));
					if (audioTracks.size() > 0) {
						// For example, position 0 shows the audio4 text followed by "Audio Track
						// 1".
						ToastUtils.show(getResources().getString(R.string.audio4) + audioTracks.get(position).getTitle() + (position + 1));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public final void startTimeshift(String url) {
		// Only for channels flagged timeshift 1. It marks time-shift mode and resets the bar to
		// 100, the live end. With an empty address it stops after the flag and icon are set;
		// otherwise it plays the address and shows the bar 3 s later.
		if (currentProgram.getTimeshift() == 1) {
			timeShifting = true;
			MyApplication.resetPosition = true;
			MyApplication.resetCalendar = true;
			timeShiftIcon.setVisibility(View.VISIBLE);
			controlBar.updateProgress(100);
			controlBar.progress = 100;
			controlBar.refreshTime();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			timeshiftUrl = url;
			showChannelList(false);
			showChannelInfo(false);
			resetControlBarTimer(false);
			playTimeshiftUrl(timeshiftUrl);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showTimeshiftBar(true);
				}
			}, 3000);
		}
	}

	/**
	 * Runs once after buildChannelMap to set up the category, channel and guide adapters. The
	 * channel list starts with the favourites (key 0), and the title uses category 0's name and
	 * the classify-1 count.
	 */
	public final void populateLists() {
		// The highlight starts on classifyIndex, except that index 0 maps to 0 only when the
		// intent's category was 0, and to 1 otherwise.
		int initialPos = classifyIndex;
		if (classifyIndex == 0) {
			if (initialClassify == 0)
				initialPos = 0;
			else
				initialPos = 1;
		}
		leftMenuAdapter = new ClassifyAdapter(this, classifies, initialPos);
		leftMenuList.setAdapter(leftMenuAdapter);

		// Requires key 0 and a non-null currentProgram, which loadData guarantees by sending
		// message 1 only after buildChannelMap.
		classifyPrograms.addAll(programsByClassify.get(0));
		rightProgramAdapter = new ProgramAdapter(this, classifyPrograms, currentProgram.getOrder(), favoritePrograms);
		rightProgramList.setAdapter(rightProgramAdapter);

		try {
			rightProgramAdapter.setSelection(channelIndex, classifyIndex);
			if (classifies != null)
				classifyName = classifies.get(0).getClassify();
			if (defaultPrograms != null)
				classifyProgramCount = defaultPrograms.size();
			updateTitle(classifyName, classifyProgramCount, 0);
			if (wheelView != null)
				setupWheel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化EPG表
		epgAdapter = new EpgAdapter(this, epgList);
		epgMenuList.setAdapter(epgAdapter);

	}

	/**
	 * 加载节目列表（频道）和分组列表。
	 */
	public final void loadData() {
		// Runs on the background executor. It copies categories and channels and reads the intent
		// extras. Only when both lists are non-empty does it build the map and post message 1;
		// otherwise the lists stay empty.
		try {
			classifies.addAll(MyApplication.getInstance().classifyList);
			programs = MyApplication.getInstance().liveProgramList != null ? new ArrayList<Model_LiveProgram>(MyApplication.getInstance().liveProgramList) : null;
			favoriteIds = getIntent().getStringArrayListExtra("ids");
			initialClassify = getIntent().getIntExtra("classify", 0);
			channelIndex2 = getIntent().getIntExtra("channelIndex", 0);
			if (classifies != null && classifies.size() > 0 && programs != null && programs.size() > 0) {
				buildChannelMap();
				keyHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 按分类整理频道，并确定初始播放的频道
	public final void buildChannelMap() {
		// The first pass indexes channels by id and keeps the first of any duplicate. When the
		// activity is opened with fromWorld, a later duplicate whose id equals channelIndex2
		// records its classify id as a fallback.
		programById = new HashMap<String, Model_LiveProgram>();
		boolean jump = getIntent().getBooleanExtra("fromWorld", false);
		int liveClassifyId = -1;
		for (int i = 0; i < programs.size(); i++) {
			if (programById.get(programs.get(i).getId()) == null) {
				programById.put(programs.get(i).getId(), programs.get(i));
			} else {
				if (jump && String.valueOf(channelIndex2).equals(programs.get(i).getId())) {
					liveClassifyId = programs.get(i).getClassifyId();
					AppConfig.log("step:保存频道所在栏目索引");
				}
			}
		}

		// 加载收藏列表, 将收藏的节目添加到所有频道里面===================================

		List<Model_LiveProgram> data = favoriteManager.getAll();
		// Each cached favourite that still exists is re-added to the cache with the current
		// channel object and appended to programs as a new model built with 0 in place of the
		// classify id. Ids that no longer exist are skipped.
		if (data != null && data.size() > 0) {
			for (Model_LiveProgram item : data) {

				Model_LiveProgram new_item = programById.get(item.getId());
				if (new_item == null)
					continue;
				favoriteManager.add(new_item);
				programs.add(new Model_LiveProgram(0, new_item.getDname(), new_item.getType(), new_item.getUrl(),
						new_item.getPlayUrls(), new_item.getIcon(), new_item.getOrder(), new_item.getNote(), new_item.getHd(),
						new_item.getId(), new_item.getTimeshift(), new_item.getIsmultitrack(), new_item.getTimeshifturl(), new_item.getRecordid(), new_item.getIsrecord(),
						new_item.getIndex()));
			}

			// 添加到收藏分类
			if (data.size() > 0 && favoriteIds != null && favoriteIds.size() > 0) {

				// 按收藏顺序添加
				for (int i = 0; i < data.size(); i++) {
					// Favourites keep the cache order but are listed only if their id is in the
					// intent's "ids"; the rest are removed from the cache. Without an "ids" extra,
					// nothing is listed or removed here.
					if (favoriteIds.contains(data.get(i).getId())) {
						favoritePrograms.add(data.get(i));
					} else
						favoriteManager.remove(data.get(i));
				}
			}

		}

		programsByClassify.put(0, favoritePrograms != null ? favoritePrograms : new ArrayList<Model_LiveProgram>());
		// The second pass groups channels per category in list order. It sets each channel's index
		// to its position; for example, the third channel found for a category gets index 2.
		// switchChannel relies on these indexes.
		for (int i = 0; i < classifies.size(); i++) {
			int classId = classifies.get(i).getClassifyId();
			List<Model_LiveProgram> list = new ArrayList<>();
			for (int j = 0; j < programs.size(); j++) {
				if (programs.get(j).getClassifyId() == classId) {
					Model_LiveProgram c = programs.get(j);
					if (c != null) {
						c.setIndex(list.size());
					}
					list.add(programs.get(j));
				}
			}
			// AppConfig.classifyId ends as the id of the last category.
			AppConfig.classifyId = classId;
			programsByClassify.put(classId, list);
			// classifyIndex becomes the position of the intent's category; if no category matches,
			// it keeps the saved value.
			if (initialClassify == classifies.get(i).getClassifyId()) {
				classifyIndex = i;
			}
		}
		// The requested channel id is looked for in programsByClassify.get(classifyIndex), so the
		// category position is used as a key here.
		if (channelIndex2 != 0) {
			boolean find = false;
			for (int i = 0; i < programsByClassify.get(classifyIndex).size(); i++) {
				if (channelIndex2 == Integer.valueOf(programsByClassify.get(classifyIndex).get(i).getId())) {
					channelIndex = i;
					AppConfig.log("step:找到频道");
					find = true;
					break;
				}

			}
			// 未找到跳转频道，确认下其它分栏目下有无该频道
			if (jump && !find && liveClassifyId != -1) {
				// Fallback for fromWorld: the classify id recorded in the first pass is used as
				// the key, and the channel is searched for there.
				classifyIndex = liveClassifyId;
				for (int i = 0; i < programsByClassify.get(classifyIndex).size(); i++) {
					if (channelIndex2 == Integer.valueOf(programsByClassify.get(classifyIndex).get(i).getId())) {
						channelIndex = i;
						break;
					}

				}
				AppConfig.log("step:已找到该频道在其它栏目下:" + classifyIndex + "," + channelIndex);
			}
		} else {
			// With no requested channel the first row of the category is used, which replaces the
			// saved channel position.
			channelIndex = 0;
		}

		// An out-of-range position or a missing key lands in the catch, and the first classify-1
		// channel is used instead.
		try {
			currentProgram = programsByClassify.get(classifyIndex).get(channelIndex);
		} catch (Exception e) {
			e.printStackTrace();
			currentProgram = null;
		}
		// 如果当前对象为空，则进行处理。
		if (currentProgram == null) {
			currentProgram = programsByClassify.get(1).get(0);
		}
		if (programsByClassify != null) {
			defaultPrograms = programsByClassify.get(1);
		}

	}

	/**
	 * Wires the three lists. The category highlight is cleared while that list has focus and set
	 * to currentMenuPos when focus leaves, so the shown category stays marked.
	 */
	public final void bindListeners() {
		leftMenuList.setOnItemClickListener(leftItemClickListener);
		leftMenuList.setOnItemSelectedListener(leftSelectedListener);
		leftMenuList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				if (isFocus) {
					leftMenuAdapter.setSelectedPosition(-1);
				} else {
					leftMenuAdapter.setSelectedPosition(currentMenuPos);
				}

			}
		});

		rightProgramList.setOnItemClickListener(rightItemClickListener);
		rightProgramList.setOnItemSelectedListener(rightSelectedListener);
		rightProgramList.setOnFocusChangeListener(rightFocusListener);
		rightProgramList.setOnItemLongClickListener(programLongClickListener);

		epgMenuList.setOnItemClickListener(epgItemClickListener);
		epgMenuList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {

				epgAdapter.setSelectedPosition(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		epgMenuList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 如果获得焦点，重新恢复右侧综合列表项
				if (hasFocus && !rightProgramList.hasFocus() && rightProgramList.getVisibility() == View.VISIBLE) {
					// When the guide gains focus the channel row it came from stays marked; losing
					// focus clears both marks.
					rightProgramAdapter.setFocusPosition(programSelectPos);
				} else if (!hasFocus) {
					rightProgramAdapter.setFocusPosition(-1);
					epgAdapter.setSelectedPosition(-1);
				}
			}
		});

	}

	/**
	 * Touch toggles the channel list as OK does. Returning false lets the layout's own touch
	 * handling continue.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (listLayout.getVisibility() == View.GONE) {
				showChannelInfo(false);
				// 将焦点恢复到当前列表中
				focusChannelFor();
				showChannelList(true);
			} else if (listLayout.getVisibility() == View.VISIBLE) {
				showChannelList(false);
				resetControlBarTimer(false);
			}
			return false;
		}
	};

	/**
	 * Moves currentProgram one step up or down within its category and wraps at both ends; for
	 * example, up from index 0 in a 10-channel list goes to index 9. It does not start playback:
	 * autoSwitching and the countdown let the timer call playChannel, while the badge shows the
	 * new channel at once.
	 */
	public final void switchChannel(boolean up) {
		// 隐藏错误提示
		if (showErrorImage.getVisibility() == View.VISIBLE)
			showErrorImage.setVisibility(View.GONE);
		showTimeshiftBar(false);
		controlBar.seekTarget = 0;
		try {
			// Ignored while the channel list is open.
			if (listLayout.getVisibility() == View.VISIBLE || currentProgram == null)
				return;
			autoSwitching = true;
			int tmpClassifyId = currentProgram.getClassifyId();
			List<Model_LiveProgram> list = programsByClassify.get(tmpClassifyId);
			int tmpIndex = currentProgram.getIndex();
			// For favourites the position is looked up in the list instead of using the stored
			// index.
			if (currentProgram.getClassifyId() == 0) {
				tmpIndex = list.indexOf(currentProgram);
			}

			if (list != null) {
				if (up) {
					int newIndex = tmpIndex - 1;
					if (newIndex >= 0) {
						currentProgram = list.get(newIndex);
						programIndex = newIndex;
					} else {
						currentProgram = list.get(list.size() - 1);
						programIndex = list.size() - 1;
					}
				} else {
					int newIndex = tmpIndex + 1;
					if (newIndex < list.size()) {
						currentProgram = list.get(newIndex);
						programIndex = newIndex;
					} else {
						currentProgram = list.get(0);
						programIndex = 0;
					}
				}
			}
			// Resetting the countdown on every press means the timer plays the channel shown at
			// its next tick.
			countdown = countdownStart;
			refreshChannelState();
			if (wheelView != null) {
				wheelView.setCurrentItem(programIndex);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示上下频道的台标
	 */
	public final void refreshChannelState() {
		// Shows the status line and the channel badge for currentProgram, falling back to the
		// first classify-1 channel, and hides the time-shift spinner.
		setBufferVisible(true);
		try {
			if (currentProgram == null)
				currentProgram = programsByClassify.get(1).get(0);
			if (currentProgram == null)
				return;
		} catch (Exception e) {
			return;
		}

		showChannelInfo(true);
		setTimeshiftLoadVisible(false);
	}

	public AdapterView.OnItemLongClickListener programLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A long press in favourites (menu position 0) removes the channel from the cache and
			// from the shown list, and moves focus to the categories once the list is empty.
			// Elsewhere it adds the channel. Either way switchHandler then rebuilds key 0.
			if (classifyPrograms != null) {
				Model_LiveProgram c = classifyPrograms.get(position);
				// 收藏分类下长按取消收藏，其它分类下长按收藏
				if (currentMenuPos == 0) {
					if (c != null) {
						favoriteManager.remove(c);
						Toast.makeText(context, getResources().getString(R.string.tips2), Toast.LENGTH_LONG).show();
						classifyPrograms.remove(c);
						rightProgramAdapter.update(currentProgram.getOrder(), favoriteManager.getAll());
						if (classifyPrograms == null || classifyPrograms.size() == 0) {
							leftMenuList.requestFocus();
						}
					}
				} else {
					if (c != null) {
						favoriteManager.add(c);
						Toast.makeText(context, getResources().getString(R.string.tips1), Toast.LENGTH_LONG).show();
						rightProgramAdapter.update(currentProgram.getOrder(), favoriteManager.getAll());
					}
				}
				switchHandler.sendEmptyMessage(0);
			}
			return true;
		}
	};

	public AdapterView.OnItemClickListener epgItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		}

	};

	/**
	 * 左侧分类选择
	 */
	public AdapterView.OnItemSelectedListener leftSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Moving over categories only records the position and debounces. Each move cancels
			// the pending message and posts a new one 40 ms later, so fast scrolling reloads the
			// channel list once.
			currentMenuPos = position;
			leftMenuAdapterHandler.removeMessages(0);
			leftMenuAdapterHandler.sendEmptyMessageDelayed(0, 40);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("onNothingSelected");
		}
	};

	/**
	 * Channel under the cursor in the right list; epgHandler uses it to decide whether guide
	 * entries can get the replay mark.
	 */
	public Model_LiveProgram selectedProgram = null;

	/**
	 * 右侧频道选择的生命周期
	 */
	public AdapterView.OnItemSelectedListener rightSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Moving over channels keeps the list up, updates the title and time-shift address,
			// clears the guide area with message 1, and loads the guide: from the epgUrls cache
			// when present, otherwise through the 40 ms debounced message 4.
			selectedProgram = classifyPrograms.get(position);
			programSelectPos = position;
			showChannelList(true);
			timeshiftUrl = selectedProgram.getTimeshifturl();
			try {
				updateTitle(classifyName, classifyProgramCount, position + 1);
				String channelId = classifyPrograms.get(position).getId();
				currentChannelId = channelId;
				epgHandler.sendEmptyMessage(1);
				String epgUrl = epgUrls.get(channelId);
				if (TextUtils.isEmpty(epgUrl)) {
					epgHandler.removeMessages(4);
					Message msg = epgHandler.obtainMessage();
					msg.what = 4;
					msg.obj = channelId;
					epgHandler.sendMessageDelayed(msg, 40);
				} else {
					// 加载EPG
					List<Model_EPG_list.EpglistBean> epgList = parseEpg(epgUrl);
					if (epgList != null && epgList.size() > 0) {
						Message epgMessage = new Message();
						epgMessage.obj = epgList;
						epgMessage.what = 2;
						epgHandler.sendMessage(epgMessage);
					} else {
						epgHandler.sendEmptyMessage(3);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Main-thread state machine for the guide panel: 1 shows a placeholder, 2 shows a parsed list,
	 * 3 shows the no-data text, and 4 starts an asynchronous load.
	 */
	@SuppressLint("HandlerLeak")
	public Handler epgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 清除
				epg1Text.setVisibility(View.VISIBLE);
				epg2Text.setVisibility(View.GONE);
				epgMenuList.setVisibility(View.GONE);
				break;
			case 2: // 变更
				List<Model_EPG_list.EpglistBean> epglist = (List<Model_EPG_list.EpglistBean>) msg.obj;
				epgList = epglist;
				// With a guide on screen, right from the channel list moves into the guide.
				rightProgramList.setNextFocusRightId(R.id.lv_epgmenu);
				// 对回看标志进行判定
				if (selectedProgram != null
						&& selectedProgram.getTimeshift() == 1
						&& (!TextUtils.isEmpty(selectedProgram.getTimeshifturl())) && epglist != null) {
					// Replay marks are set only for time-shift channels with an address. An entry
					// is marked when its start lies between four hours before currentTime and
					// currentTime, compared on the same day.
					for (int i = 0; i < epglist.size(); i++) {
						Model_EPG_list.EpglistBean bean = epglist.get(i);
						if (bean != null) {
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							String start = null;
							String end = null;
							try {
								start = bean.getStartime().split(" ")[1];
								end = bean.getEndtime().split(" ")[1];
								String currentTime = MyApplication.getInstance().currentTime;
								// currentTime is "HH:mm:ss" from the clock timer. For 14:30:05 the
								// window starts at "10:30:05". Before 04:00 the hour would go
								// negative, so the window start becomes "0:00:00". The HH:mm
								// format reads only hours and minutes.
								int afterHour = Integer.parseInt(currentTime.split(":")[0]) - 4;// 前4小时时间
								String afterMinute = currentTime.split(":")[1] + ":" + currentTime.split(":")[2];
								if (afterHour < 0) {
									afterHour = 0;
									afterMinute = "00:00";
								}
								String before = afterHour + ":" + afterMinute;
								// 节目开始时间在前4小时到当前时间之间，就是回看标识
								boolean classifyInTime = sdf.parse(start).getTime() >= sdf.parse(before).getTime() && sdf.parse(start).getTime() <= sdf.parse(currentTime).getTime();
								if (classifyInTime) {
									epglist.get(i).setTimeShift(true);
								} else {
									epglist.get(i).setTimeShift(false);
								}
							} catch (Exception e) {
								// Times that cannot be parsed leave the entry unmarked.
								epglist.get(i).setTimeShift(false);
								System.out.println("istimeshift exec = " + e.getMessage());
							}

						}
					}
				}
				// epgProgramList and epgList keep the marked list shown in the panel.
				epgProgramList = epglist;
				// 加载EPG
				epgAdapter.setData(epglist);
				epg1Text.setVisibility(View.GONE);
				epg2Text.setVisibility(View.GONE);
				epgMenuList.setVisibility(View.VISIBLE);
				break;
			case 3: // 错误信息 暂无
				epg1Text.setVisibility(View.GONE);
				epg2Text.setVisibility(View.VISIBLE);
				// Case 3 also clears epgList.
				epgList = null;
				epg2Text.setText(getResources().getString(R.string.timeshift_txt1));
				epgMenuList.setVisibility(View.GONE);
				break;

			case 4: // 异步加载EPG数据
				// The channel id travels in msg.obj.
				String channelId = (String) msg.obj;
				loadEpgAsync(channelId);
				break;
			}
		}
	};
	/**
	 * Guide JSON per channel id, filled only by successful loads with at least one entry; the
	 * values are passed to parseEpg.
	 */
	public Map<String, String> epgUrls = new HashMap<String, String>();
	/**
	 * 按id索引的频道
	 */
	public Map<String, Model_LiveProgram> programById;

	/**
	 * 异步请求EPG
	 */
	public final synchronized void loadEpgAsync(final String channelId) {
		// The loader runs on the shared executor, and its results come back through epgListener,
		// which reaches the UI only through epgHandler messages.
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				EpgLoader.load(channelId, epgListener);
			}
		});

	}

	/**
	 * 发起请求EPG请求
	 */
	public EpgLoader.Callback epgListener = new EpgLoader.Callback() {
		@Override
		public void onSuccess(String epgUrl, String channelId) {
			// A non-empty guide is cached in memory and in preferences under the channel id, then
			// posted as message 2. An empty guide posts message 3, the same message used for a
			// failed load.
			List<Model_EPG_list.EpglistBean> epgList = parseEpg(epgUrl);
			// 如果epg数据为null，则显示错误
			if (epgList != null && epgList.size() > 0) {
				epgUrls.put(channelId, epgUrl);
				Message msg = new Message();
				msg.obj = epgList;
				msg.what = 2;
				epgHandler.sendMessage(msg);
				currentChannelId = channelId;
				Preferences.put(context, channelId, epgUrl);
			} else {
				epgHandler.sendEmptyMessage(3);
			}
		}

		@Override
		public void onFailure(String channelId, String epgUrl, int count) {
			// 如果epg异步请求失败，则显示错误提示
			epgHandler.sendEmptyMessage(3);
		}
	};

	/**
	 * Parses the guide JSON into Model_EPG_list and returns its entry list. On any error it posts
	 * message 3 and returns null, so the panel shows the no-data text whatever the caller does
	 * next.
	 */
	public final List<Model_EPG_list.EpglistBean> parseEpg(String array) {
		try {
			Model_EPG_list models = new Gson().fromJson(array, Model_EPG_list.class);
			return models.getEpglist();
		} catch (Exception e) {
			epgHandler.sendEmptyMessage(3);
			return null;
		}
	}

	/**
	 * 焦点恢复到正常的当前频道列表项
	 */
	public final void focusChannelFor() {
		try {
			if (currentProgram == null) {
				return;
			}
			// The current channel's classify id is used as the category position when selecting
			// the category and as the map key when refilling the channel list.
			leftMenuList.setSelection(currentProgram.getClassifyId());
			currentMenuPos = currentProgram.getClassifyId();
			System.out.println("currentMenuPos = " + currentMenuPos);
			List<Model_LiveProgram> list = programsByClassify.get(currentMenuPos);
			classifyPrograms.clear();
			classifyPrograms.addAll(list);
			rightProgramAdapter.update(currentProgram.getOrder(), favoritePrograms != null ? favoritePrograms : new ArrayList<Model_LiveProgram>());
			if (classifyPrograms == null) {
				return;
			}
			// Selects the row whose order string equals the current channel's order, and row 0
			// when none does.
			int selected = 0;
			for (int i = 0; i < classifyPrograms.size(); i++) {
				if (classifyPrograms.get(i).getOrder().equals(currentProgram.getOrder())) {
					selected = i;
					break;
				}
			}
			// An empty category sends focus to the categories; otherwise the matching channel row
			// is focused. Any error, such as a missing key, is swallowed.
			if (list == null || list.size() <= 0) {
				leftMenuList.requestFocus();
				leftMenuList.setSelection(0);
			} else {
				rightProgramList.requestFocus();
				rightProgramList.setSelection(selected);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 右侧频道 生命周期 Adapter处理
	 */
	public View.OnFocusChangeListener rightFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean isFocus) {
			// Gaining focus records the selected row, takes its time-shift address and updates the
			// title. Losing focus to the categories clears the row mark.
			if (isFocus) {

				try {
					programSelectPos = rightProgramList.getSelectedItemPosition();
					if (-1 != programSelectPos) {
						timeshiftUrl = classifyPrograms.get(programSelectPos).getTimeshifturl();
					}
					updateTitle(classifyName, classifyProgramCount, rightProgramList.getSelectedItemPosition() + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (leftMenuList.hasFocus()) {
					rightProgramAdapter.setFocusPosition(-1);
				}
			}
		}
	};

	public Handler leftMenuAdapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Fills the channel list for currentMenuPos, using the favourites for 0, and refreshes
			// the adapter and title.
			showChannelList(true);
			classifyPrograms.clear();
			// 如果是收藏节目，则切换为收藏列表，否则为原本列表
			if (currentMenuPos == 0) {
				classifyPrograms.addAll(favoritePrograms == null ? new ArrayList<Model_LiveProgram>() : favoritePrograms);
				// For favourites the count comes from favoritePrograms; other categories take it
				// from the map below.
				classifyProgramCount = favoritePrograms.size();
			} else {
				classifyPrograms.addAll(programsByClassify.get(currentMenuPos) == null ? new ArrayList<Model_LiveProgram>() : programsByClassify.get(currentMenuPos));
			}
			rightProgramAdapter.update(currentProgram.getOrder(), favoritePrograms == null ? new ArrayList<Model_LiveProgram>() : favoritePrograms);

			try {
				classifyName = classifies.get(currentMenuPos).getClassify();
				if (currentMenuPos != 0)
					classifyProgramCount = programsByClassify.get(currentMenuPos).size();
				updateTitle(classifyName, classifyProgramCount, 0);
				if (wheelView != null) {
					// The wheel labels are built on a background thread from a copy, so later
					// changes to classifyPrograms do not affect the label loop; the adapter is set
					// back on the UI thread.
					final List<Model_LiveProgram> snapshot = new ArrayList<Model_LiveProgram>(classifyPrograms);
					TaskExecutor.background().post(new Runnable() {
						@Override
						public void run() {
							List<String> dnames = new ArrayList<>();
							for (int j = 0; j < snapshot.size(); j++) {
								dnames.add(snapshot.get(j).getOrder() + " " + snapshot.get(j).getDname());
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									wheelView.setCyclic(true);
									wheelView.setAdapter(new WheelAdapter<>(dnames));
								}
							});
						}

					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 频道setOnItemClickListener生命周期
	 */
	public AdapterView.OnItemClickListener rightItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicking a channel closes the list. If that channel is already playing (same id),
			// the badge is shown again; otherwise the channel becomes current and plays at once,
			// without the countdown.
			rightProgramAdapter.setSelection(position, classifyPrograms.get(position).getClassifyId());
			// The menu position is stored as the classify id; saveAndFinish checks it for 0.
			currentClassifyId = currentMenuPos;
			programSelectPos = position;
			if (wheelView != null) {
				programIndex = position;
				wheelView.setCurrentItem(programIndex);
			}
			timeshiftUrl = classifyPrograms.get(position).getTimeshifturl();
			currentChannelId = classifyPrograms.get(position).getId();
			showChannelList(false);
			if (currentProgram != null && classifyPrograms != null) {
				if (currentProgram.getId().equals(classifyPrograms.get(position).getId())) {
					showChannelInfo(true);
				} else {
					currentProgram = classifyPrograms.get(position);
					resetPlayback();
					if (showErrorImage.getVisibility() == View.VISIBLE) {
						showErrorImage.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Leaves time-shift mode, refreshes the badge and plays currentProgram at once. Number entry,
	 * channel clicks, the time-shift exit and broadcast commands call it.
	 */
	public void resetPlayback() {
		timeShifting = false;
		MyApplication.resetPosition = false;
		timeShiftIcon.setVisibility(View.GONE);
		refreshChannelState();
		playChannel();
	}

	/**
	 * Creates a new ijk wrapper on every call. Its prepared listener attaches the SurfaceView,
	 * hides the loaders and shows the info panel for 3 s unless a key was handled.
	 */
	public final void initPlayer(int playerMode) {
		ijkPlayer = new IjkPlayerWrapper();
		ijkPlayer.create(playerMode);
		ijkPlayer.getPlayer().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				ijkPlayer.getPlayer().setDisplay(surfaceView.getHolder());
				setLoading(false);
				switchingChannel = false;
				setBufferVisible(false);
				if (!keyHandled) {
					adController.show(MyPlayerActivity.this, MyPlayerActivity.this, rightLoadingLayout, rightTopTime);
					mainHandler.sendEmptyMessageDelayed(666, 3000);
				}

			}
		});
	}

	/**
	 * 左侧分类点击
	 */
	public AdapterView.OnItemClickListener leftItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A click reloads the list at once, without the 40 ms debounce used for selection
			// moves.
			currentMenuPos = position;
			leftMenuAdapterHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Stops every engine, shows the loader and the badge, then starts the chosen address. "tvbus"
	 * addresses go to TVCore, which reports the URL to play later through onEvent; "http"
	 * addresses go straight to the active player and return early.
	 */
	public final void switchPlayback() {
		timeShifting = false;
		showTimeshiftBar(false);
		stopVideo();
		tvCore.stop();
		switch (AppConfig.playerMode) {
		case 2:
			stopIjkPlayback();
			break;
		case 3:
			releasePlayer();
			break;
		}
		setLoading(true);
		showChannelInfo(true);
		// An out-of-range urlIndex goes back to 0; for example, index 2 on a channel with two
		// addresses plays the first one.
		if (urlIndex > 0) {
			if (currentProgram.getPlayUrls() != null && urlIndex >= currentProgram.getPlayUrls().size()) {
				urlIndex = 0;
				AppConfig.log("step:执行cnh，数组越界了。。。");
			}
		}
		String channelUrl = currentProgram.getUrl();
		// A non-empty address list takes priority over the channel's single url field.
		if (currentProgram.getPlayUrls() != null && currentProgram.getPlayUrls().size() > 0) {
			channelUrl = currentProgram.getPlayUrls().get(urlIndex).getPath();
		}
		currentUrl = channelUrl;
		AppConfig.log("step:switch " + urlIndex + "," + currentUrl);
		if (TextUtils.isEmpty(channelUrl)) {
			return;
		}
		// The chosen address is written back into the model, so the -104 retry in
		// handleTvCoreEvent restarts this address.
		currentProgram.setUrl(channelUrl);

		if (channelUrl.indexOf("tvbus") == 0) {// 判断该地址是否由 内核播放
			playerType = "tvbus";
			tvCore.start(channelUrl);
		} else if (channelUrl.indexOf("http") == 0) {
			playerType = "http";
			playUrl = channelUrl;
			switch (AppConfig.playerMode) {
			case 1:
				playVideoPath(channelUrl);
				break;
			case 2:
				stopIjkPlayback();
				startIjkPlayback(defaultPlayerMode);
				break;
			case 3:
				releasePlayer();
				playExoMedia();
				break;
			}
			return;
		}

		// Reached only for addresses that are not http, such as tvbus ones; playChannel records
		// history again after this call returns.
		if (currentProgram.getClassifyId() != 0) {
			HomeDataBean.ListBean favoriteModel = new HomeDataBean.ListBean();
			favoriteModel.setClassifyId(currentProgram.getClassifyId());
			favoriteModel.setDname(currentProgram.getDname());
			favoriteModel.setHd(currentProgram.getHd());
			favoriteModel.setIcon(currentProgram.getIcon());
			favoriteModel.setId(currentProgram.getId());
			favoriteModel.setIsrecord(currentProgram.getIsrecord());
			favoriteModel.setNote(currentProgram.getNote());
			favoriteModel.setOrder(currentProgram.getOrder());
			favoriteModel.setRecordid(currentProgram.getRecordid());
			favoriteModel.setTimeshift(currentProgram.getTimeshift());
			favoriteModel.setIsmultitrack(currentProgram.getIsmultitrack());
			favoriteModel.setType(currentProgram.getType());
			favoriteModel.setUrl(currentProgram.getUrl());
			for (int i = 0; i < MyApplication.historyList.size(); i++) {
				if (favoriteModel.getId().equals(MyApplication.historyList.get(i).getId()))
					MyApplication.historyList.remove(i);
			}
			MyApplication.historyList.add(favoriteModel);
			try {
				if (MyApplication.historyList.size() > 12) {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList.subList(MyApplication.historyList.size() - 12, MyApplication.historyList.size())));
				} else {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 频道播放生命周期
	 */
	@SuppressLint("UseSparseArrays")
	public final void playChannel() {
		// Resets the saved track choice and the audio list, falls back to the first classify-1
		// channel when none is set, plays through switchPlayback, updates the history and requests
		// the guide when it is not cached.
		Preferences.put(context, "trackType", 0);
		setLoadingIconVisible(false);
		controlBar.seekTarget = 0;
		// 如果当前对象为空，则进行处理。
		try {
			if (audioTracks.size() > 0) {
				audioTracks.clear();
			}

			if (currentProgram == null) {
				currentProgram = programsByClassify.get(1).get(0);
			}
			if (currentProgram == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		currentChannelId = currentProgram.getId();
		switchPlayback();
		// Because switchPlayback may already have added this channel, the removal loop below keeps
		// a single entry per id.
		if (currentProgram.getClassifyId() != 0) {
			HomeDataBean.ListBean favoriteModel = new HomeDataBean.ListBean();
			favoriteModel.setClassifyId(currentProgram.getClassifyId());
			favoriteModel.setDname(currentProgram.getDname());
			favoriteModel.setHd(currentProgram.getHd());
			favoriteModel.setIcon(currentProgram.getIcon());
			favoriteModel.setId(currentProgram.getId());
			favoriteModel.setIsrecord(currentProgram.getIsrecord());
			favoriteModel.setNote(currentProgram.getNote());
			favoriteModel.setOrder(currentProgram.getOrder());
			favoriteModel.setRecordid(currentProgram.getRecordid());
			favoriteModel.setTimeshift(currentProgram.getTimeshift());
			favoriteModel.setIsmultitrack(currentProgram.getIsmultitrack());
			favoriteModel.setType(currentProgram.getType());
			favoriteModel.setUrl(currentProgram.getUrl());
			for (int i = 0; i < MyApplication.historyList.size(); i++) {
				if (favoriteModel.getId().equals(MyApplication.historyList.get(i).getId()))
					MyApplication.historyList.remove(i);
			}
			MyApplication.historyList.add(favoriteModel);
			try {
				if (MyApplication.historyList.size() > 12) {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList.subList(MyApplication.historyList.size() - 12, MyApplication.historyList.size())));
				} else {
					Preferences.put(this, "history_data", new Gson().toJson(MyApplication.historyList));
				}
			} catch (Exception e) {
			}
		}

		String epg = epgUrls.get(currentProgram.getId());
		if (TextUtils.isEmpty(epg)) {
			// 不在缓存,加载epg数据===========================================
			epgHandler.removeMessages(4);
			Message msg = epgHandler.obtainMessage();
			msg.what = 4;
			msg.obj = currentProgram.getId();
			epgHandler.sendMessageDelayed(msg, 40);
		}
	}

	/**
	 * Start-up variant of switchPlayback, used by loadInitialProgram. It chooses and routes the
	 * address the same way, but skips the upfront player release and records no history itself.
	 */
	public final void playCurrentProgram() {
		Preferences.put(context, "trackType", 0);
		timeShifting = false;
		showTimeshiftBar(false);
		stopVideo();
		tvCore.stop();
		setLoading(true);
		showChannelInfo(true);
		// Same rule as in switchPlayback: an index past the end of the address list goes back to
		// 0.
		if (urlIndex > 0 && currentProgram.getPlayUrls() != null && urlIndex >= currentProgram.getPlayUrls().size()) {
			urlIndex = 0;
			AppConfig.log("step:执行cnh，数组越界了。。。");
		}
		String channelUrl = currentProgram.getUrl();
		if (currentProgram.getPlayUrls() != null && currentProgram.getPlayUrls().size() > 0) {
			channelUrl = currentProgram.getPlayUrls().get(urlIndex).getPath();
		}
		currentUrl = channelUrl;
		if (TextUtils.isEmpty(channelUrl)) {
			return;
		}
		currentProgram.setUrl(channelUrl);
		if (channelUrl.indexOf("tvbus") == 0) {
			playerType = "tvbus";
			tvCore.start(channelUrl);
		} else if (channelUrl.indexOf("http") == 0) {
			playerType = "http";
			playUrl = channelUrl;
			switch (AppConfig.playerMode) {
			case 1:
				playVideoPath(channelUrl);
				break;
			case 2:
				stopIjkPlayback();
				startIjkPlayback(defaultPlayerMode);
				break;
			case 3:
				releasePlayer();
				playExoMedia();
				break;
			}
		}
	}

	/**
	 * 读取上次保存的频道位置
	 */
	public final void loadSavedChannel() {
		// Reads the strings saveAndFinish stored. Unparsable values are logged and leave the
		// defaults.
		try {
			String s = Preferences.getString(context, "channel_classifyid", null);
			if (s != null && !s.equals("")) {
				classifyIndex = Integer.parseInt(s);
			}
			String f = Preferences.getString(context, "channel_index", null);
			if (f != null && !f.equals(""))
				channelIndex = Integer.parseInt(f);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("fetchSharedData....exec.");
		}
	}

	/**
	 * Cancels the four java.util.Timer threads; the keep-alive Handler is cleared separately in
	 * onDestroy.
	 */
	public final void cancelTimers() {
		try {
			if (channelTimer != null)
				channelTimer.cancel();
			if (hideTimer != null)
				hideTimer.cancel();
			if (playTimer != null)
				playTimer.cancel();
			if (clockTimer != null)
				clockTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为true时隐藏时移进度条
	 */
	@SuppressLint("NewApi")
	public final void resetControlBarTimer(boolean loading) {
		// Both calls in this class pass false, which leaves the bar unchanged.
		if (loading == true) {
			showTimeshiftBar(false);
		}
	}

	/**
	 * Exo播放
	 */
	public final void initPlayerView() {
		// Builds a new Exo player with its own track selector and attaches it to the PlayerView.
		// It also makes a bandwidth meter that buildMediaSource passes on. The caller releases any
		// earlier player first.
		DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
		trackSelector = new DefaultTrackSelector(context);
		player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();
		bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
		playerView.setVisibility(View.VISIBLE);
		playerView.setPlayer(player);

	}

	/**
	 * Exo播放当前地址
	 */
	public final void playExoMedia() {
		// Creates a player if releasePlayer left the field null, then prepares playUrl and starts
		// playback when ready.
		if (player == null) {
			initPlayerView();
		}
		MediaSource mediaSource = buildMediaSource(Uri.parse(playUrl));
		// Removing before adding keeps a reused player from holding the shared listener twice.
		player.removeListener(playerListener);
		player.addListener(playerListener);
		player.prepare(mediaSource);
		player.setPlayWhenReady(true);
	}

	/**
	 * Shared listener for every Exo player instance. It collects audio tracks, drives the loader
	 * and info panel on state changes, rebuilds the player after a time-shift error and passes
	 * durations to the bar.
	 */
	public Player.Listener playerListener = new Player.Listener() {
		@Override
		public void onTracksChanged(Tracks tracks) {
			// Each audio format in every group becomes one entry numbered by its position in its
			// own group plus 1, so two single-track groups both show as 1.
			TrackGroupArray trackGroups = player.getCurrentTrackGroups();
			if (audioTracks.size() > 0)
				audioTracks.clear();
			audioTrackNames.clear();
			audioFormats.clear();
			for (int i = 0; i < trackGroups.length; i++) {
				TrackGroup trackGroup = trackGroups.get(i);
				for (int j = 0; j < trackGroup.length; j++) {
					Format format = trackGroup.getFormat(j);
					Log.e("AAAA", "format===" + format.id + "===" + format.language + "===" + format.sampleMimeType);
					if (MimeTypes.isAudio(format.sampleMimeType)) {
						audioTrackNames.add("Audio Track ");
						audioFormats.add(format);
						AudioTrackItem aAudioTrack = new AudioTrackItem("Audio Track ", j + 1);
						audioTracks.add(aAudioTrack);
					}

				}
			}
		}

		@Override
		public void onShuffleModeEnabledChanged(boolean b) {

		}

		@Override
		public void onPositionDiscontinuity(int i) {

		}

		@Override
		public void onLoadingChanged(boolean b) {

		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

			// 3 为就绪状态
			if (playWhenReady && playbackState == 3) {
				// Ready and playing (state 3): clears the switching flag and loaders, gives the
				// player to the bar when time-shifting or shows the info panel otherwise, and
				// hides the panel 3 s later. Any other state during live playback, such as
				// buffering (state 2), brings the loader back.
				switchingChannel = false;
				setLoading(false);
				if (timeShifting)
					setTimeshiftLoadVisible(false);
				if (playbackState == 3) {
					if (timeShifting) {
						bindControlBar();
					} else {
						adController.show(MyPlayerActivity.this, MyPlayerActivity.this, rightLoadingLayout, rightTopTime);
					}
				}
				mainHandler.sendEmptyMessageDelayed(666, 3000);
			} else if (!timeShifting) {
				setLoading(true);
			}

		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

		}

		public void onSeekProcessed() {

		}

		@Override
		public void onPlayerError(PlaybackException error) {
			// 时移播放失败，重新初始化播放器
			if (timeShifting) {
				// Only time-shift errors rebuild the player, and the new one stays idle until
				// playExoMedia runs.
				releasePlayer();
				initPlayerView();
			}
		}

		@Override
		public void onRepeatModeChanged(int i) {

		}

		@Override
		public void onTimelineChanged(Timeline timeline, int reason) {
			// With a known duration, the current and total times are passed to the bar as ints,
			// and the duration is stored in MyApplication.initTime.
			if (player.getDuration() > 0) {
				controlBar.formatCurrentTime(Integer.parseInt(new Long(player.getCurrentPosition()).toString()));
				controlBar.formatTotalTime(Integer.parseInt(new Long(player.getDuration()).toString()));
				MyApplication.initTime = player.getDuration();// 获取视频总时长
			}
		}
	};

	/**
	 * 初始化controlBar
	 */
	public final void initControlBar() {

		// Creates the time-shift overlay over mainLayout with the current player and registers it
		// under a fixed key in a new PlayerRegistry.
		osdManager = new PlayerRegistry();
		controlBar = new EpgOverlay(this, mainLayout, player, playerView);
		osdManager.register("com.calvemex.osd.controlbar", controlBar);

	}

	/**
	 * Called when playback becomes ready during time-shift, so the bar controls the player that is
	 * actually running.
	 */
	public final void bindControlBar() {

		if (player != null) {
			controlBar.setPlayer(player);
		}

	}

	/**
	 * Builds an HTTP source with a fixed user agent, 8 s connect and read timeouts, cross-protocol
	 * redirects and a fixed set of request headers, then chooses the source type with
	 * Util.inferContentType.
	 */
	public final MediaSource buildMediaSource(Uri uri) {
		String userAgent = "com.yby.vod.v6.chaoneng/20240516 (Linux;Android Android12.0OS) ExoPlayerLib/2.14.2";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ss", "7");
		map.put("hostmain", "ev");
		map.put("utc", "1715834084328");
		map.put("ks", "YOUR_KS_KEY");
		map.put("mac", "0a0b0c0d0e0f");
		new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
		HttpDataSource.Factory myDefaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
				.setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);

		myDefaultHttpDataSourceFactory.setDefaultRequestProperties(map);
		// For example, a path ending in ".m3u8" gives 2 (HLS), ".mpd" gives 0 (DASH) and ".ism"
		// gives 1; anything else uses the progressive source.
		int type = Util.inferContentType(uri);
		MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMimeType("application/dash+xml").build();
		Log.e("AAAA", "contentType===" + type);
		// 0:Dash 1:SmoothStreaming 2:Hls
		switch (type) {
		case 0:
			return new DashMediaSource.Factory(myDefaultHttpDataSourceFactory).createMediaSource(mediaItem);
		case 1:
			return new SsMediaSource.Factory(myDefaultHttpDataSourceFactory).createMediaSource(mediaItem);
		case 2:
			return new HlsMediaSource.Factory(myDefaultHttpDataSourceFactory).createMediaSource(mediaItem);
		default:
			return new ProgressiveMediaSource.Factory(myDefaultHttpDataSourceFactory).createMediaSource(mediaItem);
		}
	}

	/**
	 * Finds the audio renderer whose track groups contain a format equal to the chosen one and
	 * sets a selection override for that group and track. The first match wins, and nothing
	 * changes before a mapping exists.
	 */
	public final void selectAudioTrack(Format audioFormat) {
		DefaultTrackSelector trackSelector1 = (DefaultTrackSelector) player.getTrackSelector();
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector1.getCurrentMappedTrackInfo();
		if (mappedTrackInfo != null) {
			for (int t = 0; t < mappedTrackInfo.getRendererCount(); t++) {
				TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(t);
				// Renderer type 1 is the audio track type, so only audio renderers are searched.
				if (player.getRendererType(t) == 1) {
					for (int i = 0; i < trackGroups.length; i++) {
						TrackGroup trackGroup = trackGroups.get(i);
						for (int j = 0; j < trackGroup.length; j++) {
							if (trackGroup.getFormat(j).equals(audioFormat)) {
								DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(i, j);
								trackSelector1.setParameters(trackSelector1.buildUponParameters().setSelectionOverride(t, trackGroups, override));
								return;
							}
						}
					}

				}
			}
		}

	}

	/**
	 * Sets the path on the UI thread, so callers on any thread can use it; the prepared listener
	 * from initMediaPlayer then starts playback.
	 */
	public final void playVideoPath(final String playUrl) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				videoView.setVideoPath(playUrl);
			}
		});

	}

	/**
	 * Stops the video view on the UI thread; the switch and time-shift paths call it before
	 * starting another engine.
	 */
	public final void stopVideo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				videoView.stopPlayback();
			}
		});

	}

	/**
	 * Receives TVCore engine events on the main thread. handleTvCoreEvent parses every event, and
	 * only onPrepared with a usable URL starts the selected player.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(TVBusEvent event) {

		switch (event.event) {
		case "onInited":
			handleTvCoreEvent(event.event, event.result);
			break;
		case "onPrepared":
			// play播放地址
			if (handleTvCoreEvent(event.event, event.result)) {
				// playUrl was just set by handleTvCoreEvent from the event result.
				switch (AppConfig.playerMode) {
				case 1:
					playVideoPath(playUrl);
					break;
				case 2:
					stopIjkPlayback();
					startIjkPlayback(defaultPlayerMode);
					break;
				case 3:
					releasePlayer();
					playExoMedia();
					break;
				}

			}
			break;
		case "onStart":
			handleTvCoreEvent(event.event, event.result);
			break;
		case "onInfo":
			handleTvCoreEvent(event.event, event.result);
			break;
		case "onStop":
			handleTvCoreEvent(event.event, event.result);
			break;
		case "onQuit":
			handleTvCoreEvent(event.event, event.result);
			break;

		}

	}

	/**
	 * Returns false when the result is not JSON, or when onPrepared lacks the wanted URL key;
	 * otherwise it applies the event and returns true. Any status text it builds goes to
	 * showPlayStatus.
	 */
	public final boolean handleTvCoreEvent(String event, String result) {
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
		}
		if (json == null) {
			return false;
		}
		if (event.equals("onStart")) {
			System.out.println("---=tvcore onStart");
		}
		String statusCode = null;
		if (event.equals("onInited")) {
			System.out.println("---=tvcore onInited");
			json.optInt("auth");
			// A tvcore value of 0 means ready; a missing key counts as 1, which is reported as an
			// init error.
			if (json.optInt("tvcore", 1) == 0) {
				statusCode = "Ready to go!";
			} else {
				statusCode = "Init error!";
			}
		}
		if (event.equals("onPrepared")) {
			System.out.println("---=tvcore onPrepared");
			// AppConfig.playerType 0 takes the "http" URL from the result, and any other value
			// takes the "hls" one.
			if (AppConfig.playerType == 0) {
				if (json.optString("http", null) == null) {

					return false;
				}
				playUrl = json.optString("http", null);
			} else {
				if (json.optString("hls", null) == null) {
					return false;
				}
				playUrl = json.optString("hls", null);
			}

		}
		if (event.equals("onInfo")) {

			// The buffer percentage is kept in bufferPercent.
			bufferPercent = json.optInt("buffer", 0);
			final int speed = json.optInt("download_rate", 0);
			// Integer arithmetic; for example, a download_rate of 250000 gives 250000*8/1000/8 =
			// 250, which is shown with the rate suffix.
			statusCode = String.valueOf(speed * 8 / 1000 / 8);

		}

		if (event.equals("onStop")) {
			// A missing errno counts as 1, which only updates the status text.
			int code = json.optInt("errno", 1);
			System.out.println("---=onStop code = " + code);
			statusCode = "" + code;
			// -113 and -100 move to the next address. -104 restarts the current address if it is a
			// tvbus one and shows the error image through showPlayStatus.
			if (code == -113) {
				// 切换下一个播放地址
				tryNextPlayUrl();
			} else if (code == -104) {
				// 重新启动当前tvbus地址
				System.out.println("Retry -- ");
				playerType = "tvbus";
				String playUrl = currentProgram.getUrl();
				if (playUrl.indexOf("tvbus") == 0) {
					tvCore.start(playUrl);
				}
				statusCode = "-104";
			} else if (code == -100) {
				tryNextPlayUrl();
			}
		}
		if (event.equals("onQut")) {
		}
		if (statusCode != null) {
			showPlayStatus(statusCode);
		}

		return true;
	}

	/**
	 * Moves urlIndex to the address after currentUrl and starts it: "tvbus" addresses on TVCore,
	 * "http" addresses on the Exo player. For example, with three addresses and the second one
	 * playing, urlIndex becomes 2 and the third address starts.
	 */
	public final void tryNextPlayUrl() {
		AppConfig.log("step:play otherTvBus");

		if (currentProgram == null || currentProgram.getPlayUrls() == null) {
			return;
		}
		// With one address or none, nothing changes, including urlIndex.
		if (currentProgram.getPlayUrls().size() <= 1) { // 只有一个地址。
			return;
		}
		String antherAddress = "";
		for (int wt = 0; wt < currentProgram.getPlayUrls().size(); wt++) {
			if (currentUrl.equals(currentProgram.getPlayUrls().get(wt).getPath()) && wt + 1 < currentProgram.getPlayUrls().size()) {
				urlIndex = wt + 1;
				antherAddress = currentProgram.getPlayUrls().get(urlIndex).getPath();
				break;
			}
		}

		// 未找到下一个地址
		if (TextUtils.isEmpty(antherAddress)) {
			// When currentUrl is the last address or is not in the list, urlIndex goes back to 0
			// without starting anything.
			urlIndex = 0;
			return;
		}
		tvCore.stop();

		currentUrl = antherAddress;
		currentProgram.setUrl(antherAddress);
		if (antherAddress.indexOf("tvbus") == 0) {
			AppConfig.log("step:play otherTvBus url " + currentUrl);
			tvCore.start(antherAddress);
			return;
		}
		// The next http address always goes to the Exo player, whatever AppConfig.playerMode says.
		if (antherAddress.indexOf("http") == 0) {
			playUrl = antherAddress;
			releasePlayer();
			playExoMedia();
			AppConfig.log("step:play other http url " + currentUrl);
		}
	}

	/**
	 * 时移播放
	 */
	public final void playTimeshiftUrl(String tUrl) {
		// Stops every engine, marks time-shift mode, shows the bar and loader, then plays the
		// address on the selected engine.
		timeShifting = true;
		MyApplication.resetPosition = true;
		showTimeshiftBar(true);
		stopVideo();
		tvCore.stop();
		switch (AppConfig.playerMode) {
		case 2:
			stopIjkPlayback();
			break;
		case 3:
			releasePlayer();
			break;
		}
		setLoading(true);
		showChannelInfo(false);
		// Only http addresses are played; an empty address or any other scheme stops after the
		// loader is shown.
		if (TextUtils.isEmpty(tUrl)) {
			return;
		}

		if (tUrl.indexOf("http") == 0) {
			playerType = "http";
			playUrl = tUrl;
			switch (AppConfig.playerMode) {
			case 1:
				playVideoPath(tUrl);
				break;
			case 2:
				stopIjkPlayback();
				startIjkPlayback(defaultPlayerMode);
				break;
			case 3:
				releasePlayer();
				playExoMedia();
				break;
			}

		}

	}

	public final void showPlayStatus(String statusCode) {
		String stcode;
		// -104 is shown as a retry together with the error image. Any other code is treated as a
		// rate, gets the kbs suffix and hides the image.
		if (statusCode.equals("-104")) {
			stcode = statusCode + " Retry...";
			if (showErrorImage.getVisibility() != View.VISIBLE) {
				showErrorImage.setVisibility(View.VISIBLE);
			}
		} else {
			showErrorImage.setVisibility(View.GONE);
			stcode = statusCode + context.getResources().getString(R.string.kbs);
		}
		final String statusText = stcode;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bufferPrompt != null) {
					bufferPrompt.setText(statusText);
				}
			}
		});
	}

	/**
	 * Linear scan for the first channel with an equal id. Favourite copies are appended after the
	 * originals, so the original channel is found first.
	 */
	public final Model_LiveProgram findProgramById(String id) {
		if (programs == null || programs.size() <= 0) {
			return null;
		}
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getId().equals(id))
				return programs.get(i);
		}
		return null;
	}

	/**
	 * Timer behind startClockUpdates; cancelled in cancelTimers.
	 */
	private Timer clockTimer;

	public final void startClockUpdates() {
		clockTimer = new Timer();
		clockTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Every second, stores the part of the formatted date-time from index 11 on as
				// MyApplication.currentTime. epgHandler splits that value into hours, minutes and
				// seconds on ':'.
				String currentTime = TimeFormatter.currentDateTime().substring(11);
				MyApplication.getInstance().currentTime = currentTime;
			}
		}, 1000, 1000);
	}

	/**
	 * Matches the order string exactly, so "07" does not match order "7"; number entry passes the
	 * parsed integer, which has no leading zeros.
	 */
	public final Model_LiveProgram findProgramByOrder(String order) {
		if (programs == null || programs.size() <= 0) {
			return null;
		}
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getOrder().equals("" + order))
				return programs.get(i);
		}
		return null;
	}

	/**
	 * Title parts for the channel list; they are set when a category is loaded and read by
	 * updateTitle callers.
	 */
	public String classifyName = "";
	public int classifyProgramCount = 0;

	/**
	 * Injects a key press and release from a background thread, because
	 * Instrumentation.sendKeyDownUpSync must not run on the main thread; the event then reaches
	 * this activity's onKeyDown.
	 */
	public final void sendKey(final int keyCode) {
		AppConfig.log("---==key" + keyCode);
		TaskExecutor.background().post(new Runnable() {
			@Override
			public void run() {
				try {
					new Instrumentation().sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * ijk播放
	 */
	public final void startIjkPlayback(final int playMode) {
		// On the UI thread, shows the surface, creates a fresh ijk player and starts it on
		// playUrl.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				surfaceView.setVisibility(View.VISIBLE);
				initPlayer(playMode);
				ijkPlayer.setDataSource(playUrl);
				ijkPlayer.start();

			}
		});

	}

	/**
	 * 广播接收
	 **/
	public class AiMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles "etv.ai.msg" commands. A5 adds the current channel to favourites. A2, A3 and
			// back inject up, down and back (key codes 19, 20 and 4). exit saves and finishes. A1
			// switches channel by order, and any other type switches by channel id. Errors are
			// logged.
			AppConfig.log("etv.ai.msg===receive==" + intent.getStringExtra("channelid") + "===" + intent.getStringExtra("type"));
			if (intent.getAction().equals("etv.ai.msg")) {
				String id = intent.getStringExtra("channelid");
				String type = intent.getStringExtra("type");
				Model_LiveProgram model;
				try {
					// 收藏
					if ("A5".equals(type)) {
						// Adds the current channel, refreshes the list marks and rebuilds key 0
						// through switchHandler, as a long press does.
						favoriteManager.add(currentProgram);
						Toast.makeText(MyPlayerActivity.this.context, getResources().getString(R.string.tips1), Toast.LENGTH_LONG).show();
						rightProgramAdapter.update(currentProgram.getOrder(), favoriteManager.getAll());
						switchHandler.sendEmptyMessage(0);
					} else if ("A2".equals(type)) {
						sendKey(19);
					} else if ("A3".equals(type)) {
						sendKey(20);
					} else if ("back".equalsIgnoreCase(type)) {
						sendKey(4);
					} else if ("exit".equalsIgnoreCase(type)) {
						saveAndFinish();
					} else {
						// A channel that is not found leaves playback unchanged; a found one
						// becomes current and plays at once through resetPlayback.
						if ("A1".equals(type)) {
							model = findProgramByOrder(id);
						} else {
							model = findProgramById(id);
						}
						if (model == null) {
							System.out.println("no this video");
						} else {
							currentProgram = model;
							resetPlayback();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
