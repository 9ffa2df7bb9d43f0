package cn.tordarel.DLBT;

/** Stand-in for the DLBT kernel's downloader information (a native library that can't be had). */
public class DOWNLOADER_INFO {
    public String infoHash;
}
