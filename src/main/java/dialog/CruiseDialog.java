package dialog;

import android.app.Dialog;
import android.content.Context;

/** The search-results dialog over a VOD detail page; close() takes it away. */
public class CruiseDialog extends Dialog {

    public CruiseDialog(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
