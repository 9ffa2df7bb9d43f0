package cn.tordarel.DLBT;

/** Stand-in for the DLBT kernel's start parameters (a native library that can't be had). */
public class DLBT_KERNEL_START_PARAM {
    public int startPort;
    public int endPort;
    public int bVODMode;
}
