package controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TimeFormatter;

/** The live player's top-right channel panel: shown with the clock when a channel starts, hidden after. */
public class InfoPanelController {

    public void show(Activity activity, Context context, RelativeLayout panel, TextView timeView) {
        timeView.setText(TimeFormatter.currentTime());
        panel.setVisibility(View.VISIBLE);
    }

    public void hide(Activity activity, Context context, RelativeLayout panel) {
        panel.setVisibility(View.GONE);
    }
}
