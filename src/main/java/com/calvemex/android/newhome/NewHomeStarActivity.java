/*
 * Runs a TV home screen whose horizontal type list starts with three fixed entries (live, history,
 * favourites) and continues with tabs parsed from the "list_guide" intent extra. Selecting an
 * entry, through selectedListener or onTypeSelected, decides which area is visible: the live
 * fragment, the six-column history or favourites grid filled from DramaDatabase, or the
 * VLayoutFragment fed by loadRecommend. Network callbacks and a one-second timer post codes to the
 * shared handler, which hides the loading spinner, shows error toasts, updates the clock and opens
 * NewSecondStarActivity. onKeyDown moves D-pad focus between the type list, the top buttons and
 * the fragments, and collects digit keys into hidden command sequences. onCreate must call
 * initViews before initTypeList, because initTypeList uses the views and fragments that initViews
 * looks up and adds.
 */
package com.calvemex.android.newhome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.FavoriteAdapter;
import adapter.TypePresenter;
import adapter.TypeSelectListener;


import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.veldavia.http.model.AppListData;
import com.veldavia.http.model.EncryptUrlModel;
import com.veldavia.http.model.HomeDataBean;
import com.veldavia.http.model.Model_Upgrade;
import com.live.palyer.MyPlayerActivity;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_LiveProgram;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.activity.SettingActivity;
import com.live.palyer.broadcast.MsgBroadcastReceiver;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.fragment.LiveFragment;
import com.calvemex.android.newhome.fragment.VLayoutFragment;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.calvemex.android.newhome.model.GridTypeBean;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;
import com.yby.v11.chaoneng.R;

import app.net.AdAuthApi;
import app.net.AppConfig;
import app.http.HttpUtils;
import app.http.callback.StringCallback;
import config.LiveListLoader;
import app.net.RequestBuilder;


import crypto.AesDecryptor;
import app.util.Md5Utils;

import app.db.DramaDatabase;

import app.util.DeviceUtils;

import app.task.TaskExecutor;
import app.task.IoVoidTask;
import app.rx.RxSubscriptions;

import utils.FileUtils;
import app.util.StringUtils;
import app.common.TorrentCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;


import org.json.JSONArray;
import org.json.JSONObject;

import com.kk.taurus.playerbase.config.PlayerConfig;


import report.ReportClient;

import app.startup.BtStartupTask;

import app.ui.ToastUtils;

import utils.ApkInstaller;
import utils.AssetReader;
import app.storage.Preferences;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragments and adapters report back through the implemented interfaces: VLayoutFragment through
 * onBorderKey, FavoriteAdapter through onItemDeleted and onItemFocused, ExtendRecyclerView through
 * onFirstUp, LiveFragment through onError2, and TypePresenter through onTypeSelected. The activity
 * also registers itself as the global focus listener of the window.
 */
public class NewHomeStarActivity extends FragmentActivity implements View.OnClickListener, FavoriteAdapter.OnItemActionListener, VLayoutFragment.ContentListener, ExtendRecyclerView.FirstUpListener, LiveFragment.Callback, TypeSelectListener, ViewTreeObserver.OnGlobalFocusChangeListener{

    /**
     * Holds the digits typed so far toward one of the codes listed in isSecretPrefix.
     * handleSecretKey empties it on a full match, and also when no code can still be completed.
     */
    public String keyBuffer;
    public String tag;

    public String ipApiUrl;
    public String qrCodeUrl;
    /**
     * Glide options for the exit popup image. Memory and disk caching are both off, so each popup
     * loads the image again; exit_qrcode is used as placeholder and on error.
     */
    public RequestOptions qrOptions;
    /**
     * Registered for the update action in registerReceivers. It is unregistered in onDestroy, and
     * also in onExitClick before the process ends.
     */
    public MsgBroadcastReceiver msgReceiver;
    /**
     * Position in gridTypes of the selected entry. Positions 0 to 2 are the fixed live, history
     * and favourites entries, so checks such as currentType > 2 mean a content tab is showing. The
     * start value 3 selects the first parsed tab.
     */
    public int currentType;
    public LinearLayout searchLayout;
    public LinearLayout collectLayout;
    public LinearLayout settingLayout;
    public ImageView loadingView;
    public Locale locale;
    public String secondTitle;
    public String language;
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyTip;
    public RequestOptions loadingOptions;
    public VLayoutFragment contentFragment;
    public LinearLayout topLayout;
    public ExtendRecyclerView recyclerView;
    public FavoriteAdapter favoriteAdapter;
    public LinearLayout historyLayout;
    /**
     * Border drawable passed to FavoriteAdapter, the content fragment and the live fragment.
     * initViews replaces it for the orange-themed package.
     */
    public int itemBorderRes;
    /**
     * When true, loadRecommend reads bundled asset JSON for tab ids 14, 25 and 8888 instead of the
     * Preferences cache.
     */
    public boolean useLocalData;
    /**
     * movieJson, recommendJson and animeJson keep the asset text once it has been read. Later
     * selections of the same tab reuse it instead of reading the asset again.
     */
    public String movieJson;
    public String recommendJson;

    public String animeJson;
    public LinearLayout tipLayout;
    /**
     * One hint TextView for each gridTypes entry, created by initTipViews. Index i belongs to
     * gridTypes position i; selectedListener relies on this when it shows or hides the hints.
     */
    public TextView[] tipViews;
    public LinearLayout bottomBackLayout;
    /**
     * Set to the type-list child at currentType whenever the type list loses focus.
     */
    public View lastFocusedType;
    public String appPackageName;
    public int typeFocusRes;
    public String installPath;
    /**
     * Handler code that runs loadRecommend once the debounce in loadTabDelayed has passed. Its
     * value is the same as the literal case 101 in handler.
     */
    public final int msgLoadTab = 101;
    public String localeLanguage;
    public LiveFragment liveFragment;
    /**
     * Last non-empty live list returned by LiveListLoader. onTypeSelected passes it to
     * parseAndLoadPlaylist; an empty string means no list has arrived yet.
     */
    public String liveJson = "";
    /**
     * Background images for the cross-fade. bgIndex is the image being faded in and lastBgIndex
     * the one it fades from; each show method stores bgIndex into lastBgIndex so the next fade
     * starts where this one ended.
     */
    public int[] backgrounds;
    public Random random;
    public int bgIndex;
    public TransitionDrawable transitionDrawable;
    public Resources res;
    public ImageView homeBg;
    public int lastBgIndex;
    /**
     * Id of the tab whose content is showing. 8888 is the start value and the id that
     * loadRecommend maps to home_recomd.json. onBackPressed, onKeyDown and showCollect test this
     * value to choose their behaviour.
     */
    public int currentTabId;

    /**
     * Current shake animators. shakeView replaces them on each call and sets them to null 500 ms
     * later.
     */
    public ObjectAnimator shakeForward;
    public ObjectAnimator shakeBack;
    /**
     * classifyList, programList and programIds are filled by parseAndLoadPlaylist on a worker
     * thread. startPlayer then hands them to MyPlayerActivity: the lists through MyApplication
     * fields, the ids as an intent extra.
     */
    public List<Model_Classify> classifyList;

    public List<Model_LiveProgram> programList;
    public ArrayList<String> programIds;

    public TextView dateText, timeText, aboutText, searchText, settingText, selectedTitle;
    public TextView clearHistory;

    public HorizontalGridView typeList;
    public HorizontalGridView typeGrid;
    public ArrayList<GridTypeBean> gridTypes;
    public ArrayObjectAdapter typeAdapter;
    public ImageView networkIcon, imgSearch, imgSetting, imgAbout;

    /**
     * Maps a tab id to whether a server fetch for that tab has succeeded. initTypeList stores
     * false for every id it adds, and loadRecommend unboxes the entry directly, so an id missing
     * from the map would throw a NullPointerException.
     */
    public Map<Integer, Boolean> loadedMap;
    /**
     * Stays true until simulateCenterKey has sent its key. While it is true, onTypeSelected
     * ignores entries with isclass 0, so the start-up key press does not trigger them.
     */
    public boolean firstLaunch;
    /**
     * Message codes assigned in the constructor. handler switches on the same numbers written as
     * literals, so any change must be made in both places.
     */
    public final int msgUpdateTime;
    public final int msgHideLoading;
    public final int msgUpgrade;
    public final int msgLiveError;
    public final int msgRecommendError;
    public final int msgOpenSecond;
    public final int msgSecondLoaded;
    public final int msgSecondFailed;
    public final int msgSecondError;
    public final int msgDataReady;
    public final int msgLiveListError;
    public AppListData appListData;

    /**
     * Sets the final message codes and the defaults. currentType 3 and currentTabId 8888 define
     * the first selection, and loadedMap and gridTypes start empty until initTypeList fills them.
     */
    public NewHomeStarActivity() {
        msgUpdateTime = 1;
        msgHideLoading = 8;
        msgUpgrade = 10;
        msgLiveError = 11;
        msgRecommendError = 12;
        msgOpenSecond = 13;
        msgSecondLoaded = 15;
        msgSecondFailed = 16;
        msgSecondError = 17;
        msgDataReady = 18;
        msgLiveListError = 1004;
        keyBuffer = "";
        tag = "decoder";

        ipApiUrl = "https://api.myip.la/en?json";
        qrCodeUrl = "http://cdn.example/qr6/qr10_2.jpg";
        qrOptions = new RequestOptions().placeholder(R.drawable.exit_qrcode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.exit_qrcode).dontAnimate();
        gridTypes = new ArrayList<>();
        loadedMap = new HashMap<>();
        firstLaunch = true;
        currentType = 3;
        itemBorderRes = R.drawable.item_white_boader_line;
        typeFocusRes = R.drawable.home_type_bg_focus_select;

        backgrounds = new int[]{R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06};
        random = new Random();
        bgIndex = 0;
        lastBgIndex = 0;
        currentTabId = 8888;
        classifyList = new ArrayList<>();
        programList = new ArrayList<>();
        programIds = new ArrayList<>();
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an array
     * index. For example, Wednesday is 4, which becomes index 3, "Wed". Values below 0 are clamped
     * to Sunday.
     */
    public String getWeekDay(Date date) {
        String[] weekDays = {"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];

    }

    /**
     * Looks up the views, works out the language code used in content URLs, applies the orange
     * theme for one package name, and wires the focus and click listeners. It ends by adding both
     * fragments, so their container views must already be in the layout set by onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void initViews() {
        imgSearch = findViewById(R.id.imgSearch);
        imgSetting = findViewById(R.id.imgSetting);
        imgAbout = findViewById(R.id.imgAbout);
        networkIcon = findViewById(R.id.iv_network);
        homeBg = findViewById(R.id.home_bg);
        Configuration config = getResources().getConfiguration();  //获取设置的配置信息
        LocaleList localeList = config.getLocales();
        locale = localeList.get(0);
        // The code is language plus "_" plus country, for example "zh_TW". The switch below keeps
        // it, rewrites it, or replaces it with "en"; loadRecommend and loadSecondList then put it
        // into cache keys and file names.
        language = locale.getLanguage()+"_"+locale.getCountry();
        // Telugu and Tamil take the "te-rIN" form that RequestBuilder also sends; unsupported
        // languages fall back to English
        switch (language) {
            case "zh_CN":
            case "ms_MY":
            case "zh_HK":
            case "in_ID":
            case "zh_TW":
            case "vi_VN":
            case "ja_JP":
            case "ko_KR":
            case "fil_PH":
            case "hi_IN":
            case "th_TH":
                break;
            case "te_IN":
            case "ta_IN":
                // For example, Telugu in India gives "te_IN", which becomes "te-rIN" here.
                language = locale.getLanguage()+"-r"+locale.getCountry();
                break;
            default:
                language = "en";
                break;
        }
        LogUtil.printfError("当前系统语言 ---- "+language);
        tipLayout = findViewById(R.id.ll_tip);
        topLayout = findViewById(R.id.ll_top_lay);
        // The top bar is also published on AppConfig as a static field, so other classes can reach
        // it.
        AppConfig.topLayout = topLayout;
        bottomBackLayout = findViewById(R.id.ll_bottom_back);
        historyLayout = findViewById(R.id.ll_his_lay);
        recyclerView = findViewById(R.id.recycler);
        // Six columns per row. onItemFocused relies on this width when it treats the last six
        // positions as the bottom row.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this,6);
        recyclerView.setLayoutManager(gridlayoutManager);
        // With no item animator, the notifyDataSetChanged calls in showHistory and showCollect
        // redraw the grid at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setFirstUpListener(this);
        clearHistory = findViewById(R.id.clear_history);
        clearHistory.setOnClickListener(this);
        emptyLayout = findViewById(R.id.ll_empty_lay);
        emptyIcon = findViewById(R.id.iv_empty_icon);
        emptyTip = findViewById(R.id.tv_empty_tip);
        loadingView = findViewById(R.id.loading_anim);
        // The layout must give loading_anim an AnimationDrawable background, or this cast throws
        // while the activity is being created.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();

        searchLayout = findViewById(R.id.ll_search);
        settingLayout = findViewById(R.id.ll_setting);
        collectLayout = findViewById(R.id.ll_collect);
        typeList = findViewById(R.id.type_list);
        typeList.requestFocus();
        typeList.setFocusable(true);
        typeList.addOnChildViewHolderSelectedListener(selectedListener);
        // Every focus move in the window reaches onGlobalFocusChanged. onDestroy removes the
        // listener again.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        aboutText = findViewById(R.id.tvAbout);
        searchText = findViewById(R.id.tvSearch);
        settingText = findViewById(R.id.tvSetting);

        try {
            appPackageName = getPackageName();
            // For this package name the buttons, the item border, the type focus drawable, the
            // back-to-top image and the clear-history button switch to orange versions. The same
            // check in showExitPopup restyles the popup buttons.
            if(appPackageName.equals("com.yby.v11.shark")) {
                searchLayout.setBackgroundResource(R.drawable.home_search_selector_orange);
                collectLayout.setBackgroundResource(R.drawable.home_search_selector_orange);

                itemBorderRes = R.drawable.orange_boader_line;
                typeFocusRes = R.drawable.home_type_bg_focus_select_orange;
                ImageView toastBack = findViewById(R.id.iv_toast_back);
                toastBack.setImageResource(R.drawable.back_to_top_shark);
                TextView tip = findViewById(R.id.tv_message);
                tip.setTextColor(getResources().getColor(R.color.color_FF5AC4F1));
                clearHistory.setBackgroundResource(R.drawable.home_clear_history_orange_selector);
            }else {
                searchLayout.setBackgroundResource(R.drawable.home_search_selector);
                itemBorderRes = R.drawable.item_white_boader_line;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        searchLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        searchLayout.setOnFocusChangeListener((view, b) -> {
            onSearchFocusChange(view,b);
        });
        collectLayout.setOnFocusChangeListener((view, b) -> {
            onCollectFocusChange(view,b);
        });
        settingLayout.setOnFocusChangeListener((view, b) -> {
            onSettingFocusChange(view,b);
        });

        dateText = findViewById(R.id.tv_data);
        timeText = findViewById(R.id.tv_time);
        loadingOptions = new RequestOptions();
        // The result of priority is not kept, but RequestOptions changes and returns the same
        // object, so loadingOptions still gets the high priority and placeholders.
        loadingOptions.priority(Priority.HIGH).placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading);

        // Both fragment commits are asynchronous. The fragments' views exist only after the
        // transactions run, and later code such as onKeyDown calls getView on them.
        addContentFragment();
        addLiveFragment();
    }


    /**
     * On focus the search button grows to 110 percent and is raised with translationZ 1; losing
     * focus undoes both. The label switches between white and semi-transparent white.
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(view)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();

            searchText.setTextColor(getResources().getColor(R.color.white));
        } else {
            ViewCompat.animate(view)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            searchText.setTextColor(getResources().getColor(R.color.color_transparent_white));
        }
    }

    /**
     * Handles the collect button the same way as the search button. It also recolours the about
     * label and swaps the about icon between the highlighted and white versions.
     */
    private void onCollectFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(view)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();
            aboutText.setTextColor(getResources().getColor(R.color.white));
            imgAbout.setBackground(getResources().getDrawable(R.drawable.icon_about50));
        } else {
            ViewCompat.animate(view)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            aboutText.setTextColor(getResources().getColor(R.color.color_transparent_white));
            imgAbout.setBackground(getResources().getDrawable(R.drawable.icon_about_white));
        }
    }

    /**
     * Handles the setting button the same way as search, with only the settings label recoloured.
     */
    private void onSettingFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(view)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();
            settingText.setTextColor(getResources().getColor(R.color.white));
        } else {
            ViewCompat.animate(view)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            settingText.setTextColor(getResources().getColor(R.color.color_transparent_white));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Timer ticks and network callbacks post here, so their UI work runs on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by loadTabDelayed, with the tab id in obj.
                case 101:
                    int tabId = (Integer) (msg.obj);
                    loadRecommend(AppConfig.recommendHostKey, tabId);
                    break;
                // Arrives every second from startClockTimer. The date is shown as day/month, two
                // spaces and the short weekday from getWeekDay, and the time as 24-hour hours and
                // minutes.
                case 1:
                    try {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
                        dateText.setText(sdf.format(date)+"  "+getWeekDay(date));
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                        timeText.setText(sdf2.format(date));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    loadingView.setVisibility(View.GONE);
                    break;
                case 11:
                    Toast.makeText(NewHomeStarActivity.this, "Code:100",Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(NewHomeStarActivity.this, "Code:101",Toast.LENGTH_SHORT).show();
                    break;
                // Code 13 and code 15 both hide the spinner and open the second-level screen. arg1
                // carries the tab id and obj the title captured when loadSecondList started.
                case 13:
                case 15:
                    try {
                        loadingView.setVisibility(View.GONE);
                        NewSecondStarActivity.launch(NewHomeStarActivity.this, msg.arg1, (String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Load failure from loadSecondList. obj carries a detail code, but the toast shows
                // only the fixed text.
                case 16:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(NewHomeStarActivity.this, "Code:004",Toast.LENGTH_SHORT).show();
                    break;
                case 17:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(NewHomeStarActivity.this, "Code:005",Toast.LENGTH_SHORT).show();
                    break;
                // Data is ready: posted before cached or fetched recommend data is rendered, and
                // when the second list has no entries.
                case 18:
                    loadingView.setVisibility(View.GONE);
                    break;
                // Posted by the onFailure callback in showLive when the live list could not be
                // loaded.
                case 1004:
                    Toast.makeText(NewHomeStarActivity.this, "Code:101",Toast.LENGTH_SHORT).show();
                    break;
                // Upgrade result. The body acts only when the response code is 0 and the data asks
                // for an update. It then sends the update broadcast with message, type, url,
                // version, md5 and package name, which msgReceiver is registered to receive.
                case 10:
                    try {
                        Model_Upgrade upgradeData = (Model_Upgrade) msg.obj;
                        if (upgradeData.getCode() == 0) {

                            if (upgradeData.getData().getIsupdate()) {
                                if (upgradeData.getData().getVersion() > Integer.parseInt(((AppConfig.DeviceInfo) null).version)) {

                                    Intent startUpdate = new Intent();
                                    startUpdate.setAction(AppConfig.ActionNames.updateAction);
                                    startUpdate.putExtra("msg", getResources().getString(R.string.newupdate));
                                    startUpdate.putExtra("type",upgradeData.getData().getCode());
                                    startUpdate.putExtra("url", upgradeData.getData().getUrl());
                                    startUpdate.putExtra("version", String.valueOf(upgradeData.getData().getVersion()));
                                    startUpdate.putExtra("md5",String.valueOf(upgradeData.getData().getMd5()));
                                    startUpdate.putExtra("pkgname", ((AppConfig.DeviceInfo) null).packageName);

                                    sendBroadcast(startUpdate);
                                }

                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Receives the install action. It stores the path before installing so that onActivityResult
     * can try the same install again after the user returns from the install-permission screen.
     */
    public BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            installPath = intent.getStringExtra("install_path");
            new ApkInstaller(NewHomeStarActivity.this, installPath).install();

        }
    };
    /**
     * Runs whenever the type-list selection moves. It restyles the old and new titles, pauses or
     * resumes Glide, updates the hint row, switches the visible content area and records the new
     * position. The fragment selection indexes are reset at the end even when child is null.
     */
    public final OnChildViewHolderSelectedListener selectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            if (child != null) {
                TextView title = (TextView) child.itemView.findViewById(R.id.tv_main_title);
                // The title selected before returns to the normal style: white, 28sp, not bold.
                if (selectedTitle != null) {
                    Log.e(tag, "onChildViewHolderSelected: 222");
                    selectedTitle.setTextColor(getResources().getColor(R.color.white));
                    selectedTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
                    Paint oldPaint = selectedTitle.getPaint();
                    if (oldPaint != null) {
                        oldPaint.setFakeBoldText(false);
                        selectedTitle.invalidate();
                    }
                }
                title.setTextColor(getResources().getColor(R.color.color_title_txt));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
                Paint paint = title.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(true);
                    title.invalidate();
                }
                selectedTitle = title;
                GridTypeBean selectedBean = gridTypes.get(position);
                // currentType still holds the previous position at this point. Image loading
                // resumes only when the same entry is selected again; any other change pauses
                // Glide requests while the content switches.
                if (currentType == position) {
                    Glide.with(getApplicationContext()).resumeRequests();
                } else {
                    Glide.with(getApplicationContext()).pauseRequests();
                }
                if (tipViews != null) {
                    // Only the selected entry shows its hint, and only if it is a class entry
                    // (isclass 1). Every other hint is hidden, and each other entry that has a
                    // normal tab image gets that image back.
                    for (int i = 0; i < gridTypes.size(); i++) {
                        if (i == position && gridTypes.get(i).getIsclass() == 1) {
                            tipViews[i].setVisibility(View.VISIBLE);
                            continue;
                        }
                        tipViews[i].setVisibility(View.INVISIBLE);
                        if (i != position && gridTypes.get(i).getTabImgNor() != 0) {
                            ImageView imageView = (ImageView) typeList.getChildAt(i).findViewById(R.id.tabImg);
                            imageView.setImageResource(gridTypes.get(i).getTabImgNor());
                        }
                    }
                }
                typeList.requestFocus();
                // The spinner is shown for every selection. Each branch hides it again: directly,
                // through handler code 8 or 18, or by opening the next screen.
                loadingView.setVisibility(View.VISIBLE);
                // Positions 0, 1 and 2 are the fixed live, history and favourites entries. Any
                // later position shows the content fragment and loads its tab through the 500 ms
                // debounce.
                if (position == 0) {
                    showLive();
                } else if (position == 1) {
                    showHistory();
                } else if (position == 2) {
                    showCollect();
                } else {
                    findViewById(R.id.live_content).setVisibility(View.GONE);
                    findViewById(com.owen.focus.R.id.content).setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    clearHistory.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    loadTabDelayed(gridTypes.get(position).getId());
                }
                // These fields are updated after the branch runs. showCollect therefore still sees
                // the previous currentTabId when it chooses its starting background.
                currentTabId = gridTypes.get(position).getId();
                currentType = position;
            }
            // Setting the selection indexes to -1 stops onKeyDown's position tables from matching
            // positions left over from the previous tab.
            if (contentFragment != null) {
                contentFragment.selectedPosition = -1;
            }
            if (liveFragment != null) {
                liveFragment.focusedIndex = -1;
            }
        }
    };
    /**
     * Shows the favourites grid. It fades the background, builds a new FavoriteAdapter over an
     * empty list, fills that list from the collect store, and then notifies the adapter. If the
     * store is empty, the collect placeholder is shown instead. Any exception abandons the
     * remaining items.
     */
    public final void showCollect() {
        try {
            bgIndex = random.nextInt(backgrounds.length);
            res = getResources();
            // When the previous tab was 8888, the fade starts from the home_tuijian drawable
            // instead of the last background image.
            if(currentTabId == 8888) {
                transitionDrawable = new TransitionDrawable(new Drawable[]{res.getDrawable(R.drawable.home_tuijian,null),getResources().getDrawable(backgrounds[bgIndex])});
            }else {
                transitionDrawable = new TransitionDrawable(new Drawable[]{getResources().getDrawable(backgrounds[lastBgIndex]),getResources().getDrawable(backgrounds[bgIndex])});
            }
            homeBg.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(1000);
            historyLayout.setVisibility(View.VISIBLE);
            findViewById(com.owen.focus.R.id.content).setVisibility(View.GONE);
            findViewById(R.id.live_content).setVisibility(View.GONE);
            clearHistory.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

            ArrayList<ItemEntryBean> itemEntryBeans = new ArrayList<>();
            favoriteAdapter = new FavoriteAdapter(itemEntryBeans, NewHomeStarActivity.this, NewHomeStarActivity.this, itemBorderRes);
            recyclerView.setAdapter(favoriteAdapter);
            favoriteAdapter.setLongPressEnabled(true);

            // Each stored VodProgram becomes an item with title type 2. Its sid is parsed with
            // Integer.valueOf, so a non-numeric sid throws and stops the loop through the outer
            // catch.
            List<VodProgram> data = DramaDatabase.getCollectStore(getBaseContext()).queryAll(VodProgram.class);
            if (data != null && data.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
                for (int i = 0; i < data.size(); i++) {

                    ItemEntryBean bean = new ItemEntryBean();
                    bean.setTitleType(2);
                    bean.setTitle(data.get(i).getName());
                    bean.setLogo(data.get(i).getLogo());
                    bean.setSid(Integer.valueOf(data.get(i).getSid()));
                    bean.setIsdspwd(data.get(i).getIsdspwd());
                    bean.setName(data.get(i).getName());
                    bean.setLanguage(data.get(i).getLanguage());
                    bean.setType(2);
                    itemEntryBeans.add(bean);
                }

                favoriteAdapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(R.drawable.collect_empty);
                emptyTip.setText(getResources().getString(R.string.home_collect_empty));

            }
            lastBgIndex = bgIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the history grid. It fades from the last background to a new random one, then builds
     * items from stored history records. Each record's JSON is parsed into a VodProgram, and an
     * item with title type 1 is created from it.
     */
    public final void showHistory() {
        try {
            bgIndex = random.nextInt(backgrounds.length);
            transitionDrawable = new TransitionDrawable(new Drawable[]{getResources().getDrawable(backgrounds[lastBgIndex]),getResources().getDrawable(backgrounds[bgIndex])});
            homeBg.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(1000);
            historyLayout.setVisibility(View.VISIBLE);
            findViewById(com.owen.focus.R.id.content).setVisibility(View.GONE);
            findViewById(R.id.live_content).setVisibility(View.GONE);

            ArrayList<ItemEntryBean> itemEntryBeans = new ArrayList<>();
            favoriteAdapter = new FavoriteAdapter(itemEntryBeans, NewHomeStarActivity.this, NewHomeStarActivity.this, itemBorderRes);
            recyclerView.setAdapter(favoriteAdapter);
            favoriteAdapter.setLongPressEnabled(true);

            List<Model_history> dataContainList= DramaDatabase.getHistoryStore(getBaseContext()).queryHistory();
            if (dataContainList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                for (int i = 0; i < dataContainList.size(); i++) {
                    // At most 60 entries are listed, positions 0 through 59, whatever the size of
                    // the store.
                    if (i >= 60) {
                        break;
                    }

                    // A record whose JSON or sid cannot be parsed is skipped on its own; the
                    // remaining records are still listed.
                    try {
                    ItemEntryBean bean = new ItemEntryBean();
                    String json = dataContainList.get(i).getJson();
                    VodProgram item = (VodProgram) new Gson().fromJson(json, new TypeToken<VodProgram>() {
                    }.getType());
                    bean.setTitleType(1);
                    bean.setTitle(item.getName());
                    bean.setLogo(item.getLogo());
                    bean.setSid(Integer.valueOf(item.getSid()));
                    bean.setName(item.getName());
                    bean.setLanguage(item.getLanguage());
                    bean.setType(2);
                    itemEntryBeans.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                favoriteAdapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(R.drawable.recent_play);
                emptyTip.setText(getResources().getString(R.string.home_recent_play_empty));
            }
            lastBgIndex = bgIndex;

        } catch (Exception e) {
            // On any failure the spinner is hidden, so it does not keep turning over an empty
            // grid.
            loadingView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Shows the live area and asks LiveListLoader for the channel list in localeLanguage. On
     * success the raw text is cached on a TaskExecutor thread, kept in liveJson, and bound to
     * liveFragment on the UI thread, but only when MyApplication.enabledZ is set. On failure
     * handler code 1004 shows a toast.
     */
    public final void showLive() {
        loadingView.setVisibility(View.GONE);
        bgIndex = random.nextInt(backgrounds.length);
        transitionDrawable = new TransitionDrawable(new Drawable[]{getResources().getDrawable(backgrounds[lastBgIndex]),getResources().getDrawable(backgrounds[bgIndex])});
        homeBg.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(1000);
        findViewById(R.id.fl_live).setVisibility(View.VISIBLE);
        findViewById(R.id.live_content).setVisibility(View.VISIBLE);
        findViewById(com.owen.focus.R.id.content).setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        clearHistory.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        LiveListLoader.load(localeLanguage, new LiveListLoader.LoadCallback() {
            @Override
            public void onSuccess(String data) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.dbUtil.saveListCache(data);
                    }
                });
                try {
                    // Empty data shows a toast and returns before liveJson changes, so the last
                    // good list stays available to onTypeSelected.
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.show(AdAuthApi.pass999Label);
                        return;
                    }
                    liveJson = data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MyApplication.enabledZ) {
                                liveFragment.bindData(data, itemBorderRes);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("Code:800");
                    return;
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                AppConfig.log("getLiveList failed strMsg ---- " + strMsg);
                Message msg = handler.obtainMessage();
                msg.what = 1004;
                msg.obj = "Code:8008";
                handler.sendMessage(msg);
            }
        });
        // The fade is started before the list arrives, so the background index is recorded
        // straight away.
        lastBgIndex = bgIndex;
    }

    /**
     * When the type list loses focus, the child at the current position is remembered and the hint
     * row is hidden. When it gains focus, the hints are shown and the focus state kept by both
     * fragments is cleared.
     */
    private void onTypeListFocusChange(final View v, boolean hasfocus) {
        if (!hasfocus) {
            lastFocusedType = typeList.getChildAt(currentType);
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            if (contentFragment != null) {
                contentFragment.resetFocusedItem();
            }

            if (liveFragment != null) {
                liveFragment.clearFocus();
            }
        }
    }

    /**
     * Instrumentation.sendKeyDownUpSync cannot be called on the main thread, so the simulated key
     * press runs on a new thread.
     */
    private void startAutoSelect() {
        new Thread(() -> {
            simulateCenterKey();
        }).start();

    }

    // sends a DPAD_CENTER press once after start-up
    private void simulateCenterKey() {
        // Sends a centre-key press to the focused view, the type list, so the first entry is
        // chosen without any user input.
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // firstLaunch is cleared even when sending the key failed, so onTypeSelected does not keep
        // ignoring selections.
        firstLaunch = false;
    }

    /**
     * Shows the recommend content for tab id type and refreshes it from the server. The cache key
     * is type plus "_" plus language. For example, type 14 with "en" gives "14_en" and the file
     * main_14_en.json, fetched from a mapped IP if one exists, otherwise from the host name.
     * Cached text is shown first; without a cache, a fetch runs only if the tab has not loaded
     * before.
     */
    public final void loadRecommend(String host, int type) {
        String cacheKey = type+"_"+language;
        String configPath = "";
        if (TextUtils.isEmpty(AppConfig.hostIpMap.get(host))) {
            configPath = "http://" + host + "/vodrecommend/main_" + cacheKey + ".json";
        } else {
            configPath = "http://" + AppConfig.hostIpMap.get(host) + "/vodrecommend/main_" + cacheKey + ".json";
        }

        LogUtil.printfError("url---", configPath);

        String cacheData = "";
        // The local branch covers only ids 14, 25 and 8888. For any other id cacheData stays empty
        // and the code falls through to the network request.
        if (useLocalData) {
            if(type == 14) {
                if(TextUtils.isEmpty(movieJson)) {
                    cacheData = AssetReader.read(this, "home_movie.json");
                    movieJson = cacheData;
                }else {
                    cacheData = movieJson;
                }

            }else if(type == 25) {
                if(TextUtils.isEmpty(animeJson)) {
                    cacheData = AssetReader.read(this, "home_anime.json");
                    animeJson = cacheData;
                }else {
                    cacheData = animeJson;
                }

            }else if(type == 8888) {
                if(TextUtils.isEmpty(recommendJson)) {
                    cacheData = AssetReader.read(this, "home_recomd.json");
                    recommendJson = cacheData;
                }else {
                    cacheData = recommendJson;
                }

            }

        }else {
            cacheData = (String) Preferences.get(this, cacheKey, "");
        }
        // Cached text is rendered on the UI thread. Handler code 18 hides the spinner before the
        // data appears.
        if (!TextUtils.isEmpty(cacheData)) {
            handler.sendEmptyMessage(18);
            String finalCacheData = cacheData;
            runOnUiThread (new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {
                    contentFragment.loadMovies(finalCacheData, itemBorderRes, type);
                    currentTabId = type;
                }
            });

            // cached data is shown first and refreshed once from the server
            if (!loadedMap.get(Integer.valueOf(type)).booleanValue()) {
                requestRecommend(configPath, host, type, cacheKey,true);
            }
            return;
        }

        // There is no cache but a fetch has already succeeded. The method returns without
        // rendering, because the fetch would have stored the result in the cache.
        if (loadedMap.get(Integer.valueOf(type)).booleanValue()) {
            return;
        }
        requestRecommend(configPath, host, type, cacheKey,false);
    }

    /**
     * Fetches the recommend JSON. The original host name goes in the "host" header, so the request
     * still works when configPath uses a mapped IP. A success marks the tab as loaded and stores
     * the body under cacheKey. The body is rendered only when isCache is false, so a cache refresh
     * shows up the next time the tab is selected.
     */
    public final void requestRecommend(String configPath, String host, int type, String cacheKey, boolean isCache) {
        HttpUtils.getGetBuilder(configPath).header("host", host).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failure hides the spinner and shows toast code 12. loadedMap is not set here, so
                // the next selection of the tab tries again.
                handler.sendEmptyMessage(8);
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onSuccess(String strResult, Call call, Response response) {
                loadedMap.put(Integer.valueOf(type), Boolean.valueOf(true));
                Preferences.put(NewHomeStarActivity.this, cacheKey, strResult);
                if (!isCache) {
                    handler.sendEmptyMessage(18);
                    contentFragment.loadMovies(strResult, itemBorderRes, type);
                    currentTabId = type;
                }
            }
        });
    }

    /**
     * Loads the second-level list for tab type from a text file named after the channel code, the
     * type and the language, for example channel code plus "_" plus type plus "_" plus language
     * plus ".txt". The title is read from secondTitle before the request starts, so a later
     * selection cannot change the title passed on.
     */
    public final void loadSecondList(String host, int type) {
        String title = secondTitle;
        StringBuffer sB = new StringBuffer();
        sB.append("/quartz6/file/vodlist/");
        sB.append(AppConfig.channelCode);
        sB.append("_");
        sB.append(type);
        sB.append("_");
        sB.append(language);
        sB.append(".txt");
        String secondJson = sB.toString();
        String configPath = "";
        if (TextUtils.isEmpty(AppConfig.hostIpMap.get(host))) {
            configPath = "http://" + host + secondJson;
        } else {
            configPath = "http://" + AppConfig.hostIpMap.get(host) + secondJson;
        }

        LogUtil.printfError("url---", configPath);

        HttpUtils.getGetBuilder(configPath).header("host", host).tag(secondJson).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = handler.obtainMessage();
                msg.what = 16;
                msg.obj = "100001";
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String strResult, Call call, Response response) {
                try {
                    if (!StringUtils.isEmpty(strResult)) {
                        // The response is AES-decrypted. The key is the sixteen characters at
                        // indexes 8 to 23 of the MD5 digest string of AppConfig.secretKey.
                        String secondData = AesDecryptor.decrypt(strResult, Md5Utils.md5(AppConfig.secretKey).substring(8, 24));
                        Gson gson = new Gson();
                        LogUtil.printfError("Data", strResult);
                        List<ItemLeftDataBean> datas = ((SecondModelBean.DataBean) gson.fromJson(secondData, new TypeToken<SecondModelBean.DataBean>() {
                        }.getType())).getSpeList();
                        if (datas == null || datas.size() == 0) {
                            handler.sendEmptyMessage(18);
                        }
                        // The decrypted text is stored per type in Main_model.Second_Info.
                        // onTypeSelected then opens the screen straight away the next time,
                        // without a new request. Code 15 is posted even when the list is empty.
                        Main_model.Second_Info.put(type, secondData);
                        Message msg = handler.obtainMessage();
                        msg.what = 15;
                        msg.arg1 = type;
                        msg.obj = title;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 16;
                        msg.obj = "100002";
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {

                    // Decryption, parsing and null-list failures all end here and are reported
                    // through handler code 16.
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 16;
                    msg.obj = "100003";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Adds LiveFragment to the live_content container. The activity is the fragment's callback,
     * which is how onError2 gets called.
     */
    public final void addLiveFragment() {
        FragmentTransaction liveTran = getSupportFragmentManager().beginTransaction();
        liveFragment = new LiveFragment();
        liveFragment.setCallback(this);
        liveTran.add(R.id.live_content, liveFragment, "live_content");
        liveTran.commit();
    }

    /**
     * Adds VLayoutFragment to the content container and sets the activity as its listener, which
     * is how onBorderKey and the other content callbacks arrive.
     */
    public final void addContentFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        contentFragment = new VLayoutFragment();

        contentFragment.setListener(NewHomeStarActivity.this);
        fragmentTransaction.add(com.owen.focus.R.id.content, contentFragment, "content");
        fragmentTransaction.commit();
    }

    /**
     * Debounces tab loading. Each call drops any pending code 101, so moving quickly across
     * several tabs loads only the one still selected 500 ms after the last move.
     */
    public final void loadTabDelayed(int tabId) {
        handler.removeMessages(101);
        Message msg = handler.obtainMessage();
        msg.what = 101;
        msg.obj = tabId;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * The user comes back from the install-permission screen here. If the permission is now
     * granted and installReceiver stored a path, the install runs again.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApkInstaller.INSTALL_REQUEST_CODE) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (!TextUtils.isEmpty(installPath)) {
                    new ApkInstaller(this, installPath).install();
                }
            }
        }
    }

    /**
     * On a content tab with focus not locked, Back scrolls the content to the top, hides the back
     * hint and returns focus to the type list. On the fixed entries, or while focus is locked,
     * Back opens the exit popup instead.
     */
    @Override
    public void onBackPressed() {
        if (!AppConfig.focusLocked && currentType > 2) {
            if (currentTabId == 8888) {
                contentFragment.backToTop();
                bottomBackLayout.setVisibility(View.GONE);
            } else {
                contentFragment.backToTop();
                contentFragment.getView().findViewById(R.id.vKong).setVisibility(View.GONE);
                bottomBackLayout.setVisibility(View.GONE);
            }
            typeList.requestFocus();
        } else {
            showExitPopup();
        }
    }

    /**
     * The argument is compared against tab ids, not list positions. The loop keeps the last
     * gridTypes index whose id matches, and falls back to index 0 when none does. For example, an
     * argument of 2 selects the history entry at index 1.
     */
    @Override
    public void onTypeSelected(int position) {
        int index = 0;
        for (int i = 0; i < gridTypes.size(); i++) {
            if(gridTypes.get(i).getId() == position) {
                index = i;
            }
        }
        try {
            if (gridTypes.get(index).getIsclass()==0) {
                try {
                    if(firstLaunch) {
                        return;
                    }
                    // Index 0 does not reload the live list here. It passes the cached liveJson
                    // straight to parseAndLoadPlaylist, which opens the player at classify 1 and
                    // channel 0.
                    if (index == 0) {
                        if(!"".equals(liveJson)) {
                            parseAndLoadPlaylist(liveJson, 1, 0);
                        }
                    } else if (index == 1) {
                        showHistory();
                    } else if (index == 2) {
                        showCollect();
                    } else {
                        findViewById(com.owen.focus.R.id.content).setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                        clearHistory.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        loadTabDelayed(gridTypes.get(index).getId());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {

                // Class entries open a second-level screen. When its data is not stored yet, it is
                // fetched first and handler code 15 opens the screen.
                secondTitle = gridTypes.get(index).getName();
                if(gridTypes.get(index).getIsclass() == 1) {
                    if(Main_model.Second_Info.get(gridTypes.get(index).getId()) == null) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadSecondList(AppConfig.vodHostKey, gridTypes.get(index).getId());
                    }else {
                        NewSecondStarActivity.launch(NewHomeStarActivity.this, gridTypes.get(index).getId(), secondTitle);
                    }
                }
            }
            currentType = index;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the adapter has removed an item; type 1 means history and type 2 favourites.
     * When the list is now empty, the matching placeholder is shown. Otherwise focus moves to the
     * item before the deleted one, or to the type list when the first item was deleted.
     * findViewByPosition can return null, and the catch covers that case.
     */
    @Override
    public void onItemDeleted(int position, int type) {

        switch (type) {
            case 1:
                try {
                    if (favoriteAdapter.getItems().size() == 0) {
                        clearHistory.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyIcon.setImageResource(R.drawable.recent_play);
                        emptyTip.setText(getResources().getString(R.string.home_recent_play_empty));
                        typeList.requestFocus();
                    }else {
                        if(position == 0) {
                            typeList.requestFocus();
                        }else {
                            recyclerView.getLayoutManager().findViewByPosition(position-1).requestFocus();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    if (favoriteAdapter.getItems().size() == 0) {
                        typeList.requestFocus();
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyIcon.setImageResource(R.drawable.collect_empty);
                        emptyTip.setText(getResources().getString(R.string.home_collect_empty));
                    }else {
                        if(position == 0) {
                            typeList.requestFocus();
                        }else {
                            recyclerView.getLayoutManager().findViewByPosition(position-1).requestFocus();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * keyCode 1 means the content fragment has reached its edge. Focus moves to the type list and
     * AppConfig.focusLocked is set; on tab position 3 the vKong view becomes invisible. Any other
     * code clears the lock. onBackPressed and dispatchKeyEvent both check this lock.
     */
    @Override
    public void onBorderKey(int keyCode) {
        if(keyCode == 1) {
            typeList.setFocusable(true);
            typeList.requestFocus();
            AppConfig.focusLocked = true;
            if(currentType == 3) {
                contentFragment.getView().findViewById(R.id.vKong).setVisibility(View.INVISIBLE);
            }
        }else {
            AppConfig.focusLocked = false;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event updates the back hint: hidden while focus is locked, shown otherwise.
        if(AppConfig.focusLocked) {
            bottomBackLayout.setVisibility(View.GONE);
        }else {
            bottomBackLayout.setVisibility(View.VISIBLE);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the clear-history button only on the history entry, and only when focus is in the last
     * six positions, which is the bottom row of the six-column grid. For example, with 14 items,
     * positions 8 to 13 show it.
     */
    @Override
    public void onItemFocused(int currentPosition) {
        if(currentPosition >= (favoriteAdapter.getItems().size()-6) && currentType == 1) {
            clearHistory.setVisibility(View.VISIBLE);
        }else {
            clearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        try {
            if (id == R.id.ll_search) {
                NewSearchActivity.start2(this);
            } else if (id == R.id.clear_history) {
                topLayout.setVisibility(View.VISIBLE);
                // The adapter list is emptied before the history store is deleted. If the delete
                // fails, the catch below leaves the screen empty even though the records are still
                // stored.
                favoriteAdapter.getItems().clear();
                favoriteAdapter.notifyDataSetChanged();
                clearHistory.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(R.drawable.recent_play);
                emptyTip.setText(getResources().getString(R.string.home_recent_play_empty));
                typeList.requestFocus();
                DramaDatabase.getHistoryStore(getBaseContext()).deleteAll(Model_history.class);
            } else if (id == R.id.ll_collect) {
                startActivity(new Intent(getBaseContext(), MineActivity.class));

            } else if (id == R.id.ll_setting) {
                startActivity(new Intent(getBaseContext(), SettingActivity.class));

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from LiveFragment go through handler code 11, which shows toast "Code:100".
     */
    @Override
    public void onError2() {
        handler.sendEmptyMessage(11);
    }

    /**
     * Sent by ExtendRecyclerView when the user moves up past its first row; focus goes back to the
     * type list.
     */
    @Override
    public void onFirstUp() {
        typeList.requestFocus();
    }

    /**
     * Builds the screen in a fixed order. Views and fragments come first, then the receivers, then
     * a search screen if MyApplication.token holds a pending keyword. After that it builds the
     * type list and runs the start-up task, waiting up to 1000 ms. It ends by restoring the saved
     * player kernel and reading the request language.
     */
    @SuppressLint("CheckResult")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        String mainOrChild = Looper.myLooper() == Looper.getMainLooper() ? "主线程" : "子线程";
        LogUtil.printfError("StrictMode",mainOrChild);
        initViews();
        registerReceivers();
        MyApplication.flagI = true;
        if (!TextUtils.isEmpty(MyApplication.token)) {
            Intent intent = new Intent(this, Search_OnlineSpeechActivity.class);
            intent.putExtra("keyword", MyApplication.token);
            startActivity(intent);
        }
        initTypeList();
        x8.StartupManager.builder().setContext(this).setLogEnabled(true).setAwaitTimeout(1000L)
                .addTask(new BtStartupTask(MyApplication.getInstance())).build().start();
        initPlayerKernel();
        // localeLanguage is set only after initTypeList, but showLive runs later, after the
        // auto-selection delay, and only then reads it.
        localeLanguage = RequestBuilder.getLocaleLanguage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second clock so its thread no longer posts to handler after the activity
        // is gone.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        // All cleanup steps share one try block. The first step that throws skips the steps after
        // it.
        try {
            unregisterReceiver(msgReceiver);
            unregisterReceiver(installReceiver);
            ReportClient.report("app2");
            typeList.removeOnChildViewHolderSelectedListener(selectedListener);
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the type titles (tv_main_title) as focus moves. A title gaining focus turns bold with
     * the selected background. A title losing focus to another title goes back to plain white; one
     * losing focus to anything else keeps the title colour and bold with the normal background.
     * This marks the current tab while the content has focus.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Log.e(tag, "onGlobalFocusChanged newFocus: "+newFocus);
        Log.e(tag, "onGlobalFocusChanged oldFocus: "+oldFocus);
        // Focus entering or leaving the window gives a null view, and those events are ignored.
        if(newFocus == null || oldFocus == null) {
            return;
        }
        if(newFocus.getId() == R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            TextView newText = (TextView) newFocus;
            newText.setTextColor(getResources().getColor(R.color.white));
            newText.getPaint().setFakeBoldText(true);
            newText.setBackground(getResources().getDrawable(R.drawable.home_search_sel));

            TextView oldText = (TextView) oldFocus;
            oldText.setTextColor(getResources().getColor(R.color.white));
            oldText.getPaint().setFakeBoldText(false);
            oldText.setBackground(getResources().getDrawable(R.drawable.transport));
        }else if(newFocus.getId() == R.id.tv_main_title && oldFocus.getId() != R.id.tv_main_title){
            TextView newText = (TextView) newFocus;
            newText.setTextColor(getResources().getColor(R.color.white));
            newText.getPaint().setFakeBoldText(true);
            newText.setBackground(getResources().getDrawable(R.drawable.home_search_sel));
        }else if(newFocus.getId() != R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            TextView oldText = (TextView) oldFocus;
            oldText.setTextColor(getResources().getColor(R.color.color_title_txt));
            oldText.getPaint().setFakeBoldText(true);
            oldText.setBackground(getResources().getDrawable(R.drawable.home_search_bg));
        }
    }

    /**
     * Handles D-pad and digit keys on the home screen. Returning true consumes the key; returning
     * false or calling super lets normal focus search run. The order of checks matters, because
     * the UP, DOWN, LEFT and RIGHT branches return before the digit switch at the end.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Any key pressed while focus is outside the type list clears the focus state kept by both
        // fragments.
        if(!typeList.hasFocus()) {
            if(contentFragment != null) {
                contentFragment.resetFocusedItem();
            }

            if(liveFragment != null) {
                liveFragment.clearFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            // Up from a top button has nowhere to go, so the button shakes vertically instead.
            if(searchLayout.hasFocus()) {
                shakeView(searchLayout, false);
            }else if(settingLayout.hasFocus()) {
                shakeView(settingLayout, false);
            }else if(collectLayout.hasFocus()) {
                shakeView(collectLayout, false);
            }

            // On tab 8888, Up from content position 0, 1 or 2 moves focus to the type list and
            // consumes the key.
            if((currentTabId == 8888 && contentFragment.selectedPosition == 0) || (currentTabId == 8888 && contentFragment.selectedPosition == 1) || (currentTabId == 8888 && contentFragment.selectedPosition == 2)) {
                typeList.setFocusable(true);
                typeList.requestFocus();
                return true;
            }
            return false;
        }
        // Down from any top button moves focus to the type list instead of to the content below.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && typeList.hasFocusable()
                && (searchLayout.hasFocus()||collectLayout.hasFocus()||settingLayout.hasFocus())) {
            typeList.requestFocus();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && contentFragment.atTop && currentTabId == 8888) {
            contentFragment.getView().findViewById(R.id.vKong).setVisibility(View.GONE);
        }else if(keyCode == KeyEvent.KEYCODE_7){
            openVoiceSearch();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && collectLayout.hasFocus()) {
            shakeView(collectLayout, true);
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && searchLayout.hasFocus()) {
            shakeView(searchLayout, true);
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The content list decides first. On tab 8888, Left from the listed positions rescales
            // the focused item back to normal size and is consumed, and any other position returns
            // false. Other tabs use a second table, and positions outside it fall through to the
            // live-list check.
            if(contentFragment.getView().findViewById(R.id.list).hasFocus()) {
                if(currentTabId == 8888) {
                    int selectId = contentFragment.selectedPosition;
                    if(selectId == 0 || selectId == 3 || selectId == 10 || selectId == 13 || selectId == 20 || selectId == 23 || selectId == 30 || selectId == 33 || selectId == 40 || selectId == 43 || selectId == 50 || selectId == 53) {
                        contentFragment.scaleItem(contentFragment.focusedView, 1.0f, 0.0F);
                        return true;
                    }
                    return false;
                }
                int selectId = contentFragment.selectedPosition;
                if(selectId == 0 || selectId == 2 || selectId == 6 || selectId == 13 || selectId == 16||selectId == 23 || selectId == 26 || selectId == 33 || selectId == 36 || selectId == 43 || selectId == 46) {
                    contentFragment.scaleItem(contentFragment.focusedView, 1.0f, 0.0F);
                    return true;
                }
            }
            // In the live list, Left from positions 1, 4, 8 and 13 resets the focused item's scale
            // and is consumed; any other position returns false.
            if(liveFragment.getView().findViewById(R.id.live_list).hasFocus()) {
                int focusId = liveFragment.focusedIndex;
                if(focusId == 1 || focusId == 4 || focusId == 8 || focusId == 13) {
                    liveFragment.setFocusedItem(liveFragment.focusedView, 1.0f, 0.0F);
                    return true;
                }
                return false;
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // On tab 8888, Right from the listed content positions resets the item's scale, but
            // only while the type list does not have focus; all other cases return false.
            if(currentTabId == 8888) {
                int selectId = contentFragment.selectedPosition;
                if(selectId == 2 || selectId == 8 || selectId == 12 || selectId == 18 || selectId == 22 || selectId == 28 || selectId == 32 || selectId == 38 || selectId == 42 || selectId == 48 || selectId == 52 || selectId == 58) {
                    if(!typeList.hasFocus()) {
                        contentFragment.scaleItem(contentFragment.focusedView, 1.0f, 0.0F);
                        return true;
                    }
                }
                return false;
            }
            // On other tabs the content table is checked first. A match returns without looking at
            // the live list. Only unmatched positions go on to the live-list positions 3, 7, 11
            // and 14.
            int selectId = contentFragment.selectedPosition;
            if(selectId == 1 || selectId == 5 || selectId == 11 || selectId == 15 || selectId == 21 || selectId == 25 ||selectId == 31 || selectId == 35 || selectId == 41 || selectId == 45 || selectId == 51) {
                if(!typeList.hasFocus()) {
                    contentFragment.scaleItem(contentFragment.focusedView, 1.0f, 0.0F);
                    return true;
                }
                return false;
            }
            int focusId = liveFragment.focusedIndex;
            if(focusId == 3 || focusId == 7 || focusId == 11 || focusId == 14) {
                liveFragment.setFocusedItem(liveFragment.focusedView, 1.0f, 0.0F);
                return true;
            }
            return false;
        }
        // The remaining digit keys feed the secret-code buffer, and super.onKeyDown still runs for
        // them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                handleSecretKey("0");
                break;
            case KeyEvent.KEYCODE_1:
                handleSecretKey("1");
                break;
            case KeyEvent.KEYCODE_2:
                handleSecretKey("2");
                break;
            case KeyEvent.KEYCODE_3:
                handleSecretKey("3");
                break;
            case KeyEvent.KEYCODE_4:
                handleSecretKey("4");
                break;
            case KeyEvent.KEYCODE_6:
                handleSecretKey("6");
                break;
            case KeyEvent.KEYCODE_8:
                handleSecretKey("8");
                break;
            case KeyEvent.KEYCODE_9:
                handleSecretKey("9");
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    /**
     * Both receivers use RECEIVER_NOT_EXPORTED, so only broadcasts from inside the app reach them:
     * the update action for msgReceiver and the install action for installReceiver.
     */
    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.ActionNames.updateAction);
        msgReceiver = new MsgBroadcastReceiver();
        registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(AppConfig.ActionNames.installAction);
        registerReceiver(installReceiver, filter2, Context.RECEIVER_NOT_EXPORTED);
    }

    private Timer clockTimer;

    /**
     * The first tick comes after one second and then one every second. The timer thread only posts
     * code 1, and handler changes the text on the main thread. initTypeList starts the timer and
     * onDestroy cancels it.
     */
    public final void startClockTimer() {
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
    }


    // hidden digit sequences typed on the remote: clear cache, switch player kernel, toggle http fallback
    public final void handleSecretKey(String num) {
        // Each digit is appended, then the buffer is checked against the codes. For example,
        // typing 1, 0, 0 gives "1", then "10". "10" starts no code, so only the last digit "0" is
        // kept, and the next "0" makes "00", which clears the cache.
        keyBuffer += num;

        if (keyBuffer.equals("00")) {
            keyBuffer = "";
            // Stopping the P2P streams and deleting the torrent cache directory run on an IO
            // thread, so the file deletion does not block key handling.
            RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null) {
                @Override
                public Void doInIOThread(Object obj) {

                    P2PTrans.stopAllStream(DLString.serverPort);
                    FileUtils.delete(MyApplication.getInstance().getCacheDir() + TorrentCache.dirName);
                    ToastUtils.show("clean successfully");
                    return null;
                }
            });

        } else if (keyBuffer.equals("1122")) {
            keyBuffer = "";
            // The codes 1122, 1133 and 1144 select plan ids 1, 2 and 0. Each id takes effect at
            // once and is saved under default_plan_id, which initPlayerKernel reads at the next
            // start.
            PlayerConfig.setDefaultPlanId(1);
            Preferences.put(getBaseContext(), "default_plan_id", 1);
            ToastUtils.show("Replace the playback kernel IJK");
        } else if (keyBuffer.equals("1133")) {
            keyBuffer = "";
            PlayerConfig.setDefaultPlanId(2);
            Preferences.put(getBaseContext(), "default_plan_id", 2);
            ToastUtils.show("Replace the playback kernel EXO");
        } else if (keyBuffer.equals("1144")) {
            keyBuffer = "";
            PlayerConfig.setDefaultPlanId(0);
            Preferences.put(getBaseContext(), "default_plan_id", 0);
            ToastUtils.show("Replace the playback kernel MediaPlayer");
        }else if (keyBuffer.equals("1111")) {
            keyBuffer = "";
            // Code 1111 switches AppConfig.httpReplayEnabled on or off. The change is not saved
            // and lasts only for this process.
            if(AppConfig.httpReplayEnabled) {
                AppConfig.httpReplayEnabled = false;
                ToastUtils.show("关闭http回源");
            }else  {
                AppConfig.httpReplayEnabled = true;
                ToastUtils.show("开启http回源");
            }
        } else if (!isSecretPrefix(keyBuffer)) {
            // On a mismatch, the buffer restarts from the last digit if that digit can begin a
            // code, and is emptied otherwise.
            keyBuffer = isSecretPrefix(num) ? num : "";
        }
    }

    private boolean isSecretPrefix(String s) {
        // A code matches when it starts with s, so any partial input that can still grow into a
        // code counts.
        for (String code : new String[]{"00", "1122", "1133", "1144", "1111"}) {
            if (code.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the exit popup with cancel and exit buttons and loads the image with qrOptions. The
     * popup is shown centred over the window. Making it focusable lets the D-pad reach its
     * buttons.
     */
    public void showExitPopup() {

        View popView = View.inflate(this, R.layout.exit_pop, null);
        PopupWindow window = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView popCancel = popView.findViewById(R.id.tv_cancel);
        popCancel.setOnClickListener(v -> onCancelClick(window, v));

        TextView popExit = popView.findViewById(R.id.tv_exit);
        ImageView popQrcode = popView.findViewById(R.id.exit_qrcode);
        Glide.with(getBaseContext()).load(qrCodeUrl).apply(qrOptions).into(popQrcode);
        popExit.setOnClickListener(v -> onExitClick(window, v));
        if(appPackageName.equals("com.yby.v11.shark")) {
            popCancel.setBackgroundResource(R.drawable.exit_btn_orange_selector);
            popExit.setBackgroundResource(R.drawable.exit_btn_orange_selector);
        }
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ee7337)));
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        window.showAsDropDown(popView, 100, 100);
    }

    /**
     * Dismisses the popup only when it is still showing, so a repeated click does nothing.
     */
    public static void onCancelClick(PopupWindow window, View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Exits only while the popup is still showing. It unregisters msgReceiver, finishes the
     * activity and ends the process with System.exit, so the killProcess call after it runs only
     * if System.exit returns.
     */
    private void onExitClick(PopupWindow window, View v) {

        if (window != null && window.isShowing()) {
            window.dismiss();
            unregisterReceiver(msgReceiver);
            this.finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }


    @Override
    public void onResume() {
        // System.gc only asks the runtime to collect garbage; it does not force a collection.
        System.gc();
        super.onResume();

    }

    /**
     * Opens voice search with a fixed keyword. getBaseContext is not an Activity context, so the
     * new-task flag is needed to start the activity from it.
     */
    public final void openVoiceSearch() {
        Intent intent = new Intent(getBaseContext(), Search_OnlineSpeechActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("keyword", "午夜的柳枝");
        startActivity(intent);
    }

    // plays a short back-and-forth shake on the given view
    public final void shakeView(View btn, boolean isXdirection) {
        // The two animators start each other when they end, so the view moves out by 10 and back,
        // then out by -10 and back, every 100 ms. After 500 ms the posted runnable removes the
        // listeners before calling end. Without that order, end would fire onAnimationEnd, start
        // the other animator, and the loop would go on.
        if(isXdirection) {
            shakeForward = ObjectAnimator.ofFloat(btn, "translationX", new float[]{0.0F, 10.0F, 0.0F});
            shakeBack = ObjectAnimator.ofFloat(btn, "translationX", new float[]{0.0F, -10.0F, 0.0F});
        }else {
            shakeForward = ObjectAnimator.ofFloat(btn, "translationY", new float[]{0.0F, 10.0F, 0.0F});
            shakeBack = ObjectAnimator.ofFloat(btn, "translationY", new float[]{0.0F, -10.0F, 0.0F});
        }

        shakeForward.setDuration(100);
        shakeBack.setDuration(100);
        shakeForward.getInterpolator();
        shakeBack.getInterpolator();
        shakeForward.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                try {
                    shakeBack.start();
                } catch (Exception e) {
                }
            }
        });
        shakeBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);


                try {
                    shakeForward.start();
                } catch (Exception e) {
                }
            }
        });
        shakeForward.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (shakeForward != null) {
                    shakeForward.removeAllUpdateListeners();
                    shakeForward.removeAllListeners();
                    shakeForward.end();
                    shakeForward.cancel();
                    shakeForward = null;
                }

                if (shakeBack != null) {
                    shakeBack.removeAllUpdateListeners();
                    shakeBack.removeAllListeners();
                    shakeBack.end();
                    shakeBack.cancel();
                    shakeBack = null;

                }
            }
        }, 500);

    }

    /**
     * Starts the clock and adds the three fixed entries (ids 1, 2 and 3, isclass 0). It then adds
     * one tab per entry of the "list_guide" JSON, marking each id as not loaded in loadedMap.
     * After that it binds the adapter, selects the start position and schedules the automatic
     * selection.
     */
    public final void initTypeList() {
        startClockTimer();
        gridTypes.add(new GridTypeBean(1, getResources().getString(R.string.home_lable_live), 0));
        loadedMap.put(Integer.valueOf(1), Boolean.valueOf(false));

        gridTypes.add(new GridTypeBean(2, getResources().getString(R.string.home_lable_history), 0));
        loadedMap.put(Integer.valueOf(2), Boolean.valueOf(false));

        gridTypes.add(new GridTypeBean(3, getResources().getString(R.string.home_lable_collect), 0));
        loadedMap.put(Integer.valueOf(3), Boolean.valueOf(false));

        String listGuide = getIntent().getStringExtra("list_guide");
        FirstTitleBean homeInfo = (FirstTitleBean) new Gson().fromJson(listGuide, new TypeToken<FirstTitleBean>() {
        }.getType());
        // A missing or malformed "list_guide" extra leaves homeInfo or its data null, and the
        // first use here then throws while the activity is being created.
        List<FirstTitleBean.DataBean> datas2 = homeInfo.getData();
        for (int i = 0; i < datas2.size(); i++) {

            int type = datas2.get(i).getId();
            String titleNew = datas2.get(i).getTitle();
            String title = titleNew;

            // Ids 47 to 51 take their titles from string resources; all other tabs keep the server
            // title.
            switch (datas2.get(i).getId()) {
                case 47:
                    title = getResources().getString(R.string.search_online_etdh);
                    break;
                case 48:
                    title = getResources().getString(R.string.search_online_etgq);
                    break;
                case 49:
                    title = getResources().getString(R.string.search_online_xxyd);
                    break;
                case 50:
                    title = getResources().getString(R.string.search_online_zjqm);
                    break;
                case 51:
                    title = getResources().getString(R.string.search_online_etyy);
                    break;
                default:
                    title = titleNew;
                    break;
            }

            int channelType = datas2.get(i).getType();
            // On a set-top box a tab titled "4K" is left out of both gridTypes and loadedMap.
            if(DeviceUtils.isSetTopBox(getBaseContext()) && title.equals("4K"));else {
                gridTypes.add(new GridTypeBean(type, title, channelType, 0, 0));
                loadedMap.put(Integer.valueOf(type), Boolean.valueOf(false));
            }
        }

        typeAdapter = new ArrayObjectAdapter(new TypePresenter(NewHomeStarActivity.this));
        typeAdapter.addAll(0, gridTypes);

        typeGrid = getTypeList();
        // currentType 3 is selected when there are more than three entries, and position 0
        // otherwise. childAt is null until the list has been laid out, and selectedTitle then
        // stays unset until selectedListener sets it.
        if (gridTypes.size() > currentType) {
            if (typeGrid != null) {
                typeGrid.setSelectedPositionSmooth(currentType);
                View childAt = typeGrid.getChildAt(currentType);
                if (childAt != null) {
                    selectedTitle = (TextView) childAt.findViewById(R.id.tv_main_title);
                }
            }
        } else if (gridTypes.size() > 0 && getTypeList() != null) {
            typeGrid.setSelectedPositionSmooth(0);
            View childAt = typeGrid.getChildAt(0);
            if (childAt != null) {
                selectedTitle = (TextView) childAt.findViewById(R.id.tv_main_title);
            }
        }
        ItemBridgeAdapter mBridgeAdapter = new ItemBridgeAdapter(typeAdapter);
        typeList.setAdapter(mBridgeAdapter);
        // The automatic centre-key press waits 300 ms, so the adapter can lay out the selected
        // child before the key reaches it.
        typeList.postDelayed(() -> {
            startAutoSelect();
        }, 300);
        typeList.setOnFocusChangeListener((view, hasfocus) -> onTypeListFocusChange(view,hasfocus));
        initTipViews();
    }
    /**
     * Builds one hidden hint per gridTypes entry. Every hint has weight 1, so the hints split the
     * width of tipLayout equally, in the same order as the list.
     */
    public final void initTipViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        tipViews = new TextView[gridTypes.size()];
        for (int i = 0; i < gridTypes.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(getResources().getString(R.string.home_focus_select_tip));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            tv.setVisibility(View.INVISIBLE);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(13);
            tipViews[i] = tv;
            tipLayout.addView(tv);
        }
    }

    public HorizontalGridView getTypeList() {
        return typeList;
    }

    /**
     * The channel lists are too large for an intent, so they travel through fields on
     * MyApplication. Only the ids, the classify index and the channel index go in the intent.
     */
    public final void startPlayer(int classify, int channel) {
        ComponentName componentName = new ComponentName(this, MyPlayerActivity.class);
        try {
            Intent intent = new Intent();
            MyApplication.getInstance().classifyList = classifyList;
            MyApplication.getInstance().liveProgramList = programList;
            intent.putStringArrayListExtra("ids",programIds);
            intent.putExtra("classify",classify);
            intent.putExtra("channelIndex",channel);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the live list on the calling thread and shows a toast if the text is empty,
     * unparsable or has a non-zero code. A worker thread then builds the classify and channel
     * lists and starts the player. The three shared lists are cleared first, so channels from an
     * earlier call are not added twice.
     */
    public final void parseAndLoadPlaylist(String strResult1, int classify, int channelIndex) {

        classifyList.clear();
        programList.clear();
        programIds.clear();
        try {

            if(TextUtils.isEmpty(strResult1)) {
                Toast.makeText(this, AdAuthApi.pass999Label,1).show();
                return;
            }
            appListData = (AppListData) (new Gson()).fromJson(strResult1, new TypeToken<AppListData>() {
            }.getType());
            if(appListData == null || appListData.getCode() != 0) {
                Toast.makeText(this, AdAuthApi.pass995Label,1).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Code:800",1).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Classify 0 is the favourites group. Server groups get ids starting at 1, so
                    // data group i becomes classify i + 1; for example, the first server group is
                    // classify 1.
                    classifyList.add(new Model_Classify(0, getResources().getString(R.string.mycoll), ""));
                    List<HomeDataBean> datas = appListData.getData();
                    for (int i = 0; i < datas.size(); i += 1) {
                        Model_Classify model_classify = new Model_Classify();
                        model_classify.setClassifyId(i+1);
                        model_classify.setClassify(datas.get(i).getClassify());
                        model_classify.setIcon(datas.get(i).getIcon());
                        classifyList.add(model_classify);
                        List<HomeDataBean.ListBean> list = datas.get(i).getList();
                        if(list == null || list.size() <= 0) {
                            continue;
                        }
                        for (int j = 0; j < list.size(); j += 1) {
                            HomeDataBean.ListBean data = list.get(j);
                            if(data == null) {
                                continue;
                            }
                            ArrayList<EncryptUrlModel> urlList = new ArrayList<>();

                            try {
                            // Each channel's url field is a JSON array of objects. Every key and
                            // value pair becomes an EncryptUrlModel, and the first pair's path is
                            // the channel's default stream.
                            JSONArray array = new JSONArray(data.getUrl());

                            for (int k = 0; k < array.length(); k++) {
                                JSONObject obj = (JSONObject) array.get(k);

                                Iterator<String> keys = obj.keys();
                                while (keys.hasNext()) {
                                    String key = String.valueOf(keys.next());
                                    EncryptUrlModel bean = new EncryptUrlModel(key,obj.optString(key));
                                    urlList.add(bean);
                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A channel whose url yields no entry is skipped.
                            if (urlList.isEmpty()) {
                                continue;
                            }
                            Model_LiveProgram parentModel = new Model_LiveProgram((i + 1), data.getDname(), data.getHd(),
                                    data.getIcon(), data.getId(), data.getIsrecord(), data.getRecordid(), data.getNote(), data.getOrder(),
                                    data.getTimeshift(), data.getIsmultitrack(), data.getTimeshifturl(), urlList.get(0).getPath(), urlList, data.getType());
                            programList.add(parentModel);
                            programIds.add(data.getId());
                        }
                    }
                    // startActivity is called from the worker thread once every group has been
                    // processed, so the player receives the complete lists.
                    startPlayer(classify, channelIndex);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    public final void initPlayerKernel() {
        try {
            // Reads the kernel chosen with the secret codes; without a saved value it uses plan 1.
            // Values other than 0, 1 and 2 also fall back to plan 1.
            int saveID = (Integer) Preferences.get(getBaseContext(), "default_plan_id", 1);
            switch (saveID) {
                case 0:
                    PlayerConfig.setDefaultPlanId(0);

                    break;
                case 1:
                    PlayerConfig.setDefaultPlanId(1);
                    break;
                case 2:
                    PlayerConfig.setDefaultPlanId(2);
                    break;
                default:
                    PlayerConfig.setDefaultPlanId(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
