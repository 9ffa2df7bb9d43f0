/*
 * Lists the favourite programs stored in DramaDatabase in a GridView in reverse query order, and
 * lets the user play or delete them. loadFavorites turns each VodProgram into an ItemEntryBean and
 * appends it to items, the list the CollectAdapter is built over. A tap turns the bean at that
 * position back into a VodProgram and starts one of two player activities. A long press opens a
 * bottom popup whose confirm button deletes the row by sid, removes the bean and shows the empty
 * layout once nothing is left.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.calvemex.android.player.BaseVideoViewActivity14;
import com.yby.v11.chaoneng.R;

import app.home.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.DramaDatabase;

public class Collect3Activity extends Activity {
    public GridView gridView;
    public CollectAdapter adapter;
    /**
     * Read by the grid's click handlers and edited by the delete popup; grid positions index
     * straight into it.
     */
    public List<ItemEntryBean> items = new ArrayList<>();
    /**
     * Replaced by each database query and read only inside loadFavorites.
     */
    public List<VodProgram> programs = new ArrayList<VodProgram>();
    public LinearLayout emptyLayout ;
    public ImageView emptyImage ;
    public TextView emptyText ;
    /**
     * Set to this activity in onCreate; used to inflate the popup, reach the database and start
     * the player.
     */
    public Context context;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect3_activity);
        context = Collect3Activity.this;
        gridView = (GridView) findViewById(R.id.recycler_fav);
        emptyLayout = findViewById(R.id.ll_vEmptyLay);
        emptyImage = (ImageView) findViewById(R.id.iv_fav_null);
        emptyText = (TextView) findViewById(R.id.tv_fav_null);
        loadFavorites();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check stops the get calls on an empty list; when the list is not empty,
                // position is taken as a valid index.
                if(items.size() > 0){
                    playProgram(items.get(position).getLanguage(),items.get(position).getSid(),items.get(position).getLogo(),items.get(position).getName(),items.get(position).getIsdspwd(),items.get(position).getFrom());
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position,items);
                // Returning true marks the long press as consumed, so the grid does not also treat
                // it as an item click.
                return true;
            }
        });
    }
    public final void loadFavorites(){
        try{
            // items is not cleared here, so each call appends to whatever the list already holds.
            adapter = new CollectAdapter(Collect3Activity.this,items);
            gridView.setAdapter(adapter);

            programs = DramaDatabase.getInstance(getBaseContext()).queryAll(VodProgram.class);
            // Reverses the order queryAll returns, so rows A, B, C are shown as C, B, A.
            Collections.reverse(programs);

            if(programs != null && programs.size() != 0){
                emptyLayout.setVisibility(View.GONE);
                for(int i=0;i<programs.size();i++){
                    ItemEntryBean bean = new ItemEntryBean();
                    bean.setTitleType(2);
                    bean.setTitle(programs.get(i).getName());
                    bean.setLogo(programs.get(i).getLogo());
                    // sid is stored as a String and parsed here. A non-numeric or null sid throws
                    // NumberFormatException, which the outer catch logs. items then keeps the
                    // beans added so far, and the notify call below is skipped.
                    bean.setSid(Integer.valueOf(programs.get(i).getSid()));
                    bean.setIsdspwd(programs.get(i).getIsdspwd());
                    bean.setName(programs.get(i).getName());
                    bean.setLanguage(programs.get(i).getLanguage());
                    bean.setFrom(programs.get(i).getFrom());
                    bean.setType(0);
                    items.add(bean);
                }
                // One notify after the loop redraws the grid for all appended beans.
                adapter.notifyDataSetChanged();

            }else {
                // Covers both a null and an empty query result.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.collect_empty);
                emptyText.setText(getResources().getString(R.string.home_collect_empty));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Deletes the entry at position from the given list, using the bean's sid as the database key;
     * onCreate passes items.
     */
    public final void showDeleteDialog(int position,List<ItemEntryBean> list) {
        try{
            View popupView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
            // The final true makes the popup focusable, so it takes key events away from the grid
            // while it is open.
            PopupWindow popup = new PopupWindow(popupView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
            Button submitButton = (Button)popupView.findViewById(R.id.dialog_submit);
            Button cancelButton = (Button)popupView.findViewById(R.id.dialog_cancel);
            submitButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try{
                        // The database row goes first and the bean second. If deleteById throws,
                        // the catch skips the removal and the dismiss, so the bean stays and the
                        // popup stays open.
                        DramaDatabase.getInstance(context).deleteById(String.valueOf(list.get(position).getSid()));
                        list.remove(position);
                        // list is items, the adapter's own list, so the removal and setItems
                        // act on the same data.
                        adapter.setItems(list);
                        // Reached only after a successful removal; shows the same empty state as
                        // loadFavorites.
                        if (list.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.collect_empty);
                            emptyText.setText(getResources().getString(R.string.home_collect_empty));
                        }
                        popup.dismiss();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            cancelButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Skips dismiss when the popup is already closed.
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });
            TextView contentText = (TextView) popupView.findViewById(R.id.text_content);
            contentText.setText(context.getResources().getString(R.string.txt_favo_delete_title));

            popup.setFocusable(true);
            popup.setOutsideTouchable(false);
            popup.showAtLocation(popupView, Gravity.BOTTOM,0,0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds a VodProgram from the bean fields, and concatenation turns sid back into a String,
     * e.g. 42 becomes "42". catchPlay, the bean's from value, picks the player: exactly "1" starts
     * BaseVideoViewActivity14, and any other value, null included, starts BaseVideoViewActivity.
     * The program travels under intent_param1, with isAuto set to "0".
     */
    public void playProgram(String lan,int sid,String logo,String name,String isdspwd,String catchPlay) {
        VodProgram p = new VodProgram();
        p.setLanguage(lan);
        p.setSid(sid + "");
        p.setLogo(logo);
        p.setName(name);
        p.setIsdspwd(isdspwd);
        Intent intent;
        if ("1".equals(catchPlay)) {
            intent = new Intent(context, BaseVideoViewActivity14.class);
        } else {
            intent = new Intent(context, BaseVideoViewActivity.class);
        }

        intent.putExtra("intent_param1", p);
        intent.putExtra("isAuto", "0");
        context.startActivity(intent);
    }
}
