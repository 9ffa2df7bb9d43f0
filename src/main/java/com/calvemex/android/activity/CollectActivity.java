/*
 * Shows the favourite programs from DramaDatabase in a six-column RecyclerView and updates the
 * screen when the FavoriteAdapter reports a handled item. loadCollection fills a list owned by the
 * adapter with ItemEntryBean copies of the stored VodProgram rows in reverse query order, or shows
 * the empty layout. onItemDeleted then either shows an empty state or moves focus to a cell next
 * to the handled position, and action chooses which empty image and text appear.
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

import com.ev.player.model.VodProgram;
import com.calvemex.android.newhome.model.ItemEntryBean;
import com.calvemex.android.newhome.widget.ExtendRecyclerView;
import com.yby.v11.chaoneng.R;

import app.home.adapter.FavoriteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.DramaDatabase;

/**
 * Favourites in a 6-column RecyclerView grid. The adapter reports handled items back through
 * onItemDeleted.
 */
public class CollectActivity extends AppCompatActivity implements FavoriteAdapter.OnItemActionListener {
    public ExtendRecyclerView recyclerView;
    public FavoriteAdapter adapter;
    public LinearLayout emptyLayout ;
    public ImageView emptyImage ;
    /**
     * Drawable id handed to the adapter constructor; how it is drawn is up to the adapter.
     */
    public int emptyBackground = R.drawable.item_white_boader_line;
    public TextView emptyText ;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity);

        recyclerView = (ExtendRecyclerView) findViewById(R.id.recycler_collect);

        emptyLayout = findViewById(R.id.ll_vEmptyLay);
        emptyImage = (ImageView) findViewById(R.id.iv_collect_null);
        emptyText = (TextView) findViewById(R.id.tv_collect_null);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, changes to the list are drawn without animation.
        recyclerView.setItemAnimator(null);
        loadCollection();
    }
    public final void loadCollection(){
        try{
            // Once this method returns, only the adapter keeps a reference to this list, so
            // onItemDeleted reads the items back through adapter.getItems().
            List<ItemEntryBean> list = new ArrayList<>();
            adapter = new FavoriteAdapter(list,this,this,emptyBackground);
            recyclerView.setAdapter(adapter);
            adapter.setLongPressEnabled(true);

            List<VodProgram> rs = DramaDatabase.getInstance(getBaseContext()).queryAll(VodProgram.class);
            // Rows A, B, C from the query are shown as C, B, A.
            Collections.reverse(rs);
            if(rs != null && rs.size() != 0){
                emptyLayout.setVisibility(View.GONE);
                for(int i=0;i<rs.size();i++){
                    ItemEntryBean bean = new ItemEntryBean();
                    bean.setTitleType(2);
                    bean.setTitle(rs.get(i).getName());
                    bean.setLogo(rs.get(i).getLogo());
                    // A non-numeric or null sid throws here. The outer catch logs it, the list
                    // keeps the beans added so far, and notifyDataSetChanged is not called.
                    bean.setSid(Integer.valueOf(rs.get(i).getSid()));
                    bean.setIsdspwd(rs.get(i).getIsdspwd());
                    bean.setName(rs.get(i).getName());
                    bean.setLanguage(rs.get(i).getLanguage());
                    bean.setFrom(rs.get(i).getFrom());
                    bean.setType(2);
                    list.add(bean);
                }
                // One notify after the loop covers every bean appended.
                adapter.notifyDataSetChanged();

            }else {
                // Covers both a null and an empty result.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.collect_empty);
                emptyText.setText(getResources().getString(R.string.home_collect_empty));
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
                    // An empty list shows the recent-play empty state for action 1.
                    if(adapter.getItems().size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.recent_play);
                        emptyText.setText(getResources().getString(R.string.home_recent_play_empty));
                    }else if(adapter.getItems().size() > 1 && position == 0){
                        // findViewByPosition looks up the view by adapter position, so this holds
                        // wherever the grid is scrolled.
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                        nextView.requestFocus();
                    }else {
                        // For a handled position past 0, the cell before it gets focus, e.g. after
                        // position 3 the cell at 2.
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position -1);
                        nextView.requestFocus();
                    }
                    break;
                case 2:
                    if(adapter.getItems().size() == 0){
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.collect_empty);
                        emptyText.setText(getResources().getString(R.string.home_collect_empty));
                    }else if(adapter.getItems().size() >= 1 && position == 0){
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position + 1);
                        nextView.requestFocus();
                    }else {
                        View nextView = recyclerView.getLayoutManager().findViewByPosition(position -1);
                        nextView.requestFocus();
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
