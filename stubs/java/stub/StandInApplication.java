package stub;

import com.calvemex.android.iptv.arb.film.MyApplication;

/**
 * Stands in for the device's network around the app's Application (named in the host's
 * robolectric.properties, not in the manifest): before MyApplication starts, the stand-in server
 * (ContentServer) is started and every URL setting points at it, so no run or test leaves the machine.
 */
public class StandInApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            ContentServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
