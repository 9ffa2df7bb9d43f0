package app.stats;

import app.log.LogUtil;

/**
 * Play statistics of the VOD pages: playTag names the source the current episode plays from
 * (reset when another episode is chosen), newUrl the signed URL the api14 URL service last gave.
 */
public class StatsReporter {

    public static String playTag = "";
    public static String newUrl = "";

    /** Records the source the episode now plays from (2: the CDN http fallback of a torrent). */
    public static void report(int source) {
        playTag = String.valueOf(source);
        LogUtil.printfError("StatsReporter", "play source " + source);
    }
}
