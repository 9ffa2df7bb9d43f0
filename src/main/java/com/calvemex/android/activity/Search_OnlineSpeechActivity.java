/*
 * Shows the results of a voice search. A keyword arrives in the launching intent or in a later
 * broadcast, and the quoted keyword is shown styled. It triggers a request whose JSON reply is
 * grouped into six fixed categories. Control runs through the handler: message 1000 starts
 * requestSpeech, its callback posts the reply as message 2000 for parseResult, codes 1 to 3 switch
 * between the result, loading and empty layouts, and the others show toasts. The category list and
 * the program grid share currentPrograms and totalCount, so choosing a category swaps the grid
 * contents and resets the position counter. Clicking a program, or a row and column sent by
 * broadcast, opens the player with that program.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.log.LogUtil;

import com.ev.player.model.VodProgram;
import com.calvemex.android.model.SearchResModel_Speech;
import com.calvemex.android.model.SearchResModel_Speech.ResProgram;
import com.calvemex.android.model.Second_list_Model;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import app.adapter.CategoryColorAdapter;
import app.adapter.ProgramSearchAdapter;

import app.net.AppConfig;
import app.net.AppRequests;
import app.net.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import json.RequestParams;


import app.util.StringUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 语音搜索结果显示页
 */
public class Search_OnlineSpeechActivity extends Activity {
    /**
     * Set to the activity in onCreate before initLists runs, because initLists passes it to both
     * adapters.
     */
    public Context context;

    /**
     * Shared by onCreate, the receiver and message 1000. The request reads whatever value is here
     * when the message is handled, so a keyword from a broadcast replaces the earlier one.
     */
    public String keyword = null;

    public ListView speechList;
    public GridView speechGrid;
    public TextView pageText;
    public TextView speechTxt;
    public LinearLayout nullLayout;
    public LinearLayout resultLayout;
    public LinearLayout loadingLayout;
    public ImageView loadingImage;

    /**
     * Maps category id to display name. LinkedHashMap keeps insertion order, so the order of the
     * puts in initLists is the order the categories appear. Only these ids are accepted when
     * results are grouped.
     */
    public Map<Integer, String> categoryNames = new LinkedHashMap<Integer, String>();
    /**
     * Holds one program list per category id, keyed exactly like categoryNames, so every cid in
     * categories finds a list here.
     */
    public Map<Integer, List<ResProgram>> programsByCategory = new LinkedHashMap<Integer, List<ResProgram>>();
    /**
     * Rows of the category list. A row position from the listeners indexes straight into this
     * list.
     */
    public List<Second_list_Model> categories = new ArrayList<Second_list_Model>();
    /**
     * Programs of the chosen category shown in the grid. Grid positions and the number broadcast
     * both index into it.
     */
    public List<ResProgram> currentPrograms = new ArrayList<ResProgram>();

    public CategoryColorAdapter categoryAdapter;
    public ProgramSearchAdapter programAdapter;

    /**
     * Program count of the current category; it is the denominator of the page counter.
     */
    public int totalCount = 0;
    public int currentIndex;
    /**
     * Grid column count. The number broadcast also uses it as the row stride.
     */
    public int columns = 5;

    public SpeechReceiver receiver;

    /**
     * Built while the activity is constructed, so it runs on that thread's looper. Network
     * callbacks post here, so parsing and view changes run on this thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Cases 1, 2 and 3 each make exactly one of the result, loading and empty layouts
                // visible.
                case 1:
                    resultLayout.setVisibility(View.VISIBLE);
                    nullLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    break;

                case 2:
                    loadingLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    nullLayout.setVisibility(View.GONE);
                    break;

                case 3:
                    nullLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    break;

                case 4:
                    Toast.makeText(context, "Err: 500", Toast.LENGTH_LONG).show();
                    break;

                // Always asks for the first page, with up to 100 results, for the current keyword.
                case 1000:
                    requestSpeech(keyword, 1, 100);
                    break;

                case 2000:
                    // Exceptions here are only logged; parseResult also catches its own and
                    // reports them as state 5.
                    try {
                        String result = (String) msg.obj;
                        parseResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Messages 6 to 11 map to fixed code strings. onFailure sends 8, 9 or 11, and
                // sendState(5) sends 10.
                case 6:
                    Toast.makeText(context, "Code:4003", Toast.LENGTH_SHORT).show();
                    break;

                case 7:
                    Toast.makeText(context, "Code:4005", Toast.LENGTH_SHORT).show();
                    break;

                case 8:
                    Toast.makeText(context, "Code:4004", Toast.LENGTH_SHORT).show();
                    break;

                case 9:
                    Toast.makeText(context, "Code:4002", Toast.LENGTH_SHORT).show();
                    break;

                case 10: // 4000
                    Toast.makeText(context, "Code:4000", Toast.LENGTH_SHORT).show();
                    break;

                case 11: // 4001
                    Toast.makeText(context, "Code:4001", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * 获取焦点
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Tells the category adapter to use its white highlight only while the list has focus.
            if (hasFocus) {
                categoryAdapter.setHighlightWhite(true);
            } else {
                categoryAdapter.setHighlightWhite(false);
            }
        }
    };

    /**
     * 选中某项
     */
    public AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both views share this listener, so the view id decides whether a category or a
            // program changed.
            int pId = parent.getId();

            switch (pId) {

                case R.id.speech_list:
                    // Just moving the selection in the category list replaces the grid contents;
                    // no click is needed.
                    categoryAdapter.setSelectedPosition(position);

                    // 根据分类获取对应节目
                    int key1 = categories.get(position).getCid();
                    currentPrograms = programsByCategory.get(key1);

                    programAdapter.setList(currentPrograms);
                    programAdapter.notifyDataSetChanged();

                    totalCount = programAdapter.getCount();

                    // Resets the counter to the first item; for example, a category with 7
                    // programs shows "1/7".
                    currentIndex = 0;
                    updatePageText(currentIndex, totalCount);
                    break;

                case R.id.speech_grid:
                    programAdapter.setSelectedPosition(position);
                    // Follows the grid selection; position 4 of 12 shows "5/12".
                    updatePageText(position, totalCount);
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * 点击某项
     */
    public AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int pId = parent.getId();

            switch (pId) {

                // Does the same as the selection path, but does not move the adapter's selected
                // marker.
                case R.id.speech_list:
                    // 根据分类获取对应节目
                    int key2 = categories.get(position).getCid();
                    currentPrograms = programsByCategory.get(key2);

                    programAdapter.setList(currentPrograms);
                    programAdapter.notifyDataSetChanged();

                    totalCount = programAdapter.getCount();

                    currentIndex = 0;
                    updatePageText(currentIndex, totalCount);
                    break;

                case R.id.speech_grid:
                    Intent intent = new Intent(context, BaseVideoViewActivity.class);
                    intent.putExtra("isAuto", "0");
                    ResProgram program = currentPrograms.get(position);
                    // Status and image are turned into strings by concatenating with "". The image
                    // field is also the category id that parseResult groups by.
                    VodProgram program1 = new VodProgram("" + program.getStatus(), program.getName(), program.getLabel(), "" + program.getImage(), program.getFullName());
                    intent.putExtra("intent_param1", program1);
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online_speech);

        context = this;

        // Order matters here. bindViews finds the views that initLists attaches adapters to, and
        // the receiver is registered only after both steps, so a broadcast finds the adapters
        // ready.
        bindViews();
        initLists();
        registerSpeechReceiver();

        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");

        if (!StringUtils.isEmpty(keyword)) {
            // The span end, keyword.length() + 2, covers the keyword and both quotes. For news,
            // the text starts with 'news' and the spans cover indices 0 to 6. The size is 25 dp.
            SpannableString spanState1 = new SpannableString("'" + keyword + "'" + "  " + getResources().getString(R.string.speech_txt));
            spanState1.setSpan(new ForegroundColorSpan(Color.parseColor("#84C009")), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanState1.setSpan(new AbsoluteSizeSpan(25, true), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanState1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speechTxt.setText(spanState1);
            // The search starts through the handler rather than by a direct call, the same way the
            // receiver starts it.
            handler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerSpeechReceiver in onCreate, so no broadcasts reach a destroyed
        // activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public final void requestSpeech(String keyword, int index, int pageSize) {
        // Shows the loading layout before the request is built and sent.
        sendState(2);
        AppConfig.log("step:ai start ");

        // The base JSON body is parsed into RequestParams so the keyword, page and size can be
        // added, then it is serialized again.
        String p = RequestBuilder.buildBaseBody();
        Gson parser = new Gson();
        RequestParams map = parser.fromJson(p, RequestParams.class);
        map.put("data", keyword);
        map.put("page", index);
        map.put("size", pageSize);
        String param = parser.toJson(map);
        AppConfig.log("step:ai param=" + param);

        // On success, the raw reply is posted as message 2000, so parsing happens on the handler's
        // thread.
        AppRequests.postEncrypted(param, "J", new AppRequests.Callback() {
            @Override
            public void onSuccess4(String result) {
                AppConfig.log("step:Voice Result " + result);
                Message message = handler.obtainMessage();
                message.what = 2000;
                message.obj = result;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String reason) {
                AppConfig.log("step:ai onFailure " + reason);
                // A reason containing "Code:2004" gives message 8 (toast Code:4004). A reason
                // containing "time out" gives 9 (Code:4002). Anything else, including null or
                // empty, gives 11 (Code:4001).
                if (reason != null && !TextUtils.isEmpty(reason) && reason.contains("Code:2004")) {
                    handler.sendEmptyMessage(8);
                } else if (reason != null && !TextUtils.isEmpty(reason) && reason.contains("time out")) {
                    handler.sendEmptyMessage(9);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    public final void initLists() {
        // The category ids and their order here set the category order and which result ids are
        // kept.
        categoryNames.put(13, getResources().getString(R.string.search_online_dsj));
        categoryNames.put(14, getResources().getString(R.string.search_online_dy));
        categoryNames.put(15, getResources().getString(R.string.search_online_zy));
        categoryNames.put(16, getResources().getString(R.string.search_online_se));
        categoryNames.put(17, getResources().getString(R.string.search_online_ty));
        categoryNames.put(25, getResources().getString(R.string.search_online_dm));

        // Empty program lists are created before the category rows, so every listed category has a
        // list to show.
        initProgramLists();

        for (Map.Entry<Integer, String> entry : categoryNames.entrySet()) {
            categories.add(new Second_list_Model(entry.getKey(), entry.getValue()));
        }

        // Until parseResult replaces the list, all six categories are listed, each with an empty
        // program list.
        categoryAdapter = new CategoryColorAdapter(context, categories);
        speechList.setAdapter(categoryAdapter);

        programAdapter = new ProgramSearchAdapter(context, currentPrograms);
        speechGrid.setAdapter(programAdapter);
    }

    /**
     * Puts a fresh empty list under every key instead of clearing the old one. A list still held
     * by currentPrograms keeps its contents until it is reassigned.
     */
    public final void initProgramLists() {
        for (Map.Entry<Integer, String> entry : categoryNames.entrySet()) {
            programsByCategory.put(entry.getKey(), new ArrayList<ResProgram>());
        }
    }

    public final void bindViews() {
        pageText = (TextView) this.findViewById(R.id.speech_page);
        speechTxt = (TextView) this.findViewById(R.id.speech_txt);

        speechList = (ListView) this.findViewById(R.id.speech_list);
        speechList.setOnItemClickListener(clickListener);
        speechList.setOnItemSelectedListener(selectedListener);
        speechList.setOnFocusChangeListener(focusListener);

        speechGrid = (GridView) this.findViewById(R.id.speech_grid);
        // The same column count drives the row arithmetic in the number broadcast.
        speechGrid.setNumColumns(columns);
        speechGrid.setOnItemClickListener(clickListener);
        speechGrid.setOnItemSelectedListener(selectedListener);

        nullLayout = (LinearLayout) this.findViewById(R.id.speech_nullres);
        resultLayout = (LinearLayout) this.findViewById(R.id.speech_layres);
        loadingLayout = (LinearLayout) this.findViewById(R.id.speech_loading_online);

        loadingImage = (ImageView) this.findViewById(R.id.speech_anmi_loading);
        loadingImage.setImageResource(R.drawable.load_animation);
        // The cast needs load_animation to be an animation drawable. The animation keeps running
        // from here on and is visible only when loadingLayout is shown.
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        drawable.start();

        // The focus selector depends on the app's package name. Any exception is only logged,
        // leaving the default selector.
        try {// 该包名使用橘黄色焦点图
            if (getPackageName().equals("com.yby.v11.shark")) {
                speechList.setSelector(R.drawable.listview_left_focus_orange);
            } else {
                speechList.setSelector(R.drawable.listview_left_focus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePageText(int position, int totalCount) {
        pageText.setText((position + 1) + "/" + totalCount);
    }

    public final void registerSpeechReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("etv.ai.msg");
        filter.addAction("etv.ai.pressnum");

        receiver = new SpeechReceiver();
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    public class SpeechReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new keyword takes the same path as onCreate: style the text, then post 1000 to
            // search again.
            if (intent.getAction().equals("etv.ai.msg")) {
                keyword = intent.getStringExtra("keyword");

                if (!StringUtils.isEmpty(keyword)) {
                    SpannableString spanState1 = new SpannableString("'" + keyword + "'" + "  " + getResources().getString(R.string.speech_txt));
                    spanState1.setSpan(new ForegroundColorSpan(Color.parseColor("#84C009")), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanState1.setSpan(new AbsoluteSizeSpan(25, true), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanState1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, keyword.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    speechTxt.setText(spanState1);
                    handler.sendEmptyMessage(1000);
                }
            } else if (intent.getAction().equals("etv.ai.pressnum")) {
                // Number broadcasts are ignored while no programs are shown.
                if (currentPrograms != null && currentPrograms.size() > 0) {
                    try {
                        // num is the row and col is the column, and both default to 1.
                        int row = intent.getIntExtra("num", 1);
                        int sel = intent.getIntExtra("col", 1);

                        // Row 1 uses the column as is, and row 0 means the last program. Any other
                        // row adds (row - 1) * columns. For example, row 3, column 2 with 5
                        // columns gives 2 + 2*5 = 12, the twelfth program at index 11.
                        switch (row) {
                            case 1:
                                break;

                            case 0:
                                sel = currentPrograms.size();
                                break;

                            default:
                                sel = sel + (row - 1) * columns;
                        }
                        // Only positions from 1 to the list size act; anything outside that range
                        // does nothing.
                        if (sel > 0 && sel <= currentPrograms.size()) {
                            // Moves focus and selection in the grid to the chosen item before
                            // opening the player.
                            speechGrid.requestFocus();
                            speechGrid.setSelection(sel - 1);

                            Intent playIntent = new Intent();
                            playIntent.putExtra("isAuto", "0");
                            playIntent.setClass(Search_OnlineSpeechActivity.this.context, BaseVideoViewActivity.class);
                            ResProgram program = currentPrograms.get(sel - 1);
                            VodProgram program1 = new VodProgram("" + program.getStatus(), program.getName(), program.getLabel(), "" + program.getImage(), program.getFullName());
                            playIntent.putExtra("intent_param1", program1);
                            Search_OnlineSpeechActivity.this.context.startActivity(playIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns a state into one or two handler messages. States 4 and 5 show the empty layout, then a
     * toast ("Err: 500" or "Code:4000").
     */
    public final void sendState(int state) {
        switch (state) {

            case 1:
                handler.sendEmptyMessage(1);
                break;

            case 2:
                handler.sendEmptyMessage(2);
                break;

            case 3:
                handler.sendEmptyMessage(3);
                break;

            case 4:
                handler.sendEmptyMessage(3);
                handler.sendEmptyMessage(4);
                break;

            case 5: // 内容格式错误
                handler.sendEmptyMessage(3);
                handler.sendEmptyMessage(10);
                break;

        }
    }

    public final void parseResult(String paramResult) {
        try {
            LogUtil.printfError("parseResult", paramResult);
            Gson parser = new Gson();
            SearchResModel_Speech resData = parser.fromJson(paramResult, new TypeToken<SearchResModel_Speech>() {
            }.getType());

            // A missing reply, a non-zero code or an empty data list all show the empty layout and
            // stop.
            if (resData == null || resData.getCode() != 0 || resData.getData() == null || resData.getData().size() <= 0) {
                sendState(3);
                return;
            }

            List<ResProgram> resList = resData.getData();

            // Drops the previous search's programs before grouping the new ones.
            initProgramLists();

            for (ResProgram model : resList) {
                // Each result's image field is parsed as its category id. Ids outside the six keys
                // are skipped, and a non-numeric value throws, which ends in state 5.
                if (programsByCategory.get(Integer.parseInt(model.getImage())) != null) {
                    programsByCategory.get(Integer.parseInt(model.getImage())).add(model);
                }
            }

            // Keeps only non-empty categories, in map order; for example, results only in 14 and
            // 25 give two rows.
            categories = new ArrayList<Second_list_Model>();
            for (Map.Entry<Integer, List<ResProgram>> entry : programsByCategory.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    categories.add(new Second_list_Model(entry.getKey(), categoryNames.get(entry.getKey())));
                }
            }

            categoryAdapter.setList(categories);
            categoryAdapter.notifyDataSetChanged();

            // Empties the list the grid was showing, then switches to the first category's list.
            // If no result matched a known category, categories is empty, get(0) throws, and the
            // catch reports state 5.
            currentPrograms.clear();
            currentPrograms = programsByCategory.get(categories.get(0).getCid());
            programAdapter.setList(currentPrograms);
            programAdapter.notifyDataSetChanged();

            // The result layout is shown through the handler. The list then takes focus on its
            // first row with the white highlight.
            sendState(1);

            speechList.requestFocus();
            speechList.setSelection(0);
            categoryAdapter.setHighlightWhite(true);

            // The counter restarts for the first category, for example "1/8".
            totalCount = programAdapter.getCount();
            currentIndex = 0;
            updatePageText(0, totalCount);

        } catch (Exception e) {
            // Any failure while parsing or grouping shows the empty layout and the Code:4000
            // toast.
            sendState(5);
            e.printStackTrace();
        }
    }
}
