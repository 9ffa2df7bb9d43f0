/*
 * Runs a four-packet ping on a background thread and reports connectivity, packet loss and average
 * latency on screen. onCreate binds the views in initViews, which starts loading animations on the
 * three icons and then launches startPing. The worker thread reads the ping output line by line
 * and posts each UI change through runOnUiThread, since views may only be touched on the main
 * thread. An IOException from starting or reading the process switches the connectivity row to the
 * failure state.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WangluoceshiActivity extends Activity {

    /**
     * Set to this activity in onCreate.
     */
    public Context context;
    public TextView wangsuText;
    public TextView lianwangText;
    public TextView yanchiText;
    public ImageView lianwangIcon;
    public ImageView diubaoIcon;
    public ImageView yanchiIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangluo);
        context = this;
        initViews();
    }

    public final void initViews() {
        wangsuText = findViewById(R.id.tv_wangsu);
        lianwangText = findViewById(R.id.tv_lianwang);
        yanchiText = findViewById(R.id.tv_yanchi);

        lianwangIcon = findViewById(R.id.iv_lianwang);
        diubaoIcon = findViewById(R.id.iv_diubao);
        yanchiIcon = findViewById(R.id.iv_yanchi);

        // lianwangIcon gets its animation set here; the other two icons must already carry an
        // AnimationDrawable from the layout, or the casts below throw ClassCastException.
        lianwangIcon.setImageResource(R.drawable.load_wangluo);

        ((AnimationDrawable) lianwangIcon.getDrawable()).start();
        ((AnimationDrawable) yanchiIcon.getDrawable()).start();
        ((AnimationDrawable) diubaoIcon.getDrawable()).start();
        
        startPing();
    }

    public final void startPing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // -c 4 limits ping to four packets, so the process ends and readLine returns
                    // null after the summary lines, which ends the loop.
                    java.lang.Process p = Runtime.getRuntime().exec("ping -c 4 203.0.113.10"); //****远程ip地址
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String temp = null;
                    while ((temp = stdInput.readLine()) != null) {
                        // Any line of output at all counts as a working connection, even before
                        // the loss figure is known.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lianwangIcon.setImageResource(R.drawable.right_wangluo);
                                lianwangText.setText(R.string.lianwangzhengchang);
                            }
                        });
                        // Summary line looks like "4 packets transmitted, 4 received, 0% packet
                        // loss". The value is the word that ends with the first '%', which
                        // gives "0%".
                        if (temp.contains("packet loss")) {
                            int i = temp.indexOf("received");
                            int j = temp.indexOf("%");
                            final String str = temp.substring(temp.lastIndexOf(' ', j) + 1, j + 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Total loss overrides the success state set earlier with
                                    // failure icons and text; any other value marks the loss row
                                    // as passed.
                                    if (str.equals("100%")) {
                                        lianwangIcon.setImageResource(R.drawable.error_wangluo);
                                        lianwangText.setText(R.string.lianwangshibai);
                                        diubaoIcon.setImageResource(R.drawable.error_wangluo);
                                    } else {
                                        diubaoIcon.setImageResource(R.drawable.right_wangluo);
                                    }
                                    // The loss string, such as "0%", is shown in wangsuText in
                                    // both branches.
                                    wangsuText.setText("丢包率:" + str);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                        if (temp.contains("avg")) {
                            // For a line like "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234
                            // ms", the search starts at index 20, past the slashes in the label,
                            // so i lands on the slash at 29 after 10.123; j is the dot in 20.456,
                            // giving "20ms". Only the whole milliseconds of the second number are
                            // kept.
                            int i = temp.indexOf("/", 20);
                            int j = temp.indexOf(".", i);
                            final String str = temp.substring(i + 1, j) + "ms";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    yanchiIcon.setImageResource(R.drawable.right_wangluo);
                                    yanchiText.setText("延迟:" + str);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                    // Reached only after the output ends; closes the reader and destroys the
                    // process.
                    stdInput.close();
                    p.destroy();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Shown when the ping process cannot be started or its output cannot
                            // be read.
                            lianwangIcon.setImageResource(R.drawable.error_wangluo);
                            lianwangText.setText(R.string.lianwangshibai);

                        }
                    });
                }
            }
        }).start();
    }

}
