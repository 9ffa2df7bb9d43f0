/*
 * Lists saved history records in a ListView and manages them. initData loads all Model_history
 * rows and the image options; initViews then binds the adapter and listeners, so initData must run
 * first. Focusing a row parses its JSON and loads that program's logo into historyImage. Clicking
 * a row starts BaseVideoViewActivity with the parsed program and the record's cid. A long press
 * deletes the record, re-queries through refreshList and blocks clicks for 500 ms; the clear
 * button deletes every record. refreshList, which also runs on each resume, replaces histories and
 * the adapter together, so the listeners' positions index the list the current adapter shows.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.HistoryAdapter;


import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import app.image.ImageLoadHelper;

import java.util.List;


import app.db.DramaDatabase;


import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HistoryActivity extends Activity{
    public TextView clearButton;
    /**
     * Each refresh reassigns this together with a new adapter. The listeners read the field when
     * an event fires, so they index the list currently shown.
     */
    public List<Model_history> histories;
    public ListView historyList;
    public ImageView historyImage;
    public LinearLayout emptyLayout;
    public LinearLayout homeLine;
    public LinearLayout hotLine;

    public HistoryAdapter adapter;
    /**
     * Glide options for the logo loads: the loading drawable is shown as placeholder and on error,
     * with no animation, and source data is cached on disk.
     */
    public RequestOptions options;

    /**
     * Holds the most recent lock timer; each long press starts a new one.
     */
    public CountDownTimer clickLockTimer;

    /**
     * Fires as D-pad focus moves across rows. Parse and load errors are swallowed, so the image
     * keeps the previous logo.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener= new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
            String json=histories.get(position).getJson();
            try {
                Gson parser = new Gson();
                VodProgram chnList = new VodProgram();
                chnList = parser.fromJson(json, new TypeToken<VodProgram>() {}
                        .getType());
                ImageLoadHelper.loadImage(getBaseContext(), chnList.getLogo(), historyImage,options);
            } catch (Exception e) {
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The record at the clicked position; its cid is sent alongside the parsed program.
            Model_history vOb = histories.get(position);
            String json = vOb.getJson();
            try {
                Gson parser = new Gson();
                VodProgram chnList = new VodProgram();
                chnList = parser.fromJson(json, new TypeToken<VodProgram>() {}
                        .getType());
                VodProgram vsOb = chnList;
                // Sets from to "0" before launch, whatever value was stored. This screen passes
                // isAuto "1", unlike History3Activity, which passes "0".
                vsOb.setFrom("0");
                Intent intent = new Intent(HistoryActivity.this.getBaseContext(), BaseVideoViewActivity.class);
                intent.putExtra("intent_param2", vOb.getCid());
                intent.putExtra("intent_param1", vsOb);
                intent.putExtra("isAuto", "1");
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    };

    public AdapterView.OnItemLongClickListener itemLongClickListener= new AdapterView.OnItemLongClickListener(){
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Block clicks briefly so the long press doesn't also open the item
            historyList.setClickable(false);
            // Deletes by the record's subcatid. The refresh then re-queries, so the removed row
            // disappears.
            DramaDatabase.getInstance(getBaseContext()).deleteHistory(histories.get(position).getSubcatid());
            refresh(HistoryActivity.this);
            lockClicks(HistoryActivity.this);
            // Returning true marks the long press handled, so no item click follows it.
            return true;
        }
    };

    /**
     * A 500 ms timer with a 500 ms tick interval, so onTick does nothing and onFinish runs once
     * after half a second. It makes the list clickable again and returns focus to it. A second
     * long press inside the window starts another timer, and both only set clickable to true.
     */
    public final void startClickLock() {
        clickLockTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                historyList.setClickable(true);
                historyList.requestFocus();
            }
        };
        clickLockTimer.start();
    }

    /**
     * Must run before initViews, which hands histories to the adapter. options must also exist
     * before the first selection loads an image.
     */
    public final void  initData(){
        DramaDatabase database = DramaDatabase.getInstance(getBaseContext());
        histories = database.queryAll(Model_history.class);
        options = new RequestOptions().placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    /**
     * Binds the list to the loaded records and attaches the selection, click and long-click
     * listeners. The clear button removes all Model_history rows and then refreshes. homeLine
     * finishes the activity, and hotLine's listener does nothing.
     */
    public final void initViews(){
        emptyLayout = (LinearLayout)findViewById(R.id.ll_vEmptyLay);

        historyList = (ListView) findViewById(R.id.history_list);
        adapter = new HistoryAdapter(this, histories);
        historyImage = (ImageView) findViewById(R.id.history_img);

        historyList.setAdapter(adapter);
        historyList.setOnItemSelectedListener(itemSelectedListener);
        historyList.setOnItemLongClickListener(itemLongClickListener);
        historyList.setOnItemClickListener(itemClickListener);

        homeLine = (LinearLayout)findViewById(R.id.his_homeLine);

        clearButton = (TextView) findViewById(R.id.tv_shanchuyijian);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DramaDatabase.getInstance(getBaseContext()).deleteAll(Model_history.class);
                refresh(HistoryActivity.this);
            }
        });
        homeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hotLine = findViewById(R.id.his_hotLine);
        hotLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Focus goes to the list so D-pad input can select rows at once.
        historyList.requestFocus();
    }

    /**
     * Re-queries instead of editing the old list. With zero rows it hides the image and clear
     * button and shows the empty layout; otherwise it does the reverse. A new adapter is built on
     * every call.
     */
    public final void refreshList(){
        histories = DramaDatabase.getInstance(getBaseContext()).queryAll(Model_history.class);
        if(histories.size() == 0){
            historyImage.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            historyImage.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        adapter = new HistoryAdapter(this, histories);
        historyList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initData();
        initViews();
    }

    @Override
    public void onResume() {
        // Because onResume also runs right after onCreate, the first display queries the database
        // twice.
        refreshList();
        super.onResume();
    }

    /**
     * Static entry points used by the listeners; refresh and lockClicks forward to the instance
     * methods.
     */
    public static void refresh(final HistoryActivity activity) {
        activity.refreshList();
    }

    public static void lockClicks(final HistoryActivity activity) {
        activity.startClickLock();
    }

    public static ImageView getHistoryImage(HistoryActivity activity) {
        return activity.historyImage;
    }

    public static RequestOptions getOptions(HistoryActivity activity) {
        return activity.options;
    }
}
