/*
 * Each show posts to a main-looper handler, so a call from any thread builds and shows the toast
 * on the main thread. Without a style it falls back to the platform toast, and with one it builds
 * a rounded TextView from the style's values. All the convenience methods end in show.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.calvemex.android.iptv.arb.film.MyApplication;

import app.toast.ToastStyleBase;

/**
 * Short toasts drawn with the style set at start (PlayerStartupTask); callable from any thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, whichever thread touches it first.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Application application;

    private static ToastStyleBase style;

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(ToastStyleBase toastStyle) {
        style = toastStyle;
    }

    /** The application given to init, or, before init, MyApplication's instance. */
    private static Context context() {
        return application != null ? application : MyApplication.getInstance();
    }

    public static void show(CharSequence text) {
        // The context is resolved at each call, so an init that comes later applies to later
        // toasts.
        show(context(), text);
    }

    public static void show(Context context, CharSequence text) {
        handler.post(() -> {
            // style is read inside the posted lambda, so a setStyle that runs before the lambda
            // still applies.
            if (style == null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                return;
            }
            TextView view = new TextView(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(style.getCornerRadius());
            view.setBackground(background);
            view.setTextColor(style.getTextColor());
            // getTextSize is already in pixels, so the unit is PX to avoid scaling the text twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            // The start padding also serves as the end padding and the top as the bottom, giving
            // symmetric insets.
            view.setPadding(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
            view.setText(text);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(style.getGravity(), 0, style.getYOffset());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        // The string is resolved on the caller's thread before show posts the toast.
        show(context().getString(resId));
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }
}
