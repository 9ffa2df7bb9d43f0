/*
 * A plain Dialog plus the two callback types UpgradeDialogBuilder uses, one for key events and one
 * for clicks on the dialog's update and close buttons.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/** The upgrade offer built by UpgradeDialogBuilder (layout dialog_upgrade). */
public class UpgradeDialog extends Dialog {

    public interface OnKeyListener {
        boolean onKey(UpgradeDialog dialog, KeyEvent event);
    }

    public interface OnButtonListener {
        void onClick(UpgradeDialog dialog, View view);
    }

    public UpgradeDialog(Context context) {
        super(context);
    }
}
