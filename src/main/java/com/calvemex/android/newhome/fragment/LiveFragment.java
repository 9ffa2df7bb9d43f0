/*
 * Shows live-TV channels in a vlayout-backed TV list and opens the player for a clicked channel.
 * When the app's history list is empty, bindData parses channel JSON into up to three fixed rows
 * from the first category and adds a grid of all categories. Each row becomes one adapter, and all
 * adapters go to a single DelegateAdapter in order. A selection restyles the item through
 * setFocusedItem. A click maps the list position back to a row bean and calls loadChannels, which
 * re-parses the stored JSON on a worker thread into category and program lists and then starts
 * MyPlayerActivity. The row lists are static and shared by every instance, and bindData must run
 * after onCreateView because it uses objects that initView creates.
 */
package com.calvemex.android.newhome.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.veldavia.http.model.AppListData;
import com.veldavia.http.model.EncryptUrlModel;
import com.veldavia.http.model.HomeDataBean;
import com.live.palyer.MyPlayerActivity;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_LiveProgram;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VLayoutManager;
import com.yby.v11.chaoneng.R;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.net.AdAuthApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;


import app.home.adapter.LiveRowAdapter;
import app.home.adapter.LiveRowAltAdapter;
import app.home.adapter.LiveRowSecondAdapter;
import app.home.adapter.LiveClassAdapter;
import app.home.adapter.ChannelSubtitleAdapter;
import app.home.adapter.ClassifyHeaderAdapter;

import tv.bus.model.TVBusEvent;
import com.google.gson.reflect.TypeToken;

public class LiveFragment extends Fragment {

    public View rootView;

    /**
     * The list every adapter renders into; initView requires its layout manager to be a
     * VLayoutManager.
     */
    public TvRecyclerView liveList;

    public DelegateAdapter delegateAdapter;

    /**
     * Adapters in display order. bindData clears and rebuilds this list and then hands it to
     * delegateAdapter as a whole.
     */
    public List<DelegateAdapter.Adapter> adapters;

    /**
     * Static, so shared by every LiveFragment: up to three channels, taken from entries 0 to 2 of
     * the first category.
     */
    public static ArrayList<HomeDataBean.ListBean> rowOneBeans = new ArrayList<>();

    /**
     * Channels from entries 3 to 6 of the first category.
     */
    public static ArrayList<HomeDataBean.ListBean> rowTwoBeans = new ArrayList<>();

    /**
     * Channels from entries 7 to 9 of the first category, plus the synthetic 5555 "more" entry.
     */
    public static ArrayList<HomeDataBean.ListBean> rowThreeBeans = new ArrayList<>();

    /**
     * Every category in JSON order, plus the synthetic 6666 "more" entry; LiveClassAdapter
     * receives this very list.
     */
    public static ArrayList<HomeDataBean> allHomeData = new ArrayList<>();

    /**
     * Background for the focused item; bindData replaces this default with its bg argument.
     */
    public int focusBgRes = R.drawable.item_white_boader_line;

    /**
     * Pixel values passed to every GridLayoutHelper as the row spacing and bottom margin (cellMargin)
     * and the column spacing.
     */
    public int cellMargin = 30;

    public int columnSpacing = 30;

    /**
     * classifies, programs and programIds are filled by loadChannels' worker thread under the
     * fragment's lock; programIds holds each program's id in the same order as programs.
     */
    public List<Model_Classify> classifies = new ArrayList<>();

    public List<Model_LiveProgram> programs = new ArrayList<>();
    /**
     * startPlayer runs only once both flags are true. loadChannels sets dataLoaded after parsing
     * and bindData sets dataBound; nothing here resets either one.
     */
    public boolean dataLoaded;
    public boolean dataBound;

    public ArrayList<String> programIds = new ArrayList<>();

    /**
     * The last JSON given to bindData; each click re-parses it in loadChannels.
     */
    public String jsonData;

    public View focusedView;

    /**
     * Position of the last selected item, -1 until the first selection.
     */
    public int focusedIndex = -1;

    /**
     * Told about failed binds and about up presses at the list's top edge; may be null, and every
     * use checks for that.
     */
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Context context;

    /**
     * Set only by loadChannels; bindData parses into a local variable of the same name.
     */
    public AppListData listData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_live, container, false);
        context = getContext();
        // EventBus throws if an object registers twice, so the check keeps a recreated view from
        // registering this fragment again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView means events still arrive while the
        // view is gone but the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TVBusEvent event) {
        // Only "onInited" is handled. The app's init result JSON is read into a text field, and
        // any value other than "0" is shown as an error toast. A parse failure or a null text is
        // caught and only logged.
        if (event.event.equals("onInited")) {
            try {
                String text = new Gson().fromJson(MyApplication.initResult, MyApplication.TextHolder.class).getText();
                if (!text.equals("0")) {
                    Toast.makeText(context, "error: " + text, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean handleBorderKey(int direction, View view) {
        // An up press at the border is consumed and reported as direction 1 only when a callback
        // is set; every other case returns false and leaves the key to the list.
        if (direction == View.FOCUS_UP) {
            if (callback != null) {
                callback.onBorderKey(1);
                return true;
            }
        }
        return false;
    }


    public void bindData(final String jsonData, int bg) {
        // Resets all shared state before parsing, including the app-wide lists, the static rows
        // and the adapters, so a second call rebuilds from scratch instead of appending.
        MyApplication.getInstance().classifyList.clear();
        MyApplication.getInstance().liveProgramList.clear();
        this.jsonData = jsonData;
        // Set before parsing, so it stays true even when parsing then fails.
        this.dataBound = true;
        // Top padding 35 replaces the 25 set in initView.
        liveList.setPadding(30, 35, 30, 35);
        focusBgRes = bg;
        adapters.clear();
        rowOneBeans.clear();
        rowTwoBeans.clear();
        rowThreeBeans.clear();
        allHomeData.clear();
        delegateAdapter.clear();
        try {
            AppListData listData = new Gson().fromJson(jsonData, new TypeToken<AppListData>() {
            }.getType());


            int screenWidth = DensityUtil.getScreenWidth(getContext());
            int padding = 90;
            int cellWidth0 = (screenWidth - DensityUtil.dip2px(getContext(), 60.0f) - padding - 60) / 4 / 16;
            int cellWidth = (screenWidth - DensityUtil.dip2px(getContext(), 60.0f) - 60 - 60) / 3 / 16;

            // With history entries no channel rows are built and rowOneBeans stays empty, which
            // makes onItemClick keep its defaults.
            if (MyApplication.historyList.size() > 0) {
                //历史
            } else {
                // Row one takes entries 0 to 2. The subtitle adapter is added at entry 0 and the
                // 3-column row adapter at entry 2. With fewer than 3 entries the loop ends without
                // adding that row.
                for (int i = 0; i < listData.getData().get(0).getList().size(); i++) {
                    if (0 <= i && i < 3) {
                        HomeDataBean.ListBean bean = listData.getData().get(0).getList().get(i);
                        rowOneBeans.add(bean);
                    }
                    if (i == 0) {
                        adapters.add(new ChannelSubtitleAdapter(getContext()));
                    }
                    if (i == (3 - 1)) {
                        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
                        gridHelper.setHGap(columnSpacing);
                        //设置行间距
                        gridHelper.setVGap(cellMargin);
                        //设置item的margin
                        gridHelper.setMargin(0, 0, 0, cellMargin);

                        adapters.add(new LiveRowAdapter(getContext(), gridHelper, rowOneBeans, 3, 122));
                        break;
                    }
                }

                // Row two takes entries 3 to 6 and is added as a 4-column row on reaching entry 6,
                // so it needs at least 7 entries.
                for (int i = 0; i < listData.getData().get(0).getList().size(); i++) {
                    if ((3) <= i && i <= (6)) {
                        HomeDataBean.ListBean bean = listData.getData().get(0).getList().get(i);
                        rowTwoBeans.add(bean);
                    }
                    if (i == (4 + 2)) {
                        GridLayoutHelper gridHelper = new GridLayoutHelper(4);
                        gridHelper.setHGap(columnSpacing);
                        //设置行间距
                        gridHelper.setVGap(cellMargin);
                        //设置item的margin
                        gridHelper.setMargin(0, 0, 0, cellMargin);

                        adapters.add(new LiveRowAltAdapter(getContext(), gridHelper, rowTwoBeans, 4, 122));
                        break;
                    }
                }

                // Row three takes entries 7 to 9, but its adapter is added only on reaching entry
                // 10, so at least 11 entries are needed. Entry 10 itself is not kept, and the
                // synthetic 5555 "more" entry fills the fourth cell.
                for (int i = 0; i < listData.getData().get(0).getList().size(); i++) {
                    if ((6 + 1) <= i && i <= (9)) {
                        HomeDataBean.ListBean bean = listData.getData().get(0).getList().get(i);
                        rowThreeBeans.add(bean);
                    }
                    if (i == (9 + 1)) {
                        HomeDataBean.ListBean bean = new HomeDataBean.ListBean();
                        bean.setClassifyId(5555);
                        bean.setDname(context.getResources().getString(R.string.home_item_more));
                        rowThreeBeans.add(bean);

                        GridLayoutHelper gridHelper = new GridLayoutHelper(4);
                        gridHelper.setHGap(columnSpacing);
                        //设置行间距
                        gridHelper.setVGap(cellMargin);
                        //设置item的margin
                        gridHelper.setMargin(0, 0, 0, cellMargin);

                        adapters.add(new LiveRowSecondAdapter(getContext(), gridHelper, rowThreeBeans, 4, 122));
                        break;
                    }
                }
            }

            // Every category goes into allHomeData, with one ClassifyHeaderAdapter before the
            // first. The 6666 "more" entry and the class grid are added once, after the last
            // category.
            for (int i = 0; i < listData.getData().size(); i++) {
                HomeDataBean bean = listData.getData().get(i);
                allHomeData.add(bean);

                if (i == 0) {
                    adapters.add(new ClassifyHeaderAdapter(getContext()));
                }


                if (i == listData.getData().size() - 1) {
                    HomeDataBean mHomeDataBean = new HomeDataBean();
                    mHomeDataBean.setClassifyId(6666);
                    mHomeDataBean.setClassify(context.getResources().getString(R.string.home_item_more));
                    allHomeData.add(mHomeDataBean);

                    GridLayoutHelper gridHelper = new GridLayoutHelper(4);
                    gridHelper.setHGap(columnSpacing);
                    //设置行间距
                    gridHelper.setVGap(cellMargin);
                    //设置item的margin
                    gridHelper.setMargin(0, 0, 0, cellMargin);

                    // Passes allHomeData itself, so bindData's next clear and refill of that list
                    // change what this adapter holds.
                    adapters.add(new LiveClassAdapter(getContext(), gridHelper, allHomeData, 4, 122));
                }
            }


            // The adapters are set in list order, which fixes the screen order: subtitle, the
            // three rows, the category header, then the category grid.
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();


            // Reached only when parsing and every adapter step succeeded.
            MyApplication.enabledZ = false;
        } catch (Exception e) {
            // Any failure, such as null data or a first category without a list, is logged and
            // reported through onError2. Adapters added before the failure stay in the list but
            // are never set on delegateAdapter.
            e.printStackTrace();
            if (callback != null) {
                callback.onError2();
            }
        }
    }

    /**
     * 聚焦状态改变
     */
    public void setFocusedItem(View view, float s1, float s2) {
        // The previous item is reset before the new one is styled, and s1 scales both axes.
        // onItemSelected passes s1 = 1, so a selection only swaps backgrounds.
        try {
            if (focusedView != null) {
                focusedView.setBackgroundResource(R.drawable.boader_no);
                ViewCompat.animate(focusedView).scaleX(1.0f).scaleY(1.0f).start();

                TextView tvTitle = focusedView.findViewById(R.id.tv_mv_title);
            }

            view.setBackgroundResource(focusBgRes);
            ViewCompat.animate(view).scaleX(s1).scaleY(s1).start();

            focusedView = view;

            TextView tvTitle = view.findViewById(R.id.tv_mv_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除聚焦状态
     */
    public void clearFocus() {
        // Resets the look but keeps the focusedView reference, so the next setFocusedItem resets
        // that view once more.
        if (focusedView != null) {
            focusedView.setBackgroundResource(R.drawable.boader_no);
            ViewCompat.animate(focusedView).scaleX(1.0f).scaleY(1.0f).start();
        }
    }

    public void initView(View view) {
        //初始化recyclerView
        liveList = view.findViewById(R.id.live_list);
        // Initial padding; bindData later raises the top padding to 35.
        liveList.setPadding(30, 25, 30, 35);

        //设置监听器
        initListeners();

        //给recyclerView设置适配器
        delegateAdapter = new DelegateAdapter((VLayoutManager) liveList.getLayoutManager(), true);
        // The DelegateAdapter above casts the list's layout manager, so the list must already have
        // a VLayoutManager or a ClassCastException is thrown.
        liveList.setAdapter(delegateAdapter);

        //设置居中
        liveList.setSelectedItemAtCentered(true);

        //新建一个集合存放所有的adapter
        adapters = new LinkedList<>();

        // Glide loads pause while the list moves and resume once it is idle. getActivity() is null
        // after detach, and the checks skip Glide then.
        liveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).resumeRequests();
                    }
                } else {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).pauseRequests();
                    }
                }
            }
        });
    }

    public final void initListeners() {
        // Border keys go to handleBorderKey, so only the up key at the top edge is handled outside
        // the list.
        liveList.setOnInBorderKeyEventListener((direction, focused) -> handleBorderKey(direction, focused));

        liveList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The position is recorded before styling, so it is kept even when styling throws.
                focusedIndex = position;
                try {
                    setFocusedItem(itemView, 1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Defaults used when no row matches: classify 1, channel 0.
                int classifyId=1;
                int childId=0;
                // Positions map to rows by fixed offsets: 1 to 3 give rowOneBeans[position-1], 4
                // to 7 give rowTwoBeans[position-4], and 8 to 10 give rowThreeBeans[position-8].
                // For example, position 5 gives rowTwoBeans index 1. Position 11 and above keeps
                // the defaults, and the channel id string is parsed as an int.
                if (rowOneBeans.isEmpty()) {
                    // No channel rows are bound, so the defaults apply.
                } else if (position < 4) {
                    classifyId = rowOneBeans.get(position - 1).getClassifyId();
                    childId = Integer.valueOf(rowOneBeans.get(position - 1).getId());
                } else if ((4) <= position && position <= (7)) {
                    classifyId = rowTwoBeans.get(position - (4)).getClassifyId();
                    childId = Integer.valueOf(rowTwoBeans.get(position - (4)).getId());
                } else if ((8) <= position && position <= (10)) {
                    classifyId = rowThreeBeans.get(position - (8)).getClassifyId();
                    childId = Integer.valueOf(rowThreeBeans.get(position - (8)).getId());
                }
                // Re-parses the JSON stored by bindData rather than reading the row beans.
                loadChannels(jsonData,classifyId,childId);
            }
        });
    }

    public final void loadChannels(String json, int classifyId, int childId) {
        // Clearing under the lock waits for any worker thread from an earlier click that is still
        // filling these lists.
        synchronized (this) {
            classifies.clear();
            programs.clear();
            programIds.clear();
            MyApplication.getInstance().classifyList.clear();
            MyApplication.getInstance().liveProgramList.clear();
        }
        try {
            // Three early exits, each with a toast: empty JSON, a reply that is null or carries a
            // code other than 0, and a parse exception shown as "Code:800".
            if (TextUtils.isEmpty(json)) {
                Toast.makeText(context, AdAuthApi.pass999Label, Toast.LENGTH_LONG).show();
                return;
            }

            listData = new Gson().fromJson(json, new TypeToken<AppListData>() {
            }.getType());
            if (listData==null||listData.getCode()!=0){
                Toast.makeText(context, AdAuthApi.pass995Label, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Code:800", Toast.LENGTH_LONG).show();
            return;
        }
        // The worker holds the fragment's lock for the whole build, so a second click's clearing
        // waits until this build ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LiveFragment.this) {
                try {
                    // Slot 0 is the favourites category with id 0. Real categories get ids from 1
                    // in JSON order, and each program carries its category's id, so category index
                    // i gives id i + 1.
                    classifies.add(
                            new Model_Classify(0, context.getResources().getString(R.string.mycoll), ""));

                    List<HomeDataBean> data = listData.getData();
                    for (int i = 0; i < data.size(); i++) {
                        Model_Classify classify = new Model_Classify();
                        classify.setClassifyId(i + 1);
                        classify.setClassify(data.get(i).getClassify());
                        classify.setIcon(data.get(i).getIcon());
                        classifies.add(classify);

                        List<HomeDataBean.ListBean> listBeans = data.get(i).getList();
                        if (listBeans!=null&&listBeans.size()>0){
                            for (HomeDataBean.ListBean listBean : listBeans) {
                                if (listBean == null) {
                                    continue;
                                }
                                //url
                                ArrayList<EncryptUrlModel> encryptUrls = new ArrayList<>();
                                // Each url is a JSON array of objects. Every key/value pair
                                // becomes an EncryptUrlModel, and the first one becomes the
                                // default path. A channel whose url yields no entry is
                                // skipped.
                                try {
                                    JSONArray array = new JSONArray(listBean.getUrl());
                                    for (int kk = 0; kk < array.length(); kk++) {
                                        JSONObject root = (JSONObject) array.get(kk);
                                        Iterator<String> keys = root.keys();
                                        while (keys.hasNext()) {
                                            String key = String.valueOf(keys.next());
                                            encryptUrls.add(new EncryptUrlModel(key, root.optString(key)));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Channels without a usable url are left out of both programs and
                                // programIds, which keeps the two lists in step.
                                if (encryptUrls.isEmpty()) {
                                    continue;
                                }


                                Model_LiveProgram model_liveProgram = new Model_LiveProgram(
                                        i + 1,
                                        listBean.getDname(),
                                        listBean.getHd(),
                                        listBean.getIcon(),
                                        listBean.getId(),
                                        listBean.getIsrecord(),
                                        listBean.getRecordid(),
                                        listBean.getNote(),
                                        listBean.getOrder(),
                                        listBean.getTimeshift(),
                                        listBean.getIsmultitrack(),
                                        listBean.getTimeshifturl(),
                                        encryptUrls.get(0).getPath(),
                                        encryptUrls,
                                        listBean.getType()
                                );
                                programs.add(model_liveProgram);

                                programIds.add(listBean.getId());
                            }
                        }

                    }
                    dataLoaded = true;
                    // dataLoaded was just set, so this depends only on dataBound from bindData.
                    if (dataLoaded && dataBound) {
                        // Called on the worker thread, still inside the lock.
                        startPlayer(classifyId, childId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    public final void startPlayer(int classify, int channelIndex) {
        ComponentName componentName = new ComponentName(getActivity(), MyPlayerActivity.class);
        try {
            Intent intent = new Intent();
            // The application singleton now points at this fragment's own lists rather than
            // copies, so the next loadChannels or bindData clear empties what it holds.
            MyApplication.getInstance().classifyList = classifies;
            MyApplication.getInstance().liveProgramList = programs;
            // The player gets the ids in program order, the clicked category id, and the clicked
            // channel id under "channelIndex".
            intent.putStringArrayListExtra("ids", programIds);
            intent.putExtra("classify", classify);
            intent.putExtra("channelIndex", channelIndex);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onError2 reports a failed bindData; onBorderKey receives 1 for an up press at the list's top
     * edge.
     */
    public interface Callback {
        void onError2();

        void onBorderKey(int dir);
    }


}
