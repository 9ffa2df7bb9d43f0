package com.jalderen.model;

import java.io.Serializable;

/**
 * A catch-up video handed to the catch-up players in the "videolist" extra: its url
 * ("http://streamip/channelId/..."), name, and for the local channel engine its streamip and
 * channelId.
 */
public class PBVodVideo implements Serializable {
    private String channelId;
    private String link;
    private String name;
    private String streamip;
    private String type;
    private String url;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamip() {
        return streamip;
    }

    public void setStreamip(String streamip) {
        this.streamip = streamip;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
