/*
 * Foreground service for the live-channel player that reads a type and an order, used as a channel
 * ID, from each start intent's "bundle" extra. If the app is not in the foreground, it stores the
 * channel ID in MyPlayerActivity.startChannelId and starts the app from its launcher intent.
 * Otherwise it broadcasts the type and the channel ID within this package.
 */
package com.android.evai.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.live.palyer.MyPlayerActivity;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

import java.util.List;

public class MonitorServiceLive extends Service {
    public String playerActivityName = "com.live.palyer.MyPlayerActivity";
    public Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //返回true，本应用在前台
    //返回false，本应用不在前台
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Only the first process named after the package is checked; if none matches, the app
            // counts as in the background.
            if (appProcess.processName.equals(context.getPackageName())) {
                //前台程序
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }


    @Override
    public void onCreate() {
        context = this;
        super.onCreate();
        // 设置service为前台服务
        try{
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel and notification ID 200 differ from MonitorService's channel_001 and
            // 100, so both notifications can coexist.
            NotificationChannel channel = new NotificationChannel("channel_002", "live_name", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "channel_002")
                    .setChannelId("channel_002")
                    .setContentTitle("Notify")
                    .setAutoCancel(true)
                    .setContentText("you have a notify")
                    .setLights(Color.GREEN, 1000, 1000)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            startForeground(200, notification);
        }catch (Exception e){
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConfig.log("---==monis comd" + (intent != null));
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // Defaults to "" when the key is absent or its value is null, so channelId is never
            // null.
            String channelId = bundle.getString("order", "");
            String type = bundle.getString("type");
            AppConfig.log("---==bundle=" + bundle + ",TAG=" + channelId + ",type=" + type);
            if(!isAppInForeground(context)){
                // The launcher intent carries no extras, so the channel ID is handed over through
                // this static field instead.
                MyPlayerActivity.startChannelId = channelId;
                Intent pi = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                pi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pi);
            }else{
                // With the app visible, the receiver gets type and channelid in a broadcast that
                // setPackage limits to this package.
                Intent intent1 = new Intent();
                intent1.setAction("etv.ai.msg");
                intent1.setPackage(context.getPackageName());
                intent1.putExtra("type", type);
                intent1.putExtra("channelid", channelId);
                sendBroadcast(intent1);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
