/*
 * Shows a decode-mode setting whose header row expands into two choices, "yingjie" and "ruanjie",
 * with a check mark on the current choice. The mode is read from DecodeModePrefs when the views
 * are set up, kept in decodeMode, and written back whenever a choice is clicked. A click on the
 * header or on either choice flips expanded, so picking a choice closes the open list.
 * updateLayout then redraws the rows, the label and the check marks from those two values.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import config.DecodeModePrefs;

public class ShipinsetActivity extends Activity {
    public RelativeLayout speedRow;
    public RelativeLayout yingjieRow;
    public RelativeLayout ruanjieRow;
    public TextView decodeText;
    public View yingCheck;
    public View ruanCheck;
    /**
     * Any value other than "yingjie" is shown as ruanjie.
     */
    public String decodeMode;
    public boolean expanded = false;
    /**
     * Set in onCreate before initViews, because both choice listeners save through it.
     */
    public Context context;

    public final void initViews() {
        decodeMode = DecodeModePrefs.getDecodeMode(this);

        speedRow = findViewById(R.id.rl_shipin);
        yingjieRow = findViewById(R.id.rl_yingjie);
        ruanjieRow = findViewById(R.id.rl_ruanjie);
        decodeText = findViewById(R.id.tv_jiema);
        yingCheck = findViewById(R.id.duihao_ying);
        ruanCheck = findViewById(R.id.duihao_ruan);

        speedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                updateLayout(decodeMode, expanded);
            }
        });

        yingjieRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                decodeMode = "yingjie";
                DecodeModePrefs.setDecodeMode(context, "yingjie");
                updateLayout(decodeMode, expanded);
            }
        });

        ruanjieRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                decodeMode = "ruanjie";
                DecodeModePrefs.setDecodeMode(context, "ruanjie");
                updateLayout(decodeMode, expanded);
            }
        });

        // Draws the starting state, which is collapsed because expanded starts false.
        updateLayout(decodeMode, expanded);
    }

    /**
     * The label and check marks follow decodeMode in the same way in both branches; isExpanded
     * only decides whether the two choice rows are visible.
     */
    public final void updateLayout(String decodeMode, boolean isExpanded) {
        if (isExpanded) {
            yingjieRow.setVisibility(View.VISIBLE);
            ruanjieRow.setVisibility(View.VISIBLE);

            if ("yingjie".equals(decodeMode)) {
                decodeText.setText(R.string.yingjiema);
                yingCheck.setVisibility(View.VISIBLE);
                ruanCheck.setVisibility(View.GONE);
            } else {
                decodeText.setText(R.string.ruanjiema);
                ruanCheck.setVisibility(View.VISIBLE);
                yingCheck.setVisibility(View.GONE);
            }
        } else {
            yingjieRow.setVisibility(View.GONE);
            ruanjieRow.setVisibility(View.GONE);

            if ("yingjie".equals(decodeMode)) {
                decodeText.setText(R.string.yingjiema);
                yingCheck.setVisibility(View.VISIBLE);
                ruanCheck.setVisibility(View.GONE);
            } else {
                decodeText.setText(R.string.ruanjiema);
                ruanCheck.setVisibility(View.VISIBLE);
                yingCheck.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipinset);
        // Must be set before initViews wires the listeners that use it.
        context = ShipinsetActivity.this;
        initViews();

    }

}
