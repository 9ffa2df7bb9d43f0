/*
 * Exercises BtStartupTask against the P2PTrans library. startServer must move past a port that is
 * already held; enableStream and enableTracker return false and startStream returns code -4, while
 * a tracker-auth callback still arrives and is polled for. The second test checks that
 * fetchClientIp stores the client's address in Preferences under DLString.networkIP.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.storage.Preferences;
import com.calvemex.android.iptv.arb.film.MyApplication;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local P2P server moves past a taken port; its stream key and tracker authorization are refused; the public address is kept. */
@RunWith(RobolectricTestRunner.class)
public class BtStartupTaskTest {

    @Test
    public void serverStartsOnTheNextFreePortAndRefusesTheLicensedCalls() throws Exception {
        // A loopback socket holds the port for the whole of startServer; try-with-resources
        // releases it after the check.
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Seeding serverPort with the port in use makes startServer try that port first and
            // then have to move past it.
            DLString.serverPort = taken.getLocalPort();
            BtStartupTask.startServer();
            assertTrue(DLString.serverPort > taken.getLocalPort());
        }
        assertTrue(DLString.isDLStartSuccess);
        int port = DLString.serverPort;
        // testStream succeeds on whatever port the server ended up on.
        assertTrue(P2PTrans.testStream(port));
        assertFalse(P2PTrans.enableStream(port, "/tmp/t", "/tmp/t", DLString.strTordarelP2pKey));
        assertEquals(-4, P2PTrans.startStream("/tmp/t/a.torrent", "tfile", port).getCode());
        assertFalse(P2PTrans.enableTracker(port, "http://127.0.0.1", "mac=1"));
        // The tracker answer arrives asynchronously, so the callback text is polled for up to 100
        // rounds of 10 ms.
        for (int i = 0; i < 100 && P2PTrans.getTrackerAuthCallBack() == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(P2PTrans.getTrackerAuthCallBack().contains("\"code\":200"));
    }

    @Test
    public void theClientsPublicAddressIsKeptWhenTheAnswerLocatesIt() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // fetchClientIp completes in the background; the loop waits for the preference to appear
        // and idles the main looper each round so that any work posted there runs.
        new BtStartupTask(app).fetchClientIp();
        for (int i = 0; i < 300 && Preferences.getString(app, DLString.networkIP, null) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored address is the loopback address.
        assertEquals("127.0.0.1", Preferences.getString(app, DLString.networkIP, null));
    }
}
