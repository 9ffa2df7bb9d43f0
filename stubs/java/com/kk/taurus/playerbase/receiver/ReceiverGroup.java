package com.kk.taurus.playerbase.receiver;

import com.kk.taurus.playerbase.event.OnReceiverEventListener;
import com.kk.taurus.playerbase.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for playerbase's receiver group (com.kk.taurus.playerbase, not served): the covers
 * a video view shows, each under a key, with the values they share. A video view given the group
 * binds each cover to itself and shows its view.
 */
public class ReceiverGroup {

    private final List<BaseCover> receivers = new ArrayList<>();
    private final GroupValue groupValue = new GroupValue(this);
    VideoPlayer player;
    OnReceiverEventListener eventSink;

    public void addReceiver(String key, BaseCover receiver) {
        receiver.group = this;
        receiver.key = key;
        receivers.add(receiver);
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public List<BaseCover> getReceivers() {
        return new ArrayList<>(receivers);
    }

    /** Binds the covers to a video view: they read it as their player and send it their events. */
    public void bind(VideoPlayer player, OnReceiverEventListener eventSink) {
        this.player = player;
        this.eventSink = eventSink;
        for (BaseCover receiver : getReceivers()) receiver.onReceiverBind();
    }

    /** Unbinds every cover and empties the group (views are left to the video view). */
    public void release() {
        for (BaseCover receiver : getReceivers()) receiver.onReceiverUnBind();
        receivers.clear();
        player = null;
        eventSink = null;
    }

    void onValueUpdate(String key, Object value) {
        for (BaseCover receiver : getReceivers()) receiver.onReceiverValue(key, value);
    }
}
