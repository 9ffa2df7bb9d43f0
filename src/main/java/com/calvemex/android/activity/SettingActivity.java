/*
 * Builds a settings screen for TV remote use. Two collapsible TvRecyclerView lists choose the
 * player kernel and a BT speed plan, and other rows clear cached data, check for an upgrade, or
 * open the about, contact and disclaimer screens. onCreate finds the two lists, then runs
 * initViews to create adapters and rows, setupListeners to wire item clicks, and initApp to fill
 * both lists; each step uses what the one before it set. A choice is kept in Preferences under
 * default_plan_id or default_plan_speed and pushed at once into PlayerConfig or the BT engine held
 * by MyApplication. Number keys 1 to 6 resolve a configured URL's host through HttpDns and then
 * open that URL.
 */
package com.calvemex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapter.SettingAdapter;

import cache.ProgramCache;

import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.DbUtil;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.veldavia.http.model.Model_Upgrade;
import com.live.palyer.model.Model_LiveProgram;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.BTParameter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yby.v11.chaoneng.R;

import app.db.DramaDatabase;

import dialog.UpgradeDialog;
import dialog.UpgradeDialogBuilder;

import app.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import app.net.AppConfig;
import app.net.AppRequests;

import app.storage.Preferences;


import com.kk.taurus.playerbase.config.PlayerConfig;


import utils.FileUtils;
import app.util.StringUtils;
import app.common.TorrentCache;
import com.google.gson.reflect.TypeToken;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    public TvRecyclerView kernelList;
    public TvRecyclerView speedList;
    /**
     * Adapter position of the last chosen speed plan, or -1 until one is clicked, so the old row
     * can be redrawn when another is picked.
     */
    public int selectedSpeedIndex = -1;
    /**
     * Same role for the kernel list; initKernelList seeds it with the stored kernel id.
     */
    public int selectedKernelIndex = -1;
    /**
     * Counts back presses in the update dialog that came within 2000 ms of each other; reaching 2
     * finishes the activity.
     */
    public int backPressCount = 0;
    /**
     * Time in ms of the last back key-down seen by the update dialog, used to measure the 2000 ms
     * window.
     */
    public long lastBackTime;

    public RelativeLayout vodPlayerLayout;
    public RelativeLayout vodSpeedLayout;
    public RelativeLayout clearLayout;
    public RelativeLayout updateLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout contactUsLayout;
    public RelativeLayout disclaimerLayout;
    public TextView aboutText;

    public MyApplication app;
    public SettingAdapter speedAdapter;
    public SettingAdapter kernelAdapter;

    public ProgramCache liveProgramStore;
    public TextView kernelText;
    public TextView speedText;
    /**
     * Kernel entries, held as DlcnfDTO objects whose speedtype is the engine name; a position here
     * equals the id stored under default_plan_id.
     */
    public List<BTParameter.DlcnfDTO> planList = new ArrayList<>();
    /**
     * Set to this activity in onCreate; the clear dialog and the delayed toasts use it, so they
     * need onCreate to have run.
     */
    public Context context;
    /**
     * The current clear dialog, replaced each time showClearDialog runs, so the button handlers
     * dismiss whichever popup is newest.
     */
    public PopupWindow popupWindow;
    public DbUtil dbUtil;

    /**
     * 用 Chrome 打开链接
     */
    private void openInChrome(Uri uri) {
        // Setting the class name sends the view intent straight to the activity named in the next
        // line, so no app chooser is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
        startActivity(intent);
    }

    /**
     * 播放内核
     */
    public final void initApp() {
        // app must be set before any speed plan is applied, because applySpeedSetting reads
        // app.tordarelBT.
        app = MyApplication.getInstance();
        // Needs kernelAdapter and kernelText, which initViews creates, so initViews must run
        // first.
        initKernelList();
        // The speed plans are those of the BT parameters that BtStartupTask saved.
        BTParameter btParameter = new Gson().fromJson(Preferences.getString(this, "BTParameter", ""), BTParameter.class);
        // If no BT parameters are stored, or they carry no dlcnf list, the speed list is left
        // without items.
        if (btParameter != null && btParameter.getDlcnf() != null) {
            speedAdapter.setDatas(btParameter.getDlcnf());
        }
    }

    /**
     * Pushes one speed plan into the BT engine, and does nothing while app.tordarelBT is null.
     * Connection and speed values of zero or below leave the engine's current limit untouched. dht
     * and udp count as off only when exactly 0; any other value turns them on.
     */
    public final void applySpeedSetting(@Nullable BTParameter.DlcnfDTO  item) {
        if (app.tordarelBT != null) {
            if (item.getMaxtotalconn() > 0)
                app.tordarelBT.DLBT_SetMaxTotalConnection(item.getMaxtotalconn());
            if (item.getMaxhalfopenconn() > 0){
                app.tordarelBT.DLBT_SetMaxHalfOpenConnection(item.getMaxhalfopenconn());
            }
            if (item.getDht() == 0) {
                app.tordarelBT.DLBT_DHT_Stop();
            } else {
                // The port is narrowed to a short, keeping only its low 16 bits.
                app.tordarelBT.DLBT_DHT_Start((short) DLString.serverPort);
            }
            if (item.getUdp() == 0) {
                app.tordarelBT.DLBT_EnableUDPTransfer(0);
            } else {
                app.tordarelBT.DLBT_EnableUDPTransfer(1);
            }
            if (item.getDlspeed() > 0)
                app.tordarelBT.DLBT_SetDownloadSpeedLimit(item.getDlspeed());
            if (item.getUpspeed() > 0)
                app.tordarelBT.DLBT_SetUploadSpeedLimit(item.getUpspeed());
        }
    }

    /**
     * Sets the stored kernel id as PlayerConfig's decoder plan. Ids outside 0 to 2 are set as 1,
     * the same default used when nothing is stored. A failed read is only printed.
     */
    public final void applyKernelSetting() {
        try {
            int defaultKernel = (int) Preferences.get(getBaseContext(), "default_plan_id", 1);
            switch (defaultKernel) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs speedList and kernelList already found in onCreate. It creates both adapters with the
     * same 240 argument, finds every row, sends all row clicks to onClick, and themes the rows by
     * package name.
     */
    public final void initViews() {
        // Initialize RecyclerViews
        speedList.setSpacingWithMargins(20, 20);
        kernelList.setSpacingWithMargins(20, 20);

        speedAdapter = new SettingAdapter(this, 240);
        kernelAdapter = new SettingAdapter(this, 240);

        speedList.setAdapter(speedAdapter);
        kernelList.setAdapter(kernelAdapter);

        speedList.setSelectedItemAtCentered(true);
        kernelList.setSelectedItemAtCentered(true);

        // Initialize TextViews
        kernelText = (TextView) findViewById(R.id.tv_vod_player);
        speedText = (TextView) findViewById(R.id.tv_vod_speed);
        aboutText = (TextView) findViewById(R.id.tv_about_app);

        // Initialize layouts
        clearLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        vodPlayerLayout = (RelativeLayout) findViewById(R.id.rl_vod_player);
        vodPlayerLayout.requestFocus(); // 确保第一个焦点设置在正确的控件上
        vodSpeedLayout = (RelativeLayout) findViewById(R.id.rl_vod_speed);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
        disclaimerLayout = (RelativeLayout) findViewById(R.id.rl_dasc); // 添加免责页面的布局
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_vod_about);

        // Set click listeners
        clearLayout.setOnClickListener(this);
        vodPlayerLayout.setOnClickListener(this);
        vodSpeedLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        disclaimerLayout.setOnClickListener(this); // 设置免责页面的点击事件
        aboutLayout.setOnClickListener(this);

        // Only the package name tested here gets the alternate row backgrounds and app name; every
        // other package shows the default app name in the about label.
        if ("com.yby.v11.shark".equals(getPackageName())) {
            vodPlayerLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            clearLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            vodSpeedLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            updateLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            contactUsLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            disclaimerLayout.setBackgroundResource(R.drawable.selector_item_background_shark);
            aboutLayout.setBackgroundResource(R.drawable.selector_item_background_shark);

            // The about label is the setting_about string followed directly by the app name.
            aboutText.setText(getResources().getString(R.string.setting_about) + getResources().getString(R.string.app_name_shark));
        } else {
            aboutText.setText(getResources().getString(R.string.setting_about) + getResources().getString(R.string.app_name_mercury_tv));
        }

    }

    /**
     * Builds the three kernel entries in id order, so positions 0, 1 and 2 match the ids that the
     * kernel click handler stores. For example, a stored id of 2 puts EXOPlayer in kernelText and
     * highlights position 2. Entries are appended to planList, so the method is meant to run once.
     */
    public final void initKernelList() {
        String[] engineTypes = new String[3];
        for (int i = 0; i < 3; i++) {

            if (i == 0) {
                engineTypes[i] = "MediaPlayer";
            } else if (i == 1) {
                engineTypes[i] = "IjkPlayer";
            } else if (i == 2) {
                engineTypes[i] = "EXOPlayer";
            }

            BTParameter.DlcnfDTO dlcnfDTO = new BTParameter.DlcnfDTO(
                    engineTypes[i]
            );
            planList.add(dlcnfDTO);
        }
        kernelAdapter.setDatas(planList);

        // The stored id is used directly as the index into planList.
        int defaultKernel = (int) Preferences.get(getBaseContext(), "default_plan_id", 1);
        kernelText.setText(planList.get(defaultKernel).getSpeedtype());
        kernelAdapter.setSelectedPosition(defaultKernel);
        kernelAdapter.notifyDataSetChanged();
        // Recording this index lets the first later click redraw the row that starts highlighted.
        selectedKernelIndex = defaultKernel;
    }

    /**
     * Must run after initViews, because both click handlers use the adapters that initViews
     * creates.
     */
    public final void setupListeners() {
        speedList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Both the new row and the previously selected row are redrawn, so only the new
                // one shows as selected.
                speedAdapter.setSelectedPosition(position);
                speedAdapter.notifyItemChanged(position);

                if (selectedSpeedIndex != -1) {
                    speedAdapter.notifyItemChanged(selectedSpeedIndex);
                }
                selectedSpeedIndex = position;

                BTParameter.DlcnfDTO item = speedAdapter.getItem(position);
                // What gets stored is the plan's speedindex, not its position in the list.
                Preferences.put(getBaseContext(), "default_plan_speed", item.getSpeedindex());
                speedText.setText(item.getSpeedtype());
                applySpeedSetting(item);
                // 显示选择信息
                ToastUtils.show("Setting Speed " + item.getSpeedtype() + " success.");
                // Picking a plan also closes the list that onClick opened.
                speedList.setVisibility(View.GONE);

            }
        });

        kernelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                kernelAdapter.setSelectedPosition(position);
                kernelAdapter.notifyItemChanged(position);

                BTParameter.DlcnfDTO item = kernelAdapter.getItem(position);
                if (selectedKernelIndex != -1) {
                    kernelAdapter.notifyItemChanged(selectedKernelIndex);
                }
                selectedKernelIndex = position;


                // 根据内核名称存储对应的 ID
                switch (item.getSpeedtype()) {
                    case "MediaPlayer":
                        Preferences.put(getBaseContext(), "default_plan_id", 0);
                        break;
                    case "IjkPlayer":
                        Preferences.put(getBaseContext(), "default_plan_id", 1);
                        break;
                    case "EXOPlayer":
                        Preferences.put(getBaseContext(), "default_plan_id", 2);
                        break;
                }

                // applyKernelSetting reads the id back from Preferences, so the store above must
                // happen first.
                applyKernelSetting();

                // 显示选择信息
                ToastUtils.show("Setting Kernel " + item.getSpeedtype() + " success.");

                // The label follows the stored id rather than the clicked row, so it matches
                // whatever PlayerConfig was given.
                int defaultKernel = (int) Preferences.get(getBaseContext(), "default_plan_id", 1);
                kernelText.setText(planList.get(defaultKernel).getSpeedtype());
                kernelList.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Looks up the host of uri through the HttpDns service with RequestIpType.both, then logs the
     * result and shows it in a toast. The uri itself is opened 2000 ms later through aboutText's
     * message queue. The resolved addresses are only reported and are not passed on to
     * openInChrome.
     */
    public final void openUrlWithDns(Uri uri) {
        // 获取 HTTPDNS 解析结果
        String host = uri.getHost();
        HTTPDNSResult dnsResult = HttpDns.getService("YOUR_ACCOUNT_ID") // 替换成你的accountId
                .getHttpDnsResultForHostSync(host, RequestIpType.both);

        AppConfig.log("step DnsResult="+dnsResult);
        ToastUtils.show("dns:"+dnsResult);

        // 延迟2秒后用 Chrome 打开链接
        aboutText.postDelayed(() -> openInChrome(uri), 2000L);
    }

    /**
     * Shows a centered confirmation popup. Confirming wipes preferences, play history, the live
     * program cache, the list cache, the BT seed data and torrent cache folder, and the VOD and
     * history database rows.
     */
    public final void showClearDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popView = inflater.inflate(R.layout.p_clear_pop, null);
        getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The last argument makes the popup focusable, so remote keys reach its buttons.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        Button mb_eixt_sure = (Button) popView.findViewById(R.id.p_eixt_sure);
        Button mb_eixt_cancel = (Button) popView.findViewById(R.id.p_eixt_cancel);
        mb_eixt_cancel.requestFocus(); // 设置了默认的选中按钮
        mb_eixt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        mb_eixt_sure.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                //清空所有的剧集信息
                Preferences.clear(context);
                MyApplication.historyList.clear();

                // Each cleanup group has its own try block, so a failure in one group still lets
                // the later groups run; any exception is silently dropped.
                try {
                    if (liveProgramStore.getAll().size() > 0) {
                        // Entries are removed one at a time from the list that getAll returned.
                        for (Model_LiveProgram obj : liveProgramStore.getAll()) {
                            liveProgramStore.remove(obj);
                        }

                    }

                    if (MyApplication.dbUtil.getListCache().length() > 0) {
                        dbUtil.DelListCache();
                    }
                } catch (Exception e) {
                }

                try {
                    //清理DL的种子信息
                    dbUtil.DelJsonTxt();


                    // The torrent cache folder is the app cache directory path followed by
                    // TorrentCache.dirName.
                    FileUtils.delete(MyApplication.getInstance().getCacheDir() + TorrentCache.dirName);
                    AppConfig.log("step:del DL cache.............");

                } catch (Exception e) {
                }

                try {


                    //清理缓存的数据
                    List<VodProgram> vodPrograms = DramaDatabase.getVodDb(getBaseContext()).queryAll(VodProgram.class);
                    for (VodProgram vodProgram : vodPrograms) {
                        DramaDatabase.getVodDb(getBaseContext()).delete(vodProgram.getId());
                    }

                    List<Model_history> model_histories = DramaDatabase.getHistoryDb(getBaseContext()).queryAll();
                    for (Model_history model_history : model_histories) {
                        DramaDatabase.getHistoryDb(getBaseContext()).delete(model_history.getSubcatid());
                    }
                } catch (Exception e) {
                }
                // The confirmation toast appears 1500 ms later, after the popup has already been
                // dismissed below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, getResources().getString(R.string.str_clear));
                    }
                }, 1500);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });
    }


    /**
     * The kernel and speed rows each toggle their own list and always hide the other one, so at
     * most one list is open at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vod_player:
                speedList.setVisibility(View.GONE);
                if (kernelList.getVisibility() == View.GONE) {
                    kernelList.setVisibility(View.VISIBLE);
                } else {
                    kernelList.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_vod_speed:
                kernelList.setVisibility(View.GONE);
                if (speedList.getVisibility() == View.GONE) {
                    speedList.setVisibility(View.VISIBLE);
                } else {
                    speedList.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_clear:
                showClearDialog();
                break;
            case R.id.rl_vod_about:
                Intent intent = new Intent(getBaseContext(), AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_update:
                checkUpdate();
                break;
            case R.id.rl_contact_us:
                Intent contactUsIntent = new Intent(getBaseContext(), ContentUsActivity.class);
                startActivity(contactUsIntent);
                break;
            case R.id.rl_dasc:
                Intent disclaimerIntent = new Intent(getBaseContext(), DisclaimerActivity.class);
                disclaimerIntent.putExtra("isShow", false);
                startActivity(disclaimerIntent);
                break;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_player);
        context = SettingActivity.this;
        // Created before any views are wired, because the clear dialog's confirm handler uses
        // both.
        liveProgramStore = new ProgramCache(context);
        dbUtil = new DbUtil(context);
        // Both lists must be found here, because initViews configures them right away.
        speedList = (TvRecyclerView) findViewById(R.id.playSpeed);
        kernelList = (TvRecyclerView) findViewById(R.id.playKernel);

        // The order matters: first adapters and rows, then click listeners, then list data.
        initViews();
        setupListeners();
        initApp();
    }

    /**
     * Keys 1 to 3 open entries 0 to 2 of AppConfig.dnsUrls, and keys 4 to 6 open entries 0 to 2 of
     * AppConfig.dnsBackupUrls. Every key, matched or not, is still passed to super, so other keys
     * keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 数字键 1-6 通过 HTTPDNS 解析后打开预设链接
        if (keyCode == KeyEvent.KEYCODE_1 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsUrls.get(0));
            openUrlWithDns(uri);
        } else if (keyCode == KeyEvent.KEYCODE_2 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsUrls.get(1));
            openUrlWithDns(uri);
        } else if (keyCode == KeyEvent.KEYCODE_3 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsUrls.get(2));
            openUrlWithDns(uri);
        } else if (keyCode == KeyEvent.KEYCODE_4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsBackupUrls.get(0));
            openUrlWithDns(uri);
        } else if (keyCode == KeyEvent.KEYCODE_5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsBackupUrls.get(1));
            openUrlWithDns(uri);
        } else if (keyCode == KeyEvent.KEYCODE_6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Uri uri = Uri.parse(AppConfig.dnsBackupUrls.get(2));
            openUrlWithDns(uri);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests upgrade info and, on success, parses it with Gson into Model_Upgrade. A dialog
     * appears only when data exists and isupdate is true, and a code of 1 makes the update forced.
     * Otherwise an already-latest toast shows after 500 ms. A parse error is only printed, and a
     * failed request is only logged.
     */
    public final void checkUpdate() {
        AppRequests.requestAppUpgrade(new AppRequests.Callback() {
            @Override
            public void onSuccess4(String strResult) {
                AppConfig.log("getAppUpgrade===" + strResult);
                try {
                    Model_Upgrade upgrade = (Model_Upgrade) new Gson().fromJson(strResult, new TypeToken<Model_Upgrade>() {
                    }.getType());

                    Model_Upgrade.Data data = upgrade.getData();
                    if (data != null && data.getIsupdate()) {
                        boolean forceUpdate = data.getCode() == 1;
                        // runOnUiThread makes sure the dialog is built on the UI thread.
                        runOnUiThread(() -> {
                            String msg = data.getComment();

                            // An empty comment from the server is replaced with a default prompt.
                            if (StringUtils.isEmpty(msg)) {
                                msg = "A new version was detected and whether it needs to be updated";
                            }

                            new UpgradeDialogBuilder(SettingActivity.this)
                                    .setTitle("V" + data.getVersion())
                                    .setForceUpdate(forceUpdate)
                                    .setMessage(msg)
                                    .setUrl(data.getUrl())
                                    .setMd5(data.getMd5())
                                    .setButtonListener(R.id.tv_update_close, (dialog, view) -> {
                                        skipUpdate(dialog, view);
                                    })
                                    .setOnKeyListener(new UpgradeDialog.OnKeyListener() {
                                        @Override
                                        public boolean onKey(UpgradeDialog dialog, KeyEvent event) {

                                            // Counts back key-downs that are not auto-repeats. A
                                            // press within 2000 ms of the previous press adds to
                                            // backPressCount, and a later press restarts it at 1.
                                            // Example: presses at 0 ms and 1500 ms give 1 then 2
                                            // and finish the activity; presses at 0 ms and 2500 ms
                                            // give 1 both times and only show the press-again
                                            // toast.
                                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                                if (event.getRepeatCount() == 0) {
                                                    if (event.getAction() != KeyEvent.ACTION_UP) {
                                                        if (System.currentTimeMillis() - lastBackTime < 2000) {
                                                            backPressCount++;
                                                        } else {
                                                            backPressCount = 1;
                                                        }
                                                        // Updated on every counted press, so each window
                                                        // runs from the previous press, not from the first
                                                        // one.
                                                        lastBackTime = System.currentTimeMillis();
                                                        if (backPressCount == 2) {
                                                            // 用户想退出
                                                            finish();
                                                        } else {
                                                            // 显示提示消息
                                                            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.show(context, getResources().getString(R.string.press_again_to_exit));
                                                                }
                                                            }, 500);
                                                        }
                                                    }

                                                }
                                            }
                                            // Always returns false, never reporting the key as
                                            // handled.
                                            return false;
                                        }
                                    })
                                    .show();
                        });
                    } else {
                        // Posted to the main looper 500 ms later, so the toast runs on the UI
                        // thread.
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, getResources().getString(R.string.yingjingzuixin));
                            }
                        }, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure is only logged; the user sees no message.
                AppConfig.log("getAppUpgrade failed strMsg ---- " + strMsg);

            }
        });
    }

    /**
     * Handler for the dialog's close button. It only shows a toast and does not itself dismiss the
     * dialog.
     */
    public static void skipUpdate(UpgradeDialog dialog, View view) {
        ToastUtils.show("下次再说！！！");
    }


}
