/*
 * Foreground service for the playback screens that reads type and order from each start intent's
 * "bundle" extra and acts only when the matching screen is showing. BACK injects a back key on a
 * new thread. PLAYERRESULT parses order as JSON and broadcasts its type and index while the player
 * activity is on top. HOMELOCATION passes order on as a name while the home activity is on top.
 * isTopActivity reads the context field set in onCreate.
 */
package com.android.evai.service;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.android.evai.model.Model_PlayerResult;
import com.yby.v11.chaoneng.R;

import java.util.List;

import com.google.gson.Gson;

public class MonitorServicePlayBack extends Service {
    /**
     * Class names that isTopActivity compares against the top task's activity.
     */
    public String playerActivityName = "com.jalderen.player.PBMyPlayerActivity";
    public String homeActivityName = "com.eplayback.activity.HomeActivity";
    public Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        context = this;
        super.onCreate();
        // Posts notification ID 1 on channel "play_back_id", which this class does not create
        // itself.
        startForeground(1, new Notification.Builder(this)
                .setContentTitle("New Message")
                .setContentText("Foreground Service notification")
                .setSmallIcon(R.drawable.ic_launcher)
                .setChannelId("play_back_id")
                .build());
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String order = intent.getBundleExtra("bundle").getString("order");
            String type = intent.getBundleExtra("bundle").getString("type");
            System.out.println("---==pb order = " + order + ",type=" + type);
            // Any type other than BACK, PLAYERRESULT and HOMELOCATION is ignored.
            switch (type) {
                case "BACK":
                    sendBackKey();
                    break;
                case "PLAYERRESULT":
                    try {
                        //确保播放界面在前台
                        if (isTopActivity(context.getPackageName(), playerActivityName)) {
                            Gson jsonParser = new Gson();
                            // A malformed order, or a null model reaching the getters, throws into
                            // the catch below and the command is dropped.
                            Model_PlayerResult model_pressNum = jsonParser.fromJson(order, Model_PlayerResult.class);
                            if (isTopActivity(context.getPackageName(), playerActivityName)) {
                                Intent intent1 = new Intent();
                                intent1.setAction("com.pb.msg");
                                intent1.setPackage(context.getPackageName());
                                intent1.putExtra("type", model_pressNum.getType());
                                intent1.putExtra("index", model_pressNum.getIndex());
                                sendBroadcast(intent1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "HOMELOCATION":
                    if (isTopActivity(context.getPackageName(), homeActivityName)) {
                        System.out.println("---==pb home");
                        Intent intent1 = new Intent();
                        intent1.setAction("com.home.location");
                        intent1.setPackage(context.getPackageName());
                        // order is passed on unparsed as the name extra.
                        intent1.putExtra("name", order);
                        sendBroadcast(intent1);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void sendBackKey() {
        // A new thread is started for each call because sendKeyDownUpSync cannot run on the main
        // thread; any failure is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Looks for the package/class pair as a substring of the top task's ComponentName string, and
     * returns false when no task information is available.
     */
    public final boolean isTopActivity(String packageName, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String str = null;
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            str = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (str == null) {
            return false;
        }
        return str.contains(packageName + "/" + activityName);
    }

}
