package com.tvbus.engine;

/**
 * Stand-in for the TV core's listener (com.tvbus.engine, the native P2P TV engine, not to be had):
 * the engine's answers by event name ("onInited", "onPrepared", "onStart", "onInfo", "onStop",
 * "onQuit") with their JSON text.
 */
public interface TVListener {
    void onEvent(String event, String result);
}
