/*
 * Collects the upgrade details through chained setters and reads them all in show() to build the
 * dialog, so a setter called after show() has no effect. The update button broadcasts the details
 * to the app's own package, and the close button dismisses the dialog; both then hand the click to
 * any listener registered for that button's id. For a forced update the close button is removed,
 * cancel by back key or outside touch is turned off, and the update click leaves the dialog open.
 */
package dialog;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

/**
 * Builds and shows an UpgradeDialog: the version as title, the message, an update button and a
 * close button (hidden, and the dialog not cancelable, for a forced update). Update asks the
 * update receiver (AppConfig.ActionNames.updateAction, MsgBroadcastReceiver) to download the APK.
 */
public class UpgradeDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String url;
    private String md5;
    private boolean forceUpdate;
    /**
     * Listeners are keyed by the clicked view's id, and setting a second listener for the same id
     * replaces the first.
     */
    private final SparseArray<UpgradeDialog.OnButtonListener> buttonListeners = new SparseArray<>();
    private UpgradeDialog.OnKeyListener keyListener;

    public UpgradeDialogBuilder(Context context) {
        this.context = context;
    }

    public UpgradeDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpgradeDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpgradeDialogBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpgradeDialogBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public UpgradeDialogBuilder setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /** Also called when the button with this id (R.id.tv_update_ok or R.id.tv_update_close) is clicked. */
    public UpgradeDialogBuilder setButtonListener(int id, UpgradeDialog.OnButtonListener listener) {
        buttonListeners.put(id, listener);
        return this;
    }

    public UpgradeDialogBuilder setOnKeyListener(UpgradeDialog.OnKeyListener listener) {
        keyListener = listener;
        return this;
    }

    public UpgradeDialog show() {
        UpgradeDialog dialog = new UpgradeDialog(context);
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.setCancelable(!forceUpdate);
        ((TextView) dialog.findViewById(R.id.tv_update_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_update_message)).setText(message);
        View close = dialog.findViewById(R.id.tv_update_close);
        close.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        // The dialog is dismissed before the listener runs, so a close listener receives a dialog
        // that is already gone.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onButton(dialog, v);
        });
        dialog.findViewById(R.id.tv_update_ok).setOnClickListener(v -> {
            // setPackage limits the broadcast to receivers in this app. The extras carry the
            // download URL, the checksum, the title as the version, and type "1" for a forced
            // update or "0" for an optional one.
            context.sendBroadcast(new Intent(AppConfig.ActionNames.updateAction).setPackage(context.getPackageName())
                    .putExtra("url", url).putExtra("md5", md5).putExtra("version", title)
                    .putExtra("pkgname", context.getPackageName()).putExtra("msg", message)
                    .putExtra("type", forceUpdate ? "1" : "0"));
            if (!forceUpdate) {
                dialog.dismiss();
            }
            onButton(dialog, v);
        });
        if (keyListener != null) {
            // The wrapper drops the key code and passes this UpgradeDialog instead of the
            // DialogInterface, so the listener reads the key from the event; its return value
            // tells the dialog whether the key was consumed.
            dialog.setOnKeyListener((d, keyCode, event) -> keyListener.onKey(dialog, event));
        }
        dialog.show();
        return dialog;
    }

    private void onButton(UpgradeDialog dialog, View button) {
        // A click on a button with no registered listener does nothing beyond the dismiss or
        // broadcast above.
        UpgradeDialog.OnButtonListener listener = buttonListeners.get(button.getId());
        if (listener != null) {
            listener.onClick(dialog, button);
        }
    }
}
