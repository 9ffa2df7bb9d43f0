package cache;

/** The listener handed to VideoSdk at start; nothing in the app reports to it yet. */
public class CacheListener {
}
