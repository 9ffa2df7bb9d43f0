/*
 * Shows a remote-driven category screen with a list of sub-categories on the left, a five-column
 * grid of video entries, and up to five rows of filter chips. Choosing a left item waits 500 ms
 * through messageHandler. It then shows a list stored in jsonDb under "classId_position", or
 * downloads an encrypted per-type text file, decrypts it and posts it to the handler; the primary
 * URL falls back once to a backup URL. Clicking filter chips sends an encrypted paged query
 * instead, and each query carries a sequence number so only the newest reply fills the grid.
 * loadType records which of the two sources last filled the grid, and that decides how load-more
 * and opening the filter panel behave.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.tordarel.utils.common.DbUtil;
import app.log.LogUtil;

import com.kk.taurus.playerbase.entity.VodBean;
import com.calvemex.android.model.Main_model;
import com.calvemex.android.newhome.model.ItemLeftDataBean;
import com.calvemex.android.newhome.model.SecondModelBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;
import com.yby.v11.chaoneng.R;

import app.request.GetRequest;

import app.ui.ToastUtils;

import text.TextConverter;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.RequestBuilder;

import app.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.google.gson.Gson;
import json.RequestParams;

import crypto.AesDecryptor;
import app.util.Md5Utils;


import app.home.adapter.CategoryAdapter;
import app.home.adapter.FilterAdapter;
import app.home.adapter.FilterClickListener;
import app.home.adapter.VodListAdapter2;

import app.http.HttpUtils;

import app.util.StringUtils;

import app.http.callback.StringCallback;

import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is its own listener for view focus and clicks, for the grid's up-key on its first
 * row, and for the grid adapter's load-more and item-select callbacks, so all of those events
 * arrive in the methods below.
 */
@SuppressLint("HandlerLeak")
public class NewSecondStarActivity extends Activity implements View.OnFocusChangeListener, ExtendRecyclerView.FirstUpListener, View.OnClickListener, VodListAdapter2.OnLoadListener, VodListAdapter2.OnItemSelectListener {
    // UI控件
    public ListView leftList;
    /**
     * Five-column grid backed by vodList; it reports up-key presses on its first row through
     * onFirstUp.
     */
    public ExtendRecyclerView gridRecycler;
    /**
     * Each filter row N pairs filterRecyclerN with filterTitleN, filterAdapterN, filterKeys[N-1]
     * and filterValues[N-1]; a row's container is made visible only when setupFilterN runs for it.
     */
    public RecyclerView filterRecycler1;
    public RecyclerView filterRecycler2;
    public RecyclerView filterRecycler3;
    public RecyclerView filterRecycler4;
    public RecyclerView filterRecycler5;

    /**
     * Its background is started as an AnimationDrawable in initViews; it is made visible when a
     * request starts and hidden by the handler when a reply or failure arrives.
     */
    public ImageView loadingView;
    /**
     * Shown in place of the grid when the first page of a filter query comes back with no items.
     */
    public TextView emptyView;
    /**
     * In this class the view is used only to post the delayed down-key injection from initData.
     */
    public TextView countView;

    public TextView levelNameView;
    public ImageView downArrow;
    /**
     * Panel holding the filter rows; the menu key, the filter button and the hidden filter button
     * open it, while focus on the search button, the left list or the grid's top item closes it.
     */
    public LinearLayout filterLayout;
    /**
     * Shown when the left list gains or loses focus and on the second up press from the grid's
     * first row; hidden whenever the filter button gains or loses focus.
     */
    public LinearLayout totalLayout;
    /**
     * Holds the two hide buttons; it is hidden once neither of them has focus, and after one of
     * them is used.
     */
    public LinearLayout hideLayout;
    public LinearLayout hideFilterLayout;
    public LinearLayout hideSearchLayout;
    public LinearLayout searchLayout;
    /**
     * Created non-focusable in initViews and made focusable 1500 ms after initData starts.
     */
    public LinearLayout filterButtonLayout;

    public TextView filterTitle1;
    public TextView filterTitle2;
    public TextView filterTitle3;
    public TextView filterTitle4;
    public TextView filterTitle5;

    // 工具类
    public DbUtil jsonDb;

    // 变量数据
    public String levelName;
    /**
     * Sub-category to preselect. launch always passes an empty string, which matches a left item
     * only when that item's converted name is also empty.
     */
    public String secondLevelName;
    /**
     * Name of the most recently requested data file. It is used as the HTTP tag to cancel the
     * previous request and to drop replies that belong to an older file.
     */
    public String currentFileName;

    /**
     * Read from the intent; it keys the Main_model.Second_Info lookup, the jsonDb keys, the data
     * file name and the filter query.
     */
    public int classId;

    // 数据列表
    public ArrayList<VodBean.DataBean> vodList = new ArrayList<>();
    /**
     * Backing list of leftAdapter, so an index into it is the same as a left-list position.
     */
    public ArrayList<ItemLeftDataBean> leftItems = new ArrayList<>();

    // 数据初始化
    public SecondModelBean.DataBean dataBean;

    // 状态变量
    public int selectedPosition = 0;

    /**
     * Counts up presses from the grid's first row; onFirstUp resets it.
     */
    public int pressCount;

    // 筛选条件
    public int[] filterValues = new int[5];
    /**
     * Request parameter name per filter row. A row that was never set up stays null, and an
     * unknown filter id gives an empty string; reloadFilteredPage skips both.
     */
    public String[] filterKeys = new String[5];

    // 分页相关
    public TreeMap<Integer, List<VodBean.DataBean>> pageCache = new TreeMap<>();
    /**
     * Page number of the next filter request. It is reset to 1 for a fresh filter query and
     * advanced only after a non-empty page arrives.
     */
    public int pageNum = 1;
    public int lastPage = 1;
    /**
     * Cleared when the user changes left item, when a filter page comes back empty or with a
     * non-zero code; set again after each non-empty page.
     */
    public boolean canLoadMore = true;

    // adapter
    public CategoryAdapter leftAdapter;
    public FilterAdapter filterAdapter1;
    public FilterAdapter filterAdapter2;
    public FilterAdapter filterAdapter3;
    public FilterAdapter filterAdapter4;
    public FilterAdapter filterAdapter5;
    public VodListAdapter2 gridAdapter;

    // 消息
    public final int msgDataReady = 100;
    public final int msgDataFail = 101;
    public final int msgDataError = 102;
    public final int msgFilterSuccess = 103;
    public final int msgParseError = 104;
    public final int msgFilterFail = 105;
    /**
     * msgFilterChange and msgLeftChange are sent with a 500 ms delay after removing any pending
     * copy, so in a burst of arrow presses only the last one triggers a load.
     */
    public final int msgFilterChange = 108;
    public final int msgLeftChange = 109;
    /**
     * Set to 1 when right-side data arrives and to 2 when a filter reply arrives; onLoadMore and
     * the filter-button handlers branch on it.
     */
    public int loadType = 1;  //1 请求数据，2，筛选
    /**
     * Guards filter load-more so a second page request is not started while one is pending; the
     * filter reply and failure paths clear it.
     */
    public boolean isLoadingMore = false;
    /**
     * Flag for the loadType 1 path; onLoadMore sets it and the right-data callbacks and
     * selectLeftItem clear it.
     */
    public boolean isLoading = false;
    /**
     * Kept by the grid's scroll listener; onFirstUp opens totalLayout only while the grid is idle.
     */
    public boolean isScrollIdle = true;
    /**
     * Incremented for every filter request; a msgFilterSuccess whose arg1 differs from the current
     * value is ignored.
     */
    private int filterRequestSeq = 0;

    /**
     * True until the left list first loses focus; while true, gaining focus selects the item named
     * by secondLevelName.
     */
    public boolean isFirstFocus = true;
    /**
     * Index found by the secondLevelName match, used again in a post so the selection survives the
     * list's layout.
     */
    public int leftSelectedIndex = 0;
    /**
     * Static copies of the last launch arguments.
     */
    public static int staticClassId = 0;
    public static String staticLevelName;

    /**
     * Starts the activity with the class id and level name as extras and an empty sub-category
     * name, so no sub-category is preselected by name.
     */
    public static void launch(Context mContext, int classid, String levelName) {
        staticClassId = classid;
        staticLevelName = levelName;
        System.out.println("---==staticActivity");
        Intent intent = new Intent(mContext, NewSecondStarActivity.class);
        intent.putExtra("classId", classid);
        intent.putExtra("levName", levelName);
        intent.putExtra("secondLevName", "");
        mContext.startActivity(intent);
    }

    /**
     * Created while the activity is being constructed, which happens on the main thread, so every
     * case below runs on the main thread and may touch views. Network callbacks pass their results
     * in through messages.
     */
    public Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj holds the decrypted JSON array and arg1 the left position it was requested
                // for. If the user has moved from position 2 to position 4 before the reply for 2
                // arrives, selectedPosition is 4 and the reply is dropped.
                case msgDataReady:
                    try {
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        gridRecycler.setVisibility(View.VISIBLE);
                        String listJson = (String) msg.obj;
                        int index = msg.arg1;
                        Type listType = new TypeToken<List<VodBean.DataBean>>() {
                        }.getType();
                        List<VodBean.DataBean> list = new Gson().fromJson(listJson, listType);
                        LogUtil.printfError("index--" + index + "---mPosition--" + selectedPosition);
                        // A null or empty list leaves the grid as selectLeftItem left it, already
                        // cleared, with only the loading view hidden.
                        if (list != null && !list.isEmpty()) {
                            if (index == selectedPosition) {
                                list = filterVods(list);
                                vodList.clear();
                                vodList.addAll(list);
                                gridAdapter.notifyDataSetChanged();
                                // Caches the list after set-top-box filtering, so pageCache holds
                                // exactly what the grid shows.
                                pageCache.put(index, list);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // obj carries the reason string supplied by loadRightData.
                case msgDataFail:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();

                    break;
                case msgDataError:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, "Code:900", Toast.LENGTH_SHORT).show();
                    break;

                // Replies from older filter requests stop here, so they neither change the grid
                // nor clear isLoadingMore or the loading view.
                case msgFilterSuccess:
                    if (msg.arg1 != filterRequestSeq) {
                        break;
                    }
                    isLoadingMore = false;
                    try {
                        loadingView.setVisibility(View.GONE);
                        String uriString = (String) msg.obj;
                        VodBean data = new Gson().fromJson(uriString, new TypeToken<VodBean>() {
                        }.getType());
                        // Only code 0 with a non-null list is treated as a page; any other reply
                        // stops further load-more.
                        if (data.getCode() == 0 && data.getData() != null) {
                            List<VodBean.DataBean> dataBeans = filterVods(data.getData());
                            // The first page replaces the grid and later pages append. The
                            // empty-view check counts the unfiltered reply, so a page whose items
                            // are all removed by filterVods leaves an empty grid without the empty
                            // view.
                            if (pageNum == 1) {
                                if (data.getData().size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    gridRecycler.setVisibility(View.VISIBLE);
                                    vodList.clear();
                                    vodList.addAll(dataBeans);
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                    gridRecycler.setVisibility(View.GONE);
                                }
                            } else {
                                // Inserts only the newly added range, counted after filtering, so
                                // existing grid items keep their focus.
                                int start = vodList.size();
                                vodList.addAll(dataBeans);
                                gridAdapter.notifyItemRangeInserted(start, dataBeans.size());
                            }
                            // With 80 items per page, a full first page moves pageNum to 2 and
                            // leaves load-more on; an empty page 3 leaves pageNum at 3 and turns
                            // load-more off.
                            if (data.getData().size() > 0) {
                                pageNum++;
                                canLoadMore = true;
                            } else {
                                canLoadMore = false;
                            }
                        } else {
                            canLoadMore = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed reply is reported by a second message rather than directly,
                        // so the toast still goes through the handler.
                        messageHandler.sendEmptyMessage(msgParseError);
                    }
                    break;

                case msgParseError:
                    Toast.makeText(NewSecondStarActivity.this, "Code:1000", Toast.LENGTH_SHORT).show();
                    break;

                case msgFilterFail:
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(NewSecondStarActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;

                // obj is the boxed type id of the left item and arg1 its position; the load always
                // starts on the primary URL.
                case msgFilterChange:
                    int typeId = (Integer) msg.obj;
                    int position = msg.arg1;
                    loadRightData(position, typeId, false);
                    break;

                // Delayed selection from the left list, sent by both the click and the
                // item-selected listeners.
                case msgLeftChange:
                    position = msg.arg1;
                    selectLeftItem(position);
                    break;
            }
        }
    };

    /**
     * Injects a down-key press and release into the app. Instrumentation's sync key methods may
     * not be called from the main thread, which is why callers go through sendDpadDownAsync.
     */
    public static void sendDpadDown() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN); // 按键码
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the key injection on a new thread each time it is called.
     */
    public static void sendDpadDownAsync() {
        new Thread(() -> sendDpadDown()).start();
    }

    /**
     * Click on a left item. The list keeps focus; a click on the item already selected does
     * nothing, while any other item is loaded after the 500 ms delay.
     */
    private void onLeftItemClick(AdapterView<?> parent, View view, int position, long id) {
        leftList.requestFocus();
        if (selectedPosition != position) {
            messageHandler.removeMessages(msgLeftChange);
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = position;
            msg.what = msgLeftChange;
            messageHandler.sendMessageDelayed(msg, 500);
            selectedPosition = position;
        }
    }

    /**
     * Single-choice toggle for filter row 4, the same steps as the inline listeners of the other
     * rows. With chips 7 and 8 and chip 7 chosen, clicking 8 selects it, finds chip 7 by its id
     * and unselects it, and stores 8; clicking 8 again stores 0. Each click starts a fresh page-1
     * query.
     */
    private void toggleSingleFilter(final List<SecondModelBean.DataBean.ListBean> finalList4, int position) {
        boolean isSelected4 = filterAdapter4.getItems().get(position).isSelect();
        filterAdapter4.getItems().get(position).setSelect(!isSelected4);
        if (filterAdapter4.getItems().get(position).isSelect()) {
            if (filterValues[3] != 0) {
                // The loop bounds come from finalList4 while the items come from the adapter, so
                // the two lists must have the same length.
                for (int j = 0; j < finalList4.size(); j++) {
                    if (filterAdapter4.getItems().get(j).getId() == filterValues[3]) {
                        filterAdapter4.getItems().get(j).setSelect(false);
                        filterAdapter4.notifyItemChanged(j);
                        break;
                    }
                }
            }
            filterValues[3] = finalList4.get(position).getId();
        } else {
            filterValues[3] = 0;
        }
        filterAdapter4.notifyItemChanged(position);
        reloadFilteredPage(false);
    }

    /**
     * On a set-top box, returns a new list without entries of quality 2 or 3; on other devices it
     * returns the argument itself, not a copy.
     */
    public final List<VodBean.DataBean> filterVods(@NonNull List<VodBean.DataBean> vodList) {
        if (DeviceUtils.isSetTopBox(getBaseContext())) {
            List<VodBean.DataBean> filteredList = new ArrayList<>();
            for (VodBean.DataBean vod : vodList) {
                if (vod.getQuality() != 3 && vod.getQuality() != 2) {
                    filteredList.add(vod);
                }
            }
            return filteredList;
        }
        return vodList;
    }

    /**
     * On a set-top box, leaves out left items whose id is one of the four listed values; on other
     * devices it returns the argument itself.
     */
    public final List<ItemLeftDataBean> filterLeftItems(@NonNull List<ItemLeftDataBean> itemLeftDataBeans) {
        if (DeviceUtils.isSetTopBox(getBaseContext())) {
            List<ItemLeftDataBean> filteredList = new ArrayList<>();
            for (ItemLeftDataBean itemLeftDataBean : itemLeftDataBeans) {
                if (itemLeftDataBean.getId() == 493
                        || itemLeftDataBean.getId() == 492
                        || itemLeftDataBean.getId() == 491
                        || itemLeftDataBean.getId() == 496) {
                    continue;
                }
                filteredList.add(itemLeftDataBean);
            }
            return filteredList;
        }
        return itemLeftDataBeans;
    }

    /**
     * Sends the filter query for the current chips. isLoadMore true keeps pageNum so the next page
     * is fetched, while false restarts at page 1. The sequence number is taken before sending so
     * the callback can tag its reply with it.
     */
    public final void reloadFilteredPage(boolean isLoadMore) {
        if (!isLoadMore) {
            pageNum = 1;
        }
        final int requestSeq = ++filterRequestSeq;
        loadingView.setVisibility(View.VISIBLE);
        AppConfig.log("step:filter start ");
        String baseBody = RequestBuilder.buildBaseBody();
        Gson jsonParser = new Gson();
        // The common request body is parsed into RequestParams so the query fields can be added to
        // it.
        RequestParams requestParams = jsonParser.fromJson(baseBody, RequestParams.class);
        requestParams.put("classid", classId);
        requestParams.put("pagenum", pageNum);
        requestParams.put("pagesize", 80);
        requestParams.put("pkgid", AppConfig.packageId);
        // Rows whose key is null or empty are left out; a row that is set up sends its value even
        // when it is 0, meaning no chip is chosen.
        for (int i = 0; i < filterKeys.length; i++) {
            if (!TextUtils.isEmpty(filterKeys[i])) {
                requestParams.put(filterKeys[i], filterValues[i]);
            }
        }
        AppRequests.postEncrypted(jsonParser.toJson(requestParams), "E", new AppRequests.Callback() {
            @Override
            public void onSuccess4(String uriString) {
                // loadType switches to 2 as soon as any filter reply arrives, before the handler
                // checks whether that reply is stale.
                loadType = 2;
                Message msg = messageHandler.obtainMessage();
                msg.what = msgFilterSuccess;
                msg.obj = uriString;
                msg.arg1 = requestSeq;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String reason) {
                AppConfig.log("step:filter onFailure " + reason);
                Message msg = messageHandler.obtainMessage();
                msg.what = msgFilterFail;
                msg.obj = reason == null ? "" : reason;
                messageHandler.sendMessage(msg);
                isLoadingMore = false;
            }
        });
    }

    /**
     * Loads the list for one left item. The file name is packageId_classId_typeId.txt, so package
     * 12, class 3 and type 45 give "12_3_45.txt". With isTryUrl false the primary base URL is
     * used, and a decrypt failure, exception or HTTP error retries once with the backup URL; with
     * isTryUrl true those failures are reported through the handler instead.
     */
    public final void loadRightData(int index, int typeId, boolean isTryUrl) {
        // Cancels the request still running for the previous file, using its name as the tag.
        if (!StringUtils.isEmpty(currentFileName)) {
            HttpUtils.getInstance().cancelTag(currentFileName);
        }
        loadingView.setVisibility(View.VISIBLE);
        String fileName = new StringBuffer()
                .append(AppConfig.packageId)
                .append("_")
                .append(classId)
                .append("_")
                .append(typeId)
                .append(".txt")
                .toString();
        currentFileName = fileName;

        String url = AppConfig.baseUrl + fileName;
        if (isTryUrl) {
            url = AppConfig.backupUrl + fileName;
        }
        AppConfig.log("step_menu_sel: Get Right Data Start," + "url=" + url);
        // An invalid URL ends the call with no request and no message, so the loading view stays
        // visible.
        if (!AppConfig.isValidUrl(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        // The host header is set from the URL itself, and the file name is the tag used for
        // cancelling.
        GetRequest getRequest = HttpUtils.getGetBuilder(url).addHeader("host", host).tag(fileName);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The reply is used only if its file is still the current one; a reply for an
                    // older file whose body is non-empty is ignored without any message.
                    if (!StringUtils.isEmpty(s) && fileName.equals(currentFileName)) {
                        // The AES key is 16 characters, from index 8 up to but not including 24,
                        // of the MD5 string of AppConfig.secretKey.
                        String decryptedKey = Md5Utils.md5(AppConfig.secretKey);
                        String decryptJson = AesDecryptor.decrypt(s, decryptedKey.substring(8, 24));
                        // An empty decryption result on the primary URL retries on the backup; on
                        // the backup it reports a failure instead.
                        if (TextUtils.isEmpty(decryptJson)) {
                            if (isTryUrl) {
                                Message failMsg = messageHandler.obtainMessage();
                                failMsg.what = msgDataFail;
                                failMsg.obj = "right data decry empty";
                                messageHandler.sendMessage(failMsg);
                                isLoading = false;
                                AppConfig.log("right data decry empty");
                            } else {
                                loadRightData(index, typeId, true);
                            }
                        } else {
                            AppConfig.log("step_menu_sel: Get Right Data Success " + decryptJson);
                            loadType = 1;
                            Message msg = messageHandler.obtainMessage();
                            msg.what = msgDataReady;
                            msg.obj = decryptJson;
                            msg.arg1 = index;
                            messageHandler.sendMessage(msg);
                            isLoading = false;
                            // Stores the unfiltered decrypted JSON under "classId_index", the same
                            // key and name selectLeftItem reads, so the next visit to this
                            // position is served from jsonDb. filterVods is applied when it is
                            // read.
                            jsonDb.SaveJsonTxt(classId + "_" + index, classId + "_" + index, decryptJson);
                        }
                    } else {
                        // An empty body for the current file is reported as an error without
                        // trying the backup URL.
                        if (fileName.equals(currentFileName)) {
                            messageHandler.sendEmptyMessage(msgDataError);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during decryption or handling moves from the primary to the
                    // backup URL; on the backup it is reported as an error.
                    if (isTryUrl) {
                        messageHandler.sendEmptyMessage(msgDataError);
                        AppConfig.log("step_menu_sel: Get Right Data Parse Exception " + e.getMessage());
                    } else {
                        loadRightData(index, typeId, true);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (isTryUrl) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = msgDataFail;
                    msg.obj = "100004";
                    messageHandler.sendMessage(msg);
                    isLoading = false;
                    AppConfig.log("step_menu_sel: Get Right Data onError " + e.getMessage());
                } else {
                    loadRightData(index, typeId, true);
                }
            }
        });

    }

    /**
     * Must run after initViews because it uses the views and leftAdapter. It reads the extras,
     * fills the left list from the class's stored JSON, seeds pageCache, sets up the filter rows
     * and starts the initial focus sequence.
     */
    public final void initData() {
        jsonDb = new DbUtil(this);
        classId = getIntent().getIntExtra("classId", 0);
        levelName = getIntent().getStringExtra("levName");
        secondLevelName = getIntent().getStringExtra("secondLevName");
        levelNameView.setText(levelName);
        String jsonString = Main_model.Second_Info.get(classId);
        try {
            dataBean = new Gson().fromJson(jsonString,
                    new TypeToken<SecondModelBean.DataBean>() {
                    }.getType());
            // If the stored JSON is missing or has no sub-category list, the left list stays
            // empty.
            if (dataBean != null && dataBean.getSpeList() != null) {
                leftItems.addAll(filterLeftItems(dataBean.getSpeList()));
            }
            // The down arrow is shown only when there are 9 or more left items.
            if (leftItems.size() >= 9) {
                downArrow.setVisibility(View.VISIBLE);
            }
            leftAdapter.notifyDataSetChanged();
            for (int i = 0; i < leftItems.size(); i++) {
                pageCache.put(i, new ArrayList<>());
            }
            // Requests focus for the filter button, then 500 ms later sends a down-key press from
            // a background thread. onKeyDown handles down while that button has focus by selecting
            // the left item named by secondLevelName, or item 0 when that name is null.
            filterButtonLayout.requestFocus();
            countView.postDelayed(() -> sendDpadDownAsync(), 500);
            // A null dataBean throws here, and the catch below absorbs it, which leaves every
            // filter row hidden.
            List<SecondModelBean.DataBean.ScrListBean> filterList = dataBean.getScrList();
            if (filterList != null) {
                // Filter definitions map to rows 1 to 5 in order. A list of 0 or more than 5
                // definitions sets up no row, so filterKeys stay null and the query sends no
                // filter fields.
                if (filterList.size() == 1) {
                    setupFilter1(filterList.get(0).getList(), filterList.get(0).getName(), filterList.get(0).getId());
                } else if (filterList.size() == 2) {
                    setupFilter1(filterList.get(0).getList(), filterList.get(0).getName(), filterList.get(0).getId());
                    setupFilter2(filterList.get(1).getList(), filterList.get(1).getName(), filterList.get(1).getId());
                } else if (filterList.size() == 3) {
                    setupFilter1(filterList.get(0).getList(), filterList.get(0).getName(), filterList.get(0).getId());
                    setupFilter2(filterList.get(1).getList(), filterList.get(1).getName(), filterList.get(1).getId());
                    setupFilter3(filterList.get(2).getList(), filterList.get(2).getName(), filterList.get(2).getId());
                } else if (filterList.size() == 4) {
                    setupFilter1(filterList.get(0).getList(), filterList.get(0).getName(), filterList.get(0).getId());
                    setupFilter2(filterList.get(1).getList(), filterList.get(1).getName(), filterList.get(1).getId());
                    setupFilter3(filterList.get(2).getList(), filterList.get(2).getName(), filterList.get(2).getId());
                    setupFilter4(filterList.get(3).getList(), filterList.get(3).getName(), filterList.get(3).getId());
                } else if (filterList.size() == 5) {
                    setupFilter1(filterList.get(0).getList(), filterList.get(0).getName(), filterList.get(0).getId());
                    setupFilter2(filterList.get(1).getList(), filterList.get(1).getName(), filterList.get(1).getId());
                    setupFilter3(filterList.get(2).getList(), filterList.get(2).getName(), filterList.get(2).getId());
                    setupFilter4(filterList.get(3).getList(), filterList.get(3).getName(), filterList.get(3).getId());
                    setupFilter5(filterList.get(4).getList(), filterList.get(4).getName(), filterList.get(4).getId());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The filter button becomes focusable only 1500 ms after startup, so early focus moves
        // skip it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filterButtonLayout.setFocusable(true);
            }
        }, 1500);
    }

    /**
     * Binds the views, listeners and adapters that initData and the handler rely on, so it must
     * run first.
     */
    public final void initViews() {
        levelNameView = findViewById(R.id.lev_name);
        downArrow = findViewById(R.id.iv_down_direct);
        emptyView = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_anim);
        // The loading view's background must be an AnimationDrawable for this cast to work.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();
        countView = findViewById(R.id.tv_count);
        totalLayout = findViewById(R.id.ll_total_lay);
        hideLayout = findViewById(R.id.ll_hide_lay);
        hideFilterLayout = findViewById(R.id.ll_hide_filter_lay);
        hideFilterLayout.setOnClickListener(this);
        hideFilterLayout.setOnFocusChangeListener(this);
        hideSearchLayout = findViewById(R.id.ll_hide_search_lay);
        hideSearchLayout.setOnClickListener(this);
        hideSearchLayout.setOnFocusChangeListener(this);

        searchLayout = findViewById(R.id.ll_sousuo);
        searchLayout.setOnFocusChangeListener(this);
        searchLayout.setOnClickListener(this);
        filterButtonLayout = findViewById(R.id.ll_shaixuan);
        filterButtonLayout.setFocusable(false);
        filterButtonLayout.setOnFocusChangeListener(this);
        filterButtonLayout.setOnClickListener(this);

        // 初始化左侧列表
        leftList = findViewById(R.id.left_list);
        leftAdapter = new CategoryAdapter(this, leftItems);
        leftList.setAdapter(leftAdapter);
        leftList.setOnFocusChangeListener(this);
        // Arrow-key movement updates selectedPosition at once, so replies for earlier items are
        // already dropped, and loads the new item after 500 ms.
        leftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 处理选中逻辑
                selectedPosition = position;
                messageHandler.removeMessages(msgLeftChange);
                Message msg = messageHandler.obtainMessage();
                msg.arg1 = position;
                msg.what = msgLeftChange;
                messageHandler.sendMessageDelayed(msg, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        leftList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onLeftItemClick(parent, view, position, id));
        // 初始化网格列表
        gridRecycler = findViewById(R.id.recycler);
        // Five columns; onKeyDown treats positions divisible by 5 as the first column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        gridRecycler.setLayoutManager(layoutManager);
        // No item animator, so list replacements and page appends redraw without animation.
        gridRecycler.setItemAnimator(null);
        gridAdapter = new VodListAdapter2(this, vodList, this, this);
        gridRecycler.setAdapter(gridAdapter);
        gridRecycler.setFirstUpListener(this);
        gridRecycler.setFocusable(true);
        gridRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        filterLayout = findViewById(R.id.filter_layout);

        filterRecycler1 = findViewById(R.id.recycler_filter1);
        filterTitle1 = findViewById(R.id.tv_filter_tv1);
        filterRecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler2 = findViewById(R.id.recycler_filter2);
        filterTitle2 = findViewById(R.id.tv_filter_tv2);
        filterRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler3 = findViewById(R.id.recycler_filter3);
        filterTitle3 = findViewById(R.id.tv_filter_tv3);
        filterRecycler3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler4 = findViewById(R.id.recycler_filter4);
        filterTitle4 = findViewById(R.id.tv_filter_tv4);
        filterRecycler4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler5 = findViewById(R.id.recycler_filter5);
        filterTitle5 = findViewById(R.id.tv_filter_tv5);
        filterRecycler5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // When the package name equals this literal, the list selector and buttons use the orange
        // drawables; any other package uses the default selectors and leaves the two top buttons'
        // backgrounds unchanged.
        try {
            if (getPackageName().equals("com.yby.v11.shark")) {
                leftList.setSelector(R.drawable.left_list_item_bg_selector_orange);
                searchLayout.setBackgroundResource(R.drawable.search_selector_shark);
                filterButtonLayout.setBackgroundResource(R.drawable.search_selector_shark);

                hideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg_orange_selctor);
                hideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg_orange_selctor);
            } else {
                leftList.setSelector(R.drawable.leftlist_select_bg);
                hideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg);
                hideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up filter row 1: makes it visible, stores its request key and title, and attaches a
     * single-choice chip listener. Each chip click updates filterValues[0] and starts a page-1
     * filter query.
     */
    public final void setupFilter1(final List<SecondModelBean.DataBean.ListBean> finalList1, String name, int filterId) {
        findViewById(R.id.ll_filter_layout1).setVisibility(View.VISIBLE);
        filterKeys[0] = filterKeyFor(filterId);
        filterTitle1.setText(name);
        filterAdapter1 = new FilterAdapter(this, finalList1, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean isSelected1 = filterAdapter1.getItems().get(position).isSelect();
                filterAdapter1.getItems().get(position).setSelect(!isSelected1);
                if (filterAdapter1.getItems().get(position).isSelect()) {
                    if (filterValues[0] != 0) {
                        for (int j = 0; j < finalList1.size(); j++) {
                            if (filterAdapter1.getItems().get(j).getId() == filterValues[0]) {
                                filterAdapter1.getItems().get(j).setSelect(false);
                                filterAdapter1.notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                    filterValues[0] = finalList1.get(position).getId();
                } else {
                    filterValues[0] = 0;
                }
                filterAdapter1.notifyItemChanged(position);
                reloadFilteredPage(false);
            }
        });
        filterRecycler1.setAdapter(filterAdapter1);
    }

    /**
     * The page argument is not used; the next page comes from pageNum. In loadType 1 only the flag
     * is set and no request is sent, while in loadType 2 the next filter page is requested if the
     * last page was non-empty.
     */
    @Override
    public void onLoadMore(int page) {
        if (loadType == 1 && !isLoading) {
            if (canLoadMore) {
                isLoading = true;
            }
        } else if (loadType == 2 && !isLoadingMore) {
            if (canLoadMore) {
                Log.e("----filter=", "get loadmore");
                isLoadingMore = true;
                reloadFilteredPage(true);
            }
        }
    }

    /**
     * Filter row 2, with the same single-choice rule as row 1, using index 1 of filterKeys and
     * filterValues.
     */
    public final void setupFilter2(final List<SecondModelBean.DataBean.ListBean> finalList2, String name, int filterId) {
        findViewById(R.id.ll_filter_layout2).setVisibility(View.VISIBLE);
        filterTitle2.setText(name);
        filterKeys[1] = filterKeyFor(filterId);
        filterAdapter2 = new FilterAdapter(this, finalList2, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean isSelected2 = filterAdapter2.getItems().get(position).isSelect();
                filterAdapter2.getItems().get(position).setSelect(!isSelected2);
                if (filterAdapter2.getItems().get(position).isSelect()) {
                    if (filterValues[1] != 0) {
                        for (int j = 0; j < finalList2.size(); j++) {
                            if (filterAdapter2.getItems().get(j).getId() == filterValues[1]) {
                                filterAdapter2.getItems().get(j).setSelect(false);
                                filterAdapter2.notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                    filterValues[1] = finalList2.get(position).getId();
                } else {
                    filterValues[1] = 0;
                }
                filterAdapter2.notifyItemChanged(position);
                reloadFilteredPage(false);
            }
        });
        filterRecycler2.setAdapter(filterAdapter2);
    }

    /**
     * Filter row 3, with the same single-choice rule as row 1, using index 2.
     */
    public final void setupFilter3(final List<SecondModelBean.DataBean.ListBean> finalList3, String name, int filterId) {
        findViewById(R.id.ll_filter_layout3).setVisibility(View.VISIBLE);
        filterTitle3.setText(name);
        filterKeys[2] = filterKeyFor(filterId);
        filterAdapter3 = new FilterAdapter(this, finalList3, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean isSelected3 = filterAdapter3.getItems().get(position).isSelect();
                filterAdapter3.getItems().get(position).setSelect(!isSelected3);
                if (filterAdapter3.getItems().get(position).isSelect()) {
                    if (filterValues[2] != 0) {
                        for (int j = 0; j < finalList3.size(); j++) {
                            if (filterAdapter3.getItems().get(j).getId() == filterValues[2]) {
                                filterAdapter3.getItems().get(j).setSelect(false);
                                filterAdapter3.notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                    filterValues[2] = finalList3.get(position).getId();
                } else {
                    filterValues[2] = 0;
                }
                filterAdapter3.notifyItemChanged(position);
                reloadFilteredPage(false);
            }
        });
        filterRecycler3.setAdapter(filterAdapter3);
    }

    /**
     * Filter row 4, using index 3; its chip clicks go to toggleSingleFilter.
     */
    public final void setupFilter4(final List<SecondModelBean.DataBean.ListBean> finalList4, String name, int filterId) {
        findViewById(R.id.ll_filter_layout4).setVisibility(View.VISIBLE);
        filterTitle4.setText(name);
        filterKeys[3] = filterKeyFor(filterId);
        filterAdapter4 = new FilterAdapter(this, finalList4,
                position -> toggleSingleFilter(finalList4, position));
        filterRecycler4.setAdapter(filterAdapter4);
    }

    /**
     * Filter row 5, with the same single-choice rule as row 1, using index 4.
     */
    public final void setupFilter5(final List<SecondModelBean.DataBean.ListBean> finalList5, String name, int filterId) {
        findViewById(R.id.ll_filter_layout5).setVisibility(View.VISIBLE);
        filterTitle5.setText(name);
        filterKeys[4] = filterKeyFor(filterId);
        filterAdapter5 = new FilterAdapter(this, finalList5, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean isSelected5 = filterAdapter5.getItems().get(position).isSelect();
                filterAdapter5.getItems().get(position).setSelect(!isSelected5);
                if (filterAdapter5.getItems().get(position).isSelect()) {
                    if (filterValues[4] != 0) {
                        for (int j = 0; j < finalList5.size(); j++) {
                            if (filterAdapter5.getItems().get(j).getId() == filterValues[4]) {
                                filterAdapter5.getItems().get(j).setSelect(false);
                                filterAdapter5.notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                    filterValues[4] = finalList5.get(position).getId();
                } else {
                    filterValues[4] = 0;
                }
                filterAdapter5.notifyItemChanged(position);
                reloadFilteredPage(false);
            }
        });
        filterRecycler5.setAdapter(filterAdapter5);
    }

    /**
     * The first up press counts to 1, and the second opens totalLayout and resets the count if the
     * grid is idle. If the grid is still scrolling on the second press, the count stays at 2, and
     * the third press resets it to 0 without opening anything.
     */
    @Override
    public void onFirstUp() {
        pressCount++;
        if (pressCount == 2 && isScrollIdle) {
            showTotalLayout();
        } else if (pressCount > 2) {
            pressCount = 0;
        }
    }

    @Override
    public void onItemSelected2(int position) {

    }

    /**
     * Shows one left item. It resets the paging flags, empties the grid, then fills it from jsonDb
     * if that position was saved before, or else loads it from the network after the 500 ms delay.
     * loadType is not changed here.
     */
    public final void selectLeftItem(int position) {
        filterLayout.setVisibility(View.GONE);
        selectedPosition = position;
        canLoadMore = false;
        isLoadingMore = false;
        isLoading = false;
        lastPage = 1;
        String cacheKey = classId + "_" + selectedPosition;
        // Reads with the same key for both arguments, matching how loadRightData saves.
        String cacheData = jsonDb.GetJsonTxt(cacheKey, cacheKey);
        LogUtil.printfError("----key=", cacheKey);
        vodList.clear();
        gridAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(cacheData)) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            gridRecycler.setVisibility(View.VISIBLE);
            Type listType = new TypeToken<List<VodBean.DataBean>>() {
            }.getType();
            List<VodBean.DataBean> list = new Gson().fromJson(cacheData, listType);
            if (list != null && !list.isEmpty()) {
                vodList.clear();
                vodList.addAll(filterVods(list));
                gridAdapter.notifyDataSetChanged();
                gridRecycler.scrollToPosition(0);
            } else {
                // The saved JSON parsed to an empty or null list, so the grid stays empty and a
                // short code is shown.
                Toast.makeText(this, "202", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (leftItems == null || leftItems.size() == 0) {
                Toast.makeText(this, "請返回重試", Toast.LENGTH_LONG).show();
                return;
            }
            // The network load uses the item's id as the type id in the file name, while the cache
            // uses the position.
            int id = leftItems.get(position).getId();
            postFilterChange(id, position);
        }
    }

    /**
     * Waits 500 ms before calling loadRightData through msgFilterChange, dropping any earlier
     * pending request, so quick movement loads only the last item.
     */
    public final void postFilterChange(int id, int position) {
        messageHandler.removeMessages(msgFilterChange);
        Message msg = messageHandler.obtainMessage();
        msg.what = msgFilterChange;
        msg.obj = id;
        msg.arg1 = position;
        messageHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Unselects every chosen chip in each row that has been set up and zeroes all filter values;
     * it does not send a request.
     */
    public final void clearFilterSelections() {
        for (int i = 0; filterAdapter1 != null && i < filterAdapter1.getItems().size(); i++) {
            if (filterAdapter1.getItems().get(i).isSelect()) {
                filterAdapter1.getItems().get(i).setSelect(false);
                filterAdapter1.notifyItemChanged(i);
            }
        }
        for (int i = 0; filterAdapter2 != null && i < filterAdapter2.getItems().size(); i++) {
            if (filterAdapter2.getItems().get(i).isSelect()) {
                filterAdapter2.getItems().get(i).setSelect(false);
                filterAdapter2.notifyItemChanged(i);
            }
        }
        for (int i = 0; filterAdapter3 != null && i < filterAdapter3.getItems().size(); i++) {
            if (filterAdapter3.getItems().get(i).isSelect()) {
                filterAdapter3.getItems().get(i).setSelect(false);
                filterAdapter3.notifyItemChanged(i);
            }
        }
        for (int i = 0; filterAdapter4 != null && i < filterAdapter4.getItems().size(); i++) {
            if (filterAdapter4.getItems().get(i).isSelect()) {
                filterAdapter4.getItems().get(i).setSelect(false);
                filterAdapter4.notifyItemChanged(i);
            }
        }
        for (int i = 0; filterAdapter5 != null && i < filterAdapter5.getItems().size(); i++) {
            if (filterAdapter5.getItems().get(i).isSelect()) {
                filterAdapter5.getItems().get(i).setSelect(false);
                filterAdapter5.notifyItemChanged(i);
            }
        }
        for (int i = 0; i < filterValues.length; i++) {
            filterValues[i] = 0;
        }
    }

    /**
     * Maps a filter definition id from 1 to 5 to the request field it sets; any other id gives an
     * empty key, and that row's value is never sent.
     */
    public final String filterKeyFor(int filterId) {
        switch (filterId) {
            case 1:
                return "regionid";
            case 2:
                return "typeid";
            case 3:
                return "dateid";
            case 4:
                return "subtitleid";
            case 5:
                return "languageid";
            default:
                return "";
        }
    }

    /**
     * When the grid's top item gets focus, the filter panel closes.
     */
    @Override
    public void onTopItemFocused() {
        filterLayout.setVisibility(View.GONE);
    }


    /**
     * Closes the filter panel, shows totalLayout and resets the up-press counter.
     */
    public final void showTotalLayout() {
        filterLayout.setVisibility(View.GONE);

        totalLayout.setVisibility(View.VISIBLE);
        pressCount = 0;
    }

    /**
     * Opens the search screen with the current class id in the "id" extra.
     */
    public final void openSearch() {
        Intent intent = new Intent();
        intent.putExtra("id", classId);
        intent.setClass(this, NewSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the search button, the two hide buttons and the filter button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sousuo) {
            searchLayout.requestFocus();
            openSearch();
        } else if (v.getId() == R.id.ll_hide_filter_lay) {
            filterLayout.setVisibility(View.VISIBLE);
            // Focus moves to the first chip of row 1, and the hide buttons are hidden, only when
            // that chip's view exists.
            View view = filterRecycler1.getChildAt(0);
            if (view != null) {
                view.requestFocus();
                setHideLayoutVisible(false);
            }
        } else if (v.getId() == R.id.ll_hide_search_lay) {
            openSearch();
            setHideLayoutVisible(false);
        } else if (v.getId() == R.id.ll_shaixuan) {
            filterButtonLayout.requestFocus();
            filterLayout.setVisibility(View.VISIBLE);
            // In loadType 1 the grid is not showing filter results, so old chip choices are
            // cleared; in loadType 2 they are kept to match the results shown.
            if (loadType == 1) {
                clearFilterSelections();
            }

            totalLayout.setVisibility(View.GONE);
            // 清除左侧选中项的背景
            if (leftItems.size() > selectedPosition) {
                // List children exist only for visible rows, so the index is offset by the first
                // visible position, and an item scrolled off-screen gives null and is skipped.
                View child = leftList.getChildAt(selectedPosition - leftList.getFirstVisiblePosition());
                if (child != null) {
                    child.setBackground(null);
                }
            }
        }
    }

    /**
     * initViews must come before initData because initData uses the views and adapters it creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_second);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed selections and queued replies so none of them update views after
        // the activity is destroyed.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Keeps the panels in step with focus. Any exception here is printed and the focus change goes
     * on.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (v.getId() == R.id.ll_shaixuan) {
                if (hasFocus) {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (loadType == 1) {
                        clearFilterSelections();
                    }
                }

                // totalLayout is hidden whenever the filter button gains or loses focus.
                totalLayout.setVisibility(View.GONE);
                // 清除左侧选中项的背景
                if (hasFocus && leftItems.size() > selectedPosition) {
                    View child = leftList.getChildAt(selectedPosition - leftList.getFirstVisiblePosition());
                    if (child != null) {
                        child.setBackground(null);
                    }
                }
            } else if (v.getId() == R.id.left_list) {
                totalLayout.setVisibility(View.VISIBLE);
                // On leaving the list, the adapter is told which item is selected so that item
                // stays marked.
                if (!hasFocus) {
                    leftAdapter.setSelectedPosition(selectedPosition);
                    if (isFirstFocus) {
                        isFirstFocus = false;
                    }
                } else {
                    // On first focus, picks the first item whose converted name equals
                    // secondLevelName or is contained in it; for example "Action Films" matches an
                    // item converting to "Action". It then returns early, so the -1 below is not
                    // applied.
                    if (secondLevelName != null && isFirstFocus) {
                        for (int i = 0; i < leftItems.size(); i++) {
                            if (secondLevelName.equals(TextConverter.convert(leftItems.get(i).getName()))
                                    || secondLevelName.contains(TextConverter.convert(leftItems.get(i).getName()))) {
                                leftList.setSelection(i);
                                leftSelectedIndex = i;
                                break;
                            }
                        }
                        leftAdapter.setSelectedPosition(leftSelectedIndex);
                        filterLayout.setVisibility(View.GONE);
                        // Setting the selection again after a zero delay lets it take effect once
                        // the list has laid out children.
                        leftList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (leftList.getChildCount() > 0) {
                                    leftList.setSelection(leftSelectedIndex);
                                }
                            }
                        }, 0);
                        return;
                    }
                    // While the list has focus, the adapter's own selected mark is cleared with
                    // -1.
                    leftAdapter.setSelectedPosition(-1);
                    filterLayout.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ll_hide_search_lay ||
                    v.getId() == R.id.ll_hide_filter_lay) {
                // Both hide buttons are checked so the row is not hidden while focus only moves
                // between them.
                if (!hideSearchLayout.hasFocus() && !hideFilterLayout.hasFocus()) {
                    hideLayout.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.ll_sousuo) {
                if (hasFocus) {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the left-move branches return true and consume the key; the menu and down branches
     * still pass the key on to the activity's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the filter panel and focuses the first chip of row 1 if its view
            // exists.
            filterLayout.setVisibility(View.VISIBLE);
            View object = filterRecycler1.getChildAt(0);
            if (object != null) {
                object.requestFocus();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.GONE && gridAdapter.getSelectedPosition() % 5 == 0) {
            // Left from a first-column grid item (position 0, 5, 10 and so on) with the filter
            // panel closed moves focus to the left list.
            leftList.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE && filterAdapter1 != null && filterAdapter1.isSelected() && filterRecycler1.hasFocus()) {
            // Left inside a focused filter row whose adapter reports isSelected moves focus back
            // to the filter button; rows 2 to 5 follow the same rule.
            filterButtonLayout.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE && filterAdapter2 != null && filterAdapter2.isSelected() && filterRecycler2.hasFocus()) {
            filterButtonLayout.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE && filterAdapter3 != null && filterAdapter3.isSelected() && filterRecycler3.hasFocus()) {
            filterButtonLayout.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE && filterAdapter4 != null && filterAdapter4.isSelected() && filterRecycler4.hasFocus()) {
            filterButtonLayout.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE && filterAdapter5 != null && filterAdapter5.isSelected() && filterRecycler5.hasFocus()) {
            filterButtonLayout.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && filterButtonLayout.hasFocus()) {
            // Down on the filter button selects the left item named by secondLevelName, or item 0
            // when that name is null. With the empty name from launch, only an item whose
            // converted name is empty would be selected.
            if (secondLevelName != null) {
                for (int i = 0; i < leftItems.size(); i++) {
                    if (secondLevelName.equals(TextConverter.convert(leftItems.get(i).getName()))
                            || secondLevelName.contains(TextConverter.convert(leftItems.get(i).getName()))) {
                        selectLeftItem(i);
                        break;
                    }
                }
            } else {
                selectLeftItem(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows or hides the row holding the two hide buttons.
     */
    public final void setHideLayoutVisible(boolean isVisible) {
        hideLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
