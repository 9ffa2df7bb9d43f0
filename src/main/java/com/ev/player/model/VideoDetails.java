package com.ev.player.model;

/**
 * The detail JSON of a VOD title as the server answered it, kept by sid (DramaDatabase.details).
 */
public class VideoDetails {
    private String sid;
    private String json;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
}
