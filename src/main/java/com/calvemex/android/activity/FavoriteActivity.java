/*
 * Lists favourite VodProgram rows from DramaDatabase in a GridView, plays one on tap and deletes
 * one after confirmation on long press. programs holds the current query result and backs the
 * adapter. The long-press listener saves the chosen sid in selectedId and opens a full-screen
 * popup. The shared click listener closes the popup and, for the confirm button, deletes that sid
 * and calls refreshList, which queries again and installs a new adapter. onResume also calls
 * refreshList.
 */
package com.calvemex.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ev.player.model.VodProgram;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.yby.v11.chaoneng.R;

import app.adapter.FavoriteProgramAdapter;

import java.util.List;

import app.db.DramaDatabase;

public class FavoriteActivity extends Activity {

    public GridView gridView;
    /**
     * Reassigned by loadPrograms and refreshList; grid positions index into it, so it must be the
     * list the current adapter was built from.
     */
    public List<VodProgram> programs;
    public FavoriteProgramAdapter favoriteProgramAdapter;
    public Context context;
    public Button submitButton;
    public Button cancelButton;
    /**
     * The click listener clears it after dismissing, so it is null between dialogs.
     */
    public PopupWindow deletePopup;

    public final AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedId = programs.get(position).getSid();
            showDeleteDialog();
            return true;
        }
    };

    /**
     * Empty until the first long press; set just before showDeleteDialog runs.
     */
    public String selectedId = "";

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either button closes the popup, and only a click on submitButton deletes.
            deletePopup.dismiss();
            deletePopup = null;
            // Compared by reference with the button from the most recently inflated dialog.
            if (v == submitButton) {
                DramaDatabase.getInstance(getBaseContext()).deleteById(selectedId);
                // Queries again so the grid shows the list without the deleted row.
                refreshList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        context = FavoriteActivity.this;
        // onResume follows onCreate and calls refreshList, so a fresh start queries the database
        // twice.
        loadPrograms();
        setupGrid();
    }

    public final void loadPrograms(){
        programs = DramaDatabase.getInstance(getBaseContext()).queryAll(VodProgram.class);
    }

    public final void setupGrid(){
        gridView = (GridView) findViewById(R.id.favorite_list);
        favoriteProgramAdapter = new FavoriteProgramAdapter(context, programs);
        gridView.setAdapter(favoriteProgramAdapter);
        gridView.setOnItemClickListener(new ProgramClickListener());
        gridView.setOnItemLongClickListener(longClickListener);
    }

    @SuppressLint("NewApi")
    public final void showDeleteDialog() {
        try{
            View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
            submitButton = (Button)view.findViewById(R.id.dialog_submit);
            cancelButton = (Button)view.findViewById(R.id.dialog_cancel);
            submitButton .setOnClickListener(clickListener);
            cancelButton .setOnClickListener(clickListener);
            TextView contentText = (TextView) view.findViewById(R.id.text_content);
            contentText.setText(this.getResources().getString(R.string.txt_favo_delete_title));

            Display display = getWindowManager().getDefaultDisplay();
            Point pt = new Point();
            display.getSize(pt);
            int w = pt.x;
            int h = pt.y;
            // Sized to the display width and height reported by getSize, so the popup covers the
            // grid.
            deletePopup = new PopupWindow(view,w, h, true);
            deletePopup.setFocusable(true);
            deletePopup.showAtLocation(gridView, Gravity.CENTER, 0, 0);
            deletePopup.setOutsideTouchable(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public final void refreshList(){
        programs = DramaDatabase.getInstance(getBaseContext()).queryAll(VodProgram.class);
        // A new adapter rather than a notify, because programs now points at a new list.
        favoriteProgramAdapter = new FavoriteProgramAdapter(context, programs);
        gridView.setAdapter(favoriteProgramAdapter);
    }
    public class ProgramClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The whole VodProgram is passed under intent_param1, and no isAuto extra is sent.
            VodProgram p =programs.get(position);
            Intent intent = new Intent(context, BaseVideoViewActivity.class);
            intent.putExtra("intent_param1", p);
            context.startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        // The list is refreshed before super.onResume runs.
        refreshList();
        super.onResume();
    }
}
