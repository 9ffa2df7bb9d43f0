/*
 * Shows up to 60 playback-history records in a grid and lets the user replay or delete them.
 * loadHistory reads records from DramaDatabase, parses each record's JSON into a VodProgram and
 * copies its fields into the beans list that the grid's CollectAdapter displays. onResume rebuilds
 * that list from a fresh query. A tap passes the tapped bean's fields to playProgram, which picks
 * a player activity by the bean's from value. A long press opens a bottom popup whose confirm
 * button deletes the record by sid from the database and from beans, then hands the list back to
 * the adapter.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.home.adapter.CollectAdapter;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import java.util.List;

import app.db.DramaDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;



public class History3Activity extends Activity {
    /**
     * Display rows built from histories. Grid positions index into this list, so the click and
     * delete handlers read it directly.
     */
    public List<ItemEntryBean> beans=new ArrayList<>();
    /**
     * Raw records from the last database query. onResume reloads only while this list is
     * non-empty.
     */
    public List<Model_history> histories = new ArrayList<Model_history>();

    /**
     * Set to this activity in onCreate, and used to start the players and inflate the delete
     * popup.
     */
    public Context context;
    public GridView historyGrid;
    public CollectAdapter adapter;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;

    /**
     * Must run after onCreate has found historyGrid and emptyLayout, because it binds the adapter
     * and toggles the empty view. Each record is parsed inside its own catch, so a bad entry is
     * dropped while the rest still load. A failure outside the loop, such as the query throwing,
     * leaves the grid empty instead of crashing.
     */
    public final void loadHistory(){
        try{
            // The adapter is created over beans before any rows exist. The notifyDataSetChanged
            // call after the loop makes the grid show the rows appended in between.
            adapter = new CollectAdapter(this,beans);
            historyGrid.setAdapter(adapter);
            histories = DramaDatabase.getInstance(getBaseContext()).getHistoryList();

            // The empty view is chosen by the raw record count, before any record is parsed.
            if(histories.size()>0){
                emptyLayout.setVisibility(View.GONE);

                // Caps the grid at 60 rows: with 75 records, only indices 0 to 59 are read.
                // Records skipped by the inner catch also count toward the cap, so fewer than 60
                // rows can show.
                for (int i = 0; i < histories.size() && i < 60; i++) {
                    try {
                    ItemEntryBean bean=new ItemEntryBean();
                    String json = histories.get(i).getJson();
                    Gson parser = new Gson();
                    // A record whose JSON fails to parse throws here, and the inner catch skips
                    // that record.
                    VodProgram vsOb = parser.fromJson(json, new TypeToken<VodProgram>() {}.getType());
                    bean.setTitleType(1);
                    bean.setTitle(vsOb.getName());

                    bean.setLogo(vsOb.getLogo());
                    // Integer.valueOf throws on a non-numeric sid. The catch below then skips only
                    // this entry, so later entries are still added.
                    bean.setSid(Integer.valueOf(vsOb.getSid()));
                    bean.setName(vsOb.getName());

                    bean.setLanguage(vsOb.getLanguage());
                    bean.setIsdspwd(vsOb.getIsdspwd());
                    bean.setFrom(vsOb.getFrom());
                    bean.setType(0);
                    // Play index and position come from the history record's own fields, not from
                    // the parsed JSON.
                    bean.setPlayIndex(histories.get(i).getPlayIndex());
                    bean.setPlayPos(histories.get(i).getPlayPos());
                    bean.setTotal(1111111);

                    beans.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a VodProgram from the bean's fields and starts a player with isAuto "0". The int
     * sid goes back to a string, so 42 becomes "42". from is not stored on the program; it only
     * chooses the target activity.
     */
    public void playProgram(final String language, final int sid,
                            final String logo,
                            final String name,
                            final String isdspwd,
                            final String from) {

        VodProgram vodProgram=new VodProgram();
        vodProgram.setLanguage(language);
        vodProgram.setSid(sid + "");
        vodProgram.setLogo(logo);
        vodProgram.setName(name);
        vodProgram.setIsdspwd(isdspwd);

        // Writing the literal first means a null from does not throw; null, like any value other
        // than "1", selects BaseVideoViewActivity.
        if ("1".equals(from)) {
        Intent intent = new Intent(this.context, BaseVideoViewActivity14.class);
        intent.putExtra("intent_param1", vodProgram);
        intent.putExtra("isAuto", "0");
        context.startActivity(intent);
    } else {
        Intent intent = new Intent(this.context, BaseVideoViewActivity.class);
        intent.putExtra("intent_param1", vodProgram);
        intent.putExtra("isAuto", "0");
        context.startActivity(intent);
    }
}
    /**
     * The layout and views must be bound before loadHistory, which uses historyGrid and
     * emptyLayout.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.histroy3_activity);
        context = this;

        historyGrid = (GridView)findViewById(R.id.recycler_his);
        emptyLayout =(LinearLayout)findViewById(R.id.ll_vEmptyLay);
        emptyImage =(ImageView) findViewById(R.id.iv_his_null);
        emptyText = (TextView) findViewById(R.id.tv_his_null);

        //历史记录
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against an empty list. The position comes from the grid, which shows this
                // same beans list.
                if(beans.size()>0) {
                    playProgram(beans.get(position).getLanguage(),
                            beans.get(position).getSid(),
                            beans.get(position).getLogo(),
                            beans.get(position).getName(),
                            beans.get(position).getIsdspwd(),
                            beans.get(position).getFrom());
                }
            }
        });
        loadHistory();
        historyGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the live beans list, so the delete removes the row from the list the grid
                // shows.
                History3Activity.this.openDeleteDialog(position, History3Activity.this.beans);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }
    /**
     * Rebuilds the rows when the screen returns, for example from a player. The first resume after
     * onCreate also rebuilds, because loadHistory has already filled histories. If no history
     * existed at load, histories stays empty and this block is skipped on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                // Reload only when history was shown before
                if (histories != null
                        && histories.size() > 0) {
                    // Empties the old list object before the field is pointed at the new query
                    // result.
                    histories.clear();
                    histories = DramaDatabase.getInstance(getBaseContext()).getHistoryList();
                    // The fresh query replaces what was shown, an empty one included.
                    beans.clear();
                    emptyLayout.setVisibility(histories.size() > 0 ? View.GONE : View.VISIBLE);

                    // Uses the same 60-row cap and per-record skip as loadHistory.
                    for (int i = 0; i < histories.size() && i < 60; i++) {
                        try {
                        ItemEntryBean bean=new ItemEntryBean();
                        String json = histories.get(i).getJson();
                        Gson parser = new Gson();
                        VodProgram vsOb = parser.fromJson(json, new TypeToken<VodProgram>() {}.getType());
                        bean.setTitleType(1);
                        bean.setTitle(vsOb.getName());

                        bean.setLogo(vsOb.getLogo());
                        bean.setSid(Integer.valueOf(vsOb.getSid()));
                        bean.setName(vsOb.getName());

                        bean.setLanguage(vsOb.getLanguage());
                        bean.setIsdspwd(vsOb.getIsdspwd());
                        bean.setFrom(vsOb.getFrom());
                        bean.setType(0);
                        bean.setPlayIndex(histories.get(i).getPlayIndex());
                        bean.setPlayPos(histories.get(i).getPlayPos());
                        bean.setTotal(1111111);

                        beans.add(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs whenever the adapter exists, even when the reload above was skipped.
                adapter.setItems(beans);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates delete_dialog into a popup as wide as its parent and as tall as its content (-1 and
     * -2 are MATCH_PARENT and WRAP_CONTENT), and shows it at the bottom of the screen. Outside
     * touches are ignored, so the popup closes through its buttons.
     */
    public final void openDeleteDialog(final int position, final List<ItemEntryBean> list) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);

            View contentView = layoutInflater.inflate(R.layout.delete_dialog, null);
            final PopupWindow popupWindow = new PopupWindow(contentView, -1, -2, true);
            Button submitBtn = (Button) contentView.findViewById(R.id.dialog_submit);
            Button cancelBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Deletes by sid as a string, so sid 42 becomes key "42". The database row
                        // is deleted first; if that throws, the list stays unchanged and the popup
                        // stays open.
                        DramaDatabase.getInstance(getContext(History3Activity.this)).deleteHistory((String.valueOf(list.get(position).getSid())));
                        // position is the long-pressed index. Removing the row from the shown list
                        // keeps the grid positions aligned with beans after setItems.
                        list.remove(position);
                        getAdapter(History3Activity.this).setItems(list);
                        popupWindow.dismiss();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            TextView textView = (TextView) contentView.findViewById(R.id.text_content);
            textView.setText(this.context.getResources().getString(R.string.txt_favo_delete_title));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors expose the instance's fields and delete dialog. getContext and
     * getAdapter are called from the delete button's listener.
     */
    public static List getBeans(History3Activity activity) {
        return activity.beans;
    }

    public static void showDeleteDialog(History3Activity activity, int position, List list) {
        activity.openDeleteDialog(position, list);
    }

    public static Context getContext(History3Activity activity) {
        return activity.context;
    }

    public static CollectAdapter getAdapter(History3Activity activity) {
        return activity.adapter;
    }
}
