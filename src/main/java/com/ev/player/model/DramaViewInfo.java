/*
 * Serializable record describing a viewed item: an id, stream id, name, file hash, video id,
 * season, episode and an upload flag. It is the source that DramaViewInfoUpLoad copies from. Here
 * videoid, season and episode are all Strings, while CommitInfoOfStream stores videoid and season
 * as int, so moving values between the two needs parsing or formatting.
 */
package com.ev.player.model;

import java.io.Serializable;

public class DramaViewInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Public and boxed, so it can be null, for example before an id is assigned, and can also be
     * written directly without setId.
     */
    public Long id;
    private String streamId;
    private String videoName;
    private String fileHash;
    private String videoid;
    private String season;
    private String episode;

    private boolean isUpload;


    /**
     * The parameter fileKey is stored into fileHash. Arguments are assigned in declaration order
     * with no checks, so null strings are accepted.
     */
    public DramaViewInfo(Long id, String streamId, String videoName, String fileKey, String videoid, String season, String episode, boolean isUpload) {
        this.id = id;
        this.streamId = streamId;
        this.videoName = videoName;
        this.fileHash = fileKey;
        this.videoid = videoid;
        this.season = season;
        this.episode = episode;
        this.isUpload = isUpload;
    }

    public DramaViewInfo() {
    }

    public String getEpisode() {
        return episode;
    }

    public String getFileHash() {
        return fileHash;
    }

    public Long getId() {
        return id;
    }

    /**
     * The getter and setter are named getIsUpload and setIsUpload rather than the boolean isX
     * form, which makes the property name used by bean tools "isUpload".
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public String getSeason() {
        return season;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
