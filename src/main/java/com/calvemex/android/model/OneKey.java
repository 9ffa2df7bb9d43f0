package com.calvemex.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a current stream id, a port and two string lists; only currentStreamId
 * and port have setters.
 */
public class OneKey implements Serializable {
    private String currentStreamId;
    private List<String> shareStreamIds;
    private int port;

    public String getCurrentStreamId() {
        return currentStreamId;
    }

    /**
     * Returns the held list itself, so changes made by the caller alter this object; null when
     * never assigned.
     */
    public List<String> getDownLoadList() {
        return downLoadList;
    }

    private List<String> downLoadList;


    public int getPort() {
        return port;
    }

    /**
     * Same as getDownLoadList: this is the live reference, not a copy.
     */
    public List<String> getShareStreamIds() {
        return shareStreamIds;
    }

    public void setCurrentStreamId(String currentStreamId) {
        this.currentStreamId = currentStreamId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "OneKey{" +
                "currentStreamId='" + currentStreamId + '\'' +
                ", shareStreamIds=" + shareStreamIds +
                ", port=" + port +
                ", downLoadList=" + downLoadList +
                '}';
    }
}
