/*
 * Shows a replay overlay on top of the video when the player sends -99016, and hides it on -99015
 * or -99001, unless an attached TorrentPlayController2 intercepts -99016 first. Whether the
 * overlay is showing is mirrored into the group value "complete_show", so re-attaching the cover
 * restores an overlay that was up. Tapping the replay text requests a replay and then hides the
 * overlay.
 */
package player.cover;

import app.playback.TorrentPlayController2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import com.kk.taurus.playerbase.receiver.BaseCover;

public class CompleteCover extends BaseCover {

    /**
     * Optional. While it is null, every -99016 event shows the overlay.
     */
    public TorrentPlayController2 controller;
    public TextView replayView;


    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Detaching hides the view but leaves the flag as it was, so this read brings back the
        // overlay's earlier state after a detach and re-attach.
        boolean show = getGroupValue().getBoolean("complete_show");
        if (show) {
            showComplete(true);
        }
    }

    @Override
    public void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        setCoverVisibility(View.GONE);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_complete_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The cast requires tv_replay in layout_complete_cover to be a TextView; any other view
        // type throws ClassCastException.
        replayView = (TextView) findViewById(R.id.tv_replay);
        replayView.setOnClickListener(replayClickListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    public View.OnClickListener replayClickListener = this::onReplayClick;

    /**
     * The id check only decides whether to request a replay. The overlay is hidden for any view
     * that uses this listener.
     */
    private void onReplayClick(View v) {
        if (v.getId() == R.id.tv_replay) {
            requestReplay(null);
        }
        showComplete(false);
    }

    public void setController(TorrentPlayController2 controller) {
        this.controller = controller;
    }

    @Override
    public int getCoverLevel() {
        // Priority 20 within the high level, above the levelHigh(1) used by the loading covers.
        return levelHigh(20);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99015:
            case -99001:
                showComplete(false);
                break;
            case -99016:
                // the controller may take over the completion itself
                if (controller != null && controller.interceptComplete()) {
                    break;
                }

                showComplete(true);
                break;
        }
    }

    /**
     * Writes the flag on both branches, so hiding clears it and showing sets it.
     * onCoverAttachedToWindow reads it back.
     */
    public final void showComplete(boolean isVisible) {
        if (isVisible) {
            setCoverVisibility(View.VISIBLE);
        } else {
            setCoverVisibility(View.GONE);
        }
        getGroupValue().putBoolean("complete_show", isVisible);
    }

}
