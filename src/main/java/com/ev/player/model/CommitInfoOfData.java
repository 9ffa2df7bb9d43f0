/*
 * Serializable wrapper around the list of per-stream statistics that CommitInfo carries in its
 * data field.
 */
package com.ev.player.model;

import java.io.Serializable;
import java.util.List;

public class CommitInfoOfData implements Serializable {
    private static final long serialVersionUID = -3559786900844407067L;
    /**
     * Null until setStreams is called; toString then prints "streams=null".
     */
    private List<CommitInfoOfStream> streams;

    public List<CommitInfoOfStream> getStreams() {
        return streams;
    }

    public void setStreams(List<CommitInfoOfStream> streams) {
        this.streams = streams;
    }

    @Override
    public String toString() {
        // List.toString calls each element's toString, so every CommitInfoOfStream appears inline
        // with its formatted byte counts.
        return "CommitInfoOfData{" +
                "streams=" + streams +
                '}';
    }
}
