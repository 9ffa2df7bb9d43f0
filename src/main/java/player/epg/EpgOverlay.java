/*
 * Drives a time-shift control bar over the player view. Showing the bar posts message 2, which
 * rebuilds the programme lists from JSON stored in Preferences under the current channel id. It
 * also fills the header text views, runs LoadEpgTask to set duration, and focuses the seek bar.
 * D-pad left and right on the seek bar move position and calendar by one minute each. A debounced
 * 1.5 s timer then sends message 1 so the player seek runs on the handler's thread. A 15 s timer,
 * restarted by keys and progress changes, sends message 0 to hide the bar.
 */
package player.epg;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.live.palyer.MyPlayerActivity;
import com.live.palyer.TimerView;
import com.live.palyer.model.Model_EPG_list;
import com.live.palyer.view.IndicatorSeekBar;
import com.live.palyer.view.UnevenHorizontalScaleView;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.yby.v11.chaoneng.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import cache.EpgCache;
import app.util.DateUtils;
import app.storage.Preferences;
import app.util.TimeFormatter;
import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import com.google.gson.Gson;

public class EpgOverlay extends PlayerOverlayBase implements View.OnKeyListener {
    /**
     * Static but assigned in the constructor, so the most recently constructed overlay's activity
     * is the one every instance and getActivity see.
     */
    public static MyPlayerActivity activity;
    public View rootView;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public Calendar calendar;
    /**
     * Static like activity: initViews of the latest overlay replaces it, and getProgressBar
     * returns that bar.
     */
    public static IndicatorSeekBar progressBar;
    public ImageButton forwardButton;
    public Timer seekTimer = null;
    public TimerTask seekTask = null;
    public int maxProgress;
    public LinearLayout controlBar;
    public TimerView currentTimeView;
    public TimerView totalTimeView;
    public TextView indicatorText;
    public TextView topLine1, topLine2, topLine3, topLine4, topLine5, topLine6, topLine7;
    public Timer hideTimer;
    public int progress = 0;

    public int seekStep = 0;
    public List<String> labels = null;

    public long seekTarget = 0;
    public long epgStartBase = 0;
    public long duration = 0;

    public long position = 0;

    public List<Model_EPG_list.EpglistBean> allEpg = new ArrayList<Model_EPG_list.EpglistBean>();
    public List<Model_EPG_list.EpglistBean> epgInRange = new ArrayList<Model_EPG_list.EpglistBean>();
    public int startIndex = 1;
    public String displayTime = "";
    public UnevenHorizontalScaleView epgScaleView;
    public static List<Integer> epgOffsets = new ArrayList<>();
    public static EpgCache epgCache = null;


    public EpgOverlay(MyPlayerActivity activity, View rootView, SimpleExoPlayer player, PlayerView playerView) {
        this.activity = activity;
        this.rootView = rootView;
        this.player = player;
        this.playerView = playerView;
        calendar = Calendar.getInstance();
        initViews();
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    //增加分钟
    public static String addMinutes(String time, int minutesToAdd) {
        // Only hours and minutes are parsed and printed, so the result wraps at midnight: "23:50"
        // plus 20 gives "00:10". Unparsable input is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date date = sdf.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, minutesToAdd);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Loads labels off the UI thread, then sets duration in onPostExecute on the UI thread. No
     * parameters or result are used; the result is always null.
     */
    public class LoadEpgTask extends AsyncTask<Void, Integer, Integer> {
        public String url;

        public LoadEpgTask(String url) {
            this.url = url;
        }

        @Override
        public Integer doInBackground(Void... params) {
            labels = EpgLoader.load(url);

            publishProgress(40);

            try {

                publishProgress(60);
            } catch (Exception ignore) {

            }
            return null;
        }


        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // No labels means duration 0, which blocks both D-pad seeks in onKey. Otherwise
            // duration comes from MyApplication.initTime; epgStartBase is 0 in both cases.
            if (labels == null || labels.size() <= 0) {
                epgStartBase = 0;
                duration = 0;
            } else {
                epgStartBase = 0;
                duration = MyApplication.initTime;
            }
            getProgressBar().setMax(100);
            String currentTime = TimeFormatter.currentTime();
            // When resetPosition is set, position jumps to the end of the range once, because the
            // flag is cleared, and the indicator shows the wall-clock time.
            if (duration > 0 && MyApplication.resetPosition) {
                position = duration;
                MyApplication.resetPosition = false;
                getIndicator(EpgOverlay.this).setText(currentTime);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Exceptions are printed and swallowed, so a failed format leaves the old text.
     */
    public void updateClock() {
        try {
            if (indicatorText != null) {
                this.indicatorText.setText(TimeFormatter.currentTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setControlVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Message 2 is queued, not handled inline, so the programme lists are rebuilt after
            // the current message on the handler's thread.
            messageHandler.sendEmptyMessage(2);
            try {
                displayTime = indicatorText.getText().toString();
                String currentTime = TimeFormatter.currentTime();
                // If offsetMinutes exceeds shiftMinutes (stored by refreshTime) by d, the
                // indicator moves forward d minutes. For example, offset 30 and shift 20 turn
                // 10:00 into 10:10.
                MyApplication.offsetMinutes = minutesBetween(displayTime, currentTime);
                if (MyApplication.offsetMinutes - MyApplication.shiftMinutes > 0) {
                    String moreTime = addMinutes(displayTime, MyApplication.offsetMinutes - MyApplication.shiftMinutes);
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        Date date = dateFormat.parse(moreTime);
                        // calendar now holds only the parsed HH:mm on the epoch day. refreshTime
                        // and seekByMinute read only its hour and minute.
                        calendar.setTime(date);
                        String newTime = dateFormat.format(calendar.getTime());
                        indicatorText.setText(newTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty value leaves whatever the line already shows. Only topLine4 has a
                // fallback, the current date.
                if (!TextUtils.isEmpty(MyApplication.topLine1Text)) {
                    topLine1.setText(MyApplication.topLine1Text);
                }
                if (!TextUtils.isEmpty(MyApplication.programName)) {
                    topLine2.setText(MyApplication.programName);
                }
                if (!TextUtils.isEmpty(MyApplication.channelName)) {
                    topLine3.setText(MyApplication.channelName);
                }
                if (!TextUtils.isEmpty(MyApplication.sourceUrl)) {
                    topLine4.setText(MyApplication.sourceUrl);
                } else {
                    topLine4.setText(TimeFormatter.currentDate());
                }
                if (!TextUtils.isEmpty(MyApplication.authCode)) {
                    topLine5.setText(MyApplication.authCode);
                }
                if (!TextUtils.isEmpty(MyApplication.userAgent)) {
                    topLine6.setText(MyApplication.userAgent);
                }
                if (!TextUtils.isEmpty(MyApplication.region)) {
                    topLine7.setText(MyApplication.region);
                }
            } catch (Exception ex) {
                ex.getMessage();
                Log.e("AAAA", "Time--eee---" + ex.getMessage());
            }
            playerView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.surfaceview_bg));
            // The EPG URL is looked up by the current channel id in the activity's epgUrls.
            String EPGUrl = activity.epgUrls.get(MyPlayerActivity.currentChannelId);
            // resetCalendar brings calendar back to the current time once, then clears itself.
            if (MyApplication.resetCalendar) {
                calendar = Calendar.getInstance();
                MyApplication.resetCalendar = false;
            }
            new LoadEpgTask(EPGUrl).execute();
            // Focus on the seek bar is what routes D-pad keys to onKey.
            progressBar.requestFocus();
            progressBar.requestFocusFromTouch();
        } else if (visibility == View.GONE) {
            // Only GONE clears the background. Any non-VISIBLE value still hides the bar and
            // cancels the hide timer below.
            playerView.setBackgroundResource(0);
        }
        this.controlBar.setVisibility(visibility);
        // Showing the bar restarts the 15 s hide countdown; hiding stops it.
        if (visibility == View.VISIBLE) {
            resetHideTimer();
        } else if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void formatTotalTime(int time) {
        totalTimeView.formatTime(time);
    }

    public void formatCurrentTime(int time) {
        currentTimeView.formatTime(time);
    }

    public int getControlVisibility() {
        return this.controlBar.getVisibility();
    }

    /**
     * The handler has no explicit Looper, so it binds to the thread that built the overlay. Timer
     * threads post 0 (hide) and 1 (seek to seekTarget) here. 2 rebuilds the programme lists and 3
     * seeks to position.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setControlVisibility(View.GONE);
                    break;
                case 1:
                    seekTo(seekTarget);
                    break;
                case 2:
                    // Clearing first stops repeated shows from appending duplicates.
                    allEpg.clear();
                    epgInRange.clear();
                    epgOffsets.clear();
                    // With no stored JSON, the lists stay empty and the scale view is not updated.
                    String jsonString = (String) Preferences.get(getActivity(), MyPlayerActivity.currentChannelId, "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        Model_EPG_list modelEpg = new Gson().fromJson(jsonString, Model_EPG_list.class);
                        List<Model_EPG_list.EpglistBean> epglist = modelEpg.getEpglist();
                        if (epglist != null && epglist.size() > 0) {
                            for (int i = 0; i < epglist.size(); i++) {
                                // Both times are in epoch seconds, so the window test below
                                // compares seconds.
                                long startTime = DateUtils.toMillis(epglist.get(i).getStartime()) / 1000;
                                long currentTime = DateUtils.toMillis(TimeFormatter.currentDateTime()) / 1000;
                                // 只保留当前时间前后 8 小时内的节目
                                if (startTime >= currentTime - 8 * 3600 && startTime <= currentTime + 8 * 3600) {
                                    epgInRange.add(epglist.get(i));
                                    // Offsets are start seconds minus epgStartBase, which
                                    // LoadEpgTask keeps at 0. Each operand is cast to int before
                                    // subtracting.
                                    epgOffsets.add((int) startTime - (int) epgStartBase);
                                }
                            }
                        }
                        // With more than 15 programmes in the 16-hour window, only those starting
                        // today are kept. For example, 20 programmes spanning last night and today
                        // shrink to today's. With 15 or fewer, all are kept.
                        if (epgInRange.size() > 15) {
                            for (int i = 0; i < epgInRange.size(); i++) {
                                if (TimeFormatter.isToday(epgInRange.get(i).getStartime()))
                                    allEpg.add(epgInRange.get(i));
                            }
                        } else {
                            for (int i = 0; i < epgInRange.size(); i++) {
                                allEpg.add(epgInRange.get(i));
                            }
                        }
                        for (int i = 0; i < allEpg.size(); i++) {
                            // Each call passes the full allEpg list with range 0 to size; an empty
                            // list skips the call entirely.
                            epgScaleView.setScaleHeights(allEpg, 0, 0, allEpg.size());
                        }
                    }
                    break;
                case 3:
                    seekToPosition(EpgOverlay.this, position);
                    break;
            }
        }
    };

    /**
     * Runs from the constructor, so every view field is set before any other method uses it.
     */
    public final void initViews() {
        epgScaleView = rootView.findViewById(R.id.rv_epg);
        controlBar = (LinearLayout) rootView.findViewById(R.id.control_bar);
        currentTimeView = (TimerView) rootView.findViewById(R.id.text_current_time);
        totalTimeView = (TimerView) rootView.findViewById(R.id.text_total_time);

        indicatorText = rootView.findViewById(R.id.tv_indicator);
        topLine1 = rootView.findViewById(R.id.tv_top_line1);
        topLine2 = rootView.findViewById(R.id.tv_top_line2);
        topLine3 = rootView.findViewById(R.id.tv_top_line3);
        topLine4 = rootView.findViewById(R.id.tv_top_line4);
        topLine5 = rootView.findViewById(R.id.tv_top_line5);
        topLine6 = rootView.findViewById(R.id.tv_top_line6);
        topLine7 = rootView.findViewById(R.id.tv_top_line7);

        // Positions are integer fractions of the screen width minus the view width at call time.
        // For a width of 1920, topLine1 goes to 240 - w - 45 and topLine5 to 1200 - w - 45.
        // topLine3 has no 45 offset, and topLine4 is not repositioned.
        topLine1.setX(MyApplication.screenWidth / 8 - topLine1.getWidth() - 45);
        topLine2.setX(MyApplication.screenWidth / 4 - topLine2.getWidth() - 45);
        topLine3.setX(MyApplication.screenWidth / 3 - topLine3.getWidth());
        topLine5.setX(MyApplication.screenWidth / 8 * 5 - topLine5.getWidth() - 45);
        topLine6.setX(MyApplication.screenWidth / 8 * 6 - topLine6.getWidth() - 45);
        topLine7.setX(MyApplication.screenWidth / 8 * 7 - topLine7.getWidth() - 45);

        if (!TextUtils.isEmpty(MyApplication.sourceUrl)) {
            topLine4.setText(MyApplication.sourceUrl);
        } else {
            topLine4.setText(TimeFormatter.currentDate());
        }
        progressBar = (IndicatorSeekBar) rootView.findViewById(R.id.video_progress);
        // The seek bar starts full, at the live end.
        progressBar.setProgress(100);
        forwardButton = (ImageButton) rootView.findViewById(R.id.foward_play);

        progressBar.setOnKeyListener(this);
        forwardButton.setOnKeyListener(this);
        setupSeekBar();
        // epgCache is static, so each new overlay replaces the shared instance.
        epgCache = new EpgCache();
    }

    /**
     * Only while the bar is visible does it write the calendar's HH:mm to the indicator. It then
     * records shiftMinutes, which setControlVisibility reads on the next show.
     */
    public final void refreshTime() {
        if (controlBar.getVisibility() == View.VISIBLE) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String newTime = sdf.format(calendar.getTime());
            indicatorText.setText(newTime);
            MyApplication.shiftMinutes = minutesBetween(newTime, TimeFormatter.currentTime());
        }
    }

    /**
     * The seek flag is set and the loading indicators are hidden before the seek. A target of 0 or
     * less never reaches the player, but startIndex is reset either way.
     */
    public final void seekTo(long target) {
        if (player != null) {
            MyPlayerActivity.seekRequested = true;
            activity.setTimeshiftLoadVisible(false);
            activity.setLoadingIconVisible(false);
            if (target > 0) player.seekTo(target);
        } else {
            Log.e("AAAA", "exoPlayer==null==" + MyPlayerActivity.currentChannelId);
        }
        startIndex = 1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key event, up or down and of any key, restarts the 15 s hide countdown.
        resetHideTimer();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    try {
                        if (v == progressBar) {
                            // Forward seeks stop once position reaches duration. The key is still
                            // consumed so focus does not leave the bar.
                            if (position < duration && (duration > 0)) {
                                seekByMinute(false);
                            }
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    try {
                        if (v == progressBar) {
                            // Backward needs only duration > 0; seekByMinute itself refuses to go
                            // below 0.
                            if (duration > 0)
                                seekByMinute(true);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * A backward step applies only while position is above 0; a forward step adds one minute.
     * Position and the calendar move together so the indicator clock follows the seek point.
     */
    public void seekByMinute(boolean backward) {
        // dir is 1 for backward. A backward press at position 0 changes nothing, and the debounced
        // seek to 0 is then ignored by seekTo.
        int dir = backward ? 1 : -1;
        if (position > 0 && dir == 1) {
            position -= 60 * 1000;
            calendar.add(Calendar.MINUTE, -1);
            refreshTime();
            // progress is the percentage of duration. Position 1,800,000 ms of a 3,600,000 ms
            // duration gives 50.
            progress = (int) (((float) position / duration) * 100);
        } else if (!backward) {
            position += 60 * 1000;
            calendar.add(Calendar.MINUTE, 1);
            refreshTime();
            progress = (int) (((float) position / duration) * 100);
        }
        updateProgress(progress);
        if (progress >= maxProgress) progress = maxProgress;
        if (progress <= 0) progress = 0;
        //防抖动处理
        if (seekTimer != null) {
            // Each press cancels the pending seek, so only the last press within 1.5 s seeks. Five
            // quick right presses give one seek, five minutes later in the stream.
            seekTimer.cancel();
            seekTimer = null;
            seekTask.cancel();
            seekTask = null;
        }
        seekTimer = new Timer();
        seekTask = new TimerTask() {
            @Override
            public void run() {
                // position is read when the task fires, on the timer thread. Sending message 1
                // moves the actual seek onto the handler's thread.
                seekTarget = position;
                messageHandler.sendEmptyMessage(1);
            }
        };
        seekTimer.schedule(seekTask, 1500);
    }

    // 计算两个时间点之间的分钟数
    public final int minutesBetween(String startTime, String endTime) {
        // Uses the default-locale HH:mm pattern. An unparsable time returns 0, making
        // offsetMinutes or shiftMinutes zero.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            return TimeFormatter.minutesBetween(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Each call cancels the old Timer and starts a new one. After 15 s, message 0 reaches
     * setControlVisibility(GONE).
     */
    public final void resetHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(0);
            }
        };
        hideTimer = new Timer();
        hideTimer.schedule(hideTask, 15000);
    }

    public final void setupSeekBar() {
        progressBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, float positionOffset) {
                restartHideTimer(EpgOverlay.this);
                int textWidth = getIndicator(EpgOverlay.this).getWidth();
                Drawable thumbDrawable = seekBar.getThumb();
                Rect bounds = thumbDrawable.getBounds();
                // Centres the indicator over the thumb, then shifts it 30 px left. For a thumb 40
                // wide, text 100 wide, bounds.left 200 and bar x 50: (40 - 100) / 2 + 200 + 50 -
                // 30 = 190.
                float adjustedX = (thumbDrawable.getIntrinsicWidth() - textWidth) / 2 + bounds.left + seekBar.getX() - 30.0F;
                getIndicator(EpgOverlay.this).setX(adjustedX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The indicator is visible only while a touch drag is in progress.
                getIndicator(EpgOverlay.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getIndicator(EpgOverlay.this).setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * These static helpers give outside code and the anonymous classes above access to instance
     * fields. Each setter returns the value it stores.
     */
    public static void restartHideTimer(EpgOverlay overlay) {
        overlay.resetHideTimer();
    }

    public static TextView getIndicator(EpgOverlay overlay) {
        return overlay.indicatorText;
    }

    public static List getLabels(EpgOverlay overlay) {
        return overlay.labels;
    }

    public static List setLabels(EpgOverlay overlay, List labels) {
        overlay.labels = labels;
        return labels;
    }

    public static long getDuration(EpgOverlay overlay) {
        return overlay.duration;
    }

    public static long setDuration(EpgOverlay overlay, long duration) {
        overlay.duration = duration;
        return duration;
    }

    public static IndicatorSeekBar getProgressBar() {
        return progressBar;
    }

    public static long getPosition(EpgOverlay overlay) {
        return overlay.position;
    }

    public static long setPosition(EpgOverlay overlay, long position) {
        overlay.position = position;
        return position;
    }

    public static void seekToPosition(EpgOverlay overlay, long position) {
        overlay.seekTo(position);
    }

    public static List getAllEpg(EpgOverlay overlay) {
        return overlay.allEpg;
    }

    public static List getEpgInRange(EpgOverlay overlay) {
        return overlay.epgInRange;
    }

    public static MyPlayerActivity getActivity() {
        return activity;
    }

    public static long getEpgStartBase(EpgOverlay overlay) {
        return overlay.epgStartBase;
    }

    public static long setEpgStartBase(EpgOverlay overlay, long epgStartBase) {
        overlay.epgStartBase = epgStartBase;
        return epgStartBase;
    }

    public static UnevenHorizontalScaleView getEpgScaleView(EpgOverlay overlay) {
        return overlay.epgScaleView;
    }

}
