package stub;

import com.bumptech.glide.Glide;
import com.calvemex.android.iptv.arb.film.MyApplication;

import java.lang.reflect.Field;

/**
 * Stands in for the device's network around the app's Application (named in the host's
 * robolectric.properties, not in the manifest): before MyApplication starts, the stand-in server
 * (ContentServer) is started and every URL setting points at it, so no run or test leaves the machine.
 */
public class StandInApplication extends MyApplication {
    @Override
    public void onCreate() {
        // The host makes a new Application for each test in one process: Glide's singleton, or its
        // start left half done when a test ended while a startup task was building it, must not
        // outlive the Application it was made for.
        Glide.tearDown();
        try {
            Field initializing = Glide.class.getDeclaredField("isInitializing");
            initializing.setAccessible(true);
            initializing.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            ContentServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
