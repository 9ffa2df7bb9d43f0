/*
 * Runs as a foreground service that takes commands from an Intent's "bundle" extra, each made of a
 * "type" and an "order" payload, and turns them into app actions. onStartCommand switches on type
 * to open activities, pass data on through broadcasts limited to this package, inject key events
 * on a worker task, or end the process. Most branches first ask isTopActivity which screen is at
 * the top of the current task, so the same command is ignored or routed differently for the
 * player, search and home screens. The context field is set in onCreate, and every later helper
 * reads it.
 */
package com.android.evai.service;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import app.log.LogUtil;

import com.android.evai.model.Model_PlayerResult;
import com.android.evai.model.Model_PressNum;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

import app.task.TaskExecutor;

import java.util.List;

import com.google.gson.Gson;

public class MonitorService extends Service {
    /**
     * Fully qualified class names that isTopActivity looks for in the top activity's component
     * string, so each must match the class name exactly.
     */
    public String searchActivityName = "com.calvemex.android.activity.Search_OnlineSpeechActivity";
    public String playerActivityName = "com.calvemex.android.player.BaseVideoViewActivity";
    public String homeActivityName = "com.calvemex.android.newhome.NewHomeV10Activity";
    /**
     * Set to this service in onCreate; isTopActivity and onStartCommand read it, so they rely on
     * onCreate having run first.
     */
    public Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so commands arrive only as start intents handled in
        // onStartCommand.
        return null;
    }

    //返回true，本应用在前台
    //返回false，本应用不在前台
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // Only the first process whose name equals the package name is checked; if no process
        // matches, the app counts as not in the foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                //前台程序
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public final boolean isTopActivity(String packageName, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only the most recent task is read, and its top activity's ComponentName.toString has the
        // form ComponentInfo{pkg/pkg.ui.Player}, so a contains check on "pkg/pkg.ui.Player"
        // matches it, and so does any longer class name that starts the same way.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String str = null;
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            str = (runningTaskInfos.get(0).topActivity).toString();
        }
        // A null or empty task list leaves str null, so no activity counts as top.
        if (str == null) {
            return false;
        }
        return str.contains(packageName + "/" + activityName);
    }

    @Override
    public void onCreate() {
        // Assigned before any other step so the helpers below can use it.
        context = this;
        super.onCreate();
        // 设置service为前台服务
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW);
        // The "channel_001" channel must exist before a notification built on it is posted.
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this, "channel_001")
                .setChannelId("channel_001")
                .setContentTitle("Notify")
                .setAutoCancel(true)
                .setContentText("you have a notify")
                .setLights(Color.GREEN, 1000, 1000)
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
        // Notification ID 100 makes this a foreground service, so the system is less likely to
        // stop it while the app's UI is in the background.
        startForeground(100, notification);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // order is a payload whose meaning depends on type: a search keyword, a JSON object,
            // or a volume direction.
            String type = intent.getBundleExtra("bundle").getString("type");
            String order = intent.getBundleExtra("bundle").getString("order");
            LogUtil.printfError("MonitorService", "type -->" + type + "----order -->" + order);
            // A type with no matching case does nothing and falls through to the common return.
            switch (type) {
                case "ABOUT":
                    //播放界面不在前台时才打开
                    if (!isTopActivity(context.getPackageName(), playerActivityName)) {
                        Intent i_about = new Intent(this, MineActivity.class);
                        i_about.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i_about);
                    }
                    break;
                case "SERVER":
                    if (!isTopActivity(context.getPackageName(), playerActivityName)) {
                        // Same guard as ABOUT; the only difference is the evai_server extra set to
                        // true for the same activity.
                        Intent i_server = new Intent(this, MineActivity.class);
                        i_server.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i_server.putExtra("evai_server", true);
                        startActivity(i_server);
                    }
                    break;
                case "SEARCH":
                    // SEARCH is dropped while the player is on top, returning before the keyword
                    // is stored.
                    if (isTopActivity(context.getPackageName(), playerActivityName)) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    // The keyword goes into a static field because the launcher path below starts
                    // the app without passing it as an extra.
                    MyApplication.token = order;
                    if (!isAppInForeground(context)) {
                        // In the background, the app is started from its launcher intent rather
                        // than by going straight to the search screen.
                        Intent intent1 = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        // With the search screen already showing, the keyword is sent as a
                        // broadcast to it instead of starting a second search activity.
                        if (isTopActivity(context.getPackageName(), searchActivityName)) {
                            Intent intent1 = new Intent();
                            intent1.setAction("etv.ai.msg");
                            intent1.setPackage(context.getPackageName());
                            intent1.putExtra("keyword", MyApplication.token);
                            sendBroadcast(intent1);
                        } else {
                            // Otherwise the search screen opens only when the keyword is non-empty
                            // and MyApplication.authPassed is set; in any other case nothing
                            // happens.
                            if (!TextUtils.isEmpty(MyApplication.token) && MyApplication.authPassed) {
                                Intent intent1 = new Intent(context, Search_OnlineSpeechActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("keyword", MyApplication.token);
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
                case "CLOSE":
                    // Ends the whole process at once, so the break below is never reached.
                    System.exit(0);
                    break;
                case "BACK":
                    sendBackKey();
                    break;
                case "VOICE":
                    // Only the exact string "big" raises the volume; any other order, null
                    // included, lowers it.
                    if ("big".equals(order)) {
                        sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                    } else {
                        sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                    }
                    break;
                case "PRESSNUM":
                    try {
                        Gson jsonParser = new Gson();
                        // order is parsed before the top-activity check, so a parse failure throws
                        // into the catch below and drops the command even when the search screen
                        // is not showing.
                        Model_PressNum model_pressNum = jsonParser.fromJson(order, Model_PressNum.class);
                        //确保搜索界面在前台
                        if (isTopActivity(context.getPackageName(), searchActivityName)) {
                            Intent intent1 = new Intent();
                            intent1.setAction("etv.ai.pressnum");
                            intent1.setPackage(context.getPackageName());
                            intent1.putExtra("num", model_pressNum.getNum());
                            intent1.putExtra("col", model_pressNum.getCol());
                            sendBroadcast(intent1);
                            LogUtil.printfError("MonitorService", "PRESSNUM");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "PLAYERRESULT":
                    try {
                        Gson jsonParser = new Gson();
                        // Parsed into Model_PlayerResult just like PRESSNUM; a malformed order is
                        // caught and the command is dropped.
                        Model_PlayerResult model_pressNum = jsonParser.fromJson(order, Model_PlayerResult.class);
                        //确保播放界面在前台
                        if (isTopActivity(context.getPackageName(), playerActivityName)) {
                            Intent intent1 = new Intent();
                            intent1.setAction("etv.ai.playerresult");
                            intent1.setPackage(context.getPackageName());
                            intent1.putExtra("type", model_pressNum.getType());
                            intent1.putExtra("index", model_pressNum.getIndex());
                            sendBroadcast(intent1);
                            LogUtil.printfError("MonitorService", "PLAYERRESULT");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "HISTORY":
                    System.out.println("---==History");
                    // History is passed on only while the home screen is on top, using the action
                    // name kept in AppConfig.
                    if (isTopActivity(context.getPackageName(), homeActivityName)) {
                        Intent intent1 = new Intent();
                        intent1.setAction(AppConfig.ActionNames.historyAction);
                        intent1.setPackage(context.getPackageName());
                        sendBroadcast(intent1);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on TaskExecutor's worker because Instrumentation's sync key methods cannot be called
     * from the main thread; if the injection fails, the error is only printed.
     */
    public final void sendBackKey() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same as sendBackKey but for any key code; onStartCommand uses it for volume up and volume
     * down.
     */
    public final void sendKeyEvent(int keyCode) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
