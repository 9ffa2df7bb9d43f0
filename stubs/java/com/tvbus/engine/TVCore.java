package com.tvbus.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the TV core (com.tvbus.engine.TVCore, a native P2P TV engine that can't be had).
 * It starts (onInited {"tvcore":0}) but reaches no P2P network: every channel it is asked to play
 * stops with errno -100, on which the player moves to the channel's next address.
 */
public class TVCore {
    private static TVCore instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TVListener listener;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        report("onInited", "{\"tvcore\":0}");
    }

    public void start(String url) {
        report("onStart", "{\"url\":\"" + url + "\"}");
        report("onStop", "{\"errno\":-100}");
    }

    public void stop() {
        report("onStop", "{\"errno\":0}");
    }

    public void quit() {
        report("onQuit", "{}");
    }

    private void report(String event, String result) {
        TVListener target = listener;
        if (target != null) {
            handler.post(() -> target.onEvent(event, result));
        }
    }
}
