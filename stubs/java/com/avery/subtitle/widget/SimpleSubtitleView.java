// Stand-in for the subtitle view of com.avery.subtitle (not served), written from the app's callers
// only: a TextView that loads an SRT subtitle file (http(s) URL or file path) and, while a player
// is bound, shows the cue at the player's position shifted by the calibration time.
package com.avery.subtitle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.kk.taurus.playerbase.player.VideoPlayer;

public class SimpleSubtitleView extends TextView {

    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private static class Cue {
        long start, end;
        final StringBuilder text = new StringBuilder();
    }

    private VideoPlayer player;
    private volatile List<Cue> cues = new ArrayList<>();
    private long calibration;
    /** Counts loads, so a file arriving after a newer setSubtitlePath or a reset is dropped. */
    private int generation;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long now = player.getCurrentPosition() + calibration;
                String shown = "";
                for (Cue cue : cues) {
                    if (cue.start <= now && now < cue.end) {
                        shown = cue.text.toString();
                        break;
                    }
                }
                if (!shown.contentEquals(getText())) setText(shown);
            }
            postDelayed(this, 200);
        }
    };

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToMediaPlayer(VideoPlayer player) {
        this.player = player;
    }

    /** Shifts the cues by this many milliseconds (positive shows them earlier). */
    public void calibrationTime(long milliseconds) {
        calibration = milliseconds;
    }

    /**
     * Loads the subtitle file at path and shows its cues from then on. The second argument, given
     * by callers as true for the source's automatic subtitle and false for a choice from the menu,
     * makes no difference to loading.
     */
    public void setSubtitlePath(final String path, boolean automatic) {
        final int load = ++generation;
        new Thread(() -> {
            final List<Cue> parsed = parse(path);
            post(() -> {
                if (load != generation) return;
                cues = parsed;
                removeCallbacks(ticker);
                post(ticker);
            });
        }).start();
    }

    /** Empties the shown text; the cues stay. */
    public void clearTxt() {
        setText("");
    }

    /** Drops the cues and stops showing subtitles. */
    public void reset() {
        generation++;
        removeCallbacks(ticker);
        cues = new ArrayList<>();
        setText("");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        if (!cues.isEmpty()) post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private static List<Cue> parse(String path) {
        List<Cue> parsed = new ArrayList<>();
        try (InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new URL(path).openStream() : new FileInputStream(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Cue cue = null;
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIMES.matcher(line);
                if (m.find()) {
                    cue = new Cue();
                    cue.start = millis(m, 1);
                    cue.end = millis(m, 5);
                    parsed.add(cue);
                } else if (line.isEmpty()) {
                    cue = null;
                } else if (cue != null) {
                    if (cue.text.length() > 0) cue.text.append('\n');
                    cue.text.append(line.replaceAll("<[^>]*>", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    private static long millis(Matcher m, int group) {
        return Long.parseLong(m.group(group)) * 3600000 + Long.parseLong(m.group(group + 1)) * 60000
                + Long.parseLong(m.group(group + 2)) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
