package com.android.evai.model;

/** The voice assistant's "PLAYERRESULT" order: a player action type and its index (seconds, episode...). */
public class Model_PlayerResult {
    private int type;
    private int index;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
