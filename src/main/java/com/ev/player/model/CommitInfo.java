/*
 * Serializable snapshot of overall transfer and DHT statistics, with one nested CommitInfoOfData
 * that holds the per-stream figures. Each field is plain state set and read through its own setter
 * and getter; the class does no computation. The only logic is toString, which passes speeds and
 * byte totals through ByteFormatter.format, prints counts raw, and prints the nested data in
 * place.
 */
package com.ev.player.model;

import java.io.Serializable;

import util.ByteFormatter;

public class CommitInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible edits; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -8272198452483406261L;
    /**
     * Held as an int rather than a boolean, so any int value can be stored and is printed as is.
     */
    private int dhtStarted;
    private int totalDownloadConnectionCount;
    private int downloadCount;
    /**
     * Speeds are int while cumulative byte totals are long, so a speed setter cannot take a value
     * above Integer.MAX_VALUE without a narrowing cast by the caller.
     */
    private int totalDownloadSpeed;
    private int totalUploadSpeed;
    private long totalDownloadedByteCount;
    private long totalUploadedByteCount;
    private int peersNum;
    private int dhtConnectedNodeNum;
    private int dhtCachedNodeNum;
    private int dhtTorrentNum;
    /**
     * Stays null until setData is called; toString then prints "data=null" instead of failing.
     */
    private CommitInfoOfData data;

    @Override
    public String toString() {
        // Only the two speeds and the two byte totals go through ByteFormatter.format; the count
        // fields print as raw numbers, and data adds its own toString output, which includes each
        // stream's.
        return "CommitInfo{" +
                "dhtStarted=" + dhtStarted +
                ", totalDownloadConnectionCount=" + totalDownloadConnectionCount +
                ", downloadCount=" + downloadCount +
                ", totalDownloadSpeed=" + ByteFormatter.format(totalDownloadSpeed) +
                ", totalUploadSpeed=" + ByteFormatter.format(totalUploadSpeed) +
                ", totalDownloadedByteCount=" + ByteFormatter.format(totalDownloadedByteCount) +
                ", totalUploadedByteCount=" + ByteFormatter.format(totalUploadedByteCount) +
                ", peersNum=" + peersNum +
                ", dhtConnectedNodeNum=" + dhtConnectedNodeNum +
                ", dhtCachedNodeNum=" + dhtCachedNodeNum +
                ", dhtTorrentNum=" + dhtTorrentNum +
                ", data=" + data +
                '}';
    }

    public CommitInfoOfData getData() {
        return data;
    }

    public int getDhtCachedNodeNum() {
        return dhtCachedNodeNum;
    }

    public int getDhtConnectedNodeNum() {
        return dhtConnectedNodeNum;
    }

    public int getDhtStarted() {
        return dhtStarted;
    }

    public int getDhtTorrentNum() {
        return dhtTorrentNum;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getPeersNum() {
        return peersNum;
    }

    public int getTotalDownloadConnectionCount() {
        return totalDownloadConnectionCount;
    }

    public int getTotalDownloadSpeed() {
        return totalDownloadSpeed;
    }

    public long getTotalDownloadedByteCount() {
        return totalDownloadedByteCount;
    }

    public int getTotalUploadSpeed() {
        return totalUploadSpeed;
    }

    public long getTotalUploadedByteCount() {
        return totalUploadedByteCount;
    }

    public void setData(CommitInfoOfData data) {
        this.data = data;
    }

    public void setDhtCachedNodeNum(int dhtCachedNodeNum) {
        this.dhtCachedNodeNum = dhtCachedNodeNum;
    }

    public void setDhtConnectedNodeNum(int dhtConnectedNodeNum) {
        this.dhtConnectedNodeNum = dhtConnectedNodeNum;
    }

    public void setDhtStarted(int dhtStarted) {
        this.dhtStarted = dhtStarted;
    }

    public void setDhtTorrentNum(int dhtTorrentNum) {
        this.dhtTorrentNum = dhtTorrentNum;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setPeersNum(int peersNum) {
        this.peersNum = peersNum;
    }

    public void setTotalDownloadConnectionCount(int totalDownloadConnectionCount) {
        this.totalDownloadConnectionCount = totalDownloadConnectionCount;
    }

    public void setTotalDownloadSpeed(int totalDownloadSpeed) {
        this.totalDownloadSpeed = totalDownloadSpeed;
    }

    public void setTotalDownloadedByteCount(long totalDownloadedByteCount) {
        this.totalDownloadedByteCount = totalDownloadedByteCount;
    }

    public void setTotalUploadSpeed(int totalUploadSpeed) {
        this.totalUploadSpeed = totalUploadSpeed;
    }

    public void setTotalUploadedByteCount(long totalUploadedByteCount) {
        this.totalUploadedByteCount = totalUploadedByteCount;
    }
}
