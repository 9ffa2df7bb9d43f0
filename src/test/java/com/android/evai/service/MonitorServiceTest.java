/*
 * Drives MonitorService with voice orders, each an intent whose bundle holds a type and an order
 * string. It checks what the service does depending on whether the app is in the background or
 * which screen Robolectric's ActivityManager reports on top. Depending on the case, an order
 * starts an activity, keeps a search keyword in MyApplication.token, or rebroadcasts a number
 * press. MyApplication.token is static, so the @After hook clears it.
 */
package com.android.evai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calvemex.android.activity.History3Activity;
import com.calvemex.android.activity.MineActivity;
import com.calvemex.android.activity.Search_OnlineSpeechActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.newhome.NewHomeV10Activity;
import com.calvemex.android.newhome.NewHomeV10ActivityTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    /**
     * Builds a fresh service for each order and runs onCreate, then onStartCommand with flags 0
     * and start id 1; the payload sits in a Bundle under the extra named bundle.
     */
    static void order(String type, String order) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("order", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorService.class).putExtra("bundle", bundle);
        Robolectric.buildService(MonitorService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void forgetTheKeyword() {
        MyApplication.token = null;
    }

    @Test
    public void voiceOrdersOpenTheirScreensOrReachTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // A SERVER order opens MineActivity with evai_server set to true.
        order("SERVER", "");
        Intent mine = shadowOf(app).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("evai_server", false));

        // in the background, a search order keeps the keyword and starts the app
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // A process with the app's package name at service importance makes the app look as if it
        // is not in the foreground.
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf(am).setProcesses(List.of(process));
        order("SEARCH", "news");
        // The keyword is kept in the static token, and the app is started with ACTION_MAIN rather
        // than by opening a search screen directly.
        assertEquals("news", MyApplication.token);
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());

        // with the search screen on top, a number press is passed on to it
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, Search_OnlineSpeechActivity.class);
        shadowOf(am).setTasks(List.of(top));
        // The order is a JSON object whose num and col fields become int extras of the broadcast.
        order("PRESSNUM", "{\"num\":2,\"col\":3}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // getBroadcastIntents keeps every broadcast sent so far, so only the newest one is
        // checked.
        Intent press = sent.get(sent.size() - 1);
        assertEquals("etv.ai.pressnum", press.getAction());
        assertEquals(2, press.getIntExtra("num", 0));
        assertEquals(3, press.getIntExtra("col", 0));
    }

    @Test
    public void historyOrderWithTheHomeOnTopOpensTheHistory() throws Exception {
        ContentServer.start();
        NewHomeV10Activity home = NewHomeV10ActivityTest.startHome();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The home screen is reported as the top task, and the HISTORY order acts on that.
        top.topActivity = new ComponentName(home, NewHomeV10Activity.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));

        order("HISTORY", "");
        // Drains the main looper before checking, so that any work the order posted there has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the home activity here, not on the application as in the other
        // test.
        assertEquals(History3Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
