package settings;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aplayer.aplayerandroid.APlayerAndroid;
import com.jalderen.player.PBMyPlayerActivity;
import com.yby.v11.chaoneng.R;

import app.util.TimeFormatter;
import player.epg.PlayerOverlayBase;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The older catch-up player's control bar, inside its OSD container, shown together with the top
 * title line: a seek bar (milliseconds) with the played and total times, and previous, play/pause
 * and next buttons. It seeks whichever decoder is bound (ijkplayer, APlayer or the system
 * MediaPlayer); remote commands 4 and 5 play the previous and the next video.
 */
public class ControlBarController extends PlayerOverlayBase {
    public final PBMyPlayerActivity activity;
    public final LinearLayout topLayout;
    public final View controlBar;
    public final SeekBar progressBar;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public final ImageButton playButton;
    public IjkMediaPlayer ijkPlayer;
    public APlayerAndroid aPlayer;
    public MediaPlayer mediaPlayer;
    public int duration;

    public ControlBarController(Activity activity, View osdContainer, IjkMediaPlayer player, SurfaceView surfaceView, LinearLayout topLayout, String deviceType) {
        this(activity, osdContainer, topLayout);
        bindIjkPlayer(player);
    }

    public ControlBarController(Activity activity, View osdContainer, MediaPlayer player, SurfaceView surfaceView, LinearLayout topLayout, String deviceType) {
        this(activity, osdContainer, topLayout);
        bindSystemPlayer(player);
    }

    public ControlBarController(Activity activity, View osdContainer, APlayerAndroid player, SurfaceView surfaceView, LinearLayout topLayout, String deviceType) {
        this(activity, osdContainer, topLayout);
        bindAPlayer(player);
    }

    private ControlBarController(Activity activity, View osdContainer, LinearLayout topLayout) {
        this.activity = (PBMyPlayerActivity) activity;
        this.topLayout = topLayout;
        controlBar = osdContainer.findViewById(R.id.control_bar);
        progressBar = osdContainer.findViewById(R.id.video_progress);
        currentTimeText = osdContainer.findViewById(R.id.text_current_time);
        totalTimeText = osdContainer.findViewById(R.id.text_total_time);
        playButton = osdContainer.findViewById(R.id.foward_play);
        playButton.setOnClickListener(v -> this.activity.togglePlayPause());
        osdContainer.findViewById(R.id.foward_previous).setOnClickListener(v -> onPbCommandFour());
        osdContainer.findViewById(R.id.foward_next).setOnClickListener(v -> onPbCommandFive());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBy(seekBar.getProgress(), true);
            }
        });
    }

    public void bindIjkPlayer(IjkMediaPlayer player) {
        ijkPlayer = player;
        aPlayer = null;
        mediaPlayer = null;
    }

    public void bindAPlayer(APlayerAndroid player) {
        aPlayer = player;
        ijkPlayer = null;
        mediaPlayer = null;
    }

    public void bindSystemPlayer(MediaPlayer player) {
        mediaPlayer = player;
        ijkPlayer = null;
        aPlayer = null;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        progressBar.setMax(duration);
        totalTimeText.setText(TimeFormatter.format(TimeFormatter.getFormat(duration), duration));
    }

    public void updateProgress(int position) {
        progressBar.setProgress(position);
    }

    public void updateTopProgress(int position) {
        currentTimeText.setText(TimeFormatter.format(TimeFormatter.getFormat(duration), position));
    }

    public void setPlaying(boolean playing) {
        playButton.setBackgroundResource(playing ? R.drawable.bg_p_pause : R.drawable.bg_p_play);
    }

    /** Seeks to ms when absolute, else ms further (back when negative), within the video. */
    public void seekBy(int ms, boolean absolute) {
        int target = Math.max(0, Math.min(duration, absolute ? ms : currentPosition() + ms));
        if (ijkPlayer != null) {
            ijkPlayer.seekTo(target);
        } else if (aPlayer != null) {
            aPlayer.setPosition(target);
        } else if (mediaPlayer != null) {
            mediaPlayer.seekTo(target);
        }
        updateProgress(target);
    }

    private int currentPosition() {
        if (ijkPlayer != null) {
            return (int) ijkPlayer.getCurrentPosition();
        }
        if (aPlayer != null) {
            return aPlayer.getPosition();
        }
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void onPbCommandFour() {
        activity.playNext(true);
    }

    public void onPbCommandFive() {
        activity.playNext(false);
    }

    public int getVisibility() {
        return controlBar.getVisibility();
    }

    public void setVisibility(int visibility) {
        controlBar.setVisibility(visibility);
        topLayout.setVisibility(visibility);
    }
}
