/*
 * Shows a two-pane TV browser for one class id: a left list of sub-categories parsed from a JSON
 * string in Main_model.Second_Info, and a five-column grid of videos on the right. Videos arrive
 * in two modes. loadMode 1 pages one sub-category through loadPage and caches each first page in
 * DbUtil. loadMode 2 queries by up to five filter rows through loadVodList. Both network callbacks
 * pass their JSON to messageHandler, which parses it with Gson and updates vodList and its
 * adapter. Focus listeners, key handling and the grid's top-edge callbacks decide which of the
 * filter panel, hidden menu and left list is shown and focused.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

import app.net.AppConfig;
import app.net.AdAuthApi;
import app.net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.ui.ToastUtils;

import com.google.gson.Gson;


import app.home.adapter.FilterAdapter;
import app.home.adapter.CategoryAdapter;
import app.home.adapter.VodListAdapter2;
import app.home.adapter.FilterClickListener;

import app.http.HttpUtils;

import text.TextConverter;
import com.google.gson.reflect.TypeToken;

/**
 * 二级分类页面
 */
@SuppressLint("HandlerLeak")
public class NewSecondDynaApiActivity extends Activity implements View.OnFocusChangeListener, ExtendRecyclerView.FirstUpListener, View.OnClickListener, VodListAdapter2.OnLoadListener, VodListAdapter2.OnItemSelectListener {

    public LinearLayout filterButtonLayout;//筛选按钮

    public ImageView downDirectIcon;//目录较多时显示的向下箭头

    public TextView levNameText;//一级目录名字
    public TextView countText;//视频总数量
    public TextView emptyText;

    public LinearLayout filterLayout;//筛选布局
    public RecyclerView filterRecycler1;
    public RecyclerView filterRecycler2;
    public RecyclerView filterRecycler3;
    public RecyclerView filterRecycler4;
    public RecyclerView filterRecycler5;
    /**
     * Filter row n (1 to 5) owns slot n-1 of selectedFilterIds and filterParams, and its adapter
     * is null until setupFilterN runs.
     */
    public TextView filterText1, filterText2, filterText3, filterText4, filterText5;
    public FilterAdapter filterAdapter1, filterAdapter2, filterAdapter3, filterAdapter4, filterAdapter5;
    public LinearLayout searchLayout;//搜索按钮

    public ListView leftList;//目录列表
    public CategoryAdapter leftAdapter;//目录适配器
    /**
     * Filled once in initData from the model's speList. A position in this list is used as
     * selectedIndex, as the key into pagesByIndex and in the DbUtil cache key.
     */
    public ArrayList<ItemLeftDataBean> leftItems = new ArrayList<>();//目录数据源

    public ExtendRecyclerView contentRecycler;//右侧视频列表
    public ImageView loadingAnim;//加载动画

    public VodListAdapter2 contentAdapter;//视频列表适配器
    /**
     * The same list object backs contentAdapter, so both load modes clear it or append to it in
     * place and then notify the adapter, rather than replacing it.
     */
    public ArrayList<VodBean.DataBean> vodList = new ArrayList<>();//视频数据源

    public String secondLevName;//二级类别名称
    public String levName;
    /**
     * Read from the "classId" intent extra (0 if absent). It picks the Second_Info entry, is the
     * first part of every cache key, and is sent with every list and filter request.
     */
    public int classId;

    public SecondModelBean.DataBean secondModel;//侧边栏列表数据
    /**
     * Kept in step with the left list. loadPage and its callback compare against it to drop
     * replies for a sub-category that is no longer shown.
     */
    public int selectedIndex = 0;//选中的左侧列表索引值
    public LinearLayout hideLayout;//隐藏的筛选/搜索菜单

    /**
     * Counts up-presses reported by the grid's top row. onFirstUp opens the hidden menu on the
     * second one.
     */
    public int filterPressCount = 0;//列表顶部连续向上的次数

    public LinearLayout hideFilterLayout;
    public LinearLayout hideSearchLayout;

    public LinearLayout totalLayout;

    public DbUtil dbUtil;

    //筛选视频
    public int[] selectedFilterIds=new int[5];
    /**
     * Per-slot query prefixes from filterParamName, sent with selectedFilterIds, whose slots hold
     * the chosen item id or 0 for no choice. A slot stays null when its row was never set up.
     */
    public String[] filterParams=new String[5];

    /**
     * Videos loaded so far per left index in mode 1. initData seeds an empty list for every index,
     * and handler case 100 treats an empty list as "first page" and a non-empty one as "append".
     */
    public TreeMap<Integer, List<VodBean.DataBean>> pagesByIndex = new TreeMap();

    //模拟按一次向下键
    public static void sendDownKey() {
        try {
            new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendDownKeyAsync() {
        new Thread(() -> sendDownKey()).start();
    }

    /**
     * Page number for filter queries. loadVodList(false) resets it to 1, and handler case 103
     * advances it only after a full page of 80 arrives, so the next loadVodList(true) asks for the
     * following page.
     */
    public int listPage = 1;
    /**
     * Page number for sub-category paging. selectLeftItem resets it to 1, and onLoadMore
     * increments it before calling loadPage.
     */
    public int dataPage = 1;

    /**
     * Derived from the size of the last reply against the page size of 80: 80 items leaves it
     * true, while 37 or 0 items sets it false and stops onLoadMore from requesting more.
     */
    public boolean hasMore = true;

    /**
     * The handler switches on the literal values 100 to 106, which equal these constants, so a
     * changed constant must also be changed in the switch.
     */
    public final int msgPageLoaded = 100;
    public final int msgPageError = 101;
    public final int msgPageException = 102;
    public final int msgMoreLoaded = 103;
    public final int msgMoreException = 104;
    public final int msgMoreError = 105;
    public final int msgRetryLoad = 106;

    /**
     * 1 means the grid shows sub-category pages, and 2 means it shows filter results. It is set
     * only when a reply is accepted, and it steers onLoadMore and whether the filter button clears
     * selections.
     */
    public int loadMode = 1;
    /**
     * loadingMore guards filter paging and is cleared by case 103 or a failure. filterRequestSeq
     * numbers filter requests. pageLoading guards sub-category paging and is cleared by loadPage's
     * callbacks.
     */
    public boolean loadingMore = false;
    private int filterRequestSeq = 0;
    public boolean pageLoading = false;

    /**
     * Mirrors the grid's scroll state, which is 0 when idle. onFirstUp opens the menu only while
     * the grid is not scrolling.
     */
    public boolean scrollIdle = true;

    /**
     * Set by onBackPressed when the activity really leaves, so late loadPage replies are ignored.
     */
    public boolean exiting = false;

    /**
     * firstFocus makes the name match in onFocusChange run only until the left list first loses
     * focus. focusedIndex keeps the matched position for the posted setSelection.
     */
    public boolean firstFocus = true;
    public int focusedIndex = 0;
    /**
     * Created with the no-argument constructor during construction, so it runs on the thread that
     * built the activity. All grid, toast and visibility changes from network callbacks pass
     * through it.
     */
    public Handler messageHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // A sub-category page. arg1 is the left index and arg2 is 0 when that index is the
                // one shown. The first page for an index replaces the grid and scrolls to the top.
                // Later pages append. For example, with 80 items shown and another 80 arriving,
                // only the range 80 to 159 is notified.
                case 100:
                    try {
                        loadingAnim.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        contentRecycler.setVisibility(View.VISIBLE);

                        String json = (String) message.obj;
                        int i = message.arg1;
                        VodBean vodBean = new Gson().fromJson(json, new TypeToken<VodBean>() {
                        }.getType());
                        if (vodBean.getCode() == 0) {
                            if (pagesByIndex.get(i).size() == 0) {
                                pagesByIndex.put(i, vodBean.getData());
                                if (message.arg2 == 0) {
                                    vodList.clear();
                                    vodList.addAll(vodBean.getData());
                                    contentAdapter.notifyDataSetChanged();
                                    contentRecycler.scrollToPosition(0);
                                }
                                if (vodBean.getData().size() == 80) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                int size = vodList.size();
                                pagesByIndex.get(i).addAll(vodBean.getData());
                                vodList.addAll(vodBean.getData());
                                contentAdapter.notifyItemRangeInserted(size, vodBean.getData().size());
                                if (vodBean.getData().size() == 80) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            }
                        } else {
                            // A reply with a non-zero code shows only this fixed text and leaves
                            // the grid and hasMore unchanged.
                            Toast.makeText(NewSecondDynaApiActivity.this, ("202"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Network failure from loadPage. message.obj holds the error text, or "" when
                // there was none.
                case 101:
                    loadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondDynaApiActivity.this, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
                    break;
                // Raised when loadPage's success callback itself throws before posting the page.
                case 102:
                    loadingAnim.setVisibility(View.GONE);
                    Toast.makeText(NewSecondDynaApiActivity.this, ("Code:900"), Toast.LENGTH_SHORT).show();
                    break;
                // A filter result. On page 1 it replaces the grid, or shows emptyText when the
                // list is empty. Later pages append. A missing data list or a non-zero code ends
                // paging.
                case 103:
                    // Cleared only here, after listPage has advanced, so onLoadMore asks for the
                    // next page.
                    loadingMore = false;
                    try {
                        loadingAnim.setVisibility(View.GONE);
                        String json = (String) message.obj;
                        VodBean vodBean = new Gson().fromJson(json, new TypeToken<VodBean>() {
                        }.getType());
                        if (vodBean.getCode() == 0 && vodBean.getData() != null) {
                            if (listPage == 1) {
                                if (vodBean.getData().size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                    contentRecycler.setVisibility(View.VISIBLE);
                                    vodList.clear();
                                    vodList.addAll(vodBean.getData());
                                    contentAdapter.notifyDataSetChanged();
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    contentRecycler.setVisibility(View.GONE);
                                }
                            } else {
                                int size = vodList.size();
                                vodList.addAll(vodBean.getData());
                                contentAdapter.notifyItemRangeInserted(size, vodBean.getData().size());
                            }
                            if (vodBean.getData().size() == 80) {
                                listPage++;
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                        } else {
                            hasMore = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure here ends in the toast of case 104, and hasMore keeps
                        // its previous value.
                        messageHandler.sendEmptyMessage(msgMoreException);
                    }
                    break;
                case 104:
                    Toast.makeText(NewSecondDynaApiActivity.this, ("Code:1000"), Toast.LENGTH_SHORT).show();
                    break;
                // The delayed load scheduled by selectLeftItem. obj is the item's id and arg1 its
                // position. dataPage has just been reset to 1 there, so this fetches the first
                // page.
                case 106:
                    int leftChildId = (int) message.obj;
                    int clickIndex = message.arg1;
                    selectedIndex = clickIndex;
                    loadPage(leftChildId, clickIndex, dataPage);
                    break;
                case 105:
                    Toast.makeText(NewSecondDynaApiActivity.this, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_second);
        // Views and adapters must exist before initData fills leftItems, sets texts and builds
        // filter rows.
        initViews();

        initData();
    }

    public final void initViews() {
        levNameText = findViewById(R.id.lev_name);
        downDirectIcon = findViewById(R.id.iv_down_direct);
        emptyText = findViewById(R.id.tv_empty);
        loadingAnim = findViewById(R.id.loading_anim);
        // The background must be an AnimationDrawable. Otherwise the cast throws and onCreate
        // fails.
        AnimationDrawable background = (AnimationDrawable) loadingAnim.getBackground();
        background.start();

        countText = findViewById(R.id.tv_count);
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
        filterButtonLayout.setOnFocusChangeListener(this);
        filterButtonLayout.setOnClickListener(this);

        leftList = findViewById(R.id.left_list);
        // The adapter wraps leftItems itself, so initData only adds to that list and calls
        // notifyDataSetChanged.
        leftAdapter = new CategoryAdapter(this, leftItems);
        leftList.setAdapter(leftAdapter);
        leftList.setOnFocusChangeListener(this);
        // Moving the highlight with the DPAD selects an item and calls selectLeftItem right away,
        // so each row passed over starts a cached display or a delayed load.
        leftList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectLeftItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A click reloads only when it lands on a position other than the current one.
        leftList.setOnItemClickListener((parent, view, position, id) -> onLeftItemClicked(parent, view, position, id));

        contentRecycler = findViewById(R.id.recycler);

        // Five columns. onKeyDown uses position % 5 == 0 to detect the leftmost column, so the two
        // must change together.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(this, 5);

        contentRecycler.setLayoutManager(gridLayoutManager);
        contentRecycler.setItemAnimator(null);
        // The activity is both the load listener, which receives onLoadMore, and the item-select
        // listener, which receives onItemSelected2.
        contentAdapter = new VodListAdapter2(this, vodList, this, this);
        contentRecycler.setAdapter(contentAdapter);
        // Up-presses on the first row reach onFirstUp, which counts them toward opening the hidden
        // menu.
        contentRecycler.setFirstUpListener(this);
        contentRecycler.setFocusable(true);
        contentRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    scrollIdle = true;
                } else {
                    scrollIdle = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Each of the five filter rows scrolls horizontally and gets its adapter only when
        // initData finds a matching scrList entry.
        filterLayout = findViewById(R.id.filter_layout);
        filterRecycler1 = findViewById(R.id.recycler_filter1);
        filterText1 = findViewById(R.id.tv_filter_tv1);
        filterRecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler2 = findViewById(R.id.recycler_filter2);
        filterText2 = findViewById(R.id.tv_filter_tv2);
        filterRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler3 = findViewById(R.id.recycler_filter3);
        filterText3 = findViewById(R.id.tv_filter_tv3);
        filterRecycler3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler4 = findViewById(R.id.recycler_filter4);
        filterText4 = findViewById(R.id.tv_filter_tv4);
        filterRecycler4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler5 = findViewById(R.id.recycler_filter5);
        filterText5 = findViewById(R.id.tv_filter_tv5);
        filterRecycler5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Selector and backgrounds are set inside a try, so a failure here leaves the views with
        // their layout defaults.
        try {
            leftList.setSelector(R.drawable.left_list_item_bg);
            hideSearchLayout.setBackgroundResource(R.drawable.filter_select_bg);
            hideFilterLayout.setBackgroundResource(R.drawable.filter_select_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initData() {
        dbUtil = new DbUtil(this);
        classId = getIntent().getIntExtra("classId", 0);
        levName = getIntent().getStringExtra("levName");
        secondLevName = getIntent().getStringExtra("secondLevName");
        levNameText.setText(levName);

        // Gson returns null for a null string, so a missing entry leaves secondModel null and
        // leftItems empty.
        String dynaStr = Main_model.Second_Info.get(classId);
        try {
            secondModel = (SecondModelBean.DataBean) new Gson().fromJson(dynaStr, new TypeToken<SecondModelBean.DataBean>() {
            }.getType());

            if (secondModel != null && secondModel.getSpeList() != null) {
                leftItems.addAll(secondModel.getSpeList());
            }
            // The down arrow appears once there are 9 or more sub-categories.
            if (leftItems.size() >= 9)
                downDirectIcon.setVisibility(View.VISIBLE);
            leftAdapter.notifyDataSetChanged();

            // Every index needs an entry here, because handler case 100 calls size() on it without
            // a null check.
            for (int i = 0; i < leftItems.size(); i++) {
                pagesByIndex.put(i, new ArrayList<>());
            }
            // Focus goes to the filter button, and 500 ms later a DPAD-down is injected. onKeyDown
            // sees that press with the button focused and selects the sub-category matching
            // secondLevName, or index 0.
            filterButtonLayout.requestFocus();

            countText.postDelayed(() -> sendDownKeyAsync(), 500);

            // secondModel must be non-null here. Otherwise the exception is caught
            // below and no filter rows are set up, though the delayed key press above still fires.
            List<SecondModelBean.DataBean.ScrListBean> scrList = secondModel.getScrList();
            // A list of 1 to 5 entries sets up that many rows, with entry i going to row i+1. A
            // size of 0 or more than 5 sets up no rows.
            if (scrList != null) {
                if (scrList.size() == 1) {
                    setupFilter1(scrList.get(0).getList(),scrList.get(0).getName(),scrList.get(0).getId());

                }else{
                    if (scrList.size() == 2) {
                        setupFilter1(scrList.get(0).getList(),scrList.get(0).getName(),scrList.get(0).getId());
                        setupFilter2(scrList.get(1).getList(),scrList.get(1).getName(),scrList.get(1).getId());
                    }else{
                        if (scrList.size() == 3) {
                            setupFilter1(scrList.get(0).getList(),scrList.get(0).getName(),scrList.get(0).getId());
                            setupFilter2(scrList.get(1).getList(),scrList.get(1).getName(),scrList.get(1).getId());
                            setupFilter3(scrList.get(2).getList(),scrList.get(2).getName(),scrList.get(2).getId());
                        }else{
                            if (scrList.size() == 4) {
                                setupFilter1(scrList.get(0).getList(),scrList.get(0).getName(),scrList.get(0).getId());
                                setupFilter2(scrList.get(1).getList(),scrList.get(1).getName(),scrList.get(1).getId());
                                setupFilter3(scrList.get(2).getList(),scrList.get(2).getName(),scrList.get(2).getId());
                                setupFilter4(scrList.get(3).getList(),scrList.get(3).getName(),scrList.get(3).getId());
                            }
                            else{
                                if (scrList.size() == 5) {
                                    setupFilter1(scrList.get(0).getList(),scrList.get(0).getName(),scrList.get(0).getId());
                                    setupFilter2(scrList.get(1).getList(),scrList.get(1).getName(),scrList.get(1).getId());
                                    setupFilter3(scrList.get(2).getList(),scrList.get(2).getName(),scrList.get(2).getId());
                                    setupFilter4(scrList.get(3).getList(),scrList.get(3).getName(),scrList.get(3).getId());
                                    setupFilter5(scrList.get(4).getList(),scrList.get(4).getName(),scrList.get(4).getId());
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows row 1, stores its query prefix in slot 0 and attaches an adapter. Tapping an item
     * toggles it, keeps at most one selected item in the row, and reloads filter results from page
     * 1.
     */
    public final void setupFilter1(List<SecondModelBean.DataBean.ListBean> list, String name,int id) {
        findViewById(R.id.ll_filter_layout1).setVisibility(View.VISIBLE);
        filterParams[0]=filterParamName(id);
        filterText1.setText(name);
        filterAdapter1 = new FilterAdapter(this, list, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean selected = filterAdapter1.getItems().get(position).isSelect();
                filterAdapter1.getItems().get(position).setSelect(!selected);
                if (filterAdapter1.getItems().get(position).isSelect()) {
                    // When another item was already chosen, its flag is cleared first. For
                    // example, with 3 chosen, tapping 7 unselects 3 and stores 7. Tapping 7 again
                    // stores 0.
                    if (selectedFilterIds[0] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (filterAdapter1.getItems().get(i).getId() == selectedFilterIds[0]) {
                                filterAdapter1.getItems().get(i).setSelect(false);
                                filterAdapter1.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectedFilterIds[0] = list.get(position).getId();
                } else {
                    selectedFilterIds[0] = 0;
                }
                filterAdapter1.notifyItemChanged(position);
                // Any change starts a new query from page 1, which replaces the grid when the
                // reply arrives.
                loadVodList(false);
            }
        });
        filterRecycler1.setAdapter(filterAdapter1);
    }

    /**
     * Same toggle and single-choice logic as setupFilter1, for row 2 and slot 1.
     */
    public final void setupFilter2(List<SecondModelBean.DataBean.ListBean> list, String name,int id) {
        findViewById(R.id.ll_filter_layout2).setVisibility(View.VISIBLE);
        filterText2.setText(name);
        filterParams[1]=filterParamName(id);
        filterAdapter2 = new FilterAdapter(this, list, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean selected = filterAdapter2.getItems().get(position).isSelect();
                filterAdapter2.getItems().get(position).setSelect(!selected);
                if (filterAdapter2.getItems().get(position).isSelect()) {
                    if (selectedFilterIds[1] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (filterAdapter2.getItems().get(i).getId() == selectedFilterIds[1]) {
                                filterAdapter2.getItems().get(i).setSelect(false);
                                filterAdapter2.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectedFilterIds[1] = list.get(position).getId();
                } else {
                    selectedFilterIds[1] = 0;
                }
                filterAdapter2.notifyItemChanged(position);
                loadVodList(false);
            }
        });
        filterRecycler2.setAdapter(filterAdapter2);
    }

    /**
     * Same toggle and single-choice logic as setupFilter1, for row 3 and slot 2.
     */
    public final void setupFilter3(List<SecondModelBean.DataBean.ListBean> list, String name,int id) {
        findViewById(R.id.ll_filter_layout3).setVisibility(View.VISIBLE);
        filterText3.setText(name);
        filterParams[2]=filterParamName(id);
        filterAdapter3 = new FilterAdapter(this, list, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean selected = filterAdapter3.getItems().get(position).isSelect();
                filterAdapter3.getItems().get(position).setSelect(!selected);
                if (filterAdapter3.getItems().get(position).isSelect()) {
                    if (selectedFilterIds[2] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (filterAdapter3.getItems().get(i).getId() == selectedFilterIds[2]) {
                                filterAdapter3.getItems().get(i).setSelect(false);
                                filterAdapter3.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectedFilterIds[2] = list.get(position).getId();
                } else {
                    selectedFilterIds[2] = 0;
                }
                filterAdapter3.notifyItemChanged(position);
                loadVodList(false);
            }
        });
        filterRecycler3.setAdapter(filterAdapter3);
    }

    /**
     * Same toggle and single-choice logic as setupFilter1, for row 4 and slot 3.
     */
    public final void setupFilter4(List<SecondModelBean.DataBean.ListBean> list, String name,int id) {
        findViewById(R.id.ll_filter_layout4).setVisibility(View.VISIBLE);
        filterText4.setText(name);
        filterParams[3]=filterParamName(id);
        filterAdapter4 = new FilterAdapter(this, list, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean selected = filterAdapter4.getItems().get(position).isSelect();
                filterAdapter4.getItems().get(position).setSelect(!selected);
                if (filterAdapter4.getItems().get(position).isSelect()) {
                    if (selectedFilterIds[3] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (filterAdapter4.getItems().get(i).getId() == selectedFilterIds[3]) {
                                filterAdapter4.getItems().get(i).setSelect(false);
                                filterAdapter4.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectedFilterIds[3] = list.get(position).getId();
                } else {
                    selectedFilterIds[3] = 0;
                }
                filterAdapter4.notifyItemChanged(position);
                loadVodList(false);
            }
        });
        filterRecycler4.setAdapter(filterAdapter4);
    }

    /**
     * Same toggle and single-choice logic as setupFilter1, for row 5 and slot 4.
     */
    public final void setupFilter5(List<SecondModelBean.DataBean.ListBean> list, String name,int id) {
        findViewById(R.id.ll_filter_layout5).setVisibility(View.VISIBLE);
        filterText5.setText(name);
        filterParams[4]=filterParamName(id);
        filterAdapter5 = new FilterAdapter(this, list, new FilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                boolean selected = filterAdapter5.getItems().get(position).isSelect();
                filterAdapter5.getItems().get(position).setSelect(!selected);
                if (filterAdapter5.getItems().get(position).isSelect()) {
                    if (selectedFilterIds[4] != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (filterAdapter5.getItems().get(i).getId() == selectedFilterIds[4]) {
                                filterAdapter5.getItems().get(i).setSelect(false);
                                filterAdapter5.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    selectedFilterIds[4] = list.get(position).getId();
                } else {
                    selectedFilterIds[4] = 0;
                }
                filterAdapter5.notifyItemChanged(position);
                loadVodList(false);
            }
        });
        filterRecycler5.setAdapter(filterAdapter5);
    }

    @Override
    public void onItemSelected2(int item) {
    }

    /**
     * Called by the grid adapter for more items. Mode 1 requests the next sub-category page unless
     * one is in flight. Mode 2 requests the next filter page with listPage as already advanced by
     * case 103. For example, dataPage 1 becomes 2 before loadPage runs.
     */
    @Override
    public void onLoadMore(int size) {
        if (loadMode == 1 && !pageLoading && hasMore) {
            pageLoading = true;
            ++dataPage;
            loadPage(leftItems.get(selectedIndex).getId(), selectedIndex, dataPage);
        } else if (loadMode == 2) {
            if (!loadingMore && hasMore) {
                Log.e("----filter=", "get loadmore");
                loadingMore = true;
                loadVodList(true);
            }
        }
    }

    private void onLeftItemClicked(AdapterView parent, View view, int position, long id) {
        if (selectedIndex != position) {
            selectLeftItem(position);
            selectedIndex = position;
        }
    }

    /**
     * Switches the grid to one sub-category and resets all paging flags. With a cached first page
     * it shows that page at once. Without one it schedules a load 500 ms later.
     */
    public final void selectLeftItem(int position) {
        filterLayout.setVisibility(View.GONE);
        selectedIndex = position;
        hasMore = true;
        loadingMore = false;
        pageLoading = false;
        dataPage = 1;
        // The cache key is classId and index joined by "_", for example "12_3". loadPage saves
        // page 1 under the same key.
        String key = classId + "_" + selectedIndex;
        String str = dbUtil.GetJsonTxt(key, key);
        LogUtil.printfError("---==key=", key);
        if (TextUtils.isEmpty(str)) {
            if (leftItems == null || leftItems.size() == 0) {
                Toast.makeText(NewSecondDynaApiActivity.this, "請返回重試", Toast.LENGTH_LONG).show();
                return;
            }
            // Dropping the pending load first means that fast scrolling through the list fetches
            // only the row where the highlight stops.
            messageHandler.removeMessages(msgRetryLoad);
            Message obtain = messageHandler.obtainMessage();
            obtain.what = msgRetryLoad;
            obtain.obj = leftItems.get(position).getId();
            obtain.arg1 = position;
            messageHandler.sendMessageDelayed(obtain, 500L);
        } else {
            messageHandler.removeMessages(msgRetryLoad);
            loadingAnim.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            contentRecycler.setVisibility(View.VISIBLE);

            VodBean vodBean = new Gson().fromJson(str, new TypeToken<VodBean>() {
            }.getType());
            if (vodBean != null && vodBean.getCode() == 0 && vodBean.getData() != null) {
                loadMode = 1;
                // A copy of the cached page becomes this index's page list, so a later onLoadMore
                // appends page 2 to it in case 100.
                pagesByIndex.put(selectedIndex, new ArrayList<>(vodBean.getData()));
                vodList.clear();
                vodList.addAll(vodBean.getData());
                contentAdapter.notifyDataSetChanged();
                contentRecycler.scrollToPosition(0);
            } else
                Toast.makeText(NewSecondDynaApiActivity.this, "code:202", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of 80 items for sub-category id at left index idx. The success callback
     * posts case 100 and caches page 1. The failure callback posts case 101. Both clear
     * pageLoading.
     */
    public final void loadPage(int id, int idx, int page) {
        loadingAnim.setVisibility(View.VISIBLE);
        AdAuthApi.authenticateDevice(AppConfig.LIST_HOST, RequestBuilder.buildListParam(classId, id, page, 80), System.currentTimeMillis() + "", new AdAuthApi.AuthCallback() {

            @Override
            public void onSuccess3(String response) {
                try {
                    // Replies arriving after back was pressed, or for an index the user has moved
                    // away from, are discarded.
                    if (exiting || idx != selectedIndex)
                        return;
                    loadMode = 1;
                    Message message = messageHandler.obtainMessage();
                    message.what = msgPageLoaded;
                    message.obj = response;
                    message.arg1 = idx;
                    message.arg2 = selectedIndex == idx ? 0 : -1;
                    messageHandler.sendMessage(message);
                    pageLoading = false;
                    if (page == 1) {
                        dbUtil.SaveJsonTxt("" + classId + "_" + idx, "" + classId + "_" + idx, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(msgPageException);
                }
            }

            @Override
            public void onFailure(String error) {
                Message message = messageHandler.obtainMessage();
                message.what = msgPageError;
                message.obj = TextUtils.isEmpty(error) ? "" : error;
                messageHandler.sendMessage(message);
                pageLoading = false;
            }
        });
    }

    /**
     * With b false it starts a new filter query at page 1. With b true it fetches the page
     * listPage now holds. The reply is shown by handler case 103 and failures by case 105.
     */
    public final void loadVodList(boolean b) {
        if (!b) {
            listPage = 1;
        }
        // Pending requests tagged as filter requests are cancelled before a new one is sent, and
        // the reply of an older request is dropped.
        HttpUtils.getInstance().cancelTag(AppConfig.RequestTags.FILTER);
        // Each call takes a new number, and a reply whose number is no longer the latest is
        // ignored. For example, if requests 5 and 6 are sent and 5 answers last, it is dropped.
        final int requestSeq = ++filterRequestSeq;
        loadingAnim.setVisibility(View.VISIBLE);
        ToastUtils.show("errrrrrr");
        AdAuthApi.authenticateDevice(AppConfig.LIST_HOST, RequestBuilder.buildFilterParam(classId, listPage, selectedFilterIds,filterParams), System.currentTimeMillis() + "", new AdAuthApi.AuthCallback() {

            @Override
            public void onSuccess3(String response) {
                try {
                    if (requestSeq != filterRequestSeq)
                        return;
                    // Mode 2 begins only when a filter reply is accepted, so onLoadMore keeps
                    // paging the sub-category until then.
                    loadMode = 2;
                    Message message = messageHandler.obtainMessage();
                    message.what = msgMoreLoaded;
                    message.obj = response;
                    messageHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(msgMoreException);
                }
            }

            @Override
            public void onFailure(String error) {
                Message message = messageHandler.obtainMessage();
                message.what = msgMoreError;
                message.obj = TextUtils.isEmpty(error) ? "" : error;
                messageHandler.sendMessage(message);
                // Clearing the guard lets the next onLoadMore retry the same page, since listPage
                // was not advanced.
                loadingMore = false;

            }
        });
    }

    /**
     * Unselects every chosen item in each row that has an adapter, then zeroes all five ids. It
     * triggers no reload.
     */
    public final void clearFilterSelections() {
        for (int i = 0; filterAdapter1 != null && i < filterAdapter1.getItems().size(); ++i) {
            if (filterAdapter1.getItems().get(i).isSelect()) {
                filterAdapter1.getItems().get(i).setSelect(false);
                filterAdapter1.notifyItemChanged(i);
            }
        }
        for (int i = 0; filterAdapter2 != null && i < filterAdapter2.getItems().size(); ++i) {
            if (filterAdapter2.getItems().get(i).isSelect()) {
                filterAdapter2.getItems().get(i).setSelect(false);
                filterAdapter2.notifyItemChanged(i);
            }
        }

        for (int i = 0; filterAdapter3 != null && i < filterAdapter3.getItems().size(); ++i) {
            if (filterAdapter3.getItems().get(i).isSelect()) {
                filterAdapter3.getItems().get(i).setSelect(false);
                filterAdapter3.notifyItemChanged(i);
            }
        }

        for (int i = 0; filterAdapter4 != null && i < filterAdapter4.getItems().size(); ++i) {
            if (filterAdapter4.getItems().get(i).isSelect()) {
                filterAdapter4.getItems().get(i).setSelect(false);
                filterAdapter4.notifyItemChanged(i);
            }
        }

        for (int i = 0; filterAdapter5 != null && i < filterAdapter5.getItems().size(); ++i) {
            if (filterAdapter5.getItems().get(i).isSelect()) {
                filterAdapter5.getItems().get(i).setSelect(false);
                filterAdapter5.notifyItemChanged(i);
            }
        }

        for (int i = 0; i < selectedFilterIds.length; ++i) {
            selectedFilterIds[i] = 0;
        }
    }

    public final void setHideLayoutVisible(boolean b) {
        hideLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the hidden menu with its filter entry focused, closes the filter panel, and resets the
     * up-press count.
     */
    public final void showHideLayout() {
        hideLayout.setVisibility(View.VISIBLE);
        hideFilterLayout.requestFocus();
        filterLayout.setVisibility(View.GONE);
        totalLayout.setVisibility(View.VISIBLE);
        filterPressCount = 0;
    }

    /**
     * The grid reports each up-press on its first row. The second press opens the menu if
     * scrolling has stopped. If the grid was still scrolling, the third press resets the count to
     * 0 and the cycle starts over.
     */
    @Override
    public void onFirstUp() {
        ++filterPressCount;
        if (filterPressCount == 2 && scrollIdle) {
            showHideLayout();
        } else if (filterPressCount > 2) {
            filterPressCount = 0;
        }
    }

    /**
     * Opens the search screen and passes the class id under the extra name "id".
     */
    public final void openSearch() {
        Intent intent = new Intent();
        intent.putExtra("id", classId);
        intent.setClass(this,NewSearchActivity.class);
        startActivity(intent);
    }

    /**
     * The first back press only closes the hidden menu. Otherwise, marking exiting before leaving
     * makes late page replies be ignored.
     */
    @Override
    public void onBackPressed() {
        if (hideLayout.getVisibility() == View.VISIBLE) {
            hideLayout.setVisibility(View.GONE);
        } else {
            exiting = true;
            super.onBackPressed();
        }
    }

    /**
     * The hidden-menu filter entry opens the panel and focuses the first chip of row 1, and it
     * closes the menu only if that chip exists. The filter button in mode 1 clears old selections,
     * hides the total, and removes the selected left row's background.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sousuo) {
            openSearch();
        } else if (v.getId() == R.id.ll_hide_filter_lay) {
            filterLayout.setVisibility(View.VISIBLE);
            View view = filterRecycler1.getChildAt(0);
            if (view != null) {
                view.requestFocus();
                setHideLayoutVisible(false);
            }
        } else if (v.getId() == R.id.ll_hide_search_lay) {
            openSearch();
            setHideLayoutVisible(false);
        } else if (v.getId() == R.id.ll_shaixuan) {
            filterLayout.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                clearFilterSelections();
            }
            totalLayout.setVisibility(View.GONE);
            // getChildAt indexes only the rows that have views, counted from the first visible one,
            // so the selected row may have none, and the null check covers that.
            if (leftItems.size() > selectedIndex) {
                // The index is shifted by the first visible position, so the row matches its
                // on-screen child.
                View childAt = leftList.getChildAt(selectedIndex - leftList.getFirstVisiblePosition());
                if (childAt != null) {
                    childAt.setBackground(null);
                }
            }
        }
    }

    /**
     * Focus drives the panels. The filter button gaining focus acts like a click, and it hides the
     * total on any focus change. The left list marks the chosen row when it loses focus and finds
     * the intended row the first time it gains focus. The hidden menu closes once neither entry is
     * focused.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            int currentId = v.getId();
            if (currentId == R.id.ll_shaixuan) {
                if (hasFocus) {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (loadMode == 1) {
                        clearFilterSelections();
                    }
                }
                totalLayout.setVisibility(View.GONE);
                if (hasFocus) {
                    if (leftItems.size() > selectedIndex) {
                        View childAt = leftList.getChildAt(selectedIndex - leftList.getFirstVisiblePosition());
                        if (childAt != null) {
                            childAt.setBackground(null);
                        }
                    }
                }
            } else {
                if (v.getId() == R.id.left_list) {
                    totalLayout.setVisibility(View.VISIBLE);
                    if (!hasFocus) {
                        leftAdapter.setSelectedPosition(selectedIndex);
                        if (firstFocus){
                            firstFocus = false;
                        }
                    } else {
                        // The first left item whose converted name equals secondLevName or is
                        // contained in it is chosen. If none matches, focusedIndex keeps its
                        // earlier value, 0 at first.
                        if (secondLevName != null && firstFocus) {
                            for (int i = 0; i < leftItems.size(); i++) {
                                if (secondLevName.equals(TextConverter.convert(leftItems.get(i).getName())) || secondLevName.contains(TextConverter.convert(leftItems.get(i).getName()))) {
                                    leftList.setSelection(i);
                                    focusedIndex = i;
                                    break;
                                }
                            }
                            leftAdapter.setSelectedPosition(focusedIndex);
                            filterLayout.setVisibility(View.GONE);
                            // The same selection is posted again to run after the current event,
                            // and is applied only if the list has child views by then.
                            leftList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(leftList.getChildCount()>0) {
                                        leftList.setSelection(focusedIndex);
                                    }
                                }
                            },0);

                        } else {
                            // Without a name to match, or after the first focus, the adapter is
                            // told that no position is selected.
                            leftAdapter.setSelectedPosition(-1);
                            filterLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (v.getId() == R.id.ll_hide_search_lay || v.getId() == R.id.ll_hide_filter_lay) {
                    if (!hideSearchLayout.hasFocus() && !hideFilterLayout.hasFocus()) {
                        hideLayout.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.ll_sousuo && hasFocus) {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MENU opens the filter panel on its first chip. DPAD-left from the grid's leftmost column
     * (positions 0, 5, 10 and so on) jumps to the left list and is consumed. DPAD-left inside a
     * focused filter row whose adapter reports isSelected returns to the filter button. DPAD-down
     * on the filter button selects the matching sub-category. All other presses fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            filterLayout.setVisibility(View.VISIBLE);
            View view = filterRecycler1.getChildAt(0);
            if (view != null) {
                view.requestFocus();
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.GONE && contentAdapter.getSelectedPosition() % 5 == 0) {
                leftList.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && filterLayout.getVisibility() == View.VISIBLE) {
                if (filterAdapter1 != null && filterAdapter1.isSelected() && filterRecycler1.hasFocus()) {
                    filterButtonLayout.requestFocus();
                    return true;
                }
                if (filterAdapter2 != null && filterAdapter2.isSelected() && filterRecycler2.hasFocus()) {
                    filterButtonLayout.requestFocus();
                    return true;
                }
                if (filterAdapter3 != null && filterAdapter3.isSelected() && filterRecycler3.hasFocus()) {
                    filterButtonLayout.requestFocus();
                    return true;
                }
                if (filterAdapter4 != null && filterAdapter4.isSelected() && filterRecycler4.hasFocus()) {
                    filterButtonLayout.requestFocus();
                    return true;
                }
                if (filterAdapter5 != null && filterAdapter5.isSelected() && filterRecycler5.hasFocus()) {
                    filterButtonLayout.requestFocus();
                    return true;
                }
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && filterButtonLayout.hasFocus()){
                // Uses the same name rule as onFocusChange. If nothing matches, no sub-category is
                // selected. With no name, index 0 is used.
                if(secondLevName != null) {
                    for (int i = 0; i < leftItems.size(); i++) {
                        if (secondLevName.equals(TextConverter.convert(leftItems.get(i).getName())) || secondLevName.contains(TextConverter.convert(leftItems.get(i).getName()))) {
                            selectLeftItem(i);
                            break;
                        }
                    }
                }else{
                    selectLeftItem(0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Maps a filter group id from scrList to the query prefix stored in filterParams. Ids 1 to 5
     * have prefixes, and any other id gives "".
     */
    public final String filterParamName(int id){
        String paramName="";
        switch(id){
            case 1:
                paramName="regionid=";
                break;
            case 2:
                paramName="typeid=";
                break;
            case 3:
                paramName="dateid=";
                break;
            case 4:
                paramName="subtitleid=";
                break;
            case 5:
                paramName="languageid=";
                break;
        }
        return paramName;
    }
    /**
     * Hides the filter panel when the grid reports that its top item gained focus.
     */
    @Override
    public void onTopItemFocused() {
        filterLayout.setVisibility(View.GONE);
    }
}
