/*
 * Home screen with a row of title tabs that drives a pager of content pages, plus three side
 * buttons that open the history, collect and settings screens. onCreate builds the views and
 * starts a recommendation request. When that request ends, message 200 makes loadTitles build the
 * tab list from the intent's list_guide JSON plus fixed entries, and message 100 fills the grid
 * and the pager. OkHttp callbacks run on background threads and reach the views only through
 * titleHandler, which runs on the main thread. In parallel, loadDomain walks a list of domain URLs
 * and fills AppConfig.hostIpMap. The grid and the pager follow each other through currentIndex,
 * which selectTab updates before it moves the pager.
 */
package com.calvemex.android.newhome;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import app.ui.ToastUtils;

import app.log.LogUtil;

import com.live.palyer.MyPlayerActivity;
import com.calvemex.android.activity.Collect3Activity;
import com.calvemex.android.activity.History3Activity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.activity.SettingActivity;
import com.calvemex.android.base.BaseActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.model.Vod1Content;
import com.calvemex.android.newhome.fragment.ContentFragment;
import com.calvemex.android.newhome.model.FirstTitleBean;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.model.TitlePresenter2;
import com.calvemex.android.newhome.widget.TabHorizontalGridView;
import com.jalderen.PlayBackActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.yby.v11.chaoneng.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import listener.OnTitleFocusListener;
import listener.OnTitleClickListener;

import crypto.AesDecryptor;
import app.util.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AesCipher;

import app.util.StringUtils;
import app.http.callback.StringCallback;


import app.home.adapter.HomePagerAdapter;
import app.net.AppConfig;
import app.net.DnsResolver;
import app.net.HttpDnsResolver;
import app.request.GetRequest;
import app.http.HttpUtils;
import app.startup.BtStartupTask;
import app.util.IntentUtils;

import app.util.DensityUtil;

import app.storage.Preferences;

import com.google.gson.Gson;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as its own listener for fragment title toggles, global focus changes, side-button clicks
 * and keys. TitlePresenter2 receives this activity in initViews and calls back into
 * onTitleFocusChange and onTitleClick.
 */
public class NewHomeV10Activity extends BaseActivity implements ContentFragment.TitleListener ,
        ViewTreeObserver.OnGlobalFocusChangeListener, View.OnClickListener, OnTitleFocusListener, OnTitleClickListener, View.OnKeyListener {
    /**
     * Title-list JSON from the launching intent's list_guide extra, which loadTitles parses. If
     * the extra is absent, Gson yields null, the failure is caught inside loadTitles and no tabs
     * appear.
     */
    public String listGuide;
    public ImageView homeBackground;
    public ProgressBar loadingBar;
    /**
     * Position of the tab whose page is shown. selectTab writes it before moving the pager, so
     * onPageSelected can tell a grid-driven change (equal) from a swipe (different). onTitleClick
     * and onBackPressed read position 0 as playback and 1 as live.
     */
    public int currentIndex = 0;
    /**
     * Set true by every page selection after the first, and set back to false whenever the grid
     * reports a selection.
     */
    public boolean tabSwitching = false;
    public String language;
    public Locale locale;
    public ArrayObjectAdapter titleAdapter;
    public List<FirstTitleBean.DataBean> titleList = new ArrayList<>();
    /**
     * Name of the most recently clicked title. SecondLoadingCallback falls back to it when the
     * requested id is not found in titleList.
     */
    public String lastTitle;
    /**
     * The title text currently styled as selected. The selection listener un-styles it before
     * styling the new one, so at most one title is styled as active.
     */
    public TextView activeTitleView;
    /**
     * Colour an activated title takes when focus leaves it for a view outside the title row.
     * initViews swaps in another colour for one package name.
     */
    public int tabColorRes = R.color.color_FFD0A84D;
    /**
     * True only until the first onPageSelected, which then just clears it instead of marking a tab
     * switch.
     */
    public boolean tabFocusable = true;
    /**
     * Set by every grid selection and title click. onPageSelected consumes it to pull focus back
     * to the grid when the pager lands on a page other than currentIndex.
     */
    public boolean focusPending = false;
    public ViewTreeObserver viewTreeObserver;
    /**
     * What codes of SecondLoadingCallback's messages to titleHandler: 15 carries a loaded title,
     * 16 an error code and 18 an empty list. Cases 100 and 200 use literals instead.
     */
    public final int secondEmptyWhat = 18;
    public final int secondLoadedWhat = 15;
    public final int secondErrorWhat = 16;
    /**
     * A title id, not a message code. loadTitles drops the first title with this id unless the app
     * runs in source mode one.
     */
    public final int hiddenTitleId = 17;

    public LinearLayout searchLayout, collectLayout, settingLayout;
    public TextView searchText, collectText, settingText;

    /**
     * Created during field initialisation on the main thread, so this handler is bound to the main
     * looper. Every message it receives runs on the UI thread, whichever thread sent it.
     */
    public Handler titleHandler = new TitleHandler(this);

    /**
     * Looks the activity up through a weak reference on every message, and drops the message if
     * the activity has been collected.
     */
    public class TitleHandler extends Handler {
        public final WeakReference<NewHomeV10Activity> activityRef;
        public TitleHandler(NewHomeV10Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @RequiresApi(api = 21)
        public void handleMessage(Message msg) {
            final NewHomeV10Activity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // Sent by SecondLoadingCallback after it caches the data. arg1 is the title id and
                // obj is the title name.
                case 15:
                    try {
                        startSecondActivity(activity.getBaseContext(), msg.arg1, (String) msg.obj);
                        activity.loadingBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("AAAA", "SECOND_LIST异常===" + e.getMessage());
                    }
                    break;
                // Sent only by loadTitles, with the finished list. That list always holds at least
                // its three fixed entries, so the size > 1 branch is the one taken and position 1,
                // the live tab, is styled as active.
                case 100:
                    activity.titleList = (List<FirstTitleBean.DataBean>) msg.obj;
                    ArrayObjectAdapter adapter = activity.getTitleAdapter();
                    if (adapter != null) {
                        // The titles go in at adapter index 0, so any titles already in the
                        // adapter end up after this batch.
                        adapter.addAll(0, activity.titleList);
                        // A new pager adapter is built for each list delivered.
                        activity.setupContentPager(activity.titleList);
                        HorizontalGridView titleGrid = activity.getTitleGridView();
                        if (activity.titleList.size() > 1) {
                            if (titleGrid != null) {
                                titleGrid.setSelectedPositionSmooth(1);
                                // getChildAt counts laid-out child views, not adapter positions,
                                // so this finds item 1 only while the row is scrolled to its
                                // start.
                                View itemView = titleGrid.getChildAt(1);
                                if (itemView != null) {
                                    activity.activeTitleView = itemView.findViewById(R.id.tv_main_title);
                                    if (activity.activeTitleView != null) {
                                        activity.activeTitleView.setActivated(true);
                                        activity.activeTitleView.setTextColor(activity.getResources().getColor(R.color.white));
                                        if (activity.activeTitleView.getPaint() != null) {
                                            activity.activeTitleView.getPaint().setFakeBoldText(true);
                                        }
                                    }
                                }
                            }
                        } else if (activity.titleList.size() > 0 && activity.getTitleGridView() != null) {
                            titleGrid.setSelectedPositionSmooth(0);
                            View itemView = titleGrid.getChildAt(0);
                            if (itemView != null) {
                                activity.activeTitleView = itemView.findViewById(R.id.tv_main_title);
                                if (activity.activeTitleView != null) {
                                    activity.activeTitleView.setActivated(true);
                                    activity.activeTitleView.setTextColor(activity.getResources().getColor(R.color.white));
                                    if (activity.activeTitleView.getPaint() != null) {
                                        activity.activeTitleView.getPaint().setFakeBoldText(true);
                                    }
                                }
                            }
                        }
                    }

                    // Whatever branch ran, focus and selection are then forced to position 1. The
                    // resulting selection event runs titleSelectionListener, whose selectTab(1)
                    // moves the pager to the live page.
                    activity.titleGrid.requestFocus();
                    activity.titleGrid.setSelectedPosition(1);
                    activity.titleGrid.smoothScrollToPosition(1);

                    break;
                // The second-level data failed on both URLs: the loading bar goes and the code shows.
                case 16:
                    activity.loadingBar.setVisibility(View.GONE);
                    // obj is 100001 for a network error on the fallback, 100002 for an empty body,
                    // or 100003 for a decrypt or parse failure on the fallback.
                    Toast.makeText(activity, "Code:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Sent by RecommendCallback once the recommendation request has ended, whether it
                // succeeded or made its last attempt, so the titles are built on the UI thread.
                case 200:
                    activity.loadTitles();
                    break;
            }
        }
    }

    /**
     * While focused, scales the button to 110%, lifts it and shows its icon and text at full
     * strength. On focus loss it restores scale 1, a 0.6-alpha icon and translucent text. The
     * collect and setting handlers below repeat this for their own views.
     */
    private void onSearchFocusChanged(View search, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(search)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();
            searchLayout.findViewById(R.id.imgSearch).setAlpha(1f);
            searchText.setTextColor(getResources().getColor(R.color.white));

        } else {
            ViewCompat.animate(search)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            searchLayout.findViewById(R.id.imgSearch).setAlpha(0.6f);
            searchText.setTextColor(getResources().getColor(R.color.color_transparent_white));
        }
    }

    /**
     * Same focus styling as onSearchFocusChanged, applied to the collect button.
     */
    private void onCollectFocusChanged(View collect, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(collect)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();
            collectLayout.findViewById(R.id.imgCollect).setAlpha(1f);
            collectText.setTextColor(getResources().getColor(R.color.white));
        } else {
            ViewCompat.animate(collect)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            collectLayout.findViewById(R.id.imgCollect).setAlpha(0.6f);
            collectText.setTextColor(getResources().getColor(R.color.color_transparent_white));
        }
    }

    /**
     * Same focus styling as onSearchFocusChanged, applied to the settings button.
     */
    private void onSettingFocusChanged(View setting, boolean hasFocus) {
        if (hasFocus) {
            ViewCompat.animate(setting)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .translationZ(1)
                    .start();
            settingLayout.findViewById(R.id.imgSetting).setAlpha(1f);
            settingText.setTextColor(getResources().getColor(R.color.white));
        } else {
            ViewCompat.animate(setting)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationZ(0)
                    .start();
            settingLayout.findViewById(R.id.imgSetting).setAlpha(0.6f);
            settingText.setTextColor(getResources().getColor(R.color.color_transparent_white));
        }
    }


    /**
     * Does nothing when the popup is null or already closed. The view argument is there only so
     * the method fits the click-listener lambda.
     */
    public static void dismissPopup(PopupWindow popup, View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Finishes the activity and kills the process, but only while the popup is still showing. A
     * click that arrives after the popup was dismissed does nothing.
     */
    private void exitApp(PopupWindow popup, View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            finish();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Handles one second-level request for _secondId. The first attempt (_isTryBackup false) falls
     * back once to AppConfig.fallbackSecondUrl on a network error or a decrypt or parse failure.
     * The backup attempt reports those cases as codes 100001 and 100003 through message 16.
     */
    private class SecondLoadingCallback extends StringCallback {

        private boolean _isTryBackup;
        private int _secondId;

        public SecondLoadingCallback(boolean isTryBackup, int secondId) {
            _isTryBackup = isTryBackup;
            _secondId = secondId;
        }

        @Override
        public void onSuccess(String info, Call call, Response response) {
            try {
                if (!StringUtils.isEmpty(info)) {
                    // The key is characters 8 to 23 of the MD5 of AppConfig.secretKey, which is 16
                    // characters. The same key is applied to both the primary and the fallback
                    // responses.
                    info = AesDecryptor.decrypt(info, Md5Utils.md5(AppConfig.secretKey).substring(8, 24));
                    AppConfig.log("step_click: Get Second Data OnSuccess " + info);
                    Gson gson = new Gson();
                    // Only the spe list is read here, and only to test whether it is empty.
                    List<ItemLeftDataBean> list = ((SecondModelBean.DataBean) gson.fromJson(info, new TypeToken<SecondModelBean.DataBean>() {
                    }.getType())).getSpeList();
                    // An empty or missing list sends message 18, yet the text is still cached and
                    // message 15 is still sent below.
                    if (list == null || list.size() == 0) {
                        titleHandler.sendEmptyMessage(secondEmptyWhat);
                    }

                    // This cache keeps the decrypted text, keyed by title id. onTitleClick
                    // checks it and skips the network for any id already present.
                    Main_model.Second_Info.put(_secondId, info);

                    // obtainMessage binds the message to titleHandler, so sendMessage delivers it
                    // to case 15 on the main thread.
                    Message message = titleHandler.obtainMessage();
                    message.what = secondLoadedWhat;
                    message.arg1 = _secondId;
                    // The title name is looked up by the requested id, so it belongs to the
                    // title that started this request.
                    String titleName = lastTitle;
                    for (FirstTitleBean.DataBean bean : titleList) {
                        if (bean.getId() == _secondId) {
                            titleName = bean.getTitle();
                            break;
                        }
                    }
                    message.obj = titleName;
                    titleHandler.sendMessage(message);
                } else {
                    // An empty body is reported as 100002 at once, even on the first attempt, and
                    // no fallback is tried.
                    Message message = titleHandler.obtainMessage();
                    message.what = secondErrorWhat;
                    message.obj = "100002";
                    titleHandler.sendMessage(message);
                }
            } catch (Exception e) {
                // Decrypt and JSON errors land here. For example, if the primary body decrypts to
                // invalid JSON, the same id is requested from the fallback URL with _isTryBackup
                // true, so at most two requests are made per click.
                if (_isTryBackup) {
                    AppConfig.log("step_click: Get Second Data Parse Exception " + e.getMessage());
                    Message message = titleHandler.obtainMessage();
                    message.what = secondErrorWhat;
                    message.obj = "100003";
                    titleHandler.sendMessage(message);
                } else {
                    loadSecondData(AppConfig.fallbackSecondUrl, _secondId, true);
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // After super.onError, the attempt is either reported as 100001 when it was already
            // the fallback, or repeated once against the fallback URL.
            super.onError(call, response, e);

            if (_isTryBackup) {
                AppConfig.log("step_click: Get Second Data onError " + e.getMessage());

                Message message = titleHandler.obtainMessage();
                message.what = secondErrorWhat;
                message.obj = "100001";
                titleHandler.sendMessage(message);
            } else {
                loadSecondData(AppConfig.fallbackSecondUrl, _secondId, true);
            }
        }
    }


    /**
     * Handles one attempt in tryDomainUrl's walk through the URL list. Every failure path calls
     * tryDomainUrl with the next index, so the URLs are tried in order until one yields a
     * decryptable JSON array or the list runs out.
     */
    private class DomainLoadingCallback implements Callback {
        private List<String> _availbleUrlList;
        private int _lastUrlIndex;

        public DomainLoadingCallback(List<String> availbleUrlList, int lastUrlIndex) {
            _availbleUrlList = availbleUrlList;
            _lastUrlIndex = lastUrlIndex;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            try {
                // A network failure is logged and posted to the crash reporter as a caught
                // exception before the next URL is tried.
                AppConfig.log("step:do vdcf net faulure " + e.getMessage());
                CrashReport.postCatchedException(new Throwable("js解析异常" + e.getMessage() + "," + new Date()));
                tryDomainUrl(_availbleUrlList, _lastUrlIndex + 1);
            } catch (Exception e1) {
            }
        }


        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    String ret = response.body().string();
                    // The body is decrypted here only as a check. The raw encrypted body is what
                    // goes to loadDomainIps and to storage, since loadDomainIps decrypts it again
                    // with the same key.
                    String text = AesCipher.decrypt(ret, "DOMAIN_KEY_PLACEHOLDER");
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.show("vodcf empty " + ret);
                        tryDomainUrl(_availbleUrlList, _lastUrlIndex + 1);
                    } else {
                        AppConfig.log("step:do vdcf end");
                        // Parsing as a JSONArray only validates the text. A body that is not an
                        // array throws, the catch moves on to the next URL, and nothing is stored.
                        new JSONArray(text);
                        // The mapping is applied before the raw body is saved, and the saved copy
                        // is what loadDomain applies on the next start.
                        loadDomainIps(ret);
                        Preferences.put(NewHomeV10Activity.this, "domain", ret);
                    }
                } else {
                    tryDomainUrl(_availbleUrlList, _lastUrlIndex + 1);
                }
            } catch (Exception e) {
                tryDomainUrl(_availbleUrlList, _lastUrlIndex + 1);
            } finally {
                // Closing in finally releases the response on every path, including the ones that
                // start another attempt.
                response.close();
            }

        }
    }

    /**
     * Applies the copy cached by the last successful fetch at once, so host mappings exist before
     * the network answers. It then fetches the list again from the first URL regardless.
     */
    public void loadDomain() {
        String domain = (String) Preferences.get(this, "domain", "");
        if (!TextUtils.isEmpty(domain)) {
            loadDomainIps(domain);
        }
        tryDomainUrl(AppConfig.domainUrls, 0);
    }


    /**
     * Handles the recommendation request started by loadHomeData. Each attempt either sends
     * message 200, or, if it is the first attempt and AppConfig.fallbackUrl is non-empty, starts
     * the fallback attempt instead.
     */
    private class RecommendCallback implements Callback {
        private boolean _isTryBackup;
        private String _lang;

        public RecommendCallback(String lang, boolean isTryBacup) {
            _lang = lang;
            _isTryBackup = isTryBacup;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // An empty fallback URL counts as having no backup, so the first failure already sends
            // 200.
            if (_isTryBackup || TextUtils.isEmpty(AppConfig.fallbackUrl)) {
                titleHandler.sendEmptyMessage(200);
                AppConfig.log("step_7: Start Recommend Data onError " + e.getMessage());
            } else {
                loadRecommendData(AppConfig.fallbackUrl, _lang, true);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            boolean titlesRequested = false;
            try {
                String data = response.body().string();
                AppConfig.log("step:parse title " + data);

                if (response.code() == 200) {
                    // The titles are requested before the body is parsed, so a parse error below
                    // cannot stop the tab row. titlesRequested keeps the catch from sending 200 a
                    // second time or starting a fallback.
                    titleHandler.sendEmptyMessage(200);
                    titlesRequested = true;
                    Vod1Content page = new Gson().fromJson(data, Vod1Content.class);
                    // The raw JSON is stored under AppConfig.vodCacheKey. Of the parsed page, only
                    // the first data entry is used here.
                    Preferences.put(NewHomeV10Activity.this, AppConfig.vodCacheKey, data);

                    // recommendStarted is a static flag, so the DNS warm-up runs once per process,
                    // not once per activity creation.
                    if (!AppConfig.recommendStarted) {
                        AppConfig.recommendStarted = true;
                        resolveDnsHost(page.getData().get(0));
                    }
                } else {
                    if (_isTryBackup || TextUtils.isEmpty(AppConfig.fallbackUrl)) {
                        titleHandler.sendEmptyMessage(200);
                        AppConfig.log("step_7: Start Recommend Data not 200 " + data);
                    } else {
                        loadRecommendData(AppConfig.fallbackUrl, _lang, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppConfig.log("step_7: Start Recommend Data Throw Exception " + e.getMessage());
                if (!titlesRequested) {
                    if (_isTryBackup || TextUtils.isEmpty(AppConfig.fallbackUrl)) {
                        titleHandler.sendEmptyMessage(200);
                    } else {
                        loadRecommendData(AppConfig.fallbackUrl, _lang, true);
                    }
                }
            }
        }
    }

    /**
     * Takes the host of the first widget's logo URL in the given entry and passes it to
     * DnsResolver.startResolve. Missing widgets, a null URL or any other failure is caught and
     * only printed.
     */
    public final void resolveDnsHost(Vod1Content.DataBean recommendData) {
        try {
            List<Vod1Content.DataBean.WidgetsBean> widgets = recommendData.getWidgets();
            String url = widgets.get(0).getLogoUrl();
            String host = Uri.parse(url).getHost();
            AppConfig.log("step_7_DoDNS:" + url + ",host=" + host);
            DnsResolver.startResolve(host, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens NewSecondStarActivity with the title id as classId, its name as levName and an empty
     * secondLevName. FLAG_ACTIVITY_NEW_TASK is set because callers pass the base context rather
     * than the activity. Any failure to start is swallowed.
     */
    public static void startSecondActivity(Context context, int titleId, String titleName) {
        try {
            Intent intent = new Intent(context, NewSecondStarActivity.class);
            intent.putExtra("classId", titleId);
            intent.putExtra("levName", titleName);
            intent.putExtra("secondLevName", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Decrypts the payload into a JSON array of entries that each have a name and a data array.
     * Each name is mapped to the ip of one data item in AppConfig.hostIpMap. Any exception ends
     * the loop, and the entries already processed stay mapped.
     */
    public final void loadDomainIps(String content) {
        try {
            String json = AesCipher.decrypt(content, "DOMAIN_KEY_PLACEHOLDER");


            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String name = item.optString("name");
                JSONArray data = item.optJSONArray("data");
                JSONObject domain = null;
                // With several candidates, one is chosen at random on each call; for three items,
                // nextInt(3) picks index 0, 1 or 2. An empty data array makes nextInt(0) throw,
                // and a missing one leaves data null; both end the loop through the catch.
                if (data.length() == 1) {
                    domain = new JSONObject(data.get(0).toString());
                } else {
                    int index = new Random().nextInt(data.length());
                    domain = new JSONObject(data.get(index).toString());
                }
                String ip = domain.optString("ip");
                AppConfig.hostIpMap.put(name, ip);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is baseUrl followed by lang and .json; lang 8888_zh_CN gives baseUrl +
     * "8888_zh_CN.json". An invalid URL returns with no request and no message 200. Each call
     * builds a new client with a 6-second connect timeout and HttpDnsResolver(true).
     */
    public final void loadRecommendData(String baseUrl, String lang, boolean isTryBackup) {
        String url = baseUrl + lang + ".json";
        AppConfig.log("step_7: Start Get Recommend Data, url=" + url);
        if (!AppConfig.isValidUrl(url)) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new HttpDnsResolver(true))
                .connectTimeout(6L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(request).enqueue(new RecommendCallback(lang, isTryBackup));
    }

    /**
     * The URL is baseUrl + secondDataPrefix + "_" + id + "_" + language + ".txt". For id 42 and
     * language ja_JP, the file part is the prefix followed by _42_ja_JP.txt, and that file part
     * also tags the request. An invalid URL returns with no request and no callback.
     */
    public final void loadSecondData(String baseUrl, int secondId, boolean isTryBackup) {
        String url = baseUrl;
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.secondDataPrefix);
        sb.append("_");
        sb.append(secondId);
        sb.append("_");
        sb.append(language);
        sb.append(".txt");
        String lastSection = sb.toString();
        url += lastSection;

        AppConfig.log("step_click: Get Second Data Url " + url);
        if (!AppConfig.isValidUrl(url)) {
            return;
        }

        String host = Uri.parse(url).getHost();
        GetRequest request = HttpUtils.getGetBuilder(url)
                .header("host", host)
                .tag(lastSection);

        request.execute(new SecondLoadingCallback(isTryBackup, secondId));
    }

    /**
     * Tries availbleUrlList from lastUrlIndex onward. A null or empty list, or an index past the
     * end, shows a toast and ends the chain, and an invalid URL is skipped by recursing with the
     * next index. For three URLs where the first is invalid and the second fails, calls run with
     * indexes 0, 1, 2 and then 3, which toasts and stops.
     */
    public void tryDomainUrl(final List<String> availbleUrlList, final int lastUrlIndex) {
        if (availbleUrlList == null || availbleUrlList.isEmpty() || lastUrlIndex >= availbleUrlList.size()) {
            ToastUtils.show("url list is Null");
            return;
        }

        String url = availbleUrlList.get(lastUrlIndex);

        AppConfig.log("step:do vdcf net Start " + url);

        if (!AppConfig.isValidUrl(url)) {
            tryDomainUrl(availbleUrlList, lastUrlIndex + 1);
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new HttpDnsResolver(false))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();


        Call call = client.newCall(request);
        call.enqueue(new DomainLoadingCallback(availbleUrlList, lastUrlIndex));
    }

    /**
     * If the TV core is not initialised, this logs the flags, restarts the core unless a restart
     * is already running, and returns without opening anything, so a later click is needed. Past
     * that check it also needs flagU and flagV, then opens MyPlayerActivity with the history keys,
     * classify and channelIndex.
     */
    public final void openLivePlayer(int classify, int channelIndex) {
        if (!MyApplication.tvInited) {
            Log.d("TVBusServer", MyApplication.flagU + "," + MyApplication.flagV + "," + MyApplication.tvRestarting + "," + MyApplication.tvInited);
            if (!MyApplication.tvRestarting) {
                MyApplication.getInstance().restartTvCore();
            }
            return;
        }

        if (!MyApplication.flagU || !MyApplication.flagV || !MyApplication.tvInited) {
            return;
        }
        ComponentName componentName = new ComponentName(this, MyPlayerActivity.class);
        try {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("ids", MyApplication.getInstance().historyKeys);
            intent.putExtra("classify", classify);
            intent.putExtra("channelIndex", channelIndex);

            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The three side buttons are made visible only when the focused title is the last one, but
     * they are made focusable on every title focus.
     */
    @Override
    public void onTitleFocusChange(FirstTitleBean.DataBean dataBean, boolean isLast) {
        if (isLast) {
            searchLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
        }
        searchLayout.setFocusable(true);
        collectLayout.setFocusable(true);
        settingLayout.setFocusable(true);
    }

    /**
     * Called in onCreate after initViews, which assigns titleGrid.
     */
    public final void addTitleSelectionListener() {
        titleGrid.addOnChildViewHolderSelectedListener(titleSelectionListener);
    }

    /**
     * Runs on every grid selection change. It moves the selected styling from the previous title
     * to the new one, then moves the pager with selectTab, so the grid drives the pager.
     */
    public final OnChildViewHolderSelectedListener titleSelectionListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                              int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            focusPending = true; // 标记焦点将进入标题栏

            if (child != null) {
                if (activeTitleView != null) {
                    activeTitleView.setActivated(false);
                    activeTitleView.setTextColor(getResources().getColor(R.color.white));
                    if (activeTitleView.getPaint() != null) {
                        activeTitleView.getPaint().setFakeBoldText(false);
                    }

                    // For titles showing a logo, the previously active title goes back to the
                    // plain icon.
                    View parentView = (View) activeTitleView.getParent();
                    if (parentView != null) {
                        ImageView ivLogo = parentView.findViewById(R.id.iv_worldcup_logo);
                        if (ivLogo != null && ivLogo.getVisibility() == View.VISIBLE) {
                            ivLogo.setImageResource(R.drawable.selnelix_title_icon);
                        }
                    }
                }

                TextView titleTextView = child.itemView.findViewById(R.id.tv_main_title);
                if (titleTextView != null) {
                    titleTextView.setActivated(true);
                    titleTextView.setTextColor(getResources().getColor(R.color.white));
                    if (titleTextView.getPaint() != null) {
                        titleTextView.getPaint().setFakeBoldText(true);
                    }

                    View parentView = (View) titleTextView.getParent();
                    if (parentView != null) {
                        ImageView ivLogo = parentView.findViewById(R.id.iv_worldcup_logo);
                        // The selected icon is set only while the new title itself lacks focus.
                        // onGlobalFocusChanged sets the icons as focus moves.
                        if (ivLogo != null && ivLogo.getVisibility() == View.VISIBLE && !titleTextView.hasFocus()) {
                            ivLogo.setImageResource(R.drawable.selnelix_title_selected_icon);
                        }
                    }

                    activeTitleView = titleTextView;
                }
            }
            // Mark tab switch as done
            tabSwitching = false;

            // Always sync pager with selected tab
            selectTab(position);
        }
    };


    /**
     * Selects the clicked tab first; because selectTab updates currentIndex, the dispatch below
     * uses the clicked tab's position. Position 0 opens PlayBackActivity, position 1 opens the
     * live player, and any other title of type 1 opens its second-level screen. If the id is not
     * in titleList, currentIndex keeps its old value and the dispatch follows that.
     */
    @Override
    public void onTitleClick(FirstTitleBean.DataBean item) {
        lastTitle = item.getTitle();
        int classId = item.getId();

        // 强制切换焦点和选中位置
        for (int i = 0; i < titleList.size(); i++) {
            // Every matching entry is selected in turn, so with duplicate ids the last one wins.
            if (classId == titleList.get(i).getId()) {
                focusPending = true;
                titleGrid.requestFocus();
                titleGrid.setSelectedPosition(i);
                selectTab(i); // 立即同步ViewPager
            }
        }

        // 处理页面跳转逻辑
        if (currentIndex == 0) {
            IntentUtils.start(NewHomeV10Activity.this, PlayBackActivity.class);
        } else if (currentIndex == 1) {
            // The last channel is stored as strings. If either value is missing or empty, the
            // player opens at classify 1, channel 0.
            String classifyId = Preferences.getString(this, "channel_classifyid", null);
            String channelIndex = Preferences.getString(this, "channel_index", null);

            if (classifyId == null || classifyId.equals("") ||
                    channelIndex == null || channelIndex.equals("")) {
                this.openLivePlayer(1, 0);
            } else {
                this.openLivePlayer(Integer.parseInt(classifyId), Integer.parseInt(channelIndex));
            }
        } else if (item.getType() == 1) {
            // 二级页跳转逻辑
            if (Main_model.Second_Info.get(item.getId()) == null) {
                // A cache miss shows the loading bar and starts the primary request; the handler
                // hides the bar again on message 15 or 16.
                loadingBar.setVisibility(View.VISIBLE);
                loadSecondData(AppConfig.secondBaseUrl, item.getId(), false);
            } else {
                // A cache hit opens the second screen at once, without a network request.
                startSecondActivity(getBaseContext(), item.getId(), item.getTitle());
                loadingBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fragments signal with the URI strings uriShowTitle and uriHideTitle, and any other URI is
     * only logged. Showing the titles also returns focus to the grid when
     * AppConfig.tabFocusEnabled is set.
     */
    @Override
    public void onTitleToggle(Uri uri) {
        Log.e(NewHomeV10Activity.class.getSimpleName(), "onFragmentInteraction: " + uri);
        switch (uri.toString()) {
            case "uriShowTitle":
                setTitleVisible(true);
                if (AppConfig.tabFocusEnabled) {
                    titleGrid.setFocusable(true);
                    titleGrid.requestFocus();
                }
                break;
            case "uriHideTitle":
                setTitleVisible(false);
                break;
        }
    }

    /**
     * The side buttons follow the group only when the group's own visibility changes. If the group
     * already has the requested state, nothing is touched.
     */
    public final void setTitleVisible(boolean visible) {
        if (visible) {
            if (titleGroup.getVisibility() != View.VISIBLE) {
                titleGroup.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                collectLayout.setVisibility(View.VISIBLE);
                settingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleGroup.getVisibility() != View.GONE) {
                titleGroup.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Exit QR images load with memory and disk caching off, so each dialog fetches the image
     * again. The same drawable is shown while loading and on error.
     */
    public RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.exit_qrcode)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error((R.drawable.exit_qrcode))
            .dontAnimate();

    /**
     * listGuide must be read before loadHomeData, because the message 200 sent by the
     * recommendation callback leads to loadTitles, which parses listGuide.
     */
    public final void initData() {
        listGuide = getIntent().getStringExtra("list_guide");
        loadHomeData();
        loadDomain();
    }


    /**
     * The recommendation file name is fixed to 8888_zh_CN whatever the device locale. This local
     * variable shadows the language field.
     */
    public final void loadHomeData() {
        String site = AppConfig.recommendBaseUrl;
        String language = "8888_zh_CN";
        loadRecommendData(site, language, false);
    }

    /**
     * Builds the language code, binds the views and adapters, and wires the side buttons.
     * titleGrid, contentPager and titleGroup are assigned here, so the later steps of onCreate
     * depend on this running first.
     */
    public final void initViews() {

        locale = getResources().getConfiguration().getLocales().get(0);
        language = locale.getLanguage() + "_" + locale.getCountry();
        // language is built as language_country, for example "ja_JP". Tamil and Telugu take the
        // "ta-rIN" form that RequestBuilder also sends. Any pair not listed falls back to "en".
        // The result goes into second-data file names.
        switch (language) {
            case "fil_PH":
            case "hi_IN":
            case "in_ID":
            case "ja_JP":
            case "ko_KR":
            case "ms_MY":
            case "th_TH":
            case "vi_VN":
            case "zh_CN":
            case "zh_HK":
            case "zh_TW":
                break;
            case "ta_IN":
            case "te_IN":
                language = locale.getLanguage() + "-r" + locale.getCountry();
                break;
            default:
                language = "en";
                break;
        }
        LogUtil.printfError("当前系统语言 ---- " + language);
        homeBackground = findViewById(R.id.iv_home_bg);
        loadingBar = findViewById(R.id.pb_loading);
        viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalFocusChangeListener(this);//监听窗口内全局焦点变化
        // Initialize views
        titleGrid = findViewById(R.id.hg_title);
        contentPager = findViewById(R.id.vp_content);
        titleGroup = findViewById(R.id.id_group);
        // Keeps two pages on each side of the current one alive.
        contentPager.setOffscreenPageLimit(2); // 调整缓存页面数

        titleGrid.setHorizontalSpacing(DensityUtil.dp(this, 15f));
        // TitlePresenter2 receives this activity for all three constructor arguments, and this
        // activity provides the onTitleFocusChange and onTitleClick callbacks.
        titleAdapter = new ArrayObjectAdapter(new TitlePresenter2(this, this, this));
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(titleAdapter);
        titleGrid.setAdapter(bridgeAdapter);
        // Zooms the focused title item by the medium factor, without dimming the other items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        titleGrid.setFocusable(true);
        titleGrid.requestFocus();

        searchLayout = findViewById(R.id.ll_search);
        collectLayout = findViewById(R.id.ll_collect);
        settingLayout = findViewById(R.id.ll_setting);
        searchLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // The key listeners let D-pad down on any side button jump to the title grid; see onKey.
        searchLayout.setOnKeyListener(this);
        collectLayout.setOnKeyListener(this);
        settingLayout.setOnKeyListener(this);

        searchText = findViewById(R.id.tvSearch);
        collectText = findViewById(R.id.tvCollect);
        settingText = findViewById(R.id.tvSetting);

        searchLayout.setOnFocusChangeListener((view, b) -> {
            onSearchFocusChanged(view, b);
        });
        collectLayout.setOnFocusChangeListener((view, b) -> {
            onCollectFocusChanged(view, b);
        });
        settingLayout.setOnFocusChangeListener((view, b) -> {
            onSettingFocusChanged(view, b);
        });

        // One package name gets its own tab colour and side-button backgrounds.
        if ("com.yby.v11.shark".equals(this.getPackageName())) {
            tabColorRes = R.color.color_FF5AC4F1;

            collectLayout.setBackgroundResource(R.drawable.home_search_selector_shark);
            searchLayout.setBackgroundResource(R.drawable.home_search_selector_shark);
            settingLayout.setBackgroundResource(R.drawable.home_search_selector_shark);

        }
    }


    /**
     * Builds a fresh HomePagerAdapter over the titles and adds a page listener that moves the grid
     * to follow swipes. A page change started by selectTab arrives with position equal to
     * currentIndex, so the grid is left alone and no loop forms. Each call adds one more listener
     * to the pager.
     */
    public final void setupContentPager(List<FirstTitleBean.DataBean> titles) {
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        adapter.setData(titles);
        contentPager.setAdapter(adapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first selection after setup only clears tabFocusable. Later selections mark
                // a switch in progress, which the grid listener clears again.
                if (tabFocusable) {
                    tabFocusable = false;
                } else {
                    tabSwitching = true;
                }
                if (position != currentIndex) {
                    // Focus returns to the grid only when a grid selection or a click left
                    // focusPending set.
                    if (focusPending) {
                        titleGrid.requestFocus();
                    }
                    titleGrid.setSelectedPosition(position);
                    focusPending = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Updates currentIndex before setCurrentItem, which is what lets onPageSelected ignore the
     * change. An equal position or an unbound pager does nothing. For example, at index 1,
     * selectTab(3) sets currentIndex to 3 and shows page 3; a second selectTab(3) does nothing.
     */
    public final void selectTab(int position) {
        if (contentPager != null && position != currentIndex) {
            currentIndex = position;
            contentPager.setCurrentItem(position);
        }
    }

    /**
     * Parses listGuide, may drop the hiddenTitleId entry, prepends the fixed tabs and posts the
     * list as message 100. Any failure, such as a null or malformed listGuide, is printed and no
     * message is sent.
     */
    public final void loadTitles() {
        try {
            Gson gson = new Gson();
            List<FirstTitleBean.DataBean> titles = ((FirstTitleBean) gson.fromJson(listGuide, new TypeToken<FirstTitleBean>() {
            }.getType())).getData();

            // Only the first entry with id 17 is removed.
            if (!MyApplication.isSourceModeOne()) {
                for (int i = 0; i < titles.size(); i++) {
                    if (titles.get(i).getId() == hiddenTitleId) {
                        titles.remove(i);
                        break;
                    }
                }
            }

            // Each insert goes to index 0, so the final order is playback (1111), live (2222),
            // recommend (8888), then the server titles. currentIndex 0 and 1 in onTitleClick
            // and onBackPressed depend on this order.
            FirstTitleBean.DataBean recommend = new FirstTitleBean.DataBean();
            recommend.setTitle(getResources().getString(R.string.home_lable_recommend));
            recommend.setId(8888);
            recommend.setType(0);
            titles.add(0, recommend);

            FirstTitleBean.DataBean live = new FirstTitleBean.DataBean();
            live.setTitle(getResources().getString(R.string.home_lable_live));
            live.setId(2222);
            live.setType(1);
            titles.add(0, live);

            FirstTitleBean.DataBean playback = new FirstTitleBean.DataBean();
            playback.setTitle(getResources().getString(R.string.home_lable_playback));
            playback.setId(1111);
            playback.setType(1);
            titles.add(0, playback);

            // The entry goes in at index 3, right after recommend. With five server titles this
            // gives a row of nine items, and the server titles start at position 4.
            if (MyApplication.isPlayerTypeOne()) {
                FirstTitleBean.DataBean worldcup = new FirstTitleBean.DataBean();
                worldcup.setTitle("World cup");
                worldcup.setId(3333);
                worldcup.setType(0);
                titles.add(3, worldcup);
            }

            Message message = Message.obtain();
            message.what = 100;
            message.obj = titles;

            titleHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses counted while on the live tab. The task scheduled by startExitTimer resets it
     * to 0 two seconds after the first press.
     */
    public int backPressCount = 0;
    public Timer exitTimer = new Timer();

    /**
     * Cancels any pending reset and schedules a new one 2000 ms ahead on a new Timer thread. A
     * cancelled Timer cannot take new tasks, which is why a new instance is built.
     */
    public final void startExitTimer() {
        if (exitTimer != null) {
            exitTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                backPressCount = 0;
            }
        };
        exitTimer = new Timer();
        exitTimer.schedule(timerTask, 2000);
    }

    /**
     * Shows a focusable popup with cancel and exit buttons and a QR image; the image URL and the
     * button backgrounds depend on the package name. Cancel only dismisses the popup, while exit
     * also finishes and kills the process.
     */
    public void showExitDialog() {
        View view = View.inflate(NewHomeV10Activity.this, R.layout.exit_pop, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener((v) -> dismissPopup(popup, v));

        TextView exitBtn = view.findViewById(R.id.tv_exit);
        ImageView imageView = (ImageView) view.findViewById(R.id.exit_qrcode);

        String packageName = MyApplication.getInstance().getPackageName();
        if (packageName.equals("com.yby.v11.chaoneng")) {
            com.bumptech.glide.Glide.with(this.getBaseContext()).load(AppConfig.exitQrUrl)
                    .placeholder(com.yby.v11.chaoneng.R.drawable.exit_qrcode_hx)
                    .error((com.yby.v11.chaoneng.R.drawable.exit_qrcode_hx))
                    .into(imageView);
            cancel.setBackgroundResource(R.drawable.exit_btn_star_selector);
            exitBtn.setBackgroundResource(R.drawable.exit_btn_star_selector);
        } else if (packageName.equals("com.yby.v11.shark")) {
            com.bumptech.glide.Glide.with(this.getBaseContext()).load(AppConfig.exitQrUrlDefault).apply(glideOptions).into(imageView);
            cancel.setBackgroundResource(R.drawable.exit_btn_star_selector_shark);
            exitBtn.setBackgroundResource(R.drawable.exit_btn_star_selector_shark);
        } else {
            com.bumptech.glide.Glide.with(this.getBaseContext()).load(AppConfig.exitQrUrlDefault).apply(glideOptions).into(imageView);
            cancel.setBackgroundResource(R.drawable.exit_btn_star_selector);
            exitBtn.setBackgroundResource(R.drawable.exit_btn_star_selector);
        }


        exitBtn.setOnClickListener((v) -> exitApp(popup, v));
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_ee7337)));
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        popup.showAsDropDown(view, 100, 100);
    }

    /**
     * Back pressed away from the live tab (position 1) only scrolls the grid there. On the live
     * tab, each press shows the exit popup and is counted, and a second press within two seconds
     * of the first finishes and kills the process. Presses at 0 s and 1.5 s exit; presses at 0 s
     * and 2.5 s only show the toast again, because the count was reset in between.
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (1 != currentIndex) {
            titleGrid.smoothScrollToPosition(1);
        } else {
            showExitDialog();
            backPressCount++;
            if (backPressCount > 1) {
                //退出整个应用
                finish();
                Process.killProcess(Process.myPid());
            } else {
                Toast toast = Toast.makeText(NewHomeV10Activity.this, "" + getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);
                toast.show();
                //两秒后重置返回键计数
                startExitTimer();
            }
        }
    }

    /**
     * The search button opens History3Activity, the same screen the history broadcast opens, while
     * collect and settings open their own screens. Failures to start are printed, not thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_search:
                    startActivity(new Intent(NewHomeV10Activity.this.getBaseContext(), History3Activity.class));
                    break;
                case R.id.ll_collect:
                    startActivity(new Intent(NewHomeV10Activity.this.getBaseContext(), Collect3Activity.class));
                    break;
                case R.id.ll_setting:
                    startActivity(new Intent(NewHomeV10Activity.this.getBaseContext(), SettingActivity.class));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // The voice order HISTORY (MonitorService) opens what the History button opens.
    public BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(NewHomeV10Activity.this.getBaseContext(), History3Activity.class));
        }
    };

    /**
     * Order matters here: initViews assigns the grid before addTitleSelectionListener runs, and
     * initData starts the network work. The receiver is registered as not exported, so only this
     * app and the system can deliver the history action. A non-empty MyApplication.token opens the
     * speech search with the token as its keyword.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main11);
        initViews();
        initData();
        addTitleSelectionListener();
        registerReceiver(historyReceiver, new IntentFilter(AppConfig.ActionNames.historyAction), Context.RECEIVER_NOT_EXPORTED);
        MyApplication.flagI = true;
        if (!TextUtils.isEmpty(MyApplication.token)) {
            Intent intent = new Intent(this, Search_OnlineSpeechActivity.class);
            intent.putExtra("keyword", MyApplication.token);
            startActivity(intent);
        }

        // Exceptions from this startup chain are swallowed, so onCreate always returns normally.
        try {
            x8.StartupManager.builder()
                    .setContext(this)
                    .setLogEnabled(true)
                    .setAwaitTimeout(1000L)
                    .addTask(new BtStartupTask(MyApplication.getInstance()))
                    .build()
                    .start();
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering and the report call share one try, so a failure to unregister skips the
     * report.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(historyReceiver);
            report.ReportClient.report("app2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores changes where either side is null, such as the first focus in the window. Focus
     * arriving on a title turns it white and bold, and a title showing a logo gets the focused
     * background and the plain icon. Focus leaving a title for another view colours it with
     * tabColorRes if it is the activated one, clears the logo background, and picks the selected
     * or plain icon by its activated state.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null && oldFocus != null) {
            if ((newFocus.getId() == R.id.tv_main_title)) {
                TextView tv = (TextView) newFocus;
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.getPaint().setFakeBoldText(true);

                View parent = (View) newFocus.getParent();
                if (parent != null) {
                    View tabContainer = parent.findViewById(R.id.fl_main_title);
                    ImageView ivLogo = parent.findViewById(R.id.iv_worldcup_logo);
                    if (ivLogo != null && ivLogo.getVisibility() == View.VISIBLE) {
                        if (tabContainer != null) {
                            tabContainer.setBackgroundResource(R.drawable.shape_worldcup_title_focused);
                        }
                        ivLogo.setImageResource(R.drawable.selnelix_title_icon);
                    }
                }

            } else if ((oldFocus.getId() == R.id.tv_main_title) && (newFocus.getId() == R.id.tv_main_title)) {
                TextView tvNew = (TextView) newFocus;
                tvNew.setTextColor(getResources().getColor(R.color.white));
                tvNew.getPaint().setFakeBoldText(true);

                TextView tvOld = (TextView) oldFocus;
                tvOld.setTextColor(getResources().getColor(R.color.white));
                tvOld.getPaint().setFakeBoldText(true);

            } else if ((oldFocus.getId() == R.id.tv_main_title) && (newFocus.getId() != R.id.tv_main_title)) {
                if (oldFocus.isActivated()) {
                    TextView tvOld = (TextView) oldFocus;
                    tvOld.setTextColor(getResources().getColor(tabColorRes));
                    tvOld.getPaint().setFakeBoldText(true);
                }

                View parent = (View) oldFocus.getParent();
                if (parent != null) {
                    View tabContainer = parent.findViewById(R.id.fl_main_title);
                    ImageView ivLogo = parent.findViewById(R.id.iv_worldcup_logo);
                    if (ivLogo != null && ivLogo.getVisibility() == View.VISIBLE) {
                        if (tabContainer != null) {
                            tabContainer.setBackgroundResource(0);
                        }
                        if (oldFocus.isActivated()) {
                            ivLogo.setImageResource(R.drawable.selnelix_title_selected_icon);
                        } else {
                            ivLogo.setImageResource(R.drawable.selnelix_title_icon);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the key-down of D-pad down on a side button is consumed, and it moves focus to the
     * title grid. Everything else, including the matching key-up, returns false and gets normal
     * handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.ll_collect:
                    case R.id.ll_search:
                    case R.id.ll_setting:
                        titleGrid.requestFocus();
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Menu with a non-empty AppConfig.chromeUrl opens that URL in a specific browser activity. If
     * starting it throws, the URL goes to any app that handles ACTION_VIEW. The key is consumed
     * either way, and a failure in the second start is not caught.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //菜单键用浏览器打开链接
        if (keyCode == KeyEvent.KEYCODE_MENU && !TextUtils.isEmpty(AppConfig.chromeUrl)) {
            Uri uri = Uri.parse(AppConfig.chromeUrl);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Getter方法
    public ArrayObjectAdapter getTitleAdapter() {
        return titleAdapter;
    }

    public Group getTitleGroup() {
        return titleGroup;
    }

    /**
     * Returns the titleGrid field typed as its base class, and null until initViews has run.
     */
    public HorizontalGridView getTitleGridView() {
        return titleGrid;
    }

    /**
     * Assigned in initViews. The handler, the listeners and back handling all use this field
     * directly.
     */
    public TabHorizontalGridView titleGrid;
    public ViewPager contentPager;
    public Group titleGroup;
}
