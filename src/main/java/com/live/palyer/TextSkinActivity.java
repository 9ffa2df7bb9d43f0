/*
 * Shows a test screen where one button gets a fixed drawable background and two list views are
 * filled through TextSkinAdapter from the same fifteen-item string list. Two views are registered
 * with the activity as click listeners.
 */
package com.live.palyer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yby.v11.chaoneng.R;

import java.util.ArrayList;
import java.util.List;

import adapter.TextSkinAdapter;

public class TextSkinActivity extends Activity implements View.OnClickListener {

    public Button button;
    public TextView textView;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_default:
                break;
            case R.id.tv_pink:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_skin);
        textView = (TextView) this.findViewById(R.id.tv);

        button = (Button) this.findViewById(R.id.btn);
        // The background is set in code, so it replaces any background given in the layout.
        button.setBackgroundResource(R.drawable.listview_left_focus);

        this.findViewById(R.id.tv_default).setOnClickListener(this);
        this.findViewById(R.id.tv_pink).setOnClickListener(this);

        ListView listView = (ListView)this.findViewById(R.id.listview);
        ListView listView1 = (ListView)this.findViewById(R.id.listview1);

        // Items run from 数据0 to 数据14. Both adapters receive this same list object rather than
        // separate copies.
        List<String> userList = new ArrayList<String>();
        for(int i = 0; i < 15; i++){
            userList.add("数据" + i);
        }
        listView.setAdapter(new TextSkinAdapter(this, userList));
        listView1.setAdapter(new TextSkinAdapter(this, userList));
    }
}
