/*
 * Serializable subset of a DramaViewInfo holding the six string fields: stream id, name, video id,
 * episode, file hash and season. It leaves out the id and the upload flag. The only constructor
 * copies from a DramaViewInfo, so an instance cannot be created empty; after that, the setters can
 * change any field.
 */
package com.ev.player.model;

import java.io.Serializable;

public class DramaViewInfoUpLoad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String streamId;
    private String videoName;
    private String videoid;
    private String episode;
    private String fileHash;
    private String season;


    /**
     * Copies the strings by reference. A null dramaViewInfo throws NullPointerException on the
     * first getter call.
     */
    public DramaViewInfoUpLoad(DramaViewInfo dramaViewInfo) {
        this.streamId = dramaViewInfo.getStreamId();
        this.videoName = dramaViewInfo.getVideoName();
        this.videoid = dramaViewInfo.getVideoid();
        this.episode = dramaViewInfo.getEpisode();
        this.season = dramaViewInfo.getSeason();
        this.fileHash = dramaViewInfo.getFileHash();
    }

    /**
     * Static accessor that returns the constant 1L used for serialization versioning.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getEpisode() {
        return episode;
    }

    public String getFileHash() {
        return fileHash;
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
