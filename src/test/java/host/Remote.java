package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * The remote control as a device sends its keys: each key goes through the window's input pipeline
 * (the view root), so focus search, item clicks and long presses run as on a device. The activity's
 * window must have focus (ActivityController.windowFocusChanged(true)).
 */
public final class Remote {
    private Remote() {
    }

    /** A short press of the key. */
    public static void press(Activity activity, int keyCode) {
        send(activity, keyCode, KeyEvent.ACTION_DOWN);
        send(activity, keyCode, KeyEvent.ACTION_UP);
    }

    /** A long press: the key is held past the long-press timeout before it is let go. */
    public static void hold(Activity activity, int keyCode) {
        hold(activity, keyCode, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** A long press held for the given milliseconds before the key is let go. */
    public static void hold(Activity activity, int keyCode, long millis) {
        send(activity, keyCode, KeyEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        send(activity, keyCode, KeyEvent.ACTION_UP);
    }

    /**
     * A short press in another window shown over the activity (a focusable pop-up), given any view
     * of it: the window takes focus first, as a device gives it to a focusable pop-up or a dialog.
     */
    public static void pressIn(View window, int keyCode) {
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(window.getRootView());
            if (!window.hasWindowFocus()) root.getClass().getMethod("windowFocusChanged", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        send(window.getRootView(), keyCode, KeyEvent.ACTION_DOWN);
        send(window.getRootView(), keyCode, KeyEvent.ACTION_UP);
    }

    private static void send(Activity activity, int keyCode, int action) {
        send(activity.getWindow().getDecorView(), keyCode, action);
    }

    private static void send(View window, int keyCode, int action) {
        long now = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD);
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(window);
            root.getClass().getMethod("dispatchInputEvent", InputEvent.class).invoke(root, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
