/*
 * Shows one program's detail page with an embedded player that switches between a small framed
 * window and full screen. onCreate binds views and listeners, asks the server for the detail
 * record of the program passed in the launching intent, builds the data source and restores saved
 * watch history. A successful response posts message 3145730 to messageHandler. That handler fills
 * the text fields, then after two 100 ms delays groups the episodes and starts playback through a
 * TorrentPlayController. Episode items are split into a fast list (items with otherurl) and a
 * routine list (items with dlurl). The global MyApplication.isLoading flag records the active line
 * (true for routine) and is read again when the player leaves full screen. Player events, remote
 * keys and clicks share fields such as smallWindow, dataSource, playingTitle and the two lists,
 * while favorites, history and cached details live in DramaDatabase.
 */
package com.calvemex.android.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EpisodeListAdapter;
import app.ui.adapter.MenuEpisodeAdapter;
import app.ui.adapter.VodSearchAdapter;

import app.rx.RxSubscriptions;


import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.bumptech.glide.Glide;
import com.ev.player.model.Model_history;
import com.ev.player.model.VideoDetails;
import com.ev.player.model.VodProgram;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.VodBean;
import com.kk.taurus.playerbase.widget.AspectFrameLayout;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.calvemex.android.activity.OneKeyCruiseActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.EpisodesBean;
import com.calvemex.android.model.ItemDatas;
import com.calvemex.android.model.KeyName;
import com.calvemex.android.model.OneKey;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.player.view.LockableNestedScrollView;
import com.zalsator.android.view.LevelMenuItem;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import player.cover.CompleteCoverFocus;
import player.cover.LoadingCover;
import player.cover.TvControllerCover;

import app.db.DramaDatabase;

import dialog.CruiseDialog;

import app.util.DensityUtil;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;


import com.kk.taurus.playerbase.receiver.ReceiverGroupManager;

import menu.MenuItem;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.RequestBuilder;

import app.playback.TorrentPlayController;

import app.storage.Preferences;



import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import app.task.IoVoidTask;

import app.task.TaskExecutor;

import app.ui.ToastUtils;

import app.util.StringUtils;

import app.home.adapter.VodListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * The activity is its own click listener, cover action listener and search-item listener, so one
 * onClick switch serves every button. onCreate must finish building views and dataSource before
 * the delayed detail handling reads them.
 */
public class BaseVideoViewActivity extends AppCompatActivity implements View.OnClickListener, TvControllerCover.ActionListener, VodSearchAdapter.OnItemClickListener {

    protected String logTag = "BaseVideoViewActivity";
    //屏幕状态
    boolean smallWindow = false;
    /**
     * Found in initViews; the event handler, both lifecycle callbacks and the key handlers all
     * assume it is non-null from then on.
     */
    protected BaseVideoView videoView;
    AspectFrameLayout videoLayout;
    /**
     * Holds the loading, key-event and complete covers under fixed keys; onDestroy releases it on
     * an IO thread and then sets it to null.
     */
    private ReceiverGroup playerManager;
    //控制声音
    private final float leftVolume = 1;
    private final float rightVolume = 1;
    //接口数据返回的视频信息
    LinearLayout tagLayout;
    TextView scoreView;
    TextView timeView;
    TextView regionView;
    TextView typeView;
    TextView introView, introNameView;
    LinearLayout introLayout;
    /**
     * Appended to by setupPlayer from the detail's recommend list, and given to recommendAdapter
     * when the adapter is built.
     */
    ArrayList<VodBean.DataBean> recommendItems = new ArrayList<>();
    private VodListAdapter recommendAdapter;
    /**
     * Null until setupPlayer runs, which is about 200 ms after the detail message is handled.
     * dispatchKeyEvent and onDestroy check for null, while episode clicks, line buttons and
     * onResume call it directly.
     */
    private TorrentPlayController playerHelper;
    /**
     * Set by restoreHistory; when non-null, setupEpisodes picks the line from the saved play type
     * instead of defaulting to the fast line.
     */
    Model_history historyRecord;

    TextView videoNameView, videoTypeView, videoActorsView, introductionView, tvNameView;
    private LevelMenuItem playButton, fastSourceButton, routineSourceButton, fullPlayButton, favoritesButton, introductionButton,
            otherSearchButton;

    /**
     * Its background is started as an AnimationDrawable in initViews and hidden once the detail
     * message or message 3145728 is handled.
     */
    private ImageView loadingAnimView;
    LinearLayout allEpisodesLayout;
    private TvRecyclerView episodesMenuView; // 菜单列表（分组）
    private TvRecyclerView episodesView; // 集数列表
    private TvRecyclerView recommendView; // 推荐列表
    public EpisodeListAdapter episodesAdapter;
    private MenuEpisodeAdapter menuAdapter;
    LockableNestedScrollView scrollContainer;
    LinearLayout recommendLayout;
    private VodSearchAdapter searchAdapter;
    View searchView;
    /**
     * Created in bindVodInfo with title and sid, then given the history position, playing episode
     * title, start offset, line flag and serialized program; the same object is handed to the
     * player on every replay.
     */
    private DataSource dataSource;
    private TvControllerCover keyEventCover;
    private CompleteCoverFocus completeCover;
    private LoadingCover loadingCover;
    VodProgram currentProgram;
    private ImageButton moreButton;
    private int defaultCount = 100;
    private int page = 1;
    /**
     * Filled by parseSearchResult; onItemClick2 indexes into it by adapter position, so the
     * adapter must be built from this same list.
     */
    private List<SearchResModel_Speech.ResProgram> searchResults = new ArrayList<>();
    /**
     * An item with both otherurl and dlurl lands in this list and in routineItems. The line
     * buttons and the full-screen restore only act when both lists are non-empty.
     */
    private List<ContentInfo.CliList> fastItems = new ArrayList<>();
    private List<ContentInfo.CliList> routineItems = new ArrayList<>();

    /**
     * dramaName and showName come from the detail record and are shown in the intro panel when the
     * more button is pressed.
     */
    String dramaName = "";
    String showName = "";
    /**
     * Copied onto currentProgram so that a favorite saved after the detail loads keeps the poster
     * URL.
     */
    String logoUrl;

    /**
     * Groups of up to 10 episodes built by ItemDatas.groupEpisodes. The action of each group is
     * the episode list shown when that group is chosen, and group 0 is shown first.
     */
    List<EpisodesBean> episodes;
    private List<KeyName> keyNames = new ArrayList<>();
    // 分组菜单是否有焦点
    private boolean menuFocused = false;
    // 延迟操作标志
    private boolean selectionPending = false;
    /**
     * Updated from the group menu's onItemSelected; onKeyUp sends it with message 3000 so the
     * episode list follows the highlighted group.
     */
    private int focusedIndex = 0; // 存储当前焦点索引
    /**
     * Computed only in selectEpisodeByName as index / 10. An episode click uses it to move the
     * group highlight back to the playing episode's group.
     */
    private int groupIndex = 0; // 记录焦点所在组
    AppCompatTextView seriesTitleView;

    private CruiseDialog cruiseDialog;

    /**
     * Title of the episode now playing; it is used to mark the selected episode and to find its
     * group after leaving full screen.
     */
    private String playingTitle = "";

    /**
     * Set by the detail callback before message 3145730 is sent. The handler, setupPlayer and
     * selectEpisodeByName all read it, and selectEpisodeByName catches the exception thrown while
     * it is still null.
     */
    private ContentInfo contentInfo;  //首次获取的视频信息
    /**
     * True after the routine button is pressed on a series and false after the fast button; the
     * next episode click turns it into MyApplication.isLoading and the data source's dlUrl flag.
     */
    private Boolean routineFlag = Boolean.FALSE;      //播放线路标志
    /**
     * True when the detail list has at most one item. The line buttons then replay the same data
     * source instead of rebuilding episode groups.
     */
    Boolean directPlay = Boolean.FALSE;
    // 页面已销毁
    private boolean activityDestroyed;
    // 收到暂停请求后，恢复页面时不自动续播
    private boolean resumeSuppressed;
    /**
     * Skips both memory and disk cache, so the QR image is fetched again each time the popup
     * opens, and falls back to the bundled drawable on load or error.
     */
    private RequestOptions posterOptions = new RequestOptions()
            .placeholder(R.drawable.exit_qrcode)
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.exit_qrcode).dontAnimate();


    /**
     * Resume requests are dropped once the activity is no longer alive. Cover events are handled
     * regardless.
     */
    private final OnVideoViewEventHandler playerEventListener2 = new OnVideoViewEventHandler() {
        @Override
        public void onResumeRequest(BaseVideoView baseVideoView, Bundle bundle) {
            // Resume requests from the player are passed to the default handler only while the
            // activity is still alive, so a late request cannot restart playback on a finishing
            // screen.
            if (DensityUtil.isActivityAlive(BaseVideoViewActivity.this))
                super.onResumeRequest(baseVideoView, bundle);
        }

        @SuppressLint("SwitchIntDef")
        @Override
        public void onHandleEvent(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            // The default handling runs first for every event; the cases below only add
            // page-specific work on top of it.
            super.onHandleEvent(baseVideoView, eventCode, bundle);
            switch (eventCode) {
                // Event -66001 sets resumeSuppressed, and onResume then skips its automatic play
                // call.
                case -66001:
                    resumeSuppressed = true;
                    break;
                case -111:
                    videoView.stop();
                    break;
                // Event -104 with a null bundle toggles the layout between the small window and
                // full screen. loadingCover is resized for any -104 event, with or without a
                // bundle.
                case -104:
                    //设置可以接收键盘事件
                    videoView.setFocusable(true);
                    videoView.requestFocus();
                    if (bundle == null) {
                        // Entering full screen: the page is scrolled to the top and scrolling is
                        // locked, so D-pad keys drive the player instead of the page behind it.
                        if (!smallWindow) {
                            smallWindow = true;
                            scrollContainer.scrollTo(0, 0);

                            if (fastItems.size() > 0 && routineItems.size() > 0) {
                                allEpisodesLayout.setVisibility(View.GONE);
                                recommendLayout.setVisibility(View.GONE);
                            }
                            //播放区域铺满屏幕
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                            params.width = DensityUtil.getScreenWidth(getBaseContext());
                            int heightNow = DensityUtil.getScreenHeight(getBaseContext());
                            int heightWrap = DensityUtil.getWindowHeight(BaseVideoViewActivity.this);
                            // Uses the larger of the screen height and the window height, so the
                            // player covers the whole display even when one measurement leaves out
                            // a system bar.
                            if (heightWrap > heightNow) {
                                params.height = heightWrap;
                            } else {
                                params.height = heightNow;
                            }
                            params.leftMargin = 0;
                            params.topMargin = 0;
                            videoLayout.setLayoutParams(params);
                            videoLayout.setBackground(getResources().getDrawable(R.drawable.bg_player_normal));

                            // Logs the render view's layout size; the "11" and "22" markers tell
                            // the full-screen and small-window entries apart in the log.
                            LogUtil.printfError("layoutVideoView", videoView.getRender().getRenderView().getLayoutParams().width + "---11--" + videoView.getRender().getRenderView().getLayoutParams().height);
                            keyEventCover.enableLargeSubtitle();
                            scrollContainer.setScrollingEnabled(false);
                            recommendLayout.setVisibility(View.GONE);
                            moreButton.setVisibility(View.GONE);

                        } else {
                            //切换回原始窗口
                            smallWindow = false;
                            //设置不可以接收按键事件
                            videoView.setFocusable(false);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
                            params.width = DensityUtil.dp2px(BaseVideoViewActivity.this.getBaseContext(), 480);
                            params.height = DensityUtil.dp2px(BaseVideoViewActivity.this.getBaseContext(), 360);
                            params.leftMargin = DensityUtil.dp2px(BaseVideoViewActivity.this.getBaseContext(), 58);
                            params.topMargin = DensityUtil.dp2px(BaseVideoViewActivity.this.getBaseContext(), 62);
                            videoLayout.setLayoutParams(params);
                            LogUtil.printfError("layoutVideoView", videoView.getRender().getRenderView().getLayoutParams().width + "---22--" + videoView.getRender().getRenderView().getLayoutParams().height);
                            videoLayout.setBackground(getResources().getDrawable(R.drawable.player_bg_selected));
                            keyEventCover.resetSubtitleSize();
                            videoLayout.requestFocus();

                            scrollContainer.setScrollingEnabled(true);

                            try {
                                //有快速和常规线路才显示
                                if (fastItems.size() > 0 && routineItems.size() > 0) {
                                    allEpisodesLayout.setVisibility(View.VISIBLE);
                                    recommendLayout.setVisibility(View.VISIBLE);
                                }
                                // The line may have been switched in full screen, so the groups
                                // are rebuilt from the list that MyApplication.isLoading names:
                                // routine when true, fast when false. Then group 0 is shown and
                                // the playing title is marked.
                                if (fastItems.size() > 0 && routineItems.size() > 0) {
                                    if (MyApplication.isLoading) {
                                        routineSourceButton.setImageResource(R.drawable.routine_source_sel);
                                        fastSourceButton.setImageResource(R.drawable.fast_source);
                                        episodes = ItemDatas.groupEpisodes(routineItems, 10); // 每组10集
                                    } else {
                                        episodes = ItemDatas.groupEpisodes(fastItems, 10); // 每组10集
                                        routineSourceButton.setImageResource(R.drawable.routine_source);
                                        fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                                    }
                                    menuAdapter.setDatas(episodes);
                                    menuAdapter.notifyDataSetChanged();
                                    episodesAdapter.setDatas((List) episodes.get(0).getAction());
                                    episodesAdapter.setSelectedTitle(playingTitle);
                                    episodesAdapter.notifyDataSetChanged();
                                    videoView.getSuperContainer().setFocusable(false);
                                }
                                // Moves the group highlight and episode list to the group that
                                // holds the playing title, replacing the group 0 view set just
                                // above.
                                selectEpisodeByName(playingTitle);
                            } catch (Exception e) {
                            }

                            // Re-marks the selected episode from the data source's playing
                            // position, which episode clicks keep up to date.
                            if (allEpisodesLayout.getVisibility() == View.VISIBLE) {
                                episodesAdapter.setSelectedTitle(dataSource.getPlayingPos());
                                episodesAdapter.notifyDataSetChanged();
                            }
                            //返回后显示其他控件
                            recommendLayout.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.VISIBLE);
                        }
                        // The player's super container only takes key events in full screen; in
                        // the small window, keys go to the page's buttons and lists.
                        videoView.getSuperContainer().setKeyEventEnable(smallWindow);
                    }
                    loadingCover.updateLayoutForSize(smallWindow);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // Messages 5 to 10 each show a fixed code toast. Message 3145728 hides the loading
            // animation and shows msg.obj as text.
            switch (msg.what) {
                case 5:
                    Toast.makeText(BaseVideoViewActivity.this, "Err: 501", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(BaseVideoViewActivity.this, "Code:3000", Toast.LENGTH_LONG).show();
                    break;
                case 7:
                    Toast.makeText(BaseVideoViewActivity.this, "Code:3003", Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    Toast.makeText(BaseVideoViewActivity.this, "Code:3005", Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    Toast.makeText(BaseVideoViewActivity.this, "Code:3004", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    Toast.makeText(BaseVideoViewActivity.this, "Code:3002", Toast.LENGTH_LONG).show();
                    break;
                case 3145728:
                    loadingAnimView.setVisibility(View.GONE);
                    Toast.makeText(BaseVideoViewActivity.this.getBaseContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 3000: {
                    // 分组菜单左右移动后，切换对应的集数列表
                    try {
                        // msg.obj carries focusedIndex from onKeyUp. selectionPending makes sure
                        // each left or right key-up swaps the episode list at most once, and is
                        // cleared after the swap.
                        int key = (Integer) msg.obj;
                        if (selectionPending) {
                            MenuItem menu = (MenuItem) menuAdapter.getItem(key);
                            episodesAdapter.setDatas((List) menu.getAction());
                            episodesMenuView.setSelection(key);
                            episodesAdapter.notifyDataSetChanged();
                            selectionPending = false; // 重置标志
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2000: //搜索结果
                    try {
                        // msg.obj must be the raw search response string; parsing errors are
                        // caught and only printed.
                        String torrentData = (String) msg.obj;
                        parseSearchResult(torrentData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3145730: {
                    //视频详情填充显示
                    ContentInfo.Data data = contentInfo.getData();
                    if (data != null) {
                        // A global switch read elsewhere in the app; it is on only when the
                        // detail's ishttp value is exactly 1.
                        AppConfig.forceHttp = (data.getIshttp() == 1);//判断是否启用http点播
                        videoActorsView.setText(getString(R.string.drama_leading_actor_prompt_new, data.getProtagonist()));
                        introductionView.setText(getString(R.string.drama_detail_info_new, data.getDrama()));
                        // Checked on a later main-thread pass, after the intro text has been laid
                        // out, to decide whether the more button is needed.
                        ellipsizeIntro(introductionView);//添加视频简介展开功能
                        dramaName = data.getDrama();
                        showName = data.getShowname();
                        videoTypeView.setText(getString(R.string.drama_regisseur_prompt_new, data.getRegisseur()));
                        // The tag row is hidden only when grade, year, region and genres are all
                        // empty strings; each tag is also hidden on its own below.
                        if ("".equals(data.getGrade()) && "".equals(data.getYear()) && "".equals(data.getRegion()) && "".equals(data.getGenres())) {
                            tagLayout.setVisibility(View.GONE);
                        }
                        if (!"".equals(data.getGrade())) {
                            scoreView.setText(String.valueOf(data.getGrade()));
                            scoreView.setPadding(10, 0, 10, 0);
                        } else {
                            scoreView.setVisibility(View.GONE);
                        }
                        //日期格式处理
                        try {
                            if (!"".equals(data.getYear())) {
                                // Inserting at 6 before 4 keeps the first index valid on the
                                // original string: "12345678" becomes "1234-56-78". A value
                                // shorter than 6 characters throws, the catch swallows it, and the
                                // time view stays visible without new text.
                                StringBuffer stringBuffer = new StringBuffer(data.getYear());
                                stringBuffer.insert(6, "-");
                                stringBuffer.insert(4, "-");
                                timeView.setText(stringBuffer);
                                timeView.setPadding(10, 0, 10, 0);
                            } else {
                                timeView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                        if (!TextUtils.isEmpty(data.getRegion())) {
                            regionView.setText(data.getRegion());
                            regionView.setPadding(10, 0, 10, 0);
                        } else {
                            regionView.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getGenres())) {
                            typeView.setText(data.getGenres());
                            typeView.setPadding(10, 0, 10, 0);
                        } else {
                            typeView.setVisibility(View.GONE);
                        }

                        logoUrl = data.getLogo();

                        if (!TextUtils.isEmpty(logoUrl)) {
                            currentProgram.setLogo(logoUrl);
                        }

                        // Episode setup is posted 100 ms later, and setupEpisodes posts
                        // setupPlayer another 100 ms after that, so playback starts about 200 ms
                        // after the details are shown.
                        messageHandler.postDelayed(() -> {
                            setupEpisodes(data);
                        }, 100);
                    }
                    loadingAnimView.setVisibility(View.GONE);
                    break;
                }
                case 3145731://视频详情解析失败
                    Toast.makeText(BaseVideoViewActivity.this.getBaseContext(), "Code:2000", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }

        // The controller is built from the full contentInfo and set as data provider before the
        // data source is applied and start is called. All three covers then share it for switching
        // and completion actions.
        private void setupPlayer(ContentInfo.Data data) {
            //初始化视频数据源
            playerHelper = new TorrentPlayController(contentInfo, getBaseContext());
            videoView.setDataProvider(playerHelper);
            videoView.setDataSource(dataSource);
            videoView.start();
            keyEventCover.setPlayerControl(playerHelper);
            completeCover.setController(playerHelper);
            loadingCover.setSwitchListener(playerHelper);
            //初始化推荐视频
            List<VodBean.DataBean> items = data.getRecommend();
            // The recommend row is shown only when the detail has at least one recommended item;
            // otherwise the whole row is hidden.
            if (items != null && !items.isEmpty()) {
                recommendItems.addAll(items);
                recommendAdapter.notifyDataSetChanged();
                recommendLayout.setVisibility(View.VISIBLE);
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
        }

        // Decides between series mode (more than one item) and single-title mode, chooses the line
        // and the button images, fills the episode menus, and then schedules setupPlayer. It must
        // run after bindVodInfo and restoreHistory have filled dataSource.
        private void setupEpisodes(ContentInfo.Data data) {
            //保存数据到数据源供线路切换使用
            dataSource.setJson(new Gson().toJson(currentProgram));
            List<ContentInfo.CliList> liveChannelItems = data.getList();
            if (liveChannelItems != null && !liveChannelItems.isEmpty() && liveChannelItems.size() > 1) {
                directPlay = false;
                // A position restored from history is kept; otherwise the first item's title
                // becomes the playing episode.
                playingTitle = dataSource.getPlayingPos();
                if (StringUtils.isEmpty(playingTitle)) {
                    playingTitle = liveChannelItems.get(0).getTitle();
                    dataSource.setPlayingPos(playingTitle);
                }
                try {
                    for (int i = 0; i < liveChannelItems.size(); i++) {
                        //快线
                        if (!TextUtils.isEmpty(liveChannelItems.get(i).getOtherurl())) {
                            fastItems.add(liveChannelItems.get(i));
                        }
                        //常规线
                        if (!TextUtils.isEmpty(liveChannelItems.get(i).getDlurl())) {
                            routineItems.add(liveChannelItems.get(i));
                        }
                    }
                    // With both lines present, a history play type of "http" selects the fast line
                    // and any other saved type selects routine. Without history, the fast line is
                    // the default, and MyApplication.isLoading is set to match the chosen line.
                    if (fastItems.size() > 0 && routineItems.size() > 0) {
                        fastSourceButton.setVisibility(View.VISIBLE);
                        routineSourceButton.setVisibility(View.VISIBLE);

                        //有播放历史时按历史线路显示
                        if (historyRecord != null) {
                            if (dataSource.getPlayType() != null && dataSource.getPlayType().equals("http")) {
                                fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                                routineSourceButton.setImageResource(R.drawable.routine_source);
                                episodes = ItemDatas.groupEpisodes(fastItems, 10); // 每组10集
                                MyApplication.isLoading = false;
                            } else {
                                fastSourceButton.setImageResource(R.drawable.fast_source);
                                routineSourceButton.setImageResource(R.drawable.routine_source_sel);
                                episodes = ItemDatas.groupEpisodes(routineItems, 10); // 每组10集
                                MyApplication.isLoading = true;
                            }
                        } else {
                            fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                            routineSourceButton.setImageResource(R.drawable.routine_source);
                            MyApplication.isLoading = false;
                            episodes = ItemDatas.groupEpisodes(fastItems, 10); // 每组10集
                        }
                    } else if (fastItems.size() > 0 && routineItems.size() == 0) {
                        //只有快线，隐藏线路按钮
                        fastSourceButton.setVisibility(View.GONE);
                        routineSourceButton.setVisibility(View.GONE);
                        episodes = ItemDatas.groupEpisodes(fastItems, 10); // 每组10集
                        MyApplication.isLoading = false;
                    } else if (routineItems.size() > 0 && fastItems.size() == 0) {
                        //只有常规线，隐藏线路按钮
                        fastSourceButton.setVisibility(View.GONE);
                        routineSourceButton.setVisibility(View.GONE);
                        episodes = ItemDatas.groupEpisodes(liveChannelItems, 10); // 每组10集
                        MyApplication.isLoading = true;
                    } else {
                        fastSourceButton.setVisibility(View.GONE);
                        routineSourceButton.setVisibility(View.GONE);
                        episodes = ItemDatas.groupEpisodes(liveChannelItems, 10); // 每组10集
                        MyApplication.isLoading = true;
                    }
                } catch (Exception e) {
                    episodes = ItemDatas.groupEpisodes(liveChannelItems, 10); // 每组10集
                    MyApplication.isLoading = true;
                }

                menuAdapter.setDatas(episodes);
                menuAdapter.notifyDataSetChanged();
                // Shows group 0's episodes and marks the playing title, then selectEpisodeByName
                // moves the view to the group that holds it.
                episodesAdapter.setDatas((List) episodes.get(0).getAction());
                episodesAdapter.setSelectedTitle(playingTitle);
                episodesAdapter.notifyDataSetChanged();
                allEpisodesLayout.setVisibility(View.VISIBLE);
                //选集当前影片
                selectEpisodeByName(playingTitle);
            } else {
                // Single-title mode: the only item's title becomes the playing position, the line
                // buttons appear only when that item has both URLs, and the episode section is
                // hidden.
                try {
                    directPlay = true;
                    if (liveChannelItems != null && !liveChannelItems.isEmpty()) {
                        String item = liveChannelItems.get(0).getTitle();
                        dataSource.setPlayingPos(item);
                        if (!TextUtils.isEmpty(liveChannelItems.get(0).getOtherurl()) && !TextUtils.isEmpty(liveChannelItems.get(0).getDlurl())) {
                            fastSourceButton.setVisibility(View.VISIBLE);
                            routineSourceButton.setVisibility(View.VISIBLE);
                            //有播放历史时按历史线路显示
                            if (historyRecord != null) {
                                if (dataSource.getPlayType() != null && dataSource.getPlayType().equals("http")) {
                                    Log.e("AAAA", "http");
                                    fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                                    routineSourceButton.setImageResource(R.drawable.routine_source);
                                    MyApplication.isLoading = false;
                                } else {
                                    fastSourceButton.setImageResource(R.drawable.fast_source);
                                    routineSourceButton.setImageResource(R.drawable.routine_source_sel);
                                    Log.e("AAAA", "DL");
                                    MyApplication.isLoading = true;
                                }
                            } else {  //记录为空就是第一次进来的影片
                                MyApplication.isLoading = false;
                                fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                                routineSourceButton.setImageResource(R.drawable.routine_source);
                            }
                        } else {
                            //只有一条线路时隐藏线路按钮
                            fastSourceButton.setVisibility(View.GONE);
                            routineSourceButton.setVisibility(View.GONE);
                        }
                    }
                    //不显示选集
                    seriesTitleView.setVisibility(View.GONE);
                    allEpisodesLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //最后初始化播放器
            try {
                // setupPlayer is queued after the episode state is set, so the covers get the
                // controller once the line choice and playing position are final.
                messageHandler.postDelayed(() -> {
                    setupPlayer(data);
                }, 100);
            } catch (Exception e) {
            }
        }
    };

    /**
     * 菜单焦点改变
     *
     * @param v
     * @param hasFocus
     */
    private void onMenuFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            menuFocused = true;
        } else {
            menuFocused = false;
        }
    }


    //初始化数据
    public final void initData() {
        Intent intent = getIntent();
        currentProgram = (VodProgram) intent.getExtras().getSerializable("intent_param1");//当前影片的名字,图片
        //先访问详情接口数据再初始化播放视频信息
        GetVideoDetail(currentProgram.getSid());
        AppConfig.inDetailPage = true;
    }

    // 初始化RecyclerView布局和适配器
    public final void initRecyclerViews() {
        //分组,集数菜单
        episodesMenuView.setSpacingWithMargins(8, 8);
        //集数列表
        episodesView.setSpacingWithMargins(8, 8);
        //推荐列表
        recommendView.setSpacingWithMargins(26, 26);

        // 根据屏幕动态宽度设置 item 宽度
        int screenWidth = DensityUtil.getScreenWidth(getBaseContext()) - DensityUtil.dp2px(getBaseContext(), 105); // 105为屏幕间距
        // The item widths split the screen width minus 105 dp. For example, with a 1920 px screen
        // and dp2px giving 105 px, the base is 1815: an episode cell is (1815 - 72) / 10 = 174, a
        // group cell (1815 - 50) / 6 = 294 and a recommend cell (1815 - 130) / 6 = 280, using
        // integer division.
        int episodesWidth = (screenWidth - 72) / 10; // 计算每个item的宽度
        int menuWidth = (screenWidth - 50) / 6; // 计算每个item的宽度
        int recommendWidth = (screenWidth - 130) / 6; // 计算每个item的宽度

        // 初始化菜单适配器
        menuAdapter = new MenuEpisodeAdapter(this, menuWidth);
        // Passes a static callback that ignores the visibility value, so the adapter's toggle has
        // no effect on this page.
        episodesAdapter = new EpisodeListAdapter(this, episodesWidth, BaseVideoViewActivity::onAdapterToggle);
        //菜单设置适配器
        episodesMenuView.setAdapter(menuAdapter);
        //选中项居中显示
        episodesMenuView.setSelectedItemAtCentered(true);
        //选集列表
        episodesView.setAdapter(episodesAdapter);
        //推荐列表
        recommendAdapter = new VodListAdapter(this, recommendItems, null, recommendWidth);
        recommendView.setAdapter(recommendAdapter);

    }

    //初始化显示影片数据
    public final void bindVodInfo() {
        // 填充 UI 数据
        if (currentProgram.getName().contains("&")) {
            String namedata = currentProgram.getName();
            String[] array = namedata.split("&");
            if (array != null && array.length >= 2) {  // 确保有足够的元素拼接
                namedata = array[0] + "(" + array[1] + ")";  // 用括号拼接
                currentProgram.setName(namedata);
                videoNameView.setText(currentProgram.getName());
            }
        } else {
            videoNameView.setText(currentProgram.getName());
        }
        dataSource = new DataSource();
        dataSource.setTitle(currentProgram.getName());
        dataSource.setSid(currentProgram.getSid());

        // The favorites icon starts in the saved or unsaved state according to whether a favorite
        // with this sid exists.
        VodProgram savedProgram = DramaDatabase.favorites(getBaseContext()).findBySid(currentProgram.getSid());
        if (savedProgram == null) {
            //收藏按钮显示未收藏
            favoritesButton.setImageResource(R.drawable.inner_collect_nor);
        } else {
            //收藏按钮显示已收藏
            favoritesButton.setImageResource(R.drawable.inner_collect_sel);
        }
    }

    //解析搜索结果
    public final void parseSearchResult(String torrentData) {
        try {
            // 清空之前的数据
            if (searchResults.size() > 0) {
                searchResults.clear();
            }
            Gson gson = new Gson();
            SearchResModel_Speech searchData = gson.fromJson(torrentData, new TypeToken<SearchResModel_Speech>() {
            }.getType());
            // 确保数据模型和数据列表不为空
            if (searchData == null || searchData.getCode() != 0 || searchData.getData() == null || searchData.getData().size() <= 0) {
                Toast.makeText(this, "No More", Toast.LENGTH_SHORT).show();
                return;
            }
            // 遍历搜索结果并过滤数据，添加到searchResults列表
            for (SearchResModel_Speech.ResProgram res : searchData.getData()) {
                // For each kept entry, the layout manager and a new adapter over searchResults are
                // set again, so after the loop the last adapter holds every kept entry.
                if (searchView != null && res.getFullName().equals("1")) {
                    searchResults.add(res);

                    RecyclerView vodRecyclerView = (RecyclerView) searchView.findViewById(R.id.vod_recyclerView);
                    // 设置RecyclerView布局管理器
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    vodRecyclerView.setLayoutManager(layoutManager);
                    // 只有在有数据时才初始化适配器
                    if (searchResults.size() > 0) {
                        searchAdapter = new VodSearchAdapter(this, searchResults, this);
                        vodRecyclerView.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化监听器
    public final void bindListeners() {
        videoLayout.setOnClickListener(this);

        playButton.setOnClickListener(this);
        fastSourceButton.setOnClickListener(this);
        routineSourceButton.setOnClickListener(this);
        fullPlayButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);
        introductionButton.setOnClickListener(this);
        otherSearchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        episodesMenuView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // 根据当前选择的分组index 展示对应的数据列表
                episodesMenuView.setItemActivated(position);
                MenuItem menu = (MenuItem) menuAdapter.getItem(position);
                episodesAdapter.setDatas((List) menu.getAction());
                episodesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Only records the position; the list swap for focus moves happens through onKeyUp
                // and message 3000.
                focusedIndex = position; // 更新焦点索引
            }
        });

        episodesView.setOnItemListener(new SimpleOnItemListener() {
            //集数列表点击
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //常规线路和快速线路赋值
                if (routineFlag) {
                    routineFlag = true;
                } else {
                    routineFlag = false;
                }
                //点击了常规线路
                if (routineFlag) {
                    MyApplication.isLoading = true;
                    dataSource.setDlUrl(true);
                } else {
                    //快速选择
                    MyApplication.isLoading = false;
                    dataSource.setDlUrl(false);
                }
                MenuItem item = (MenuItem) episodesAdapter.getItem(position);
                // A click on the episode already playing does nothing. A different episode starts
                // from offset 0, not from any saved history position.
                if (!item.getTitle().equals(dataSource.getPlayingPos())) {
                    dataSource.setPlayingPos(item.getTitle());
                    dataSource.setStartPos(0);
                    episodesAdapter.setSelectedTitle(item.getTitle());
                    try {
                        //更新adapter与刷新页面
                        episodesAdapter.setDatas((List) item.getAction());
                        episodesAdapter.notifyDataSetChanged();
                        //点击切换播放
                        playerHelper.play(dataSource);
                        //保存当前播放影片的名字,外部分组要判断
                        playingTitle = item.getTitle();
                        // 模拟按键交给控制层处理
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0);
                        keyEventCover.handleMenuKey(event);
                        // groupIndex is only updated by selectEpisodeByName, so this restores the
                        // highlight to the group found at the last name match.
                        if (groupIndex != menuAdapter.getSelectedPosition()) {
                            menuAdapter.setSelectedPosition(groupIndex);
                            menuAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        episodesMenuView.setOnFocusChangeListener((v, hasFocus) -> onMenuFocusChanged(v, hasFocus));
        videoLayout.setOnFocusChangeListener((v1, hasFocus1) -> onVideoFocusChanged(v1, hasFocus1));
    }

    //恢复历史数据记录
    public final void restoreHistory() {
        // Looks up history by sid. When a record exists, its episode title, start offset and play
        // type go into dataSource; setupEpisodes later uses them for the line choice and the
        // initial episode.
        historyRecord = DramaDatabase.history(getBaseContext()).findBySid(currentProgram.getSid());
        if (historyRecord != null) {
            //集数赋值
            String pos = historyRecord.getPlayIndex();  //集数
            //时间赋值
            int startPos = historyRecord.getPlayPos();
            String playType = historyRecord.getIspsd();
            dataSource.setPlayingPos(pos);  //集数
            dataSource.setStartPos(startPos);   //时间赋值
            dataSource.setPlayType(playType);
        }
    }

    //显示二维码
    public void showQrPopup() {
        //加载布局文件
        View contentView = View.inflate(this, R.layout.service_pop, null);
        //创建popupwindow
        int width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度和高度
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        ImageView qrView = (ImageView) contentView.findViewById(R.id.exit_qrcode);
        //按包名选择二维码地址
        String signName = MyApplication.getInstance().getPackageName();
        if (signName.equals("com.yby.v11.chaoneng")) {
            Glide.with(this.getBaseContext())
                    .load(AppConfig.qrCodeUrl)
                    .apply(posterOptions)
                    .into(qrView);
        } else if (signName.equals("com.yby.v11.autv")) {
            Glide.with(this.getBaseContext())
                    .load(AppConfig.autvQrCodeUrl)
                    .error(R.drawable.autv_server)
                    .placeholder(R.drawable.autv_server)
                    .into(qrView);
        } else {
            Glide.with(this.getBaseContext())
                    .load(AppConfig.defaultQrCodeUrl)
                    .apply(posterOptions)
                    .into(qrView);
        }
        //设置popupWindow一些属性
        popupWindow.setTouchable(true);//可触摸的
        popupWindow.setFocusable(true);//可获得焦点
        //设置pop背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black50)));
        //显示popWindow
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(contentView, 300, 300);
    }

    //根据播放名字匹配集数列表
    public final void selectEpisodeByName(String name) {
        try {
            // 根据名称获取选中的项目
            List<ContentInfo.CliList> liveChannelItems = contentInfo.getData().getList();
            for (int i = 0; i < liveChannelItems.size(); i++) { // 遍历所有集数
                if (liveChannelItems.get(i).getTitle().equals(name)) {
                    // 如果匹配成功，自动选中对应的分组
                    groupIndex = i / 10; // 每组10集，整除得到组索引
                    menuAdapter.setSelectedPosition(groupIndex);
                    menuAdapter.notifyDataSetChanged();
                    // 动态更新二级列表
                    MenuItem selectedMenu = (MenuItem) menuAdapter.getItem(groupIndex);
                    episodesAdapter.setDatas((List) selectedMenu.getAction());
                    episodesAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick2(int position) {
        cruiseDialog.close();
        //跳转选中影片
        Intent intent = new Intent(this, BaseVideoViewActivity14.class);
        intent.putExtra("intent_param1", new VodProgram(searchResults.get(position).getStatus() + "", searchResults.get(position).getName(), searchResults.get(position).getLabel(),
                searchResults.get(position).getImage() + "", searchResults.get(position).getFullName()));
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 优先处理简介页面的返回操作
            if (introLayout.getVisibility() == View.VISIBLE) {
                introLayout.setVisibility(View.GONE);
                return false;
            }
            // 全屏时交给控制层处理返回键
            if (smallWindow) {
                int keyEvent = keyEventCover.handleMenuKey(event);
                if (keyEvent == -100) videoView.requestFocus();
                return false;
            }
            // In the small window, a back key-down sets the controller to use the proxy before
            // super runs the normal back handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (playerHelper != null)
                    playerHelper.setUseProxy(true);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_6 && event.getAction() == KeyEvent.ACTION_UP) {
            // Key 6 on release opens the one-key cruise screen with the server port and the
            // current stream id, but only when the data source has a stream id.
            String iid = dataSource.getStreamId();
            // 检查 iid 是否为空，防止传递无效的 iid
            if (!StringUtils.isEmpty(iid)) {
                Intent intent = new Intent(getBaseContext(), OneKeyCruiseActivity.class);
                OneKey key = new OneKey();
                key.setPort(DLString.serverPort);
                key.setCurrentStreamId(iid);
                intent.putExtra("OneKey", key);
                startActivity(intent);
            }
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_7 || event.getKeyCode() == KeyEvent.KEYCODE_1
                || event.getKeyCode() == KeyEvent.KEYCODE_2 || event.getKeyCode() == KeyEvent.KEYCODE_3
                || event.getKeyCode() == KeyEvent.KEYCODE_4)
                && event.getAction() == KeyEvent.ACTION_UP) {
            // 这些数字键抬起时不做处理
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // D-pad up from the button row moves focus to the more button when it is visible. When
            // it is hidden, the key is consumed so focus cannot leave the row upward.
            if (moreButton.getVisibility() == View.VISIBLE) {
                //更多按钮获取焦点
                if (fastSourceButton.hasFocus() || routineSourceButton.hasFocus() || fullPlayButton.hasFocus()
                        || favoritesButton.hasFocus() || introductionButton.hasFocus()) {
                    moreButton.requestFocus();
                }
            } else {
                //更多按钮不可见时，按钮行无法向上移动焦点
                if (fastSourceButton.hasFocus() || routineSourceButton.hasFocus() || fullPlayButton.hasFocus()
                        || favoritesButton.hasFocus() || introductionButton.hasFocus()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_favorites_id:
                VodProgram program = currentProgram;
                if (program != null) {
                    String sid = program.getSid();
                    if (!TextUtils.isEmpty(logoUrl)) {
                        currentProgram.setLogo(logoUrl);
                    }
                    currentProgram.setFrom("0");
                    VodProgram callbackEntity = DramaDatabase.favorites(getBaseContext()).findBySid(sid);
                    if (callbackEntity == null) {
                        DramaDatabase.favorites(getBaseContext()).add(currentProgram);
                        //已经收藏, 显示收藏按钮
                        favoritesButton.setImageResource(R.drawable.inner_collect_sel);
                    } else {
                        DramaDatabase.favorites(getBaseContext()).delete(callbackEntity.getId());
                        //已经未收藏, 显示未收藏按钮
                        favoritesButton.setImageResource(R.drawable.inner_collect_nor);
                    }
                }
                break;
            case R.id.layoutVideoView:
            case R.id.action_full_id:
                // 模拟按键交给控制层处理
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0);
                keyEventCover.handleMenuKey(event);
                break;
            case R.id.btn_jianjie_more:
                introLayout.setVisibility(View.VISIBLE);
                //简介内容
                introView.setText(dramaName);
                introNameView.setText(showName);
                break;
            // For a single title, the fast line replays the same data source with the flag set to
            // false. For a series, the episode lists are hidden for 1500 ms and rebuilt from
            // fastItems. Playback itself only changes on the next episode click, which reads
            // routineFlag.
            case R.id.fast_source_id:
                try {
                    routineSourceButton.setImageResource(R.drawable.routine_source);
                    fastSourceButton.setImageResource(R.drawable.fast_source_sel);
                    Log.e("CCCC", "急速线路电影111===" + directPlay);
                    if (directPlay) {
                        if (dataSource != null) {
                            MyApplication.isLoading = false;
                            playerHelper.play(dataSource);
                        }
                    } else {
                        routineFlag = false;
                        if (fastItems.size() > 0) {
                            //隐藏集数列表
                            episodesView.setVisibility(View.INVISIBLE);
                            episodesMenuView.setVisibility(View.INVISIBLE);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    episodes = ItemDatas.groupEpisodes(fastItems, 10); // 每组10集
                                    menuAdapter.setDatas(episodes);
                                    episodesAdapter.setDatas((List) episodes.get(0).getAction());
                                    episodesAdapter.setSelectedTitle(dataSource.getPlayingPos());
                                    episodesAdapter.notifyDataSetChanged();
                                    // If the selected position falls outside the fast list, the
                                    // group highlight is cleared with -1 instead of pointing past
                                    // the end.
                                    if (episodesAdapter.getSelectedPosition() >= fastItems.size()) {
                                        menuAdapter.setSelectedPosition(-1);
                                    }
                                    menuAdapter.notifyDataSetChanged();

                                    //显示集数列表
                                    episodesView.setVisibility(View.VISIBLE);
                                    episodesMenuView.setVisibility(View.VISIBLE);
                                }
                            }, 1500);
                        }
                    }
                } catch (Exception e) {
                }

                break;
            case R.id.introduction_id:
                showQrPopup();
                break;
            // Mirror of the fast line branch: routine sets the flag to true for a single title.
            // For a series it rebuilds the groups from routineItems after 1500 ms and leaves the
            // group highlight as it is.
            case R.id.routine_source_id:
                try {
                    fastSourceButton.setImageResource(R.drawable.fast_source);
                    routineSourceButton.setImageResource(R.drawable.routine_source_sel);
                    Log.e("CCCC", "常规线路电影222===" + directPlay);
                    if (directPlay) {
                        if (dataSource != null) {
                            MyApplication.isLoading = true;
                            playerHelper.play(dataSource);
                        }
                    } else {
                        //有集数
                        routineFlag = true;
                        if (routineItems.size() > 0) {
                            //隐藏集数列表
                            episodesView.setVisibility(View.INVISIBLE);
                            episodesMenuView.setVisibility(View.INVISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    episodes = ItemDatas.groupEpisodes(routineItems, 10); // 每组10集
                                    menuAdapter.setDatas(episodes);
                                    menuAdapter.notifyDataSetChanged();
                                    episodesAdapter.setDatas((List) episodes.get(0).getAction());
                                    episodesAdapter.setSelectedTitle(dataSource.getPlayingPos());
                                    episodesAdapter.notifyDataSetChanged();
                                    //显示集数列表
                                    episodesView.setVisibility(View.VISIBLE);
                                    episodesMenuView.setVisibility(View.VISIBLE);
                                }
                            }, 1500);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_details_layout);
        //防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化view
        initViews();
        //初始化监听
        bindListeners();
        //初始化数据
        initData();
        //初始化播放视频信息
        bindVodInfo();
        //历史继续播放
        restoreHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.printfError("BaseVideoViewActivity", "BaseVideoViewActivity  onDestroy");
        activityDestroyed = true;
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        if (videoView != null) videoView.stopPlayback();
        // 在IO线程中停止P2P流并释放播放资源
        RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null) {
            @Override
            public Void doInIOThread(Object o) {
                P2PTrans.stopAllStream(DLString.serverPort);
                if (playerHelper != null) playerHelper.destroy();
                playerManager.release();
                playerManager = null;
                return null;
            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (menuFocused) {
                // 标记有选择操作待处理
                selectionPending = true;
                Message msg = messageHandler.obtainMessage();
                msg.what = 3000;
                msg.obj = focusedIndex;
                messageHandler.sendMessage(msg);
            }
        }
        // 用户按键时，要判断简介栏，是否显示，显示就隐藏
        if (introLayout.getVisibility() == View.VISIBLE) {
            introLayout.setVisibility(View.GONE);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.inDetailPage = false;
        //播放已完成时不处理
        if (videoView.getState() == 6)
            return;
        if (videoView.isInPlaybackState()) {
            //若处于播放或准备或缓冲状态，暂停播放
            videoView.pause();
        } else {
            //若处于错误或空闲状态，重置状态
            videoView.stop();
        }
    }

    //恢复上一次播放
    @Override
    public void onResume() {
        // A paused player resumes through the controller with the current data source unless event
        // -66001 was received. Any other non-playback state except 6 is replayed from position 0.
        super.onResume();
        //状态为已经播放完成
        if (videoView.getState() == 6)
            return;
        if (videoView.isInPlaybackState()) {
            //若暂停，继续播放
            if (!resumeSuppressed)
                playerHelper.play(dataSource);
        } else {
            //若处于错误状态，尝试重新播放
            videoView.rePlay(0);
        }
    }


    //初始化view
    public final void initViews() {
        //====================================更多合并变量========================================
        tagLayout = findViewById(R.id.ll_tag);
        scoreView = findViewById(R.id.tv_pingfen);
        timeView = findViewById(R.id.tv_shijian);
        regionView = findViewById(R.id.tv_diqu);
        typeView = findViewById(R.id.tv_leixing);
        introView = findViewById(R.id.tv_show_jianjie);
        introNameView = findViewById(R.id.tv_show_name);
        introLayout = findViewById(R.id.ll_show);
        //====================================更多合并变量========================================

        videoView = findViewById(R.id.baseVideoView);

        //初始化管理器
        playerManager = ReceiverGroupManager.getInstance().createReceiverGroup(this);
        //初始化操作封面
        keyEventCover = new TvControllerCover(this, this);
        //初始化完成封面
        completeCover = new CompleteCoverFocus(this);
        //初始化加载封面
        loadingCover = new LoadingCover(this);
        //添加封面
        playerManager.addReceiver("loading_cover", loadingCover);
        playerManager.addReceiver("key_event_cover", keyEventCover);
        playerManager.addReceiver("complete_cover", completeCover);

        playerManager.getGroupValue().putBoolean("controller_top_enable", true);
        videoView.setReceiverGroup(playerManager);
        videoView.setEventHandler(playerEventListener2);
        videoView.setRenderType(1);
        videoView.setVolume(leftVolume, rightVolume);

        videoNameView = findViewById(R.id.video_name);
        videoTypeView = findViewById(R.id.video_type);
        videoActorsView = findViewById(R.id.video_actors);
        introductionView = findViewById(R.id.video_introduction);
        moreButton = findViewById(R.id.btn_jianjie_more);
        tvNameView = findViewById(R.id.tv_name);

        videoLayout = findViewById(R.id.layoutVideoView);
        videoLayout.setAspectRatio(0.0);

        //焦点调整
        new Handler().postDelayed(this::requestVideoFocus, 200);

        playButton = findViewById(R.id.acrionPlay);

        seriesTitleView = findViewById(R.id.series_title);
        fastSourceButton = findViewById(R.id.fast_source);
        routineSourceButton = findViewById(R.id.routine_source);
        fullPlayButton = findViewById(R.id.acrionFullPlay);
        favoritesButton = findViewById(R.id.acrionFavorites);
        introductionButton = findViewById(R.id.introduction);
        otherSearchButton = findViewById(R.id.otherSearch);


        //加载动画
        loadingAnimView = findViewById(R.id.loading_anim2);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimView.getBackground();
        animationDrawable.start();

        // 选集列表
        allEpisodesLayout = findViewById(R.id.layoutSemuaEpisode);
        //分组
        episodesMenuView = findViewById(R.id.episodesMenuList);
        // 集数列表
        episodesView = findViewById(R.id.episodesList);
        // 推荐列表
        recommendView = findViewById(R.id.recommendList);
        scrollContainer = findViewById(R.id.nestedScrollView);
        recommendLayout = findViewById(R.id.layoutRecommend);

        // 初始化RecyclerView和适配器
        initRecyclerViews();

        // shark 包使用专用按钮背景
        if ("com.yby.v11.shark".equals(getPackageName())) {
            fastSourceButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            routineSourceButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            playButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            fullPlayButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            otherSearchButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            favoritesButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
            introductionButton.setImageBackGround(getDrawable(R.drawable.player_btn_selected_shark));
        }
    }

    //视频详情接口
    public final void GetVideoDetail(final String videoId) {
        //设置参数
        String requestBody = RequestBuilder.buildBaseBody();
        //解析参数
        Gson gson = new Gson();
        JsonObject jsonParams = gson.fromJson(requestBody, JsonObject.class);
        jsonParams.addProperty("sid", videoId);
        String requestString = gson.toJson(jsonParams);
        AppConfig.log("step:param=" + requestString);

        //详情接口请求
        AppRequests.postEncrypted(requestString, "G", new AppRequests.Callback() {
            @Override
            public void onSuccess4(String response) {
                try {
                    // A response that arrives after onDestroy or while finishing is dropped before
                    // contentInfo is replaced.
                    if (activityDestroyed || isFinishing() || isDestroyed()) {
                        return;
                    }
                    //解析json得到播放视频信息
                    Gson parse = new Gson();
                    AppConfig.log("step_detail: Get Move Detail Success " + response);
                    contentInfo = parse.fromJson(response, new TypeToken<ContentInfo>() {
                    }.getType());
                    // Every list item's url is set to null before any message is sent, so later
                    // code only works with otherurl and dlurl. A response with no data or list
                    // throws here, and the catch posts message 3145731.
                    for (int i = 0; i < contentInfo.getData().getList().size(); i++) {
                        ContentInfo.CliList x = contentInfo.getData().getList().get(i);
                        x.setUrl(null);
                        contentInfo.getData().getList().set(i, x);
                    }
                    // 把videoId保存到数据中
                    contentInfo.getData().setVideoid(Integer.valueOf(videoId));
                    if (contentInfo.getCode() != 0) {
                        // 上报接口异常
                        ToastUtils.show("接口請求異常!");
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String ip = (String) Preferences.get(BaseVideoViewActivity.this, DLString.networkIP, "未知");
                        CrashReport.postCatchedException(new Throwable("影片详情异常v=32,m=" + ((AppConfig.DeviceInfo) null).imei + ",ip=" + ip + ",t=" + formatter2.format(curDate) + ",Code=" + contentInfo.getCode() + ",msg=" + contentInfo.getMsg() + ",p=" + getPackageName()));
                    } else {
                        //发送消息
                        messageHandler.sendEmptyMessage(3145730);
                        VideoDetails video = new VideoDetails();
                        video.setJson(response);
                        video.setSid(videoId);
                        //添加播放影片详情数据
                        DramaDatabase.details(BaseVideoViewActivity.this.getBaseContext()).save(video);
                    }
                } catch (Exception ex) {
                    messageHandler.sendEmptyMessage(3145731);
                    AppConfig.log("step_detail: Get Move Detail Exception " + ex.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request is only logged and reported; no message is posted, so the
                // loading animation stays visible.
                try {
                    AppConfig.log("step_detail:onFailure " + error);
                    CrashReport.postCatchedException(new Throwable("详情onFailure===v=32,msg=" + error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestVideoFocus() {
        videoLayout.requestFocus();
    }

    /**
     * 选集列表显示状态回调
     *
     * @param isVisibility 是否显示
     */
    public static void onAdapterToggle(boolean isVisibility) {
    }

    /**
     * 视频布局焦点改变
     */
    private void onVideoFocusChanged(View v1, boolean hasFocus1) {
        if (hasFocus1) {
            scrollContainer.scrollTo(0, 0);
        }
    }

    /**
     * 简介末行被省略时显示更多按钮
     *
     * @param textView 控件
     */
    public void ellipsizeIntro(TextView textView) {
        TaskExecutor.mainThread().execute(new Runnable() {
            @Override
            public void run() {

                Layout lyt = textView.getLayout();
                if (lyt != null) {
                    int lineCount = lyt.getLineCount();
                    if (lineCount > 0) {
                        if (lineCount <= textView.getMaxLines()) {
                            int ellipsisCount = lyt.getEllipsisCount(lineCount - 1);
                            if (ellipsisCount > 0) {
                                //更多按钮可见
                                moreButton.setVisibility(View.VISIBLE);
                            } else {
                                //更多按钮不可见
                                moreButton.setVisibility(View.GONE);
                                introductionView.setPadding(0, 0, 50, 0);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {
        findViewById(R.id.action_favorites_id).performClick();
    }
}
