/*
 * Shows up to 60 play-history entries in a six-column RecyclerView and reacts to the adapter's
 * deletion callback. loadHistory reads Model_history rows, parses each stored JSON string into a
 * VodProgram with Gson, and copies its fields into an ItemEntryBean in a list held by the
 * FavoriteAdapter. onItemDeleted either shows an empty state or moves focus to a cell next to the
 * handled position.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.yby.v11.chaoneng.R;

import app.home.adapter.FavoriteAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


import app.db.DramaDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


public class History2Activity extends AppCompatActivity implements FavoriteAdapter.OnItemActionListener {
    public RecyclerView recyclerView;
    public FavoriteAdapter adapter;
    public LinearLayout emptyLayout ;
    public ImageView emptyImage ;
    public int emptyBackground = R.drawable.item_white_boader_line;
    public TextView emptyText ;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.histroy2_activity);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_his);

        emptyLayout = findViewById(R.id.ll_vEmptyLay);
        emptyImage = (ImageView) findViewById(R.id.iv_his_null);
        emptyText = (TextView) findViewById(R.id.tv_his_null);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        loadHistory();
    }
    public final void loadHistory(){
        try{
            List<ItemEntryBean> list = new ArrayList<>();
            adapter = new FavoriteAdapter(list,this,this,emptyBackground);
            recyclerView.setAdapter(adapter);
            adapter.setLongPressEnabled(true);

            // The result is not reversed, so entries appear in the order queryHistory returns
            // them. A null result throws on size(), and the outer catch logs it without touching
            // the empty layout.
            List<Model_history> model_histories = DramaDatabase.getDatabase(getBaseContext()).queryHistory();

            if(model_histories.size() > 0){
                emptyLayout.setVisibility(View.GONE);
                // The i<60 bound caps the grid at 60 entries, e.g. 75 rows show the first 60.
                // Entries dropped by the inner catch still count toward the 60, because i advances
                // either way.
                for (int i=0;i<model_histories.size() && i<60;++i){
                    try {
                    ItemEntryBean bean = new ItemEntryBean();
                    String json = model_histories.get(i).getJson();
                    Gson parser = new Gson();
                    // For a plain class this Type is just VodProgram.
                    Type typeOfT = new TypeToken<VodProgram>(){}.getType();
                    // Gson returns null for a null json string, and the following getName call
                    // then throws and is caught for this entry alone.
                    VodProgram program = (VodProgram) parser.fromJson(json, typeOfT);
                    bean.setTitleType(1);
                    bean.setTitle(program.getName());
                    bean.setLogo(program.getLogo());
                    // A non-numeric sid throws here. The catch below then skips only this entry,
                    // so later entries are still added.
                    bean.setSid(Integer.valueOf(program.getSid()));
                    bean.setName(program.getName());
                    bean.setLanguage(program.getLanguage());
                    bean.setType(2);
                    list.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // One notify after the loop covers all beans added, even when every entry failed.
                adapter.notifyDataSetChanged();

            }else {
                // Only visibility changes here, so the image and text stay as the layout defines
                // them.
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemDeleted(int position, int action) {
        try{
            switch (action) {
                case 1:
                    if(adapter.getItems().size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.recent_play);
                        emptyText.setText(getResources().getString(R.string.home_recent_play_empty));
                    }else if(adapter.getItems().size() >= 1 && position == 0){
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                        nextView.requestFocus();
                    }else {
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position -1);
                        // After any later position, the previous cell gets focus, e.g. position 5
                        // leads to position 4.
                        nextView.requestFocus();
                    }
                    break;
                case 2:
                    if(adapter.getItems().size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.collect_empty);
                        emptyText.setText(getResources().getString(R.string.home_collect_empty));
                    }else if(adapter.getItems().size() > 1 && position == 0){
                        View nextView = recyclerView.getChildAt(position + 1);
                        nextView.requestFocus();
                    }else {
                        View nextView = recyclerView.getChildAt(position -1);
                        nextView.requestFocus();
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
