package cn.tordarel.DLBT;

/** Stand-in for the DLBT kernel's download states (a native library that can't be had). */
public enum DLBT_DOWNLOAD_STATE {
    QUEUED, CHECKING, DOWNLOADING, FINISHED, SEEDING;

    /** The state of the kernel's number, null for a number it doesn't have. */
    public static DLBT_DOWNLOAD_STATE fromInteger(int state) {
        return state >= 0 && state < values().length ? values()[state] : null;
    }
}
