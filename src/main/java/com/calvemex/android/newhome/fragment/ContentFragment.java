package com.calvemex.android.newhome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ui.ToastUtils;

import com.veldavia.http.model.AppListData;
import com.veldavia.http.model.EncryptUrlModel;
import com.veldavia.http.model.HomeDataBean;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_LiveProgram;
import com.calvemex.android.base.BaseLazyLoadFragment;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.LBChannelContent;
import com.calvemex.android.model.LiveBackContent;
import com.calvemex.android.model.LiveChannelContent;
import com.calvemex.android.model.LiveContent;
import com.calvemex.android.model.TvListBean;
import com.calvemex.android.model.Vod1Content;
import com.calvemex.android.newhome.NewHomeV10Activity;
import com.calvemex.android.newhome.model.Footer;
import com.calvemex.android.newhome.widget.TabVerticalGridView;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import app.net.AdAuthApi;
import app.net.AppConfig;
import app.net.AppRequests;
import app.net.HttpDnsResolver;
import app.net.RequestBuilder;

import crypto.AesDecryptor;

import app.util.DensityUtil;
import app.storage.Preferences;


import cache.ProgramCache;

import tab.TabPresenter;

import app.home.presenter.LiveBackPosterPresenter;
import app.home.presenter.LiveBackTextPresenter;
import app.home.presenter.LivePosterPresenter;
import app.home.presenter.LiveTextPresenter;
import app.home.presenter.Vod1Presenter;
import app.home.presenter.Vod2Presenter;
import app.home.presenter.Vod3Presenter;
import app.home.presenter.Vod4Presenter;
import app.home.presenter.VodTilePresenter;

import app.task.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  加载顶部选项卡内容的fragment，按tab code 加载不同的数据
 */
@SuppressWarnings("ALL")
public class ContentFragment extends BaseLazyLoadFragment {
    /**
     * Device locale as language_country, for example zh_TW; initViews replaces any locale outside
     * its thirteen listed cases with en.
     */
    public String languageCode;
    /**
     * Tab index read from the arguments in onCreate; in this class it is only written to the log.
     */
    public int tabPosition;
    /**
     * Chooses the data source in loadThread and whether row 1 keeps the title visible; when it is
     * null, loadThread only sends the failure message.
     */
    public String tabCode;
    /**
     * Taken from getContext() the first time the view is created, so it is null before
     * onCreateView; used for toasts, resources and preferences.
     */
    public Context appContext;

    /**
     * The same host object as listener, cast to the concrete activity in onAttach; it supplies the
     * title grid and title group that the grid and scrollToTop use.
     */
    public NewHomeV10Activity activity;
    /**
     * First locale of the current configuration, read in initViews.
     */
    public Locale locale;

    /* UI */
    public View rootView;            // 当前生成的根view
    /**
     * Made visible by startLoading; the handler's failure and render cases hide it again.
     */
    public ProgressBar loadingBar;
    /**
     * Row list, kept INVISIBLE while loading and made VISIBLE by the handler's render cases; its
     * pressed-up and pressed-down state drives the title toggling in selectionListener.
     */
    public TabVerticalGridView gridView;

    /* ListRow */
    public ArrayObjectAdapter rowAdapter;      // 主列表行适配器

    /* 防空布局 */
    public View emptyView;

    /**
     * A ContentHandler created in onAttach on the main thread, so messages sent from the load
     * thread, OkHttp callbacks or parse workers are all handled on the main looper.
     */
    public Handler handler;

    /**
     * Supplies the program list behind the rows titled home_fav_channel; created once together
     * with the view.
     */
    public ProgramCache programCache;
    /**
     * Host callback for showing or hiding the title; set in onAttach and cleared in onDetach.
     */
    public TitleListener listener;


    /**
     * Locale string from RequestBuilder; fetchHomeData puts an underscore in front of it, while
     * requestLiveList passes it unchanged.
     */
    public String requestSuffix;
    /**
     * Most recent live list that passed validation in parseAppList; the worker thread that
     * parseAppList starts reads it.
     */
    public AppListData appListData;

    /**
     * A final int with a constant initializer is a compile-time constant, which is what lets
     * ContentHandler use it as a case label.
     */
    public final int requestCode = 1004;

    /**
     * Categories built by parseAppList, with the favorites entry at index 0; after a parse,
     * MyApplication.classifyList points to this same list object.
     */
    public List<Model_Classify> classifies = new ArrayList<>();
    /**
     * Playable programs built by parseAppList; after a parse, MyApplication.liveProgramList points
     * to this same list object.
     */
    public List<Model_LiveProgram> programs = new ArrayList<>();
    /**
     * Id of every parsed program in parse order, published as MyApplication.historyKeys;
     * parseAppList does not clear it, so a second parse appends to the existing ids.
     */
    public ArrayList<String> programIds = new ArrayList<>();

    /**
     * Passed to parseAppList as its match argument by the 105 handler case; nothing in this class
     * changes it.
     */
    public int pageIndex = 1;
    /**
     * Passed to parseAppList as its order argument by the 105 handler case; nothing in this class
     * changes it.
     */
    public int sortOrder = 0;
    /**
     * Programs for the favorites rows. When the cache holds more than 12, this is its last 12
     * entries, reversed. Otherwise it is the list the cache returned, in stored order.
     */
    public List<Model_LiveProgram> recentList = new ArrayList<>();
    /**
     * Set only when requestLiveList renders a fresh reply because no cached copy was shown; once
     * it is non-null, onResume rebuilds the live rows.
     */
    public String cachedLiveJson;
    /**
     * Accumulates the live tab's row beans; its data is channelBeans, so each favorites, history
     * and classify builder adds one row to it.
     */
    public LiveChannelContent channelContent = new LiveChannelContent();
    /**
     * buildLiveRows only appends to this list, so it has to be cleared before a rebuild, as
     * onResume does; otherwise the previous rows are sent again together with the new ones.
     */
    public List<LiveChannelContent.DataBean> channelBeans = new ArrayList<>();
    /**
     * Decrypted channel groups from message 111. buildLiveBackRows builds the channel rows from
     * group 0's channels and the classify rows from the first 12 group names.
     */
    public List<TvListBean> tvLists;
    /**
     * Accumulates the tab 1111 row beans; its data is lbChannelBeans.
     */
    public LBChannelContent lbChannelContent = new LBChannelContent();
    /**
     * Row beans appended by the addLb* builders.
     */
    public List<LBChannelContent.DataBean> lbChannelBeans = new ArrayList<>();
    /**
     * Raw JSON read from the history_data preference by buildLiveRows.
     */
    public String historyJson;
    /**
     * Play history parsed from historyJson and reversed, so the last stored entry comes first; it
     * is null when the stored JSON parses to nothing.
     */
    public List<HomeDataBean.ListBean> historyList;
    /**
     * The last 12 entries of the cached program list, taken as a subList view; recentList is set
     * to it when the cache holds more than 12.
     */
    public List<Model_LiveProgram> recentPrograms;

    /**
     * Stores the tab position and code under the same argument keys that onCreate reads back.
     */
    public static ContentFragment newInstance(int position, String code) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundleKeyPosition", position);
        bundle.putString("bundleKeyTabCode", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must implement TitleListener, or attaching throws. It must also be a
     * NewHomeV10Activity, or the second cast throws ClassCastException. The handler is created
     * here, before any load can post to it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof TitleListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (TitleListener) context;
        activity = (NewHomeV10Activity) context;
        handler = new ContentHandler();
    }

    /**
     * Without arguments, tabCode stays null, and loadThread then only hides the loading bar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        tabPosition = getArguments().getInt("bundleKeyPosition");
        tabCode = getArguments().getString("bundleKeyTabCode");

        Log.e("ContentFragment pos:" + tabPosition , " tabCode: " + tabCode );
    }

    /**
     * Inflates and wires the view only on the first call and returns the same rootView afterwards,
     * so the views, listeners, cache and row adapter are set up once per fragment instance.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            appContext = getContext();
            initViews();
            bindGridListeners();
            programCache = new ProgramCache(appContext);
            requestSuffix = RequestBuilder.getLocaleLanguage();
            recentList = new ArrayList<>();
            // With more than 12 cached programs, the last 12 are kept and reversed; for example,
            // 20 entries give indices 8 to 19, ordered 19 down to 8. subList returns a view, so
            // reversing it reorders those entries inside the list that getPrograms returned.
            if(programCache.getPrograms()!=null && programCache.getPrograms().size()>12){
                recentPrograms = new ArrayList<>();
                recentPrograms = programCache.getPrograms().subList(programCache.getPrograms().size() - 12, programCache.getPrograms().size());
                recentList = recentPrograms;
                Collections.reverse(recentList);   //逆序输出List
            } else {
                // Twelve or fewer programs are used in stored order without reversing; a null from
                // the cache leaves recentList null.
                recentList = programCache.getPrograms();
            }
        }
        return rootView;
    }

    /**
     * Interrupting loadThread does not reach OkHttp or AppRequests callbacks, which run on their
     * own threads. Removing queued messages drops results that are already pending, but a callback
     * that fires later still posts to the handler. The grid listeners are removed so the same
     * instances added in bindGridListeners are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loadThread.interrupt();
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }
        if (gridView != null) {
            gridView.removeOnScrollListener(scrollListener);
            gridView.removeOnChildViewHolderSelectedListener(selectionListener);
        }
    }

    /**
     * Clearing listener here is not a problem for selectionListener, because onDestroy, which
     * removes the grid listeners, runs before onDetach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 直播列表加载过后，返回时刷新收藏和历史行
        if (cachedLiveJson != null) {
            recentList.clear();
            recentList = programCache.getPrograms();
            // buildLiveRows appends to channelBeans, so clearing it first keeps the previous
            // favorites, history and classify rows from being sent a second time.
            channelBeans.clear();
            buildLiveRows();
        }
    }

    /**
     * When the tab is hidden, the grid jumps back to row 0 and the title group is made visible, so
     * the next visit starts at the top.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppConfig.log("setUserVisibleHint mCurrentTabPosition: " + tabPosition + " isVisibleToUser:" + isVisibleToUser);
        if (!isVisibleToUser) {
            scrollToTop();
        }
    }

    /**
     * Requires rootView and activity to be set, because it looks up views in the inflated layout
     * and reads the title grid and group from the host.
     */
    public final void initViews() {

        // 语言类型 支持13种语言类型    中国CN 香港HK 台湾TW
        locale = getResources().getConfiguration().getLocales().get(0);
        // For example, a zh-TW locale gives zh_TW and is kept, while fr_FR falls to the default
        // branch and becomes en.
        languageCode = locale.getLanguage() + "_" + locale.getCountry();
        switch (languageCode) {
            case "zh_TW":
            case "zh_CN":
            case "zh_HK":
            case "in_ID":
            case "fil_PH":
            case "ja_JP":
            case "ko_KR":
            case "ta_IN":
            case "te_IN":
            case "hi_IN":
            case "th_TH":
            case "vi_VN":
            case "ms_MY":
                break;
            default:
                languageCode = "en";
                break;
        }

        emptyView = rootView.findViewById(R.id.v_kong);  // 防空布局

        loadingBar = rootView.findViewById(R.id.pb_loading);
        gridView = rootView.findViewById(R.id.hg_content);
        gridView.setTabView(activity.getTitleGridView());
        gridView.setGroup(activity.getTitleGroup());

        // A 24dp gap between rows, converted to pixels for the activity's density.
        gridView.setVerticalSpacing(DensityUtil.dpToPx(activity, 24.0F));

        // rowAdapter holds one object per row, either a ListRow or a Footer, rendered by
        // TabPresenter; ItemBridgeAdapter connects this leanback adapter to the RecyclerView-based
        // grid.
        rowAdapter = new ArrayObjectAdapter(new TabPresenter(appContext));
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(rowAdapter);
        gridView.setAdapter(bridgeAdapter);
    }

    /**
     * Both listeners are fields, so onDestroy can remove exactly the instances added here.
     */
    public final void bindGridListeners() {
        gridView.addOnScrollListener(scrollListener);
        gridView.addOnChildViewHolderSelectedListener(selectionListener);
    }

    /* ------------------------------------------------  开始数据加载(顺序 startLoading-->thread-->handler)  ------------------------------------------------ */
    @Override
    public void fetchData() {
        // Starts the load chain startLoading, then loadThread, then handler messages.
        startLoading();
    }

    /* ------------------------------------------------  数据加载 loadding 开始  ------------------------------------------------ */
    public final void startLoading() {
        // A Thread object can be started only once, so a second call on the same fragment throws
        // IllegalThreadStateException; startLoading must run at most once per instance. The grid
        // stays INVISIBLE until a handler render case shows it.
        loadingBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);
        loadThread.start();
    }

    /**
     * Created with the fragment and started by startLoading. It only selects the source: network
     * work goes to OkHttp or AppRequests callbacks, and every result reaches the views through
     * handler messages.
     */
    public final Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (tabCode == null) {
                // Message 101 hides the loading bar, because no request can be made without a tab
                // code.
                handler.sendEmptyMessage(ContentHandler.MSG_CHANNEL_LIVE_LOAD_FAIL);  // 隐藏loading
                return;
            }
            // If the fragment is no longer attached, nothing is loaded and no message is sent.
            if (getActivity() == null) {
                return;
            }
            switch (tabCode) {    // 按不同tab加载不同的数据
                case "1111":
                    fetchHomeData();
                    break;
                case "8888":
                    // Tab 8888 renders a stored Vod1Content JSON directly when the vodCacheKey
                    // preference is non-empty, skipping the network; otherwise it downloads the
                    // file like the default branch.
                    if (!"".equals(Preferences.get(appContext, AppConfig.vodCacheKey, ""))) {
                        String cacheHomeItem = (String) Preferences.get(appContext, AppConfig.vodCacheKey, "");
                        Vod1Content vod1Content = new Gson().fromJson(cacheHomeItem, Vod1Content.class);
                        Message msg = Message.obtain();
                        msg.what = ContentHandler.MSG_SEND_CONTENTITEM;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("msgBundleKeyItemVod", vod1Content);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // The file name is the tab code plus _zh_CN whatever the device locale,
                        // for example 8888_zh_CN.
                        String fileName = tabCode + "_zh_CN";
                        fetchHomeItem(AppConfig.homeBaseUrl, fileName, false);
                    }
                    break;
                case "2222":		 // 直播tab：有缓存先显示缓存，未加载过则请求直播列表
                    try {
                        // Cached JSON is posted as message 105 at once, so the tab renders before
                        // the network reply; usedCache then tells requestLiveList not to render a
                        // second time.
                        String cacheJson = Preferences.get("cache_lives", "");
                        boolean usedCache = false;
                        if (!TextUtils.isEmpty(cacheJson)) {
                            try {
                                Message msg = new Message();
                                msg.what = 105;
                                msg.obj = cacheJson;
                                handler.sendMessage(msg);
                                usedCache = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The request is made only while the global liveLoaded flag is false;
                        // requestLiveList sets the flag once it has rendered a fresh list.
                        if (!AppConfig.liveLoaded) {
                            requestLiveList(usedCache);
                        }
                    } catch (Exception e) {
                        AppConfig.log("step_live:exception:" + e.getMessage());
                    }
                    break;
                default:
                    // Any other tab code fetches homeBaseUrl plus code_zh_CN.json; for example,
                    // tab 3333 fetches 3333_zh_CN.json.
                    String fileName = tabCode + "_zh_CN";
                    fetchHomeItem(AppConfig.homeBaseUrl, fileName, false);
                    break;
            }
        }
    });

    /**
     * Downloads baseUrl + fileName + ".json" and hands a 200 body to sendVodMessage. A transport
     * failure or a non-200 reply retries once against AppConfig.fallbackUrl when that is set, and
     * isFallback stops a second retry.
     */
    public final void fetchHomeItem(String baseUrl, String fileName, boolean isFallback) {
        String url = baseUrl+fileName + ".json";
        AppConfig.log("step_8: Get Item Select Url="+url);
        // An invalid URL returns without sending any message.
        if(!AppConfig.isValidUrl(url)) return;

        // Each call builds its own client, which resolves hosts through HttpDnsResolver and allows
        // 12 seconds to connect.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new HttpDnsResolver(true))
                .connectTimeout(12L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // enqueue runs the callbacks on OkHttp worker threads, which is why results go through the
        // handler rather than touching views here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On the first attempt, a transport failure retries on the fallback host. On the
                // fallback attempt, or when no fallback URL is set, the error is logged and
                // reported, and 101 hides the loading bar.
                if (!isFallback && !TextUtils.isEmpty(AppConfig.fallbackUrl)) {
                    fetchHomeItem(AppConfig.fallbackUrl, fileName, true);
                } else {
                    String error = e.getMessage();
                    AppConfig.log("step:home item Failure "+error);
                    CrashReport.postCatchedException(new Throwable("home item onFail "+error));
                    handler.sendEmptyMessage(ContentHandler.MSG_CHANNEL_LIVE_LOAD_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // string() reads the whole body; the finally block closes the response on
                    // every branch, including the retries.
                    String body = response.body().string();
                    AppConfig.log("step:home item Success "+body);
                    if (code == 200) {
                        sendVodMessage(body);
                    } else {
                        // Non-200 replies retry on the fallback just like transport failures, but
                        // the final failure only shows a toast and reports the code; it sends no
                        // 101 message.
                        if (!isFallback && !TextUtils.isEmpty(AppConfig.fallbackUrl)) {
                            fetchHomeItem(AppConfig.fallbackUrl, fileName, true);
                        } else {
                            ToastUtils.show("home item not ok:0"+code);
                            CrashReport.postCatchedException(new Throwable("home item Not Ok "+code+",bd="+body));
                        }
                    }
                } catch (Exception e) {
                    // Gson errors thrown by sendVodMessage also end up here.
                    AppConfig.log("step: home item Exception "+e.getMessage());
                    ToastUtils.show("home item excep "+e.getMessage());
                    CrashReport.postCatchedException(new Throwable("home item Exception "+e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    //------------------------------------------http获取首页数据-----------------------------------------------
    public final void fetchHomeData() {
        // Requests the tab 1111 data. The language argument is an underscore plus requestSuffix,
        // for example _en, or empty when there is no suffix. Success posts the raw string as
        // message 111 for decryption on the main thread; failure posts 112 with the error text.
        String url = AppConfig.leftDataUrl;
        String language = !TextUtils.isEmpty(requestSuffix) ? "_" + requestSuffix : "";
        AppRequests.requestLeftData(url, language, false, new AppRequests.Callback() {
            @Override
            public void onSuccess4(String json) {
                try {
                    Message msg = handler.obtainMessage();
                    msg.what = 111;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                Message msg = handler.obtainMessage();
                msg.what = 112;
                // The handler shows this text in a toast, so a null error message is replaced by
                // an empty string.
                msg.obj = TextUtils.isEmpty(errmsg) ? "" : errmsg;
                handler.sendMessage(msg);
            }
        });
    }

    //--------------------------------------------直播 获取直播列表数据-----------------------------------------
    public final void requestLiveList(boolean hadCache) {
        // hadCache is true when a cached copy was already posted. In that case the reply is only
        // saved to cache_lives for the next load, and it is neither rendered nor marked as loaded.
        AppConfig.log("step_live list: Request Live List Start");
        AppRequests.requestLiveListDefault(requestSuffix,  new AppRequests.Callback() {
            @Override
            public void onSuccess4(String json) {
                AppConfig.log("step_live list: Request Live List Success");
                // Every non-empty reply is written to the cache_lives preference on TaskExecutor,
                // whether it is rendered or not.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(json)) {
                            Preferences.put("cache_lives", json);
                        }
                    }
                });
                try {
                    if (TextUtils.isEmpty(json)) {
                        Toast.makeText(appContext, AdAuthApi.pass999Label, Toast.LENGTH_LONG).show();
                    } else {
                        // With no cached copy shown, the JSON is remembered so onResume can
                        // rebuild from it. It is rendered through message 105, and the global flag
                        // is set so later loads skip the request.
                        if (!hadCache) {
                            cachedLiveJson = json;
                            Message msg = new Message();
                            msg.what = 105;
                            msg.obj = json;
                            handler.sendMessage(msg);
                            AppConfig.liveLoaded = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "Code:800", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String errmsg) {
                AppConfig.log("step_live list: Request Live List onFailure "+errmsg);
                // Message 101 hides the loading bar; rows already built from a cached copy stay on
                // screen.
                handler.sendEmptyMessage(ContentHandler.MSG_CHANNEL_LIVE_LOAD_FAIL);
            }
        });
    }


    /* ------------------------------------------------  解析网络回传的Json数据  为直播添加子view  ------------------------------------------------ */
    public final void addLiveRow(LiveContent.DataBean bean) {
        // Turns one LiveContent row bean into a ListRow. Code 113 uses LiveTextPresenter, code 114
        // uses LivePosterPresenter, and every other code adds nothing. At most six widgets are
        // kept, so nine widgets give widgets 0 to 5. A null widget list returns without a row, and
        // showTitle false gives a row with a null header.
        int contentCode = bean.getContentCode();
        switch (contentCode) {
            case 110:
                break;
            case 111:
                break;
            case 112:
                break;
            case 113:
                final int MAX_COUNT2 = 6;

                ArrayObjectAdapter listRowAdapter2 = new ArrayObjectAdapter(new LiveTextPresenter());  //文本资源
                List<LiveContent.DataBean.WidgetsBean> list2 = bean.getWidgets();
                if (list2 == null) return;

                int count2 = list2.size();
                if (count2 > MAX_COUNT2) {
                    // addAll at index 0 into a new, empty adapter keeps the widgets in source
                    // order.
                    listRowAdapter2.addAll(0, list2.subList(0, MAX_COUNT2));
                } else {
                    listRowAdapter2.addAll(0, list2);
                }
                HeaderItem header;
                if (bean.getShowTitle()) {    //判断是否需要显示tile
                    header = new HeaderItem(bean.getTitle());
                } else {
                    header =null;
                }
                addRow(new ListRow(header, listRowAdapter2));
                break;
            case 114:
                final int MAX_COUNT4 = 6;

                ArrayObjectAdapter listRowAdapter4 = new ArrayObjectAdapter(new LivePosterPresenter());
                List<LiveContent.DataBean.WidgetsBean> list4 = bean.getWidgets();
                if (list4 == null) return;

                int count4 = list4.size();
                if (count4 > MAX_COUNT4) {
                    listRowAdapter4.addAll(0, list4.subList(0, MAX_COUNT4));
                } else {
                    listRowAdapter4.addAll(0, list4);
                }
                HeaderItem header4;
                if (bean.getShowTitle()) {    //判断是否需要显示tile
                    header4 = new HeaderItem(bean.getTitle());
                } else {
                    header4 =null;
                }
                addRow(new ListRow(header4, listRowAdapter4));   //列表model加list
                break;
            case 115:
                break;
            case 116:
                break;
            case 117:
                break;
        }
    }

    /**
     * Follows the same rules as addLiveRow for LiveBackContent beans. Code 113 uses
     * LiveBackTextPresenter, code 114 uses LiveBackPosterPresenter, and the title flag is read
     * through isShowTitle.
     */
    public final void addLiveBackRow(LiveBackContent.DataBean bean) {
        int contentCode = bean.getContentCode();
        switch (contentCode) {
            case 110:
                break;
            case 111:
                break;
            case 112:
                break;
            case 113:
                final int MAX_COUNT2 = 6;

                ArrayObjectAdapter listRowAdapter2 = new ArrayObjectAdapter(new LiveBackTextPresenter());
                List<LiveBackContent.DataBean.WidgetsBean> list2 = bean.getWidgets();
                if (list2 == null) return;

                int count2 = list2.size();
                if (count2 > MAX_COUNT2) {
                    listRowAdapter2.addAll(0, list2.subList(0, MAX_COUNT2));
                } else {
                    listRowAdapter2.addAll(0, list2);
                }
                HeaderItem header;
                if (bean.isShowTitle()) {
                    header = new HeaderItem(bean.getTitle());
                } else {
                    header =null;
                }
                addRow(new ListRow(header, listRowAdapter2));
                break;
            case 114:
                final int MAX_COUNT4 = 6;

                ArrayObjectAdapter listRowAdapter4 = new ArrayObjectAdapter(new LiveBackPosterPresenter());
                List<LiveBackContent.DataBean.WidgetsBean> list4 = bean.getWidgets();
                if (list4 == null) return;

                int count4 = list4.size();
                if (count4 > MAX_COUNT4) {
                    listRowAdapter4.addAll(0, list4.subList(0, MAX_COUNT4));
                } else {
                    listRowAdapter4.addAll(0, list4);
                }
                HeaderItem header4;
                if (bean.isShowTitle()) {
                    header4 = new HeaderItem(bean.getTitle());
                } else {
                    header4 =null;
                }
                addRow(new ListRow(header4, listRowAdapter4));
                break;
            case 115:
                break;
            case 116:
                break;
            case 117:
                break;
        }
    }

    /**
     * Maps a Vod1Content row bean to a ListRow by content code, each code with its own presenter
     * and item cap: 115 Vod1Presenter with 2, 116 Vod2Presenter with 4, 117 Vod3Presenter with 6,
     * 118 Vod4Presenter with 6, and 119 VodTilePresenter with 3. Codes 110 to 114 and any code
     * outside 110 to 119 add nothing.
     */
    public final void addVodRow(Vod1Content.DataBean bean) {
        int contentCode = bean.getContentCode();
        switch (contentCode) {
            case 110:
                break;
            case 111:
                break;
            case 112:
                break;
            case 113:
                break;
            case 114:
              break;
            case 115:
                // Code 115 differs from the others in two ways: its row never gets a header even
                // when showTitle is set, and a null widget list still adds an empty row. For
                // example, five widgets give widgets 0 and 1.
                final int MAX_COUNT5 = 2;

                ArrayObjectAdapter listRowAdapter5 = new ArrayObjectAdapter(new Vod1Presenter());
                List<Vod1Content.DataBean.WidgetsBean> list5 = bean.getWidgets();

                int count5 = 0;
                if (list5 != null) {
                    count5 = list5.size();
                }
                if (count5 > MAX_COUNT5) {
                    listRowAdapter5.addAll(0, list5.subList(0, MAX_COUNT5));
                } else if (list5 != null) {
                    listRowAdapter5.addAll(0, list5);
                }
                addRow(new ListRow(listRowAdapter5));
                break;
            case 116:
                final int MAX_COUNT6 = 4;

                ArrayObjectAdapter listRowAdapter6 = new ArrayObjectAdapter(new Vod2Presenter());
                List<Vod1Content.DataBean.WidgetsBean> list6 = bean.getWidgets();
                if (list6 == null) return;

                int count6 = list6.size();
                if (count6 > MAX_COUNT6) {
                    listRowAdapter6.addAll(0, list6.subList(0, MAX_COUNT6));
                } else {
                    listRowAdapter6.addAll(0, list6);
                }
                HeaderItem header6;
                if (bean.getShowTitle()) {
                    header6 = new HeaderItem(bean.getTitle());
                } else {
                    header6 =null;
                }
                addRow(new ListRow(header6, listRowAdapter6));
                break;
            case 117:
                final int MAX_COUNT7 = 6;

                ArrayObjectAdapter listRowAdapter7 = new ArrayObjectAdapter(new Vod3Presenter());
                // Code 117 reads the second widget list, of WidgetsBean2 items, instead of
                // getWidgets.
                List<Vod1Content.DataBean.WidgetsBean2> list7 = bean.getWidgets2();
                if (list7 == null) return;

                int count7 = list7.size();
                if (count7 > MAX_COUNT7) {
                    listRowAdapter7.addAll(0, list7.subList(0, MAX_COUNT7));
                } else {
                    listRowAdapter7.addAll(0, list7);
                }
                HeaderItem header7;
                if (bean.getShowTitle()) {
                    header7 = new HeaderItem(bean.getTitle());
                } else {
                    header7 =null;
                }
                addRow(new ListRow(header7, listRowAdapter7));
                break;
            case 118:
                final int MAX_COUNT8 = 6;

                ArrayObjectAdapter listRowAdapter8 = new ArrayObjectAdapter(new Vod4Presenter());
                List<Vod1Content.DataBean.WidgetsBean> list8 = bean.getWidgets();
                if (list8 == null) return;

                int count8 = list8.size();
                if (count8 > MAX_COUNT8) {
                    listRowAdapter8.addAll(0, list8.subList(0, MAX_COUNT8));
                } else {
                    listRowAdapter8.addAll(0, list8);
                }
                HeaderItem header8;
                if (bean.getShowTitle()) {
                    header8 = new HeaderItem(bean.getTitle());
                } else {
                    header8 =null;
                }
                addRow(new ListRow(header8, listRowAdapter8));
                break;
            case 119:
                final int MAX_COUNT9 = 3;

                ArrayObjectAdapter listRowAdapter9 = new ArrayObjectAdapter(new VodTilePresenter());
                List<Vod1Content.DataBean.WidgetsBean> list9 = bean.getWidgets();
                if (list9 == null) return;

                int count9 = list9.size();
                if (count9 > MAX_COUNT9) {
                    listRowAdapter9.addAll(0, list9.subList(0, MAX_COUNT9));
                } else {
                    listRowAdapter9.addAll(0, list9);
                }
                HeaderItem header9;
                if (bean.getShowTitle()) {
                    header9 = new HeaderItem(bean.getTitle());
                } else {
                    header9 =null;
                }
                addRow(new ListRow(header9, listRowAdapter9));
                break;
        }
    }

    /**
     * Adding while the grid computes a layout would make RecyclerView throw IllegalStateException
     * on the change notification, so the row is dropped instead; it is not queued for later. Any
     * other exception is printed and swallowed.
     */
    public final void addRow(Object temp) {
        try {
            if (gridView.isComputingLayout()) {
                return;
            }
            rowAdapter.add(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second, untitled classify row with code 113, holding categories 7 to 12, at most six. Both
     * classify loops start at 1, so the favorites entry at index 0 never appears. For example, 15
     * categories give 1 to 6 in addClassifyRow, 7 to 12 here, and 13 and 14 are not shown.
     */
    public final void addClassifyExtraRow(List<Model_Classify> list) {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        // Every row bean built by the add*Row helpers gets id 9999.
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(113);

        List<LiveChannelContent.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 1; i < list.size(); i++) {
            if (i > 6 && i <= 12) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(list.get(i).getClassifyId());
                widget.setDname(list.get(i).getClassify());
                widget.setIcon(list.get(i).getIcon());
                widgetsBeans.add(widget);
            }
        }
        bean.setWidgets(widgetsBeans);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Titled classify row (str_classify) with code 113, holding categories 1 to 6. It must be
     * added before addClassifyExtraRow, because beans are rendered in the order they enter
     * channelBeans.
     */
    public final void addClassifyRow(List<Model_Classify> list) {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle(getResources().getString(R.string.str_classify));
        bean.setShowTitle(true);
        bean.setContentCode(113);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;

        for (int i = 1; i < list.size(); i++) {
            if (i <= 6) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(list.get(i).getClassifyId());
                widget.setDname(list.get(i).getClassify());
                widget.setIcon(list.get(i).getIcon());
                widgets.add(widget);
            }
        }

        bean.setWidgets(widgets);
        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Third favorites row, untitled, code 114: recentList entries 8 to 11, each copied field by
     * field into a new widget.
     */
    public final void addFavoritesOverflowRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < recentList.size(); i++) {
            if (i >= 8 && i < 12) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(recentList.get(i).getClassifyId());
                widget.setDname(recentList.get(i).getDname());
                widget.setHd(recentList.get(i).getHd());
                widget.setIcon(recentList.get(i).getIcon());
                widget.setId(recentList.get(i).getId());
                widget.setIndex(recentList.get(i).getIndex());
                widget.setIsrecord(recentList.get(i).getIsrecord());
                widget.setNote(recentList.get(i).getNote());
                widget.setOrder(recentList.get(i).getOrder());
                widget.setRecordid(recentList.get(i).getRecordid());
                widget.setTimeshift(recentList.get(i).getTimeshift());
                widget.setType(recentList.get(i).getType());
                widget.setUrl(recentList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * First favorites row, titled home_fav_channel, code 114: recentList entries 0 to 3. Each
     * widget receives the program's ids, name, icon, flags, index and url, so a poster can open
     * that program.
     */
    public final void addFavoritesRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle(getResources().getString(R.string.home_fav_channel));
        bean.setShowTitle(true);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < recentList.size(); i++) {
            if (i < 4) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(recentList.get(i).getClassifyId());
                widget.setDname(recentList.get(i).getDname());
                widget.setHd(recentList.get(i).getHd());
                widget.setIcon(recentList.get(i).getIcon());
                widget.setId(recentList.get(i).getId());
                widget.setIndex(recentList.get(i).getIndex());
                widget.setIsrecord(recentList.get(i).getIsrecord());
                widget.setNote(recentList.get(i).getNote());
                widget.setOrder(recentList.get(i).getOrder());
                widget.setRecordid(recentList.get(i).getRecordid());
                widget.setTimeshift(recentList.get(i).getTimeshift());
                widget.setType(recentList.get(i).getType());
                widget.setUrl(recentList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Second favorites row, untitled, with entries 4 to 7; only the first row carries the title,
     * so up to three rows appear as one block.
     */
    public final void addFavoritesSecondRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < recentList.size(); i++) {
            if (i >= 4 && i < 8) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(recentList.get(i).getClassifyId());
                widget.setDname(recentList.get(i).getDname());
                widget.setHd(recentList.get(i).getHd());
                widget.setIcon(recentList.get(i).getIcon());
                widget.setId(recentList.get(i).getId());
                widget.setIndex(recentList.get(i).getIndex());
                widget.setIsrecord(recentList.get(i).getIsrecord());
                widget.setNote(recentList.get(i).getNote());
                widget.setOrder(recentList.get(i).getOrder());
                widget.setRecordid(recentList.get(i).getRecordid());
                widget.setTimeshift(recentList.get(i).getTimeshift());
                widget.setType(recentList.get(i).getType());
                widget.setUrl(recentList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Third history row, untitled, with historyList entries 8 to 11; unlike the favorites widgets,
     * history widgets get no index.
     */
    public final void addHistoryOverflowRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < historyList.size(); i++) {
            if (i >= 8 && i < 12) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(historyList.get(i).getClassifyId());
                widget.setDname(historyList.get(i).getDname());
                widget.setHd(historyList.get(i).getHd());
                widget.setIcon(historyList.get(i).getIcon());
                widget.setId(historyList.get(i).getId());
                widget.setIsrecord(historyList.get(i).getIsrecord());
                widget.setNote(historyList.get(i).getNote());
                widget.setOrder(historyList.get(i).getOrder());
                widget.setRecordid(historyList.get(i).getRecordid());
                widget.setTimeshift(historyList.get(i).getTimeshift());
                widget.setType(historyList.get(i).getType());
                widget.setUrl(historyList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * First history row, titled my_txt2, code 114, with entries 0 to 3. historyList must not be
     * null; buildLiveRows checks this before calling any of the history builders.
     */
    public final void addHistoryRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle(getResources().getString(R.string.my_txt2));
        bean.setShowTitle(true);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < historyList.size(); i++) {
            if (i < 4) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(historyList.get(i).getClassifyId());
                widget.setDname(historyList.get(i).getDname());
                widget.setHd(historyList.get(i).getHd());
                widget.setIcon(historyList.get(i).getIcon());
                widget.setId(historyList.get(i).getId());
                widget.setIsrecord(historyList.get(i).getIsrecord());
                widget.setNote(historyList.get(i).getNote());
                widget.setOrder(historyList.get(i).getOrder());
                widget.setRecordid(historyList.get(i).getRecordid());
                widget.setTimeshift(historyList.get(i).getTimeshift());
                widget.setType(historyList.get(i).getType());
                widget.setUrl(historyList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Second history row, untitled, with entries 4 to 7.
     */
    public final void addHistorySecondRow() {

        LiveChannelContent.DataBean bean = new LiveChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LiveChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LiveChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < historyList.size(); i++) {
            if (i >= 4 && i < 8) {
                widget = new LiveChannelContent.DataBean.WidgetsBean();
                widget.setClassifyId(historyList.get(i).getClassifyId());
                widget.setDname(historyList.get(i).getDname());
                widget.setHd(historyList.get(i).getHd());
                widget.setIcon(historyList.get(i).getIcon());
                widget.setId(historyList.get(i).getId());
                widget.setIsrecord(historyList.get(i).getIsrecord());
                widget.setNote(historyList.get(i).getNote());
                widget.setOrder(historyList.get(i).getOrder());
                widget.setRecordid(historyList.get(i).getRecordid());
                widget.setTimeshift(historyList.get(i).getTimeshift());
                widget.setType(historyList.get(i).getType());
                widget.setUrl(historyList.get(i).getUrl());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        channelBeans.add(bean);
        channelContent.setData(channelBeans);
    }

    /**
     * Third channel row of group 0, untitled, with channels 8 to 11; every widget carries the
     * group's name as className.
     */
    public final void addLbOverflowRow() {

        LBChannelContent.DataBean bean = new LBChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LBChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LBChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < tvLists.get(0).getTvlist().size(); i++) {
            if (i >= 8 && i < 12) {
                widget = new LBChannelContent.DataBean.WidgetsBean();
                widget.setClassName(tvLists.get(0).getName());
                widget.setAlias(tvLists.get(0).getTvlist().get(i).getAlias());
                widget.setHd(tvLists.get(0).getTvlist().get(i).getHd());
                widget.setIco(tvLists.get(0).getTvlist().get(i).getIco());
                widget.setId(tvLists.get(0).getTvlist().get(i).getId());
                widget.setKbps(tvLists.get(0).getTvlist().get(i).getKbps());
                widget.setName(tvLists.get(0).getTvlist().get(i).getName());
                widget.setRid(tvLists.get(0).getTvlist().get(i).getRid());
                widget.setType(tvLists.get(0).getTvlist().get(i).getType());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        lbChannelBeans.add(bean);
        lbChannelContent.setData(lbChannelBeans);
    }

    /**
     * Titled row (home_lbhot_channel) holding channels 0 to 3 of group 0. tvLists must hold at
     * least one group, because get(0) is called on each loop pass.
     */
    public final void addLbHotRow() {

        LBChannelContent.DataBean bean = new LBChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle(getResources().getString(R.string.home_lbhot_channel));
        bean.setShowTitle(true);
        bean.setContentCode(114);
        List<LBChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LBChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < tvLists.get(0).getTvlist().size(); i++) {
            if (i < 4) {
                widget = new LBChannelContent.DataBean.WidgetsBean();
                widget.setClassName(tvLists.get(0).getName());
                widget.setAlias(tvLists.get(0).getTvlist().get(i).getAlias());
                widget.setHd(tvLists.get(0).getTvlist().get(i).getHd());
                widget.setIco(tvLists.get(0).getTvlist().get(i).getIco());
                widget.setId(tvLists.get(0).getTvlist().get(i).getId());
                widget.setKbps(tvLists.get(0).getTvlist().get(i).getKbps());
                widget.setName(tvLists.get(0).getTvlist().get(i).getName());
                widget.setRid(tvLists.get(0).getTvlist().get(i).getRid());
                widget.setType(tvLists.get(0).getTvlist().get(i).getType());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        lbChannelBeans.add(bean);
        lbChannelContent.setData(lbChannelBeans);
    }

    /**
     * Second channel row of group 0, untitled, with channels 4 to 7.
     */
    public final void addLbSecondRow() {

        LBChannelContent.DataBean bean = new LBChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(114);
        List<LBChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LBChannelContent.DataBean.WidgetsBean widget;
        for (int i = 0; i < tvLists.get(0).getTvlist().size(); i++) {
            if (i >= 4 && i < 8) {
                widget = new LBChannelContent.DataBean.WidgetsBean();
                widget.setClassName(tvLists.get(0).getName());
                widget.setAlias(tvLists.get(0).getTvlist().get(i).getAlias());
                widget.setHd(tvLists.get(0).getTvlist().get(i).getHd());
                widget.setIco(tvLists.get(0).getTvlist().get(i).getIco());
                widget.setId(tvLists.get(0).getTvlist().get(i).getId());
                widget.setKbps(tvLists.get(0).getTvlist().get(i).getKbps());
                widget.setName(tvLists.get(0).getTvlist().get(i).getName());
                widget.setRid(tvLists.get(0).getTvlist().get(i).getRid());
                widget.setType(tvLists.get(0).getTvlist().get(i).getType());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        lbChannelBeans.add(bean);
        lbChannelContent.setData(lbChannelBeans);
    }

    /**
     * Untitled classify row of group names 6 to 11; its widgets carry only className. Unlike the
     * live classify rows, index 0 is a real group here, so the titled row starts from it.
     */
    public final void addLbClassifyRow(List<TvListBean> list) {

        LBChannelContent.DataBean bean = new LBChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle("");
        bean.setShowTitle(false);
        bean.setContentCode(113);

        List<LBChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LBChannelContent.DataBean.WidgetsBean widget;

        for (int i = 0; i < list.size(); i++) {
            if (i > 5 && i <= 11) {
                widget = new LBChannelContent.DataBean.WidgetsBean();
                widget.setClassName(list.get(i).getName());
                widgets.add(widget);
            }
        }
        bean.setWidgets(widgets);

        lbChannelBeans.add(bean);
        lbChannelContent.setData(lbChannelBeans);
    }

    /**
     * Titled classify row (str_classify) with group names 0 to 5; it is added before
     * addLbClassifyRow so it appears first.
     */
    public final void addLbClassifyTitledRow(List<TvListBean> list) {

        LBChannelContent.DataBean bean = new LBChannelContent.DataBean();
        bean.setId(9999);
        bean.setTitle(getResources().getString(R.string.str_classify));
        bean.setShowTitle(true);
        bean.setContentCode(113);
        List<LBChannelContent.DataBean.WidgetsBean> widgets = new ArrayList<>();
        LBChannelContent.DataBean.WidgetsBean widget;

        for (int i = 0; i < list.size(); i++) {
            if (i <= 5) {
                widget = new LBChannelContent.DataBean.WidgetsBean();
                widget.setClassName(list.get(i).getName());
                widgets.add(widget);
            }
        }

        bean.setWidgets(widgets);
        lbChannelBeans.add(bean);
        lbChannelContent.setData(lbChannelBeans);
    }

    /**
     * Each handler render case appends a Footer once, after all content rows.
     */
    public final void addFooterRow() {
        Footer footer = new Footer();
        addRow(footer);
    }

    /* ------------------------------------------------  格式化直播数据  ------------------------------------------------ */
    public final void parseAppList(String json, int match, int order) {
        // Checks the live-list JSON on the calling thread (the main thread, from case 105), then
        // builds categories and programs on a new thread. Both lists are cleared before the check,
        // so a rejected reply still empties them, along with the app-wide lists that share them.
        classifies.clear();
        programs.clear();

        try {
            if (TextUtils.isEmpty(json)) {
                Toast.makeText(appContext, AdAuthApi.pass999Label, Toast.LENGTH_LONG).show();
                return;
            }
            Gson parser = new Gson();
            appListData = parser.fromJson(json, (new TypeToken<AppListData>() {
            }).getType());

            // A missing body or a nonzero code shows the pass995Label toast, and no rows are
            // built.
            if (appListData == null || appListData.getCode() != 0) {
                Toast.makeText(appContext, AdAuthApi.pass995Label, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appContext, "Code:800", Toast.LENGTH_LONG).show();
            return;
        }

        // The worker fills the two fragment lists and then publishes them by reference to
        // MyApplication.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Category 0 is the favorites entry, with id 0 and an empty icon; server
                    // groups get ids 1, 2 and so on by position.
                    classifies.add(new Model_Classify(0, appContext.getResources().getString(R.string.mycoll), ""));

                    List<HomeDataBean> datas = appListData.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        Model_Classify classify = new Model_Classify();
                        // Ids follow list position, not the server's classifyId: the third group
                        // gets id 3, and its programs are tagged with 3 as well.
                        int lastId = i + 1;
                        classify.setClassifyId(lastId);
                        classify.setClassify(datas.get(i).getClassify());
                        classify.setIcon(datas.get(i).getIcon());
                        classifies.add(classify);

                        // The local id of the group whose server classifyId is 113 is kept in
                        // MyApplication.modeD; for example, at position 4 that id is 5.
                        if(datas.get(i).getClassifyId()==113){
                            MyApplication.modeD=classify.getClassifyId();
                        }

                        List<HomeDataBean.ListBean> contentDatas = datas.get(i).getList();

                        if (contentDatas == null || contentDatas.size() <= 0) { //Content Datas is Null
                            continue;
                        }
                        for (HomeDataBean.ListBean contentData : contentDatas) {
                            if (contentData == null) continue;

                            ArrayList<EncryptUrlModel> encryptUrls = new ArrayList<>();
                            // 每个直播源的播放地址列表
                            try {
                                // url holds a JSON array of objects, and every key/value pair of
                                // every object becomes one EncryptUrlModel in order; for example,
                                // [{"k1":"v1"},{"k2":"v2"}] gives two models. A parse error is
                                // printed and keeps the models collected so far.
                                JSONArray jsonArray = new JSONArray(contentData.getUrl());

                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(k);
                                    Iterator<String> ite = obj.keys();

                                    while (ite.hasNext()) {
                                        String key = String.valueOf(ite.next());
                                        encryptUrls.add(new EncryptUrlModel(key, obj.optString(key)));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A program whose url array is empty, malformed or holds only empty
                            // objects has no playable path and is skipped.
                            if (encryptUrls.isEmpty()) continue;
                            // The first model's path is passed as the program's default url, and
                            // the whole list is passed alongside it.
                            programs.add(new Model_LiveProgram(lastId, contentData.getDname(),
                                    contentData.getHd(), contentData.getIcon(), contentData.getId(),
                                    contentData.getIsrecord(), contentData.getRecordid(), contentData.getNote(),
                                    contentData.getOrder(), contentData.getTimeshift(), contentData.getIsmultitrack(),
                                    contentData.getTimeshifturl(), encryptUrls.get(0).getPath(),
                                    encryptUrls, contentData.getType()));
                            programIds.add(contentData.getId());
                        }
                    }
                    // Both flags are set just before the test, so the publishing block below
                    // always runs.
                    MyApplication.flagU = true;
                    MyApplication.flagV = true;
                    if(MyApplication.flagU && MyApplication.flagV){
                        // The app-wide lists are cleared and then replaced by this fragment's own
                        // list objects, so the two share contents from this point on.
                        MyApplication.getInstance().classifyList.clear();
                        MyApplication.getInstance().liveProgramList.clear();
                        MyApplication.getInstance().classifyList = classifies;
                        MyApplication.getInstance().liveProgramList = programs;
                        MyApplication.getInstance().historyKeys = programIds;
                    }
                    // Rows are rebuilt on this worker thread; buildLiveRows posts its result as
                    // message 102.
                    buildLiveRows();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Parses a Vod1Content body and posts it as a Parcelable in message 104. A Gson exception
     * propagates to the caller; in fetchHomeItem it ends in the catch block.
     */
    public final void sendVodMessage(String s) { //品字格数据
        Vod1Content vod1Content = new Gson().fromJson(s, Vod1Content.class);
        Message msg = Message.obtain();
        msg.what = ContentHandler.MSG_SEND_CONTENTITEM;
        Bundle bundle = new Bundle();
        bundle.putParcelable("msgBundleKeyItemVod", vod1Content);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Builds the tab 1111 rows from tvLists after clearing the visible rows. Channel rows come
     * from group 0 in slices of four: 10 channels give rows 0-3, 4-7 and 8-9, and more than 12
     * channels still show only 12. The LBChannelContent is then converted by a Gson round trip
     * into the Parcelable LiveBackContent that case 103 renders.
     */
    public final void buildLiveBackRows() { //直播切换

        rowAdapter.clear();

        // Code and total count are set before serializing, so they carry over into the converted
        // content.
        lbChannelContent.setCode(200);
        lbChannelContent.setTotalCount(tvLists.get(0).getTvlist().size());

        Gson parser = new Gson();

        if (tvLists.get(0).getTvlist().size() == 0) {

        } else if (tvLists.get(0).getTvlist().size() <= 4) {
            addLbHotRow();
        } else if (4 < tvLists.get(0).getTvlist().size() && tvLists.get(0).getTvlist().size() <= 8) {
            addLbHotRow();
            addLbSecondRow();
        } else if (8 < tvLists.get(0).getTvlist().size()) {
            addLbHotRow();
            addLbSecondRow();
            addLbOverflowRow();
        }

        // The classify rows follow the channel rows, titled row first.
        if (tvLists.size() != 0) {    //分类不为0
            addLbClassifyTitledRow(tvLists);   //分类标签
            addLbClassifyRow(tvLists);    //分类
        }

        String result = parser.toJson(lbChannelContent);

        LiveBackContent liveBackContent = new Gson().fromJson(result, LiveBackContent.class);
        Message msg = Message.obtain();
        msg.what = ContentHandler.MSG_SEND_CONTENTITEM_LIVEBACK; //切换直播源
        Bundle bundle = new Bundle();
        bundle.putParcelable("msgBundleKeyItemLiveBack", liveBackContent);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 把列表滚动到最上方，并恢复标题栏的显示
     */
    public final void scrollToTop() {
        // Does nothing before the grid exists; the title group is made visible only if it is
        // currently hidden.
        if (gridView != null) {
            gridView.scrollToPosition(0);
            if(activity.getTitleGroup() != null){
                if(activity.getTitleGroup().getVisibility() != View.VISIBLE)
                    activity.getTitleGroup().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the live tab in a fixed order: history rows, favorites rows, then the two classify
     * rows, each appended to channelBeans. The result is converted to LiveContent by a Gson round
     * trip and posted as message 102, where addLiveRow renders each bean. It is called from
     * parseAppList's worker and from onResume.
     */
    public final void buildLiveRows() {    //直播 主界面
        // The same 12-entry tail and reversal as in onCreateView, repeated so the rows reflect the
        // cache as it is when the rows are built.
        if(programCache.getPrograms()!=null && programCache.getPrograms().size()>12){
            recentPrograms = new ArrayList<>();
            recentPrograms = programCache.getPrograms().subList(programCache.getPrograms().size() - 12, programCache.getPrograms().size()); //排列12个直播源
            recentList = recentPrograms;
            Collections.reverse(recentList);   //逆序输出List
        } else {
            recentList = programCache.getPrograms();
        }
        /** 播放历史xml */
        historyJson = (String) Preferences.get(activity, "history_data" , "");
        // The history preference holds a JSON array of HomeDataBean.ListBean; it is reversed after
        // parsing so the last stored entry is shown first.
        historyList = new Gson().fromJson(historyJson,  (new TypeToken<List<HomeDataBean.ListBean>>() {
        }).getType());
        if (historyList != null) {
            Collections.reverse(historyList);
        }
        // The visible rows disappear now; the new rows appear only when message 102 is handled.
        rowAdapter.clear();  //把列表清空
        channelContent.setCode(200);
        // totalCount counts only the favorites entries.
        channelContent.setTotalCount(recentList.size());
        Gson parser = new Gson(); //初始化

        // Each row holds four items: up to 4 items give one titled row, 5 to 8 give two rows, 9 or
        // more give three, so only the first 12 history entries are shown.
        if (historyList != null && historyList.size() > 0) {
            if (historyList.size() <= 4) {
                addHistoryRow();
            } else if (4 < historyList.size() && historyList.size() <= 8) {
                addHistoryRow();
                addHistorySecondRow();
            } else if (8 < historyList.size()) {
                addHistoryRow();
                addHistorySecondRow();
                addHistoryOverflowRow();
            }
        }

        // Favorites use the same four-per-row split as history; for example, 7 entries give rows
        // 0-3 and 4-6. recentList never holds more than 12 here, so these branches cover every
        // non-empty size.
        if (recentList.size() == 0) {

        } else if (recentList.size() <= 4) {
            addFavoritesRow();
        } else if (4 < recentList.size() && recentList.size() <= 8) {
            addFavoritesRow();
            addFavoritesSecondRow();
        } else if (8 < recentList.size() && recentList.size() <= 12) {
            addFavoritesRow();
            addFavoritesSecondRow();
            addFavoritesOverflowRow();
        }

        // If classifies holds only the favorites entry, both classify rows are added with no
        // items.
        if (classifies.size() != 0) {    //分类不为0
            addClassifyRow(classifies);   //分类标签
            addClassifyExtraRow(classifies);    //分类
        }

        // Serializing to JSON and parsing back as LiveContent turns the accumulated beans into the
        // Parcelable type the handler reads.
        String result = parser.toJson(channelContent);
        LiveContent liveContent = new Gson().fromJson(result, LiveContent.class);

        Message msg = Message.obtain();
        msg.what = ContentHandler.MSG_SEND_CONTENTITEM_LIVE; //添加直播源
        Bundle bundle = new Bundle();
        bundle.putParcelable("msgBundleKeyItemLive", liveContent);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /* ------------------------------------------------  回调  ------------------------------------------------ */
    /**
     * 滑动的反向通知
     */
    public interface TitleListener {
        /**
         * 通知标题的显示与隐藏
         *
         * @param uri uriShowTitle 或 uriHideTitle
         */
        void onTitleToggle(Uri uri);
    }

    /* ------------------------------------------------  grid位置选中监听  ------------------------------------------------ */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Image loads through Glide are paused while the grid is dragged or settling and resumed
        // when it goes idle, so scrolling starts no new loads; other states change nothing.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(activity).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Glide.with(activity).pauseRequests();
                    break;
            }
        }
    };

    /**
     * Records the focused row in AppConfig.selectedIndex and decides the title's visibility from
     * the row and the last key direction. Row 0 shows the title when reached by pressing up, and
     * otherwise only when AppConfig.showTitleOnFocus is set. Pressing down hides the title, except
     * when landing on row 1 of tabs 1111 or 2222. Row 1 reached without pressing down shows it on
     * those tabs when pressing up, and hides it otherwise; deeper rows reached without pressing
     * down change nothing.
     */
    public final OnChildViewHolderSelectedListener selectionListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
                                              int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            AppConfig.log("onChildViewHolderSelected: " + position);
            if (gridView == null) {
                return;
            }
            AppConfig.selectedIndex = position;        //设置全局选中的位置
            if (gridView.isPressUp() && position == 0) {    // 上键回到第一行
                listener.onTitleToggle(Uri.parse("uriShowTitle"));    //显示标题栏

            } else if (!gridView.isPressUp() && position == 0) {
                if (AppConfig.showTitleOnFocus) {
                    listener.onTitleToggle(Uri.parse("uriShowTitle"));    //显示标题栏
                }
            } else if (gridView.isPressDown() && position != 0) {
                // For example, pressing down from row 0 to row 1 keeps the title showing on tab
                // 2222 but hides it on tab 8888.
                if (position == 1 && ("1111".equals(tabCode) || "2222".equals(tabCode))) {
                    // tab 1111/2222 向下滑到第二行时不隐藏标题栏
                } else {
                    listener.onTitleToggle(Uri.parse("uriHideTitle"));    //隐藏标题栏
                }
            } else if (position != 0) {
                if (position == 1) {
                    if (gridView.isPressUp() && ("1111".equals(tabCode) || "2222".equals(tabCode))) {
                        listener.onTitleToggle(Uri.parse("uriShowTitle"));    //显示标题栏
                        return;
                    }
                    listener.onTitleToggle(Uri.parse("uriHideTitle"));    //隐藏标题栏
                }
            }
        }
    };

    /**
     * Runs on the main looper and turns posted results into rows. 101 hides the loading bar. 102,
     * 103 and 104 read LiveContent, LiveBackContent or Vod1Content from the Bundle, add one row
     * per bean plus a footer, and show the grid. 105 parses live JSON, 111 decrypts channel
     * groups, and 112 shows the failure text.
     */
    @SuppressLint("HandlerLeak")
    public class ContentHandler extends Handler {

        public static final int MSG_CHANNEL_LIVE_LOAD_FAIL = 101;
        public static final int MSG_CHANNEL_LIVE_LOAD_SUCCESS = 102;
        public static final int MSG_CHANNEL_LIVEBACK_LOAD_SUCCESS = 103;
        public static final int MSG_SEND_CONTENTITEM = 104;     // 加载品字推荐
        public static final int MSG_CHANNEL_LIVE_LOAD_SUCCESS2 = 105;
        public static final int MSG_REQUEST_MATCH_LIST_SUCCESS = 111;
        public static final int MSG_REQUEST_MATCH_LIST_FAILED = 112;

        /**
         * These two aliases equal 102 and 103, so the messages built by buildLiveRows and
         * buildLiveBackRows land in the LIVE_LOAD_SUCCESS and LIVEBACK_LOAD_SUCCESS cases.
         */
        public static final int MSG_SEND_CONTENTITEM_LIVE = 102;// 加载直播
        public static final int MSG_SEND_CONTENTITEM_LIVEBACK = 103;    // 直播回看

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANNEL_LIVE_LOAD_FAIL://101失败
                    loadingBar.setVisibility(View.GONE); //隐藏加载
                    break;
                // Any exception while rendering is caught and discarded.
                case MSG_CHANNEL_LIVE_LOAD_SUCCESS: //102成功
                    try {
                        LiveContent liveContent;
                        Bundle bundle = msg.getData();

                        liveContent = bundle.getParcelable("msgBundleKeyItemLive");
                        if (liveContent == null) {
                            break;
                        }

                        List<LiveContent.DataBean> items = liveContent.getData();
                        for (int i = 0; i < items.size(); i++) {
                            LiveContent.DataBean mItem = items.get(i);
                            addLiveRow(mItem);
                        }
                        addFooterRow();
                        loadingBar.setVisibility(View.GONE);        // loading gone
                        gridView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        String err = e.getMessage();
                    }
                    break;
                // Same steps as case 102 for LiveBackContent, without a try block.
                case MSG_CHANNEL_LIVEBACK_LOAD_SUCCESS: //103成功
                    LiveBackContent liveBackContent;
                    Bundle bundle = msg.getData();

                    liveBackContent = bundle.getParcelable("msgBundleKeyItemLiveBack");
                    if (liveBackContent == null) {
                        break;
                    }

                    List<LiveBackContent.DataBean> items = liveBackContent.getData();
                    for (int i = 0; i < items.size(); i++) {
                        LiveBackContent.DataBean mItem = items.get(i);
                        addLiveBackRow(mItem);
                    }
                    addFooterRow();
                    loadingBar.setVisibility(View.GONE);        // loading gone
                    gridView.setVisibility(View.VISIBLE);
                    break;
                // Renders the Vod1Content from the default tabs and from tab 8888's stored or
                // downloaded copy.
                case MSG_SEND_CONTENTITEM: //104 成功
                    Vod1Content vod1Content;
                    Bundle bundle1 = msg.getData();

                    vod1Content = bundle1.getParcelable("msgBundleKeyItemVod");
                    if (vod1Content == null) {
                        break;
                    }
                    List<Vod1Content.DataBean> items1 = vod1Content.getData();
                    for (int i = 0; i < items1.size(); i++) {
                        Vod1Content.DataBean mItem = items1.get(i);
                        addVodRow(mItem);
                    }
                    addFooterRow();
                    loadingBar.setVisibility(View.GONE);        // loading gone
                    gridView.setVisibility(View.VISIBLE);
                    break;
                // Live-list JSON from the cache or from requestLiveList. Empty text shows the
                // pass999Label toast; otherwise parseAppList takes over and later posts message
                // 102.
                case MSG_CHANNEL_LIVE_LOAD_SUCCESS2:
                    try {
                        String encrypted = msg.obj.toString();
                        if (TextUtils.isEmpty(encrypted)) {
                            Toast.makeText(appContext, AdAuthApi.pass999Label, Toast.LENGTH_LONG).show();
                            return;
                        }

                        parseAppList(encrypted, pageIndex, sortOrder);  //解析JSON数据
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(appContext, "Code:800", Toast.LENGTH_LONG).show();
                        CrashReport.postCatchedException(new Throwable("----800=" + e.getMessage() + ",json=" + msg.obj.toString()));
                        return;
                    }
                    break;
                // The name aside, this case receives the result of fetchHomeData for tab "1111".
                // The payload is AES-decrypted with AppConfig.dataKey, parsed as a list of
                // TvListBean and rendered by buildLiveBackRows. Any exception, including one from
                // an empty list, is printed and the loading bar is hidden.
                case MSG_REQUEST_MATCH_LIST_SUCCESS:// 111
                    try {
                        String encrypted = (String) msg.obj;
                        long startTime = System.currentTimeMillis();

                        String dds = AesDecryptor.decrypt(encrypted, AppConfig.dataKey);
                        tvLists = new Gson().fromJson(dds, (new TypeToken<List<TvListBean>>() {
                        }).getType());
                        buildLiveBackRows();    //直播回看
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingBar.setVisibility(View.GONE);
                    }
                    break;
                // Shows the error text from fetchHomeData, which may be empty.
                case MSG_REQUEST_MATCH_LIST_FAILED:// 112 失败
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(appContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                // Shows a Code:101 toast; requestCode is a compile-time constant, which is what
                // allows it as a case label.
                case requestCode:
                    Toast.makeText(appContext, "Code:101", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
