/*
 * Plain record of a playback-history entry: id, subcatid, playIndex, a play position, cid, a JSON
 * string, ispsd and a long update time. The fields are public and also have getters and setters,
 * so either path reads and writes the same state. Unlike the other model classes here, it does not
 * implement Serializable.
 */
package com.ev.player.model;

public class Model_history {


    /**
     * Boxed Long, so it can be null, for example before an id is assigned.
     */
    public Long id;
    public String subcatid;
    public String playIndex;
    public int playPos;
    public String cid;
    public String json;
    public String ispsd;
    public long updateTime;

    /**
     * Arguments are assigned in declaration order with no validation, so nulls and any int or long
     * values are accepted.
     */
    public Model_history(Long id, String subcatid, String playIndex, int playPos, String cid, String json, String ispsd, long updateTime) {
        this.id = id;
        this.subcatid = subcatid;
        this.playIndex = playIndex;
        this.playPos = playPos;
        this.cid = cid;
        this.json = json;
        this.ispsd = ispsd;
        this.updateTime = updateTime;
    }

    public Model_history() {
    }

    public String getCid() {
        return cid;
    }

    public Long getId() {
        return id;
    }

    public String getIspsd() {
        return ispsd;
    }

    public String getJson() {
        return json;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public int getPlayPos() {
        return playPos;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIspsd(String ispsd) {
        this.ispsd = ispsd;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints the whole json string inline, so the output grows with the length of the stored
        // JSON.
        return "Model_history{" +
                "id=" + id +
                ", subcatid='" + subcatid + '\'' +
                ", playIndex='" + playIndex + '\'' +
                ", playPos=" + playPos +
                ", cid='" + cid + '\'' +
                ", json='" + json + '\'' +
                ", ispsd='" + ispsd + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
