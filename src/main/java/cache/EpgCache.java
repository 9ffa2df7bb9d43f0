package cache;

/** The time-shift bar's EPG cache; the bar creates it and keeps nothing in it yet. */
public class EpgCache {
}
