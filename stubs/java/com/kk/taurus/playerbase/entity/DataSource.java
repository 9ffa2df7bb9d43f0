/*
 * Holds values only: setters store what they are given without checks, playType starts non-null
 * and the other reference fields start null.
 */
package com.kk.taurus.playerbase.entity;

import android.util.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Replacement for playerbase's DataSource (com.kk.taurus.playerbase, not served), written from the
 * app's callers: what the video view plays (data = the URL, extra = its request headers, startPos
 * in ms) plus the app's own fields for the episode being played.
 */
public class DataSource implements Serializable {

    private String data;
    private String title;
    private String sid;
    private String json;
    private String playingPos;
    private int startPos;
    private String playType = "";
    private String streamId;
    private String publishid;
    private String otherUrl;
    private long hDownloader;
    private int playClarity;
    private boolean dlUrl;
    private HashMap<String, String> extra;
    private List<ContentInfo.CliList> cliListList;
    private String autoPlaySubtitleCountry;
    private Integer subtitleIndex;
    private String subtitleName;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
    public String getPlayingPos() { return playingPos; }
    public void setPlayingPos(String playingPos) { this.playingPos = playingPos; }
    public int getStartPos() { return startPos; }
    public void setStartPos(int startPos) { this.startPos = startPos; }
    public String getPlayType() { return playType; }
    public void setPlayType(String playType) { this.playType = playType; }
    public String getStreamId() { return streamId; }
    public void setStreamId(String streamId) { this.streamId = streamId; }
    public String getPublishid() { return publishid; }
    public void setPublishid(String publishid) { this.publishid = publishid; }
    public String getOtherUrl() { return otherUrl; }
    public void setOtherUrl(String otherUrl) { this.otherUrl = otherUrl; }
    public void sethDownloader(long hDownloader) { this.hDownloader = hDownloader; }
    public int getPlayClarity() { return playClarity; }
    public void setPlayClarity(int playClarity) { this.playClarity = playClarity; }
    public void setDlUrl(boolean dlUrl) { this.dlUrl = dlUrl; }
    public HashMap<String, String> getExtra() { return extra; }
    public void setExtra(HashMap<String, String> extra) { this.extra = extra; }
    public List<ContentInfo.CliList> getCliListList() { return cliListList; }
    public void setCliListList(List<ContentInfo.CliList> cliListList) { this.cliListList = cliListList; }
    public String getAutoPlaySubtitleCountry() { return autoPlaySubtitleCountry; }
    public void setAutoPlaySubtitleCountry(String country) { this.autoPlaySubtitleCountry = country; }

    // Kept as two fields: android.util.Pair is not Serializable.
    public Pair<Integer, String> getAutoPlaySubtitleShowName() {
        return subtitleIndex == null ? null : new Pair<>(subtitleIndex, subtitleName);
    }

    public void setAutoPlaySubtitleShowName(Pair<Integer, String> showName) {
        // A Pair whose first is null leaves subtitleIndex null, so the getter then returns null
        // even if a name was stored.
        subtitleIndex = showName == null ? null : showName.first;
        subtitleName = showName == null ? null : showName.second;
    }
}
