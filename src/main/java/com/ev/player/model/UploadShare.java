/*
 * Holds one row of P2P counters: 29 fields set together by the all-argument constructor, then read
 * or changed one at a time through matching getter and setter pairs. No method checks or derives
 * anything, so each value stays exactly as the caller passed it. The fields fall into groups:
 * engine-wide totals and DHT node counts, the stream and video described, and per-source counters
 * for peers, p2sp and udp, each next to its own Ip string.
 */
package com.ev.player.model;

/**
 * One snapshot of the P2P engine's upload/share counters for a stream, a row of UPLOAD_SHARE
 * (UploadShareDao); fields in the DAO's column order.
 */
public class UploadShare {
    /**
     * A boxed Long, so a row can be built with a null id, unlike the primitive counters, which can
     * never be null.
     */
    private Long id;
    private int dhtStarted;
    private int totalDownloadConnectionCount;
    private int downloadCount;
    private int totalDownloadSpeed;
    private int totalUploadSpeed;
    /**
     * Byte totals are long while speeds and counts are int, because an int counter would wrap
     * after 2,147,483,647 bytes (about 2 GiB).
     */
    private long totalDownloadedByteCount;
    private long totalUploadedByteCount;
    private int peersNum;
    private int dhtConnectedNodeNum;
    private int dhtCachedNodeNum;
    private int dhtTorrentNum;
    /**
     * streamId, videoName, peersIp, p2spIp, udpIp, fileHash and episode are the only reference
     * fields besides id, so they alone may hold null.
     */
    private String streamId;
    private int videoStatus;
    private String videoName;
    /**
     * Per-video byte totals, kept apart from the engine-wide totals above.
     */
    private long videoTotalDownloadedByte;
    private long videoTotalUploadedByte;
    /**
     * Peers and udp each keep a downloaded/uploaded pair next to an Ip string.
     */
    private long peersTotalDownloadedByte;
    private long peersTotalUploadedByte;
    private String peersIp;
    /**
     * p2sp keeps a single long rather than a downloaded/uploaded pair, next to its own Ip string.
     */
    private long p2sp;
    private String p2spIp;
    private long udpTotalDownloadedByte;
    private long udpTotalUploadedByte;
    private String udpIp;
    private String fileHash;
    /**
     * videoid and season are int while episode is a String, so an episode value need not be
     * numeric.
     */
    private int videoid;
    private int season;
    private String episode;

    /**
     * Arguments must follow field order exactly. Many neighbours share a type, e.g. four long byte
     * totals in a row from videoTotalDownloadedByte, so swapped arguments compile without error
     * and land in the wrong field.
     */
    public UploadShare(
            Long id, int dhtStarted, int totalDownloadConnectionCount, int downloadCount,
            int totalDownloadSpeed, int totalUploadSpeed, long totalDownloadedByteCount,
            long totalUploadedByteCount, int peersNum, int dhtConnectedNodeNum,
            int dhtCachedNodeNum, int dhtTorrentNum, String streamId, int videoStatus,
            String videoName, long videoTotalDownloadedByte, long videoTotalUploadedByte,
            long peersTotalDownloadedByte, long peersTotalUploadedByte, String peersIp, long p2sp,
            String p2spIp, long udpTotalDownloadedByte, long udpTotalUploadedByte, String udpIp,
            String fileHash, int videoid, int season, String episode) {
        // Each argument is stored as given, with no null or range check.
        this.id = id;
        this.dhtStarted = dhtStarted;
        this.totalDownloadConnectionCount = totalDownloadConnectionCount;
        this.downloadCount = downloadCount;
        this.totalDownloadSpeed = totalDownloadSpeed;
        this.totalUploadSpeed = totalUploadSpeed;
        this.totalDownloadedByteCount = totalDownloadedByteCount;
        this.totalUploadedByteCount = totalUploadedByteCount;
        this.peersNum = peersNum;
        this.dhtConnectedNodeNum = dhtConnectedNodeNum;
        this.dhtCachedNodeNum = dhtCachedNodeNum;
        this.dhtTorrentNum = dhtTorrentNum;
        this.streamId = streamId;
        this.videoStatus = videoStatus;
        this.videoName = videoName;
        this.videoTotalDownloadedByte = videoTotalDownloadedByte;
        this.videoTotalUploadedByte = videoTotalUploadedByte;
        this.peersTotalDownloadedByte = peersTotalDownloadedByte;
        this.peersTotalUploadedByte = peersTotalUploadedByte;
        this.peersIp = peersIp;
        this.p2sp = p2sp;
        this.p2spIp = p2spIp;
        this.udpTotalDownloadedByte = udpTotalDownloadedByte;
        this.udpTotalUploadedByte = udpTotalUploadedByte;
        this.udpIp = udpIp;
        this.fileHash = fileHash;
        this.videoid = videoid;
        this.season = season;
        this.episode = episode;
    }

    /**
     * The setters overwrite one field and touch nothing else. The class defines no equals or
     * hashCode, so two snapshots with identical values are still unequal under equals.
     */
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getDhtStarted() { return dhtStarted; }
    public void setDhtStarted(int dhtStarted) { this.dhtStarted = dhtStarted; }
    public int getTotalDownloadConnectionCount() { return totalDownloadConnectionCount; }
    public void setTotalDownloadConnectionCount(int totalDownloadConnectionCount) { this.totalDownloadConnectionCount = totalDownloadConnectionCount; }
    public int getDownloadCount() { return downloadCount; }
    public void setDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }
    public int getTotalDownloadSpeed() { return totalDownloadSpeed; }
    public void setTotalDownloadSpeed(int totalDownloadSpeed) { this.totalDownloadSpeed = totalDownloadSpeed; }
    public int getTotalUploadSpeed() { return totalUploadSpeed; }
    public void setTotalUploadSpeed(int totalUploadSpeed) { this.totalUploadSpeed = totalUploadSpeed; }
    public long getTotalDownloadedByteCount() { return totalDownloadedByteCount; }
    public void setTotalDownloadedByteCount(long totalDownloadedByteCount) { this.totalDownloadedByteCount = totalDownloadedByteCount; }
    public long getTotalUploadedByteCount() { return totalUploadedByteCount; }
    public void setTotalUploadedByteCount(long totalUploadedByteCount) { this.totalUploadedByteCount = totalUploadedByteCount; }
    public int getPeersNum() { return peersNum; }
    public void setPeersNum(int peersNum) { this.peersNum = peersNum; }
    public int getDhtConnectedNodeNum() { return dhtConnectedNodeNum; }
    public void setDhtConnectedNodeNum(int dhtConnectedNodeNum) { this.dhtConnectedNodeNum = dhtConnectedNodeNum; }
    public int getDhtCachedNodeNum() { return dhtCachedNodeNum; }
    public void setDhtCachedNodeNum(int dhtCachedNodeNum) { this.dhtCachedNodeNum = dhtCachedNodeNum; }
    public int getDhtTorrentNum() { return dhtTorrentNum; }
    public void setDhtTorrentNum(int dhtTorrentNum) { this.dhtTorrentNum = dhtTorrentNum; }
    public String getStreamId() { return streamId; }
    public void setStreamId(String streamId) { this.streamId = streamId; }
    public int getVideoStatus() { return videoStatus; }
    public void setVideoStatus(int videoStatus) { this.videoStatus = videoStatus; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public long getVideoTotalDownloadedByte() { return videoTotalDownloadedByte; }
    public void setVideoTotalDownloadedByte(long videoTotalDownloadedByte) { this.videoTotalDownloadedByte = videoTotalDownloadedByte; }
    public long getVideoTotalUploadedByte() { return videoTotalUploadedByte; }
    public void setVideoTotalUploadedByte(long videoTotalUploadedByte) { this.videoTotalUploadedByte = videoTotalUploadedByte; }
    public long getPeersTotalDownloadedByte() { return peersTotalDownloadedByte; }
    public void setPeersTotalDownloadedByte(long peersTotalDownloadedByte) { this.peersTotalDownloadedByte = peersTotalDownloadedByte; }
    public long getPeersTotalUploadedByte() { return peersTotalUploadedByte; }
    public void setPeersTotalUploadedByte(long peersTotalUploadedByte) { this.peersTotalUploadedByte = peersTotalUploadedByte; }
    public String getPeersIp() { return peersIp; }
    public void setPeersIp(String peersIp) { this.peersIp = peersIp; }
    public long getP2sp() { return p2sp; }
    public void setP2sp(long p2sp) { this.p2sp = p2sp; }
    public String getP2spIp() { return p2spIp; }
    public void setP2spIp(String p2spIp) { this.p2spIp = p2spIp; }
    public long getUdpTotalDownloadedByte() { return udpTotalDownloadedByte; }
    public void setUdpTotalDownloadedByte(long udpTotalDownloadedByte) { this.udpTotalDownloadedByte = udpTotalDownloadedByte; }
    public long getUdpTotalUploadedByte() { return udpTotalUploadedByte; }
    public void setUdpTotalUploadedByte(long udpTotalUploadedByte) { this.udpTotalUploadedByte = udpTotalUploadedByte; }
    public String getUdpIp() { return udpIp; }
    public void setUdpIp(String udpIp) { this.udpIp = udpIp; }
    public String getFileHash() { return fileHash; }
    public void setFileHash(String fileHash) { this.fileHash = fileHash; }
    public int getVideoid() { return videoid; }
    public void setVideoid(int videoid) { this.videoid = videoid; }
    public int getSeason() { return season; }
    public void setSeason(int season) { this.season = season; }
    /**
     * episode is the last field, so its pair closes the accessors in the same order as the
     * constructor arguments.
     */
    public String getEpisode() { return episode; }
    public void setEpisode(String episode) { this.episode = episode; }
}
