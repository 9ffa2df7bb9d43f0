/*
 * Runs a keyword search screen driven by a remote control. The user builds a query on an on-screen
 * letter grid, using one of three input tabs or the system keyboard, then presses the search
 * button to post a paged, encrypted request. Network callbacks and state changes pass through
 * myHander messages, so the loading, empty and result panels and all toasts are switched in one
 * place. Each successful page is appended to allResList and re-bucketed by category id into
 * resultMap, whose non-empty keys become category_list for the left list, while the grid shows the
 * chosen category's programs. Moving near the end of the grid requests the next page, and picking
 * a program opens one of two player activities chosen by its play type.
 */
package com.calvemex.android.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ev.player.model.VodProgram;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.SearchResModel_Speech.ResProgram;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.newhome.widget.TvGridView;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
import com.yby.v11.chaoneng.R;

import app.adapter.LetterSelectAdapter;
import app.adapter.ProgramSearchTextAdapter;
import app.adapter.ThemedCategoryAdapter;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.RequestBuilder;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import json.RequestParams;
import com.google.gson.reflect.TypeToken;


public class NewSearchActivity extends Activity implements OnFocusChangeListener, OnClickListener {

    /**
     * Query text captured from the input box when the search button is clicked; startSearch and
     * the handler's 1000 message read it.
     */
    public String keyword = null;

    public TvGridView speechGrid;
    public TextView speechTxt;
    public TextView pageText;
    public ListView speechList;

    /**
     * Maps a category id to its display label, in insertion order; this order fixes the order of
     * resultMap keys and of the rows in the left list. initTypeList fills it with seven ids, and
     * id 100 is added when a result has play type "1".
     */
    public Map<Integer, String> results = new LinkedHashMap<Integer, String>();
    /**
     * Maps a category id to the programs of that category, rebuilt empty by initTypeMap before
     * each page is bucketed. resultList usually points at one of these lists, so changes made
     * through either reference affect the other.
     */
    public Map<Integer, List<ResProgram>> resultMap = new LinkedHashMap<>();
    /**
     * Categories shown in the left list; after a search it holds only ids with at least one
     * program, so list positions map to ids through getCid.
     */
    public List<Second_list_Model> category_list = new ArrayList<>();
    /**
     * Programs of the category currently shown, backing the result grid; grid click positions
     * index into it.
     */
    public List<ResProgram> resultList = new ArrayList<>();
    /**
     * Count of programs in the shown category, not of all results; it drives the page text and the
     * load-more threshold.
     */
    public int totalNum = 0;
    public ThemedCategoryAdapter channel_list_Adapter;
    public ProgramSearchTextAdapter Speech_list_adapter;
    /**
     * Column count of the result grid.
     */
    public int maxNum = 3;

    /**
     * Active input tab: 1 for the letter tab, 2 for the zhuyin tab, 3 for the system keyboard tab;
     * set by selectTab and read by the grid click handler and updateTabFocus.
     */
    public int inputType = 1;
    public TextView fullKeyword, zhuyin, system;
    public GridView gridView;
    /**
     * List backing the letter grid adapter; its contents are swapped in place between letters and
     * yunsuo, so the adapter keeps the same list object and only needs notifyDataSetChanged.
     */
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> letters = new ArrayList<>();
    public ArrayList<String> yunsuo = new ArrayList<>();
    /**
     * Kept parallel to yunsuo by index, both 47 entries long: a click at index i on tab 2 appends
     * hanyupinyin.get(i) instead of the symbol shown.
     */
    public ArrayList<String> hanyupinyin = new ArrayList<>();
    /**
     * The 36 keys of the letter tab, copied into letters by initView.
     */
    public String[] letterss = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
    public LetterSelectAdapter adapter;
    /**
     * Last highlighted letter-grid index. It is set to 5 whenever one of the three tabs loses
     * focus, and the grid's focus listener re-highlights it only when it is above 4. A value of -1
     * stops selection tracking.
     */
    public int focusable = 0;
    public EditText editText;
    public LinearLayout searchLayout;
    public ImageView delete, clear, space;

    /**
     * Index used for the page text after a category change; reset to 0 whenever a category is
     * picked.
     */
    public int onItemP;
    /**
     * Empty, loading and result panels; handler cases 1 to 3 each show one of them and hide the
     * other two.
     */
    public LinearLayout nullRes, loadRes;
    public RelativeLayout layRes;
    public static ImageView loadingImage;
    public Context mContext;
    public InputMethodManager imManager;
    /**
     * True while a page request is outstanding; it blocks further load-more requests from grid
     * selection and is cleared on every response and failure path.
     */
    public boolean isloading;

    public OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // One listener serves both the result grid and the category list, which are told apart
            // by view id.
            switch (arg0.getId()) {
                case R.id.speech_grid:
                    ResProgram vodModelNew = resultList.get(position);
                    // Play type "1" opens BaseVideoViewActivity14 and every other value opens
                    // BaseVideoViewActivity; both receive the same VodProgram built from the
                    // result, with id and category id turned into strings.
                    if (vodModelNew.getPlayType().equals("1")) {
                        Intent itSX = new Intent(mContext, BaseVideoViewActivity14.class);
                        itSX.putExtra("intent_param1", new VodProgram("" + vodModelNew.getId(),
                                vodModelNew.getName(), vodModelNew.getLabel(), "" + vodModelNew.getCategoryId(),
                                vodModelNew.getPlayType()));
                        mContext.startActivity(itSX);
                    } else {
                        Intent itSX = new Intent(mContext, BaseVideoViewActivity.class);
                        itSX.putExtra("intent_param1", new VodProgram("" + vodModelNew.getId(),
                                vodModelNew.getName(), vodModelNew.getLabel(), "" + vodModelNew.getCategoryId(),
                                vodModelNew.getPlayType()));
                        mContext.startActivity(itSX);
                    }
                    break;
                case R.id.speech_list:
                    // Clicking a category shows its bucket and restarts the page text at the first
                    // item; for example, a category with 12 programs shows "1/12".
                    resultList = resultMap.get(category_list.get(position).getCid());
                    Speech_list_adapter.setList(resultList);
                    Speech_list_adapter.notifyDataSetChanged();
                    totalNum = Speech_list_adapter.getCount();
                    onItemP = 0;
                    updatePageText(onItemP, totalNum);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Last selected position in the result grid, used for the page text after a new page arrives.
     */
    public int focusableItem = 0;
    /**
     * Position in category_list of the category being shown; it is kept across pages so later
     * pages do not jump back to the first category.
     */
    public int selectedCategory = 0;
    /**
     * Color resource for the active tab and the input text; initView replaces it with the themed
     * color.
     */
    public int selColor = R.color.selected_color;

    @SuppressLint("HandlerLeak")
    public Handler myHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Reads keyword, page1 and pageSize when the message is handled, after
                    // startSearch has reset the paging fields.
                    requestSearch(keyword, page1, pageSize);
                    break;
                case 3:
                    // The empty state also hides the whole content frame, which case 2000 shows
                    // again before parsing.
                    nullRes.setVisibility(View.VISIBLE);
                    layRes.setVisibility(View.GONE);
                    loadRes.setVisibility(View.GONE);
                    findViewById(R.id.fl_content).setVisibility(View.GONE);
                    break;
                case 1:
                    layRes.setVisibility(View.VISIBLE);
                    nullRes.setVisibility(View.GONE);
                    loadRes.setVisibility(View.GONE);
                    break;
                case 2:
                    loadRes.setVisibility(View.VISIBLE);
                    layRes.setVisibility(View.GONE);
                    nullRes.setVisibility(View.GONE);
                    break;
                case 4:
                    Toast.makeText(mContext, "Err: 500", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(mContext, "Err: 501", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(mContext, "Code:3000", Toast.LENGTH_LONG).show();
                    break;
                case 7:
                    Toast.makeText(mContext, "Code:3003", Toast.LENGTH_LONG).show();
                    break;
                case 2000:
                    try {
                        findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
                        String result = (String) msg.obj;
                        onJsonFinish(result);

                    } catch (Exception e) {
                        isloading = false;
                        e.printStackTrace();
                    }
                    break;
                case 2001:
                    sendStateMsg(4);
                    // A failed first-page request ends in the empty panel, after any specific
                    // toast already posted by onFailure.
                    break;
                case 8:
                    Toast.makeText(mContext, "Code:3005", Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    Toast.makeText(mContext, "Code:3004", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    Toast.makeText(mContext, "Code:3002", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    public boolean loading = false;
    /**
     * Next page to request; it starts at 1 and grows only when a response yields at least one
     * non-empty category.
     */
    public int page1 = 1;
    public int typeCount = 7;
    /**
     * Every filtered program received since the last startSearch. Each page is appended here and
     * the whole list is re-bucketed, so earlier pages stay visible.
     */
    public List<ResProgram> allResList = new ArrayList<>();

    /**
     * Keeps at most one "。" in the input: when a second one appears, everything up to and
     * including the first is dropped, so "ab。cd。" becomes "cd。".
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                if (str.contains("。") && str.lastIndexOf("。") != str.indexOf("。")) {
                    // The watcher is detached around setText so the rewrite does not trigger
                    // afterTextChanged again on its own output.
                    editText.removeTextChangedListener(textWatcher);
                    str = str.substring(str.indexOf("。") + 1);
                    editText.setText(str);
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    editText.setSelection(editText.length());
                    editText.addTextChangedListener(textWatcher);
                }
            }
        }
    };

    /**
     * Parses one page of results and rebuilds the category list and grid from all pages so far.
     * Only a response with code 0 and a non-empty data list counts as data. Anything else ends
     * loading, showing the empty panel on page 1 or a "No More" toast on later pages. A parse or
     * number error reaches the catch, which shows the empty panel and a toast through
     * sendStateMsg(5).
     */
    public final void onJsonFinish(String result) {
        try {
            SearchResModel_Speech resModel = new Gson().fromJson(result, new TypeToken<SearchResModel_Speech>() {
            }.getType());
            if (resModel != null && resModel.getCode() == 0 && resModel.getData() != null
                    && resModel.getData().size() > 0) {
                isloading = false;
                // A full page means the server may have more. With pageSize 100, a page of 100
                // items keeps hasMore true, while 60 items set it false and stop load-more.
                if (resModel.getData().size() >= pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Filtering happens before appending, so dropped programs never reach allResList
                // or any count.
                List<ResProgram> resList = filterResults(resModel.getData());

                allResList.addAll(resList);

                // Only the first program with play type "1" found in allResList is moved to
                // category 100. Id 100 is also registered with its label so initTypeMap creates a
                // bucket for it.
                for (ResProgram res : allResList) {
                    if (res.getPlayType().equals("1")) {
                        res.setCategoryId("100");
                        results.put(100, getResources().getString(R.string.home_item_more));
                        break;
                    }
                }

                // Creates fresh empty buckets for every known id, including 100 if it was just
                // added. Without this reset, the re-bucketing below would add earlier pages a
                // second time.
                initTypeMap();

                for (ResProgram res : allResList) {
                    // Programs whose category id is not a key of results are skipped, and a
                    // non-numeric id throws NumberFormatException into the catch.
                    if (resultMap.get(Integer.parseInt(res.getCategoryId())) != null) {
                        resultMap.get(Integer.parseInt(res.getCategoryId())).add(res);
                    }
                }

                category_list.clear();
                // Keeps only categories that have programs, in the order of results. For example,
                // if only ids 14 and 25 have programs, the left list shows those two at positions
                // 0 and 1.
                for (Map.Entry<Integer, List<ResProgram>> entry : resultMap.entrySet()) {
                    if(entry.getValue() != null && entry.getValue().size()>0){
                        category_list.add(new Second_list_Model(entry.getKey(),results.get(entry.getKey())));
                    }
                }

                // A first page whose programs were all filtered away, or all fell outside known
                // categories, is treated as no result.
                if (page1 == 1 && category_list.isEmpty()) {
                    channel_list_Adapter.setList(category_list);
                    sendStateMsg(3);
                    return;
                }
                // resultList still points at a bucket from before initTypeMap, so clearing it does
                // not touch the new buckets.
                resultList.clear();
                sendStateMsg(1);
                if (page1 == 1) {//第一页和后面页不一样

                    // On page 1, focus moves to the category list and the first category is shown.
                    // Later pages keep selectedCategory and leave focus where the user is.
                    speechList.requestFocus();
                    resultList = resultMap.get(category_list.get(0).getCid());
                    Speech_list_adapter.setList(resultList);
                    Speech_list_adapter.notifyDataSetChanged();
                    speechList.setSelection(0);
                } else {
                    // Later pages pass a transparent color to the category adapter's selected-row
                    // setting.
                    channel_list_Adapter.setSelectedColor("#00000000");
                    resultList = resultMap.get(category_list.get(selectedCategory).getCid());
                    Speech_list_adapter.setList(resultList);
                    Speech_list_adapter.notifyDataSetChanged();

                }
                channel_list_Adapter.setList(category_list);
                channel_list_Adapter.setSelectedPosition(selectedCategory);
                channel_list_Adapter.setHighlightWhite(true);
                page1++;//第n页有数据则page1++
                totalNum = Speech_list_adapter.getCount();
                // The page text uses focusableItem, the grid position last selected, so loading
                // more keeps the shown position; for example, it shows "98/180" after a second
                // page fills the category.
                updatePageText(focusableItem, totalNum);
            } else {
                isloading = false;
                loadRes.setVisibility(View.GONE);
                if (page1 == 1) {
                    sendStateMsg(3);
                } else {
                    Toast.makeText(NewSearchActivity.this, "No More", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            sendStateMsg(5);
            e.printStackTrace();
            isloading = false;
        }
    }

    /**
     * Launches this screen with a plain intent; onCreate reads no extras.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initTypeList, because initTypeList binds adapters to the list
        // and grid that initView looks up. The listeners set in initView use those adapters, so
        // they rely on both steps having run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        mContext = this;
        initView();
        initTypeList();
    }

    /**
     * Looks up all views, wires the click, focus and selection listeners, fills the letter grid,
     * starts the loading animation, and then applies one of two color themes.
     */
    public final void initView() {
        imManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchLayout = findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        searchLayout.setOnFocusChangeListener(this);
        editText = findViewById(R.id.et_input);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(textWatcher);
        fullKeyword = findViewById(R.id.tv_full_keyword);
        fullKeyword.setOnFocusChangeListener(this);
        fullKeyword.setOnClickListener(this);
        zhuyin = findViewById(R.id.tv_zhuyin);
        zhuyin.setOnFocusChangeListener(this);
        zhuyin.setOnClickListener(this);
        system = findViewById(R.id.tv_system);
        system.setOnFocusChangeListener(this);
        system.setOnClickListener(this);
        delete = findViewById(R.id.iv_del);
        delete.setOnClickListener(this);
        clear = findViewById(R.id.iv_clear);
        clear.setOnClickListener(this);
        space = findViewById(R.id.iv_space);
        space.setOnClickListener(this);
        gridView = findViewById(R.id.gr_keyword);
        gridView.setNumColumns(6);
        // Appends the key at the clicked index to the input. On tab 2 the appended text comes from
        // hanyupinyin, so the grid shows one symbol but types its mapped letter: index 0 shows ㄅ
        // and types "B".
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String inputString = editText.getText().toString();

                if (inputType == 2) {
                    editText.setText(inputString + hanyupinyin.get(i));
                } else {
                    editText.setText(inputString + names.get(i));
                }
            }
        });
        gridView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (focusable == -1) return;
                adapter.setSelected(i);
                focusable = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the grid regains focus, an index above 4 is highlighted again; when it
                // loses focus, the highlight is cleared with -1.
                if (b) {
                    if (focusable <= 4) {
                    } else {
                        adapter.setSelected(focusable);
                    }
                } else {
                    adapter.setSelected(-1);
                }
            }
        });

        // The letters must be copied and initLetters run before names is filled and handed to the
        // adapter, since the adapter shows names from the start.
        for (int i = 0; i < letterss.length; i++) {
            letters.add(letterss[i]);
        }
        initLetters();
        names.addAll(letters);
        adapter = new LetterSelectAdapter(this, names);
        gridView.setAdapter(adapter);
        // The letter grid starts with focus so the remote lands on the keyboard.
        gridView.requestFocus();

        pageText = (TextView) findViewById(R.id.speech_page);
        speechTxt = (TextView) findViewById(R.id.speech_txt);
        speechList = (ListView) findViewById(R.id.speech_list);
        speechList.setOnItemClickListener(mOnItemClickListener);
        speechList.setOnItemSelectedListener(mOnItemClickListener1);
        // Focusing the category list re-shows the bucket of selectedCategory and restores the list
        // row; this relies on category_list having a row at that position.
        speechList.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    speechList.requestFocus();
                    resultList = resultMap.get(category_list.get(selectedCategory).getCid());
                    Speech_list_adapter.setList(resultList);
                    Speech_list_adapter.notifyDataSetChanged();
                    speechList.setSelection(selectedCategory);
                    totalNum = Speech_list_adapter.getCount();
                    updatePageText(onItemP, totalNum);
                    // The category adapter's white highlight follows the list's focus, on when it
                    // gains focus and off when it loses it.
                    channel_list_Adapter.setHighlightWhite(true);
                } else {
                    channel_list_Adapter.setHighlightWhite(false);
                }
            }
        });
        speechGrid = (TvGridView) findViewById(R.id.speech_grid);
        speechGrid.setNumColumns(maxNum);
        speechGrid.setOnItemClickListener(mOnItemClickListener);
        speechGrid.setOnItemSelectedListener(mOnItemClickListener1);
        // When the grid gains focus with a remembered position past the end of the current
        // category, focus goes to the last item. For example, position 20 after switching to a
        // category of 8 gives index 7. getChildAt takes an index among visible children, hence the
        // subtraction of the first visible position. If that child is not laid out, the grid is
        // scrolled to it instead.
        speechGrid.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (speechGrid.getLastSelectItem() >= Speech_list_adapter.getCount()) {
                        View v = speechGrid.getChildAt(Speech_list_adapter.getCount() - 1 - speechGrid.getFirstVisiblePosition());
                        if (v != null && Speech_list_adapter.getCount() >= 1) {
                            v.requestFocus();
                            Speech_list_adapter.setSelectedPosition(Speech_list_adapter.getCount() - 1);
                        } else if (Speech_list_adapter.getCount() >= 1) {
                            speechGrid.setSelection(Speech_list_adapter.getCount() - 1);
                            Speech_list_adapter.setSelectedPosition(Speech_list_adapter.getCount() - 1);
                        }
                    } else {
                        Speech_list_adapter.setSelectedPosition(speechGrid.getLastSelectItem());
                    }
                } else {
                    // Losing focus clears the program highlight.
                    Speech_list_adapter.setSelectedPosition(-1);
                }
            }
        });

        nullRes = (LinearLayout) findViewById(R.id.speech_nullres);
        layRes = (RelativeLayout) findViewById(R.id.speech_layres);
        loadRes = (LinearLayout) findViewById(R.id.speech_loading_online);

        // The frame animation is started once here and keeps running; only the loading panel's
        // visibility is toggled later.
        loadingImage = (ImageView) findViewById(R.id.speech_anmi_loading);
        loadingImage.setImageResource(R.drawable.load_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();

        fullKeyword.setSelected(true);
        try {
            // One specific package name gets an orange set of colors, backgrounds and list
            // selector; every other package gets the default set.
            if (getPackageName().equals("com.yby.v11.shark")) {
                selColor = R.color.color_FF5AC4F1;
                editText.setTextColor(getResources().getColor(selColor));
                fullKeyword.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                zhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                system.setTextColor(getResources().getColor(R.color.color_search_input_type_orange_selector));
                searchLayout.setBackgroundResource(R.drawable.search_clear_orange_selector);
                delete.setBackgroundResource(R.drawable.search_clear_orange_selector);
                clear.setBackgroundResource(R.drawable.search_clear_orange_selector);
                space.setBackgroundResource(R.drawable.search_clear_orange_selector);
                speechList.setSelector(R.drawable.listview_left_orange_focus);
            } else {
                selColor = R.color.selected_color;
                fullKeyword.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                zhuyin.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                system.setTextColor(getResources().getColor(R.color.color_search_input_type_selector));
                searchLayout.setBackgroundResource(R.drawable.search_clear_selector);
                delete.setBackgroundResource(R.drawable.search_clear_selector);
                clear.setBackgroundResource(R.drawable.search_clear_selector);
                space.setBackgroundResource(R.drawable.search_clear_selector);
                speechList.setSelector(R.drawable.listview_left_focus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after either branch, so the letter tab always starts in the active color,
        // overriding the state-list colors set just above.
        fullKeyword.setTextColor(getResources().getColor(selColor));
    }

    /**
     * Selection handler for remote focus movement, shared by the category list and the result
     * grid.
     */
    public OnItemSelectedListener mOnItemClickListener1 = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            switch (arg0.getId()) {
                case R.id.speech_list:
                    // Moving over a category switches the grid to that category at once and resets
                    // its highlight and page text.
                    selectedCategory = position;
                    channel_list_Adapter.setSelectedPosition(position);
                    resultList = resultMap.get(category_list.get(position).getCid());
                    Speech_list_adapter.setList(resultList);
                    Speech_list_adapter.setSelectedPosition(-1);
                    totalNum = Speech_list_adapter.getCount();
                    onItemP = 0;
                    updatePageText(onItemP, totalNum);
                    break;
                case R.id.speech_grid:
                    // While the category list holds focus, the grid is only refreshed and no
                    // program is highlighted.
                    if(speechList.hasFocus()){
                        Speech_list_adapter.setSelectedPosition(-1);
                    }else{
                        Speech_list_adapter.setSelectedPosition(position);
                    }
                    focusableItem = position;
                    updatePageText(position, totalNum);

                    // Loads more when the selection is within three of the end of the current
                    // category; for example, with totalNum 100, selecting position 97 requests
                    // page1. hasMore and isloading limit this to one request at a time and stop it
                    // after a short page, and moves made while the list has focus never trigger
                    // it.
                    if (hasMore && !isloading) {
                        if (position + 3 >= totalNum && !speechList.hasFocus()) {//加载更多
                            requestSearch(keyword, page1, pageSize);
                        }
                    }
                    break;
                default:
                    break;

            }
        }

        // 未选中item的回掉
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    /**
     * Start time of the latest request in milliseconds, kept as text.
     */
    public String searchTime;
    public boolean hasMore = true;
    /**
     * Items requested per page; onJsonFinish compares each received page against it to set
     * hasMore.
     */
    public int pageSize = 100;

    /**
     * Posts one page request and sets isloading. The body is the shared base body parsed into
     * RequestParams, extended with the keyword, page number, page size and package id. Page 1
     * switches to the full loading panel through the handler; later pages only show the loading
     * strip while the current results stay visible.
     */
    public final void requestSearch(String keyword, int pageNum, int pageSize) {
        if (pageNum == 1) {
            sendStateMsg(2);
        } else {
            loadRes.setVisibility(View.VISIBLE);
        }
        searchTime = System.currentTimeMillis() + "";
        AppConfig.log("step_search: Search Start ");
        String baseBody = RequestBuilder.buildBaseBody();
        Gson parser = new Gson();
        RequestParams map = parser.fromJson(baseBody, RequestParams.class);
        map.putString("data", keyword);
        map.putInt("page", pageNum);
        map.putInt("size", pageSize);
        map.putInt("pkgid", AppConfig.packageId);

        // Results arrive in onSuccess4 and are passed on as message 2000, so parsing and view
        // updates happen on the handler's thread.
        AppRequests.postEncrypted(parser.toJson(map), "H", new AppRequests.Callback() {
            @Override
            public void onFailure(String msg) {
                AppConfig.log("step_search:  onFailure " + msg);
                isloading = false;
                // Failures branch on the page1 field, not on pageNum. For page 1, a message
                // containing one of three markers first posts a matching toast message, and
                // message 2001 then always shows the empty panel.
                if (page1 == 1) {
                    if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("Code:2004")) {
                        myHander.sendEmptyMessage(9);
                    } else if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("time out")) {
                        myHander.sendEmptyMessage(10);
                    } else if (msg != null && !TextUtils.isEmpty(msg) && msg.contains("Code:2003")) {
                        myHander.sendEmptyMessage(6);
                    }
                    myHander.sendEmptyMessage(2001);
                } else {
                    // Later-page failures keep the current results, only hiding the loading strip
                    // and showing a toast; runOnUiThread is used because this touches views.
                    runOnUiThread(() -> {
                        Toast.makeText(mContext, "Load More 500...", Toast.LENGTH_LONG).show();
                        loadRes.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onSuccess4(String result) {
                AppConfig.log("step_search:  OK " + result);
                Message msg = myHander.obtainMessage();
                msg.what = 2000;
                msg.obj = result;
                myHander.sendMessage(msg);
            }
        });
        isloading = true;
    }

    /**
     * On a set-top box, as reported by DeviceUtils.isSetTopBox, returns a new list without
     * programs whose level is "2" or "3". A null level is kept because equals is called on the
     * literal. On other devices the input list itself is returned.
     */
    public final List<ResProgram> filterResults(@NonNull List<ResProgram> mResList) {
        if (DeviceUtils.isSetTopBox(getBaseContext())) {
            List<ResProgram> newResList = new ArrayList<>();
            for (ResProgram resProgram : mResList) {
                if (!"3".equals(resProgram.getLevel()) && !"2".equals(resProgram.getLevel())) {
                    newResList.add(resProgram);
                }
            }
            mResList = newResList;
        }
        return mResList;
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && this.getCurrentFocus() != null &&
                this.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Registers the seven fixed category ids with their labels, creates their empty buckets, fills
     * category_list with all seven and binds both adapters. Before the first search, the left list
     * therefore shows every category, each with an empty grid.
     */
    public final void initTypeList() {
        results.put(13, getResources().getString(R.string.search_online_dsj));
        results.put(14, getResources().getString(R.string.search_online_dy));
        results.put(15, getResources().getString(R.string.search_online_zy));
        results.put(16, getResources().getString(R.string.search_online_se));
        results.put(17, getResources().getString(R.string.search_online_ty));
        results.put(25, getResources().getString(R.string.search_online_dm));
        results.put(39, getResources().getString(R.string.search_online_short));

        initTypeMap();

        for (Map.Entry<Integer, String> entry : results.entrySet()) {
            category_list.add(new Second_list_Model(entry.getKey(), entry.getValue()));
        }
        channel_list_Adapter = new ThemedCategoryAdapter(mContext, category_list);
        speechList.setAdapter(channel_list_Adapter);
        // The grid adapter starts on the resultList object; later category changes pass new lists
        // through setList.
        Speech_list_adapter = new ProgramSearchTextAdapter(mContext, resultList);
        speechGrid.setAdapter(Speech_list_adapter);
    }

    /**
     * Replaces the bucket of every id in results with a new empty list. Ids added earlier stay,
     * since results is only ever added to.
     */
    public final void initTypeMap() {

        for (Map.Entry<Integer, String> entry : results.entrySet()) {
            resultMap.put(entry.getKey(), new ArrayList<ResProgram>());
        }
    }

    /**
     * Shows or hides the soft keyboard for the focused view and does nothing until initView has
     * set imManager. When no view has focus, it falls back to toggleSoftInput.
     */
    public void toggleKeyboard(boolean isOpen) {
        View focusView = getCurrentFocus();
        if (imManager == null) {
            return;
        }
        if (isOpen) {
            if (focusView != null) {
                imManager.showSoftInput(focusView, 0);
            } else {
                imManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (focusView != null) {
                imManager.hideSoftInputFromWindow(focusView.getWindowToken(), 2);
            } else {
                imManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

    /**
     * Fills the two parallel key lists for tab 2. yunsuo holds 37 symbols followed by the digits 0
     * to 9, and hanyupinyin holds one letter per symbol followed by the same digits. Their indices
     * must stay aligned, because a click at index i reads hanyupinyin.get(i).
     */
    public final void initLetters() {
        yunsuo.add("ㄅ");
        yunsuo.add("ㄆ");
        yunsuo.add("ㄇ");
        yunsuo.add("ㄈ");
        yunsuo.add("ㄉ");
        yunsuo.add("ㄊ");
        yunsuo.add("ㄋ");
        yunsuo.add("ㄌ");
        yunsuo.add("ㄍ");
        yunsuo.add("ㄎ");
        yunsuo.add("ㄏ");
        yunsuo.add("ㄐ");
        yunsuo.add("ㄑ");
        yunsuo.add("ㄒ");
        yunsuo.add("ㄓ");
        yunsuo.add("ㄔ");
        yunsuo.add("ㄕ");
        yunsuo.add("ㄖ");
        yunsuo.add("ㄗ");
        yunsuo.add("ㄘ");
        yunsuo.add("ㄙ");
        yunsuo.add("ㄧ");
        yunsuo.add("ㄨ");
        yunsuo.add("ㄩ");
        yunsuo.add("ㄚ");
        yunsuo.add("ㄛ");
        yunsuo.add("ㄜ");
        yunsuo.add("ㄝ");
        yunsuo.add("ㄞ");
        yunsuo.add("ㄟ");
        yunsuo.add("ㄠ");
        yunsuo.add("ㄡ");
        yunsuo.add("ㄢ");
        yunsuo.add("ㄣ");
        yunsuo.add("ㄤ");
        yunsuo.add("ㄥ");
        yunsuo.add("ㄦ");
        yunsuo.add("0");
        yunsuo.add("1");
        yunsuo.add("2");
        yunsuo.add("3");
        yunsuo.add("4");
        yunsuo.add("5");
        yunsuo.add("6");
        yunsuo.add("7");
        yunsuo.add("8");
        yunsuo.add("9");

        hanyupinyin.add("B");
        hanyupinyin.add("P");
        hanyupinyin.add("M");
        hanyupinyin.add("F");
        hanyupinyin.add("D");
        hanyupinyin.add("T");
        hanyupinyin.add("N");
        hanyupinyin.add("L");
        hanyupinyin.add("G");
        hanyupinyin.add("K");
        hanyupinyin.add("H");
        hanyupinyin.add("J");
        hanyupinyin.add("Q");
        hanyupinyin.add("X");
        hanyupinyin.add("Z");
        hanyupinyin.add("C");
        hanyupinyin.add("S");
        hanyupinyin.add("R");
        hanyupinyin.add("Z");
        hanyupinyin.add("C");
        hanyupinyin.add("S");
        hanyupinyin.add("Y");
        hanyupinyin.add("W");
        hanyupinyin.add("Y");
        hanyupinyin.add("A");
        hanyupinyin.add("O");
        hanyupinyin.add("E");
        hanyupinyin.add("E");
        hanyupinyin.add("A");
        hanyupinyin.add("E");
        hanyupinyin.add("A");
        hanyupinyin.add("O");
        hanyupinyin.add("A");
        hanyupinyin.add("E");
        hanyupinyin.add("A");
        hanyupinyin.add("E");
        hanyupinyin.add("E");
        hanyupinyin.add("0");
        hanyupinyin.add("1");
        hanyupinyin.add("2");
        hanyupinyin.add("3");
        hanyupinyin.add("4");
        hanyupinyin.add("5");
        hanyupinyin.add("6");
        hanyupinyin.add("7");
        hanyupinyin.add("8");
        hanyupinyin.add("9");
    }

    /**
     * Stores the tab number and resets all three tabs to unselected, 16sp and white; callers then
     * enlarge and color the chosen tab themselves.
     */
    public final void selectTab(int index) {
        inputType = index;
        // 重置
        fullKeyword.setSelected(false);
        fullKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fullKeyword.setTextColor(getResources().getColor(R.color.white));
        zhuyin.setSelected(false);
        zhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        zhuyin.setTextColor(getResources().getColor(R.color.white));
        system.setSelected(false);
        system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        system.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Maps a logical state to handler messages: 1 shows results, 2 shows loading, 3 and 4 show the
     * empty panel, and 5 shows the empty panel plus a toast; other values do nothing.
     */
    public final void sendStateMsg(int msgState) {
        switch (msgState) {
            case 2:
                myHander.sendEmptyMessage(2);
                break;
            case 1:
                myHander.sendEmptyMessage(1);
                break;
            case 5:
                myHander.sendEmptyMessage(3);
                myHander.sendEmptyMessage(6);
                break;
            case 4:
                myHander.sendEmptyMessage(3);
                break;
            case 3:
                myHander.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the quoted keyword in the header, resets paging and the accumulated results, then
     * posts message 1000 so the request starts from the handler. keyword must be non-null here.
     */
    public final void startSearch() {
        SpannableString converTS = new SpannableString(
                "\'" + keyword + "\'" + "  " + getResources().getString(R.string.speech_txt));
        // The spans cover the keyword plus its two quotes; for example, keyword "abc" gives the
        // text 'abc' and a span over indices 0 to 5.
        converTS.setSpan(new ForegroundColorSpan(Color.parseColor("#F39910")), 0, keyword.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        converTS.setSpan(new AbsoluteSizeSpan(25, true), 0, keyword.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        converTS.setSpan(new StyleSpan(Typeface.BOLD), 0, keyword.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        speechTxt.setText(converTS);

        selectedCategory = 0;
        focusableItem = 0;
        page1 = 1;
        hasMore = true;
        isloading = false;
        allResList.clear();
        myHander.sendEmptyMessage(1000);
    }

    /**
     * Marks the tab of inputType as selected in the active color and makes the up key from the
     * search button return to that tab. inputType values other than 1 to 3 change nothing.
     */
    public final void updateTabFocus() {
        if (inputType == 1) {
            fullKeyword.setSelected(true);
            fullKeyword.setTextColor(getResources().getColor(selColor));
            searchLayout.setNextFocusUpId(R.id.tv_full_keyword);
        } else if (inputType == 2) {
            zhuyin.setSelected(true);
            zhuyin.setTextColor(getResources().getColor(selColor));
            searchLayout.setNextFocusUpId(R.id.tv_zhuyin);
        } else if (inputType == 3) {
            system.setSelected(true);
            system.setTextColor(getResources().getColor(selColor));
            searchLayout.setNextFocusUpId(R.id.tv_system);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The search button ignores empty input and drops one trailing "。" before
                // searching, so "abc。" searches for "abc".
                keyword = editText.getText().toString();
                if (TextUtils.isEmpty(keyword)) return;
                if (keyword.endsWith("。")) {
                    keyword = keyword.substring(0, keyword.length() - 1);
                }
                startSearch();
                break;
            case R.id.iv_space:
                editText.setText(editText.getText().toString() + " ");
                break;
            case R.id.iv_del:
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }
                // Deletes the last character, so "abc" becomes "ab"; the empty check above keeps
                // substring from receiving -1.
                String text = editText.getText().toString();
                editText.setText(text.substring(0, text.length() - 1));
                break;
            case R.id.iv_clear:
                editText.setText("");
                break;
            // Clicking a tab performs the same switch as focusing it and also hides the soft
            // keyboard.
            case R.id.tv_full_keyword:
                gridView.setVisibility(View.VISIBLE);
                selectTab(1);
                names.clear();
                names.addAll(letters);
                adapter.notifyDataSetChanged();
                fullKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                fullKeyword.setTextColor(getResources().getColor(selColor));
                hideKeyboard();
                break;
            case R.id.tv_zhuyin:
                gridView.setVisibility(View.VISIBLE);
                selectTab(2);
                names.clear();
                names.addAll(yunsuo);
                adapter.notifyDataSetChanged();
                zhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                zhuyin.setTextColor(getResources().getColor(selColor));
                hideKeyboard();
                break;
            case R.id.tv_system:
                editText.setFocusable(true);
                imManager.showSoftInput(v, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ll_search:
                    // Focusing the search button restores the tab highlight and hides the
                    // keyboard.
                    updateTabFocus();
                    toggleKeyboard(false);
                    break;
                case R.id.tv_full_keyword:
                    gridView.setVisibility(View.VISIBLE);
                    selectTab(1);
                    names.clear();
                    names.addAll(letters);
                    adapter.notifyDataSetChanged();
                    fullKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    fullKeyword.setTextColor(getResources().getColor(selColor));
                    break;
                case R.id.tv_zhuyin:
                    gridView.setVisibility(View.VISIBLE);
                    selectTab(2);
                    names.clear();
                    names.addAll(yunsuo);
                    adapter.notifyDataSetChanged();
                    zhuyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    zhuyin.setTextColor(getResources().getColor(selColor));
                    break;
                case R.id.tv_system:
                    selectTab(3);
                    gridView.setVisibility(View.INVISIBLE);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    imManager.showSoftInput(editText, 0);
                    system.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    system.setTextColor(getResources().getColor(selColor));
                    break;
                case R.id.et_input:
                    editText.setFocusable(true);
                    imManager.showSoftInput(editText, 0);
                    break;
                default:
                    break;
            }
        } else {
            // Leaving any tab sets focusable to 5, so the grid's focus listener highlights index 5
            // when focus next enters the grid.
            if (id == R.id.tv_full_keyword || id == R.id.tv_zhuyin || id == R.id.tv_system) {
                focusable = 5;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key first makes all keyboard-side views focusable again, undoing a block set by an
        // earlier left key.
        gridView.setFocusable(true);
        space.setFocusable(true);
        clear.setFocusable(true);
        delete.setFocusable(true);
        system.setFocusable(true);
        zhuyin.setFocusable(true);
        fullKeyword.setFocusable(true);
        searchLayout.setFocusable(true);
        editText.setFocusable(true);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            imManager.showInputMethodPicker();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left from the result grid makes the keyboard side unfocusable so focus can only go
            // to the category list, then restores the row of the shown category.
            if (speechGrid.hasFocus()) {
                gridView.setFocusable(false);
                space.setFocusable(false);
                clear.setFocusable(false);
                delete.setFocusable(false);
                system.setFocusable(false);
                zhuyin.setFocusable(false);
                fullKeyword.setFocusable(false);
                searchLayout.setFocusable(false);
                editText.setFocusable(false);
                speechList.requestFocus();
                speechList.setSelection(selectedCategory);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 搜索结果不可用
            // While the result panel is hidden, right from the search button, letter grid or space
            // key is consumed, so focus cannot move into the hidden results.
            if (searchLayout.hasFocus() && layRes.getVisibility() == View.GONE) {
                return true;
            } else if (gridView.hasFocus() && layRes.getVisibility() == View.GONE) {
                return true;
            } else if (space.hasFocus() && layRes.getVisibility() == View.GONE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release of up or down, the letter highlight is cleared when focus has landed on the
        // search button, the letter tab, or the delete, clear or space keys, so no grid key stays
        // highlighted while focus is elsewhere.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (searchLayout.hasFocus() || fullKeyword.hasFocus()) {
                adapter.setSelected(-1);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (delete.hasFocus() || clear.hasFocus() || space.hasFocus()) {
                adapter.setSelected(-1);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    // Shows the "current/total" position of the selected result.
    public final void updatePageText(int index, int total) {
        // For example, index 0 and total 25 show "1/25".
        pageText.setText(index + 1 + "/" + total);
    }

}
