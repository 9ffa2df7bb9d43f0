/*
 * Works like the other completion cover, but for screens where input moves by focus. It shows a
 * replay overlay on -99016 unless the attached TorrentPlayController intercepts that event, and
 * hides it on -99015 or -99001. The shown or hidden state is kept in the group value
 * "complete_show", so a re-attached cover shows the overlay again. When the overlay appears, the
 * replay text takes input focus, so key navigation starts on it. Activating that text requests a
 * replay and hides the overlay.
 */
package player.cover;

import app.playback.TorrentPlayController;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import com.kk.taurus.playerbase.receiver.BaseCover;

public class CompleteCoverFocus extends BaseCover {

    /**
     * May be left null. In that case -99016 always shows the overlay.
     */
    public TorrentPlayController controller;
    public TextView replayView;


    public CompleteCoverFocus(Context context) {
        super(context);
    }

    @Override
    public void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // The flag outlives a detach, because onCoverDetachedToWindow only changes visibility. An
        // overlay that was showing therefore comes back, and its replay text gets focus again.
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
        // The view with id tv_replay must be a TextView, or this cast throws. The same view is the
        // one showComplete later focuses.
        replayView = (TextView) findViewById(R.id.tv_replay);
        replayView.setOnClickListener(replayClickListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    public View.OnClickListener replayClickListener = this::onReplayClick;

    /**
     * The overlay is hidden for any clicked view. A replay is requested only for tv_replay.
     */
    private void onReplayClick(View v) {
        if (v.getId() == R.id.tv_replay) {
            requestReplay(null);
        }
        showComplete(false);
    }

    public void setController(TorrentPlayController controller) {
        this.controller = controller;
    }

    @Override
    public int getCoverLevel() {
        // Priority 20 in the high level, higher than the loading covers' levelHigh(1).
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
     * Always records isVisible in "complete_show", so a hide clears the flag that
     * onCoverAttachedToWindow checks.
     */
    public final void showComplete(boolean isVisible) {
        if (isVisible) {
            setCoverVisibility(View.VISIBLE);
            // replayView stays null until onReceiverBind has run. Focus is requested only when
            // showing, so hiding leaves focus where it is.
            if (replayView != null) {
                replayView.requestFocus();
            }
        } else {
            setCoverVisibility(View.GONE);
        }
        getGroupValue().putBoolean("complete_show", isVisible);
    }

}
