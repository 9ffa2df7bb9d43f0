/*
 * Serializable per-stream statistics record: identity and labels (stream id, file hash, name,
 * video id, season, episode), byte totals split by video, peers, p2sp and UDP, and the IP strings
 * that go with them. It can be filled field by field through setters, or built from an UploadShare
 * record, which copies only the stream id and the seven byte counters. equals and hashCode use the
 * same eight fields, so two instances that agree on the id and counters are treated as one value
 * even if their names, hashes, IPs or episode data differ.
 */
package com.ev.player.model;

import java.io.Serializable;
import java.util.Objects;

import util.ByteFormatter;

public class CommitInfoOfStream implements Serializable {
    private static final long serialVersionUID = 933890176961009640L;
    private String streamId;
    private String fileHash;
    private int videoStatus;
    private String videoName;
    private long videoTotalDownloadedByte;
    private long videoTotalUploadedByte;
    private long peersTotalDownloadedByte;
    private long peersTotalUploadedByte;
    private String peersIp;
    private long p2sp;
    private String p2spIp;
    private long udpTotalDownloadedByte;
    private long udpTotalUploadedByte;
    private String udpIp;
    private int videoid;
    private int season;
    private String episode;

    /**
     * Leaves every field at null or 0; the setters must fill it.
     */
    public CommitInfoOfStream() {
    }

    /**
     * Equality uses only streamId and the seven long counters and ignores fileHash, videoStatus,
     * videoName, the IP strings, videoid, season and episode. For example, two records with
     * streamId "a" and identical counters but different videoName values are equal. getClass() is
     * compared rather than instanceof, so a subclass instance never equals a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommitInfoOfStream that = (CommitInfoOfStream) o;
        return videoTotalDownloadedByte == that.videoTotalDownloadedByte &&
                videoTotalUploadedByte == that.videoTotalUploadedByte &&
                peersTotalDownloadedByte == that.peersTotalDownloadedByte &&
                peersTotalUploadedByte == that.peersTotalUploadedByte &&
                p2sp == that.p2sp &&
                udpTotalDownloadedByte == that.udpTotalDownloadedByte &&
                udpTotalUploadedByte == that.udpTotalUploadedByte &&
                Objects.equals(streamId, that.streamId);
    }

    @Override
    public String toString() {
        return "CommitInfoOfStream{" +
                "streamId='" + streamId + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", videoStatus=" + videoStatus +
                ", videoName='" + videoName + '\'' +
                ", videoTotalDownloadedByte=" + ByteFormatter.format(videoTotalDownloadedByte) +
                ", videoTotalUploadedByte=" + ByteFormatter.format(videoTotalUploadedByte) +
                ", peersTotalDownloadedByte=" + ByteFormatter.format(peersTotalDownloadedByte) +
                ", peersTotalUploadedByte=" + ByteFormatter.format(peersTotalUploadedByte) +
                ", peersIp='" + peersIp + '\'' +
                ", p2sp=" + ByteFormatter.format(p2sp) +
                ", p2spIp='" + p2spIp + '\'' +
                ", udpTotalDownloadedByte=" + ByteFormatter.format(udpTotalDownloadedByte) +
                ", udpTotalUploadedByte=" + ByteFormatter.format(udpTotalUploadedByte) +
                ", udpIp='" + udpIp + '\'' +
                ", videoid='" + videoid + '\'' +
                ", season='" + season + '\'' +
                ", episode='" + episode + '\'' +
                '}';
    }

    /**
     * Copies the same eight fields that equals and hashCode use; every other field stays null or
     * 0. As a result, two instances built from records with equal values compare equal. A null
     * record throws NullPointerException at the first getter call.
     */
    public CommitInfoOfStream(UploadShare record) {
        this.streamId = record.getStreamId();
        this.videoTotalDownloadedByte = record.getVideoTotalDownloadedByte();
        this.videoTotalUploadedByte = record.getVideoTotalUploadedByte();
        this.peersTotalDownloadedByte = record.getPeersTotalDownloadedByte();
        this.peersTotalUploadedByte = record.getPeersTotalUploadedByte();
        this.p2sp = record.getP2sp();
        this.udpTotalDownloadedByte = record.getUdpTotalDownloadedByte();
        this.udpTotalUploadedByte = record.getUdpTotalUploadedByte();
    }

    public String getEpisode() {
        return episode;
    }

    public String getFileHash() {
        return fileHash;
    }

    public long getP2sp() {
        return p2sp;
    }

    public String getP2spIp() {
        return p2spIp;
    }

    public String getPeersIp() {
        return peersIp;
    }

    public long getPeersTotalDownloadedByte() {
        return peersTotalDownloadedByte;
    }

    public long getPeersTotalUploadedByte() {
        return peersTotalUploadedByte;
    }

    public int getSeason() {
        return season;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public long getUdpTotalDownloadedByte() {
        return udpTotalDownloadedByte;
    }

    public long getUdpTotalUploadedByte() {
        return udpTotalUploadedByte;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public long getVideoTotalDownloadedByte() {
        return videoTotalDownloadedByte;
    }

    public long getVideoTotalUploadedByte() {
        return videoTotalUploadedByte;
    }

    public int getVideoid() {
        return videoid;
    }

    /**
     * Hashes the same eight fields that equals compares, which keeps the two consistent. Because
     * setters can change these fields, changing one while the instance is in a HashSet or is a
     * HashMap key leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(streamId, videoTotalDownloadedByte, videoTotalUploadedByte, peersTotalDownloadedByte, peersTotalUploadedByte, p2sp, udpTotalDownloadedByte, udpTotalUploadedByte);
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setP2sp(long p2sp) {
        this.p2sp = p2sp;
    }

    public void setP2spIp(String p2spIp) {
        this.p2spIp = p2spIp;
    }

    public void setPeersIp(String peersIp) {
        this.peersIp = peersIp;
    }

    public void setPeersTotalDownloadedByte(long peersTotalDownloadedByte) {
        this.peersTotalDownloadedByte = peersTotalDownloadedByte;
    }

    public void setPeersTotalUploadedByte(long peersTotalUploadedByte) {
        this.peersTotalUploadedByte = peersTotalUploadedByte;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }

    public void setUdpTotalDownloadedByte(long udpTotalDownloadedByte) {
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
    }

    public void setUdpTotalUploadedByte(long udpTotalUploadedByte) {
        this.udpTotalUploadedByte = udpTotalUploadedByte;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setVideoTotalDownloadedByte(long videoTotalDownloadedByte) {
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
    }

    public void setVideoTotalUploadedByte(long videoTotalUploadedByte) {
        this.videoTotalUploadedByte = videoTotalUploadedByte;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }
}
