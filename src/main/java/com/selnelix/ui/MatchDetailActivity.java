/*
 * Shows one match's detail screen on a focus-driven (D-pad) layout, first from the intent extras
 * and then from a fetched, AES-decoded JSON detail record. onCreate binds the views, fills the
 * header from the extras, starts a minute-granular countdown and requests the detail.
 * updateDetailUI then overwrites the header, lineup image and starting players, and stores the
 * record in mCurrentData, which the book button, the channel dialog and the full-screen lineup
 * viewer all read. The book button's click action is chosen from its current text, so
 * updateBookButtonStatus must set that text before a click is handled. The head-to-head rows load
 * lazily the first time the stats tab is shown.
 */
package com.selnelix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.callback.StringCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.live.palyer.MyPlayerActivity;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.jalderen.model.PBVodVideo;
import com.jalderen.player.NewPBMyPlayerActivity;
import com.selnelix.response.HistoryResponse;
import com.selnelix.response.MatchDetailResponse;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

import app.http.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;


import subscription.SubscriptionManager;

import app.ui.ToastUtils;

/**
 * Holds all view references and the last decoded detail record; every view update runs on the UI
 * thread, and network callbacks hop back to it with runOnUiThread.
 */
public class MatchDetailActivity extends FragmentActivity {

    private static final String TAG = "MatchDetail";
    /**
     * Key bytes handed to the native AES decoder for both the detail feed and the head-to-head
     * feed.
     */
    private static final String API_AESKEY = "REPLACE_WITH_KEY";

    private TextView tabLineup;
    private TextView tabStats;
    private View indicatorLineup;
    private View indicatorStats;
    private View lineupContent;
    private View statsContent;
    /**
     * Which tab's content is visible; it lets updateTabStyles keep that tab highlighted while
     * focus sits on the bottom card.
     */
    private TextView mActiveTab;
    private String mMatchId;

    private ImageView teamAFlagIv;
    private ImageView teamBFlagIv;
    private ImageView lineup_home_team_logo;
    private ImageView lineup_away_team_logo;
    private ViewGroup statsListContainer;
    private TextView statsSummaryText;
    private View mBtnBook;
    private View mTabLineupContainer;
    private View mTabStatsContainer;
    private View mBottomCard;
    private View mFieldImgContainer;
    private ImageView mFieldImg;

    /**
     * Last detail record from the server, or null until the first successful load; the replay,
     * subscribe, channel-dialog and full-screen actions all treat null as not ready.
     */
    private MatchDetailResponse.Data mCurrentData;
    /**
     * Set while a head-to-head request is in flight, so that repeated focus changes onto the stats
     * tab do not start a second request.
     */
    private boolean mIsLoadingStats = false;
    /**
     * True when the screen was opened with the Subscription extra; the server's match status then
     * no longer rewrites the book button.
     */
    private boolean mIsSubscription = false;

    /**
     * Only one timer is kept; startCountdown cancels any previous one, and onDestroy cancels it so
     * ticks stop touching views after the activity is gone.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Each countdown unit is shown as two single-digit views, tens then ones.
     */
    private TextView mCountdownDay1, mCountdownDay2;
    private TextView mCountdownHour1, mCountdownHour2;
    private TextView mCountdownMin1, mCountdownMin2;
    private TextView mCountdownTitle;
    private View mCountdownTimerLayout;

    /**
     * Binds every view, then paints a provisional header from the intent extras so the screen is
     * filled before the network reply, starts the countdown, shows the lineup tab and requests the
     * full detail. Focus is pushed to the book button several times because the first request can
     * fail before layout completes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selnelix_activity_match_detail);

        lineupContent = findViewById(R.id.lineup_content);
        statsContent = findViewById(R.id.stats_content);
        tabLineup = (TextView) findViewById(R.id.tab_lineup);
        tabStats = (TextView) findViewById(R.id.tab_stats);
        indicatorLineup = findViewById(R.id.indicator_lineup);
        indicatorStats = findViewById(R.id.indicator_stats);
        teamAFlagIv = (ImageView) findViewById(R.id.team_a_flag);
        teamBFlagIv = (ImageView) findViewById(R.id.team_b_flag);
        lineup_home_team_logo = (ImageView) findViewById(R.id.lineup_home_team_logo);
        lineup_away_team_logo = (ImageView) findViewById(R.id.lineup_away_team_logo);
        statsListContainer = (ViewGroup) findViewById(R.id.stats_list_container);
        statsSummaryText = (TextView) findViewById(R.id.stats_summary_text);
        mBtnBook = findViewById(R.id.btn_book);
        mTabLineupContainer = findViewById(R.id.tab_lineup_container);
        mTabStatsContainer = findViewById(R.id.tab_stats_container);
        mBottomCard = findViewById(R.id.bottom_card);
        mFieldImgContainer = findViewById(R.id.field_img_container);
        mFieldImg = findViewById(R.id.field_img);

        mCountdownDay1 = findViewById(R.id.countdown_day_1);
        mCountdownDay2 = findViewById(R.id.countdown_day_2);
        mCountdownHour1 = findViewById(R.id.countdown_hour_1);
        mCountdownHour2 = findViewById(R.id.countdown_hour_2);
        mCountdownMin1 = findViewById(R.id.countdown_min_1);
        mCountdownMin2 = findViewById(R.id.countdown_min_2);
        mCountdownTitle = findViewById(R.id.countdown_title);
        mCountdownTimerLayout = findViewById(R.id.countdown_timer_layout);

        mActiveTab = tabLineup;

        // A missing or empty MATCH_ID falls back to a fixed id, so the URL built in
        // loadMatchDetail is never left without an id.
        mMatchId = getIntent().getStringExtra("MATCH_ID");
        if (mMatchId == null || mMatchId.isEmpty()) {
            mMatchId = "10001";
        }

        // Tab listeners must exist before the book button's focus callbacks run, because both call
        // updateTabStyles.
        setupTabs();

        if (mBtnBook != null) {
            mBtnBook.setFocusable(true);
            mBtnBook.setOnFocusChangeListener((v, hasFocus) -> {
                updateTabStyles();
            });
            // post defers the first focus request until the view is attached and laid out.
            mBtnBook.post(() -> {
                mBtnBook.requestFocus();
                mBtnBook.requestFocusFromTouch();
                updateTabStyles();
            });
            // Retry focusing the book button a few times until the layout has settled
            mBtnBook.postDelayed(new Runnable() {
                public int attempts = 0;

                @Override
                public void run() {
                    // Starts 300 ms after creation and retries at most 5 times, 200 ms apart,
                    // stopping as soon as the button holds focus; tab colours are refreshed on
                    // every pass.
                    if (!mBtnBook.isFocused() && attempts < 5) {
                        mBtnBook.requestFocus();
                        attempts++;
                        mBtnBook.postDelayed(this, 200);
                    }
                    updateTabStyles();
                }
            }, 300);
        }

        String teamA = getIntent().getStringExtra("TEAM_A");
        String teamB = getIntent().getStringExtra("TEAM_B");
        String flagA = getIntent().getStringExtra("FLAG_A");
        String flagB = getIntent().getStringExtra("FLAG_B");
        String group = getIntent().getStringExtra("GROUP_INFO");
        String time = getIntent().getStringExtra("TIME");
        String startTime = getIntent().getStringExtra("START_TIME");
        String status = getIntent().getStringExtra("STATUS");
        mIsSubscription = getIntent().getBooleanExtra("Subscription", false);

        // STATUS "1" or text containing the localized live label means live, and "2" or the
        // finished label means finished; anything else counts as not started. The same status then
        // drives the button and the countdown panel.
        if (status != null && !status.isEmpty()) {
            if ("1".equals(status) || status.contains(getString(R.string.selnelix_status_live))) {
                TextView notStartedTv = (TextView) findViewById(R.id.not_started_yet_tv);
                notStartedTv.setText(R.string.selnelix_status_live);
            } else if (status.equals("2") || status.contains(getString(R.string.selnelix_status_finished))) {
                TextView notStartedTv = (TextView) findViewById(R.id.not_started_yet_tv);
                notStartedTv.setText(R.string.selnelix_status_finished);

            } else {
                TextView notStartedTv = (TextView) findViewById(R.id.not_started_yet_tv);
                notStartedTv.setText(R.string.selnelix_match_status_not_started);
            }

            updateBookButtonStatus(status);
            updateCountdownUIByStatus(status);
        }


        if (teamA != null) ((TextView) findViewById(R.id.team_a_name)).setText(teamA);
        if (teamB != null) ((TextView) findViewById(R.id.team_b_name)).setText(teamB);

        // The literal team name "New Zealand" gets a white colour filter on its flag; every other
        // name has any filter cleared, because image views can be reused with a tint still set.
        if ("New Zealand".equals(teamA)) {
            teamAFlagIv.setColorFilter(Color.WHITE);
        } else {
            teamAFlagIv.clearColorFilter();
        }
        if ("New Zealand".equals(teamB)) {
            teamBFlagIv.setColorFilter(Color.WHITE);
        } else {
            teamBFlagIv.clearColorFilter();
        }

        if (flagA != null) Glide.with(this).load(flagA).into(teamAFlagIv);
        if (flagB != null) Glide.with(this).load(flagB).into(teamBFlagIv);
        if (group != null) ((TextView) findViewById(R.id.match_group)).setText(group);

        // START_TIME is taken as epoch seconds and scaled to milliseconds; if it does not parse,
        // the plain TIME extra is shown and no countdown starts.
        if (startTime != null && !startTime.isEmpty()) {
            try {
                long timestamp = Long.parseLong(startTime) * 1000;
                // The value passed on is already in milliseconds (13 digits for current epochs),
                // so formatMatchDate does not multiply it by 1000 again.
                String gmt8Time = formatMatchDate(String.valueOf(timestamp));
                ((TextView) findViewById(R.id.match_date)).setText(gmt8Time);
                startCountdown(timestamp);
            } catch (Exception e) {
                if (time != null) {
                    ((TextView) findViewById(R.id.match_date)).setText(time);
                }
            }
        } else if (time != null) {
            ((TextView) findViewById(R.id.match_date)).setText(time);
        }

        // The lineup tab is the default view; the stats request is deferred until showStats is
        // first called.
        showLineup();
        setupFieldImage();
        loadMatchDetail(mMatchId);
    }

    /**
     * Gives focus back to the book button whenever the screen returns, for example after closing
     * the player or a dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBtnBook != null) {
            mBtnBook.requestFocus();
        }
    }

    /**
     * Cancels the countdown before the activity is torn down, so onTick does not keep firing
     * against destroyed views.
     */
    @Override
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Turns either an all-digit epoch value or a "yyyy-MM-dd HH:mm[:ss]" text read as GMT+8 into a
     * 12-hour "MM-dd hh:mm AM/PM (GMT +8)" label; it returns the input unchanged when it is null,
     * empty, unparseable or resolves to 0 or less.
     */
    private String formatMatchDate(String timestampStr) {
        if (timestampStr == null || timestampStr.isEmpty()) return timestampStr;
        try {
            long timestamp;
            if (timestampStr.matches("\\d+")) {
                timestamp = Long.parseLong(timestampStr);
                // Exactly 10 digits is treated as epoch seconds and any other digit count as
                // milliseconds; for example, a 10-digit value is multiplied by 1000, while a
                // 13-digit value is used as is.
                if (timestampStr.length() == 10) {
                    timestamp = timestamp * 1000;
                }
            } else {
                // The seconds pattern is tried first; on a parse failure the minutes-only pattern
                // is tried, and if that also fails the raw text is returned.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                try {
                    Date date = sourceFormat.parse(timestampStr);
                    timestamp = date != null ? date.getTime() : 0;
                } catch (Exception e) {
                    SimpleDateFormat altFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    altFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    try {
                        Date date = altFormat.parse(timestampStr);
                        timestamp = date != null ? date.getTime() : 0;
                    } catch (Exception e2) {
                        return timestampStr;
                    }
                }
            }

            if (timestamp > 0) {
                // Output is always rendered in GMT+8 with US locale, so the AM/PM marker is in
                // English whatever the device language.
                SimpleDateFormat targetFormat = new SimpleDateFormat("MM-dd hh:mm a '(GMT +8)'", Locale.US);
                targetFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                return targetFormat.format(new Date(timestamp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestampStr;
    }

    /**
     * Fetches the encrypted detail file for the match id, decodes it on the callback thread and
     * applies it on the UI thread. A failed request, or a body that fails to decode or parse,
     * leaves the intent-supplied header in place.
     */
    private void loadMatchDetail(String matchId) {
        // The URL is the configured prefix plus the id plus ".txt"; for id 10001 the path ends in
        // "10001.txt".
        String url = AppConfig.matchDetailUrlPrefix + matchId + ".txt";
        HttpUtils.getGetBuilder(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    // The body is Base64-encoded AES ciphertext
                    byte[] codeid_B = Base64.decode(body, Base64.NO_WRAP);
                    // Decryption is done by the native JNI helper held by the application object;
                    // the byte array is turned into a String with the platform default charset.
                    byte[] outData_B = MyApplication.getJniApi().decodeAESbyComm(API_AESKEY.getBytes(), codeid_B);
                    String responseJson = new String(outData_B);

                    MatchDetailResponse detailRes = new Gson().fromJson(responseJson, MatchDetailResponse.class);
                    if (detailRes != null && detailRes.data != null) {
                        // A record without its own matchId takes the requested id, so the
                        // subscription code always has an id to store.
                        if (detailRes.data.matchId == null || detailRes.data.matchId.isEmpty()) {
                            detailRes.data.matchId = matchId;
                        }
                        // The callback is not assumed to run on the main thread, so all view
                        // changes are posted to it.
                        runOnUiThread(() -> updateDetailUI(detailRes.data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    /**
     * Clears the stats rows and fetches the head-to-head file for mMatchId; the flag is cleared on
     * both success and error, so a later showStats can retry after a failure.
     */
    private void loadClashData() {
        if (mMatchId == null) return;
        mIsLoadingStats = true;
        if (statsListContainer != null) {
            statsListContainer.removeAllViews();
        }

        String url = AppConfig.h2hUrlPrefix + mMatchId + ".txt";
        HttpUtils.getGetBuilder(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                mIsLoadingStats = false;
                try {
                    String json = body;
                    // Plain JSON is used as is; anything else is Base64-encoded AES ciphertext
                    if (!json.contains("code") && !json.contains("data")) {
                        byte[] codeid = Base64.decode(json, Base64.NO_WRAP);
                        byte[] decodeid = MyApplication.getJniApi().decodeAESbyComm(API_AESKEY.getBytes(), codeid);
                        json = new String(decodeid);
                    }

                    // Rows are only built when data and its results list are both present;
                    // otherwise the container stays empty, so the next showStats fetches again.
                    HistoryResponse clashRes = new Gson().fromJson(json, HistoryResponse.class);
                    if (clashRes != null && clashRes.data != null && clashRes.data.results != null) {
                        runOnUiThread(() -> {
                            updateStatsUI(clashRes.data.results);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mIsLoadingStats = false;
            }
        });
    }

    /**
     * Wires both tab containers for clicks and for D-pad focus; focus alone switches the visible
     * content, so moving across the tabs with the remote changes pages without a click.
     */
    private void setupTabs() {
        if (mTabLineupContainer == null || mTabStatsContainer == null) return;

        mTabLineupContainer.setOnClickListener(v -> {
            showLineup();
            mTabLineupContainer.requestFocus();
        });

        mTabStatsContainer.setOnClickListener(v -> {
            showStats();
            mTabStatsContainer.requestFocus();
        });

        mTabLineupContainer.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) showLineup();
            // Runs on focus loss too, so the highlight moves away from a tab as soon as it loses
            // focus.
            updateTabStyles();
        });

        mTabStatsContainer.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) showStats();
            updateTabStyles();
        });
    }

    /**
     * Shows the lineup page and records it as the active tab.
     */
    private void showLineup() {
        lineupContent.setVisibility(View.VISIBLE);
        statsContent.setVisibility(View.GONE);
        mActiveTab = tabLineup;
        updateTabStyles();
    }

    /**
     * Shows the stats page; the head-to-head request only fires when no rows exist yet and none is
     * in flight, so toggling tabs does not reload data.
     */
    private void showStats() {
        lineupContent.setVisibility(View.GONE);
        statsContent.setVisibility(View.VISIBLE);
        mActiveTab = tabStats;
        updateTabStyles();

        if (statsListContainer != null && statsListContainer.getChildCount() == 0 && !mIsLoadingStats) {
            loadClashData();
        }
    }

    /**
     * Colours the tab labels: the focused tab turns yellow, or, while the bottom card holds focus,
     * the active tab stays yellow. The underline indicator follows real focus only, so it hides
     * once focus leaves the tabs.
     */
    private void updateTabStyles() {
        if (mTabLineupContainer == null || mTabStatsContainer == null) return;

        boolean isLineupFocused = mTabLineupContainer.hasFocus();
        boolean isStatsFocused = mTabStatsContainer.hasFocus();
        // hasFocus on the bottom card is true when it or any descendant, such as the book button,
        // holds focus.
        boolean isBtnFocused = (mBottomCard != null && mBottomCard.hasFocus());

        if (isLineupFocused || (isBtnFocused && mActiveTab == tabLineup)) {
            tabLineup.setTextColor(Color.parseColor("#FFCC00"));
            tabStats.setTextColor(Color.WHITE);
        } else if (isStatsFocused || (isBtnFocused && mActiveTab == tabStats)) {
            tabStats.setTextColor(Color.parseColor("#FFCC00"));
            tabLineup.setTextColor(Color.WHITE);
        } else {
            tabLineup.setTextColor(Color.WHITE);
            tabStats.setTextColor(Color.WHITE);
        }

        if (indicatorLineup != null) {
            indicatorLineup.setVisibility(isLineupFocused ? View.VISIBLE : View.INVISIBLE);
        }
        if (indicatorStats != null) {
            indicatorStats.setVisibility(isStatsFocused ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Counts down to targetTime in epoch milliseconds, refreshing every 60 s; a target already in
     * the past shows all zeros without creating a timer.
     */
    private void startCountdown(long targetTime) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        long millisLeft = targetTime - System.currentTimeMillis();
        if (millisLeft > 0) {
            mCountDownTimer = new CountDownTimer(millisLeft, 60000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownUI(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    updateCountdownUI(0);
                }
            }.start();
            // Paints the digits at once, so they are not left blank until the first tick.
            updateCountdownUI(millisLeft);
        } else {
            updateCountdownUI(0);
        }
    }

    /**
     * Splits the remaining time into whole days, hours in the day and minutes in the hour, each
     * zero-padded to two digits. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and is
     * shown as 0 1 / 0 1 / 0 1.
     */
    private void updateCountdownUI(long millisUntilFinished) {
        long days = millisUntilFinished / (24 * 3600 * 1000);
        long hours = (millisUntilFinished % (24 * 3600 * 1000)) / (3600 * 1000);
        long minutes = (millisUntilFinished % (3600 * 1000)) / (60 * 1000);

        String d = String.format(Locale.getDefault(), "%02d", days);
        String h = String.format(Locale.getDefault(), "%02d", hours);
        String m = String.format(Locale.getDefault(), "%02d", minutes);

        // Each digit view takes one character of the padded string; a null view is skipped.
        if (mCountdownDay1 != null) mCountdownDay1.setText(String.valueOf(d.charAt(0)));
        if (mCountdownDay2 != null) mCountdownDay2.setText(String.valueOf(d.charAt(1)));
        if (mCountdownHour1 != null) mCountdownHour1.setText(String.valueOf(h.charAt(0)));
        if (mCountdownHour2 != null) mCountdownHour2.setText(String.valueOf(h.charAt(1)));
        if (mCountdownMin1 != null) mCountdownMin1.setText(String.valueOf(m.charAt(0)));
        if (mCountdownMin2 != null) mCountdownMin2.setText(String.valueOf(m.charAt(1)));
    }

    /**
     * Switches the countdown header: for live or finished matches it shows the status and hides
     * the digits, and otherwise it shows the upcoming title with the digits visible.
     */
    private void updateCountdownUIByStatus(String status) {
        if (mCountdownTitle == null || mCountdownTimerLayout == null) return;

        // Besides "1" and the localized live label, a fixed literal substring is also accepted, so
        // server status text in that form matches too; the finished branch works the same way.
        if ("1".equals(status) || (status != null && (status.contains(getString(R.string.selnelix_status_live)) || status.contains("正在")))) {
            mCountdownTitle.setText(R.string.selnelix_status_live);
            mCountdownTimerLayout.setVisibility(View.GONE);
        } else if ("2".equals(status) || (status != null && (status.contains(getString(R.string.selnelix_status_finished)) || status.contains("结束")))) {
            mCountdownTitle.setText(R.string.selnelix_status_finished);
            mCountdownTimerLayout.setVisibility(View.GONE);
        } else {
            mCountdownTitle.setText(R.string.selnelix_match_status_upcoming);
            mCountdownTimerLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies a decoded detail record to the header, both lineup columns, the lineup image, the
     * group line and the date, and keeps it in mCurrentData for later clicks. Null text fields
     * leave the intent-supplied values as they are.
     */
    private void updateDetailUI(MatchDetailResponse.Data data) {
        mCurrentData = data;
        if (data.homeTeamName != null) {
            ((TextView) findViewById(R.id.team_a_name)).setText(data.homeTeamName);
            ((TextView) findViewById(R.id.lineup_home_team_name)).setText(data.homeTeamName);
        }
        if (data.awayTeamName != null) {
            ((TextView) findViewById(R.id.team_b_name)).setText(data.awayTeamName);
            ((TextView) findViewById(R.id.lineup_away_team_name)).setText(data.awayTeamName);
        }

        if (data.matchScore != null) {
            ((TextView) findViewById(R.id.match_score)).setText(data.matchScore);
        }

        if ("New Zealand".equals(data.homeTeamName)) lineup_home_team_logo.setColorFilter(Color.WHITE);
        else lineup_home_team_logo.clearColorFilter();
        if ("New Zealand".equals(data.awayTeamName)) lineup_away_team_logo.setColorFilter(Color.WHITE);
        else lineup_away_team_logo.clearColorFilter();

        Glide.with(this).load(data.homeTeamLogo).into((ImageView) findViewById(R.id.team_a_flag));
        Glide.with(this).load(data.homeTeamLogo).into(lineup_home_team_logo);

        Glide.with(this).load(data.awayTeamLogo).into((ImageView) findViewById(R.id.team_b_flag));
        Glide.with(this).load(data.awayTeamLogo).into(lineup_away_team_logo);

        if (data.matchStatus != null) {
            // When opened with the Subscription extra the button keeps the state set from the
            // intent; the countdown header still follows the server status.
            if (!mIsSubscription) {
                updateBookButtonStatus(data.matchStatus);
            }
            updateCountdownUIByStatus(data.matchStatus);
        }

        if (data.lineup != null && !data.lineup.isEmpty()) {

            // Timestamp query parameter bypasses any cached copy of the lineup image
            String lineupUrl = data.lineup + "?a=" + System.currentTimeMillis();

            // The lineup image is decoded at its original size in ARGB_8888 and at high priority,
            // so player names on the field stay sharp when it is shown large.
            Glide.with(this)
                    .asBitmap()
                    .load(lineupUrl)
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(Target.SIZE_ORIGINAL)
                            .priority(Priority.HIGH))
                    .into(new BitmapImageViewTarget(mFieldImg) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Software layering and mipmaps are applied before the bitmap is
                            // handed to the view, which affects how the large image is drawn when
                            // scaled down.
                            mFieldImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            resource.setHasMipMap(true);
                            Log.d(TAG, "Optimized Lineup Resolution: " + resource.getWidth() + "x" + resource.getHeight());
                            super.onResourceReady(resource, transition);
                        }
                    });
        }

        if (data.round != null) {
            // Builds "group - round" when both parts exist, or only the part that is present; an
            // empty round object gives an empty line.
            String groupInfo = (data.round.groupNum != null ? data.round.groupNum + " - " : "") +
                    (data.round.roundNum != null ? data.round.roundNum : "");
            ((TextView) findViewById(R.id.match_group)).setText(groupInfo);
        }

        if (data.evMatchStartTime != null) {
            String formattedTime = formatMatchDate(data.evMatchStartTime);
            ((TextView) findViewById(R.id.match_date)).setText(formattedTime);
        }

        // Called even when both lists are null; updateLineupPlayers then leaves both columns as
        // they are.
        updateLineupPlayers(data.homeTeamPlayers, data.awayTeamPlayers);
    }

    /**
     * Opens a dialog listing the broadcast channels from mCurrentData.tv, along with the date,
     * names and logos; it does nothing until a detail record has loaded.
     */
    private void showChannelSelectDialog() {
        if (mCurrentData == null) return;
        Dialog dialog = new Dialog(this, R.style.WorldcupDialog);
        dialog.setContentView(R.layout.selnelix_dialog_live_channels);

        TextView dialogMatchDate = dialog.findViewById(R.id.dialog_match_date);
        dialogMatchDate.setText(formatMatchDate(mCurrentData.evMatchStartTime));

        TextView dialogHomeTeam = dialog.findViewById(R.id.dialog_home_team);
        TextView dialogAwayTeam = dialog.findViewById(R.id.dialog_away_team);
        dialogHomeTeam.setText(mCurrentData.homeTeamName);
        dialogAwayTeam.setText(mCurrentData.awayTeamName);

        Glide.with(this).load(mCurrentData.homeTeamLogo).into((ImageView) dialog.findViewById(R.id.dialog_home_logo));
        Glide.with(this).load(mCurrentData.awayTeamLogo).into((ImageView) dialog.findViewById(R.id.dialog_away_logo));

        RecyclerView channelList = dialog.findViewById(R.id.dialog_channel_list);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is passed to the adapter so that a row click can dismiss it before launching
        // the player.
        channelList.setAdapter(new ChannelAdapter(mCurrentData.tv, dialog));

        dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Binds channel rows for the live dialog; a click starts the live player for that channel and
     * closes both the dialog and this activity.
     */
    public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
        private List<MatchDetailResponse.TVChannel> tvList;
        private Dialog dialog;

        public ChannelAdapter(List<MatchDetailResponse.TVChannel> tvList, Dialog dialog) {
            this.tvList = tvList;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            // A null channel list shows an empty dialog instead of failing.
            return tvList == null ? 0 : tvList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MatchDetailResponse.TVChannel channel = tvList.get(position);
            holder.channelName.setText(channel.name);

            // Channels without a logo URL show the bundled default icon; this also replaces any
            // image left in a recycled row.
            if (channel.logo != null && !channel.logo.isEmpty()) {
                Glide.with(MatchDetailActivity.this).load(channel.logo).into(holder.channelLogo);
            } else {
                holder.channelLogo.setImageResource(R.drawable.ico_live_default);
            }

            holder.itemView.setOnClickListener(v -> {
                if (channel.id != null && !channel.id.isEmpty()) {
                    try {
                        // The channel id must be an integer string; a parse failure falls through
                        // to the catch and shows an error toast.
                        int channelId = Integer.parseInt(channel.id);
                        int classify = MyApplication.modeD;
                        // An application mode of 0 is replaced by 8 before it is sent as the
                        // classify extra.
                        if (classify == 0) classify = 8;

                        Intent intent = new Intent(MatchDetailActivity.this, MyPlayerActivity.class);
                        intent.putStringArrayListExtra("ids", MyApplication.getInstance().historyKeys);
                        intent.putExtra("classify", classify);
                        intent.putExtra("channelIndex", channelId);
                        intent.putExtra("fromWorld", true);
                        startActivity(intent);
                        // The dialog is dismissed before finish so it is not left attached to a
                        // finishing activity.
                        dialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showError("Play Error");
                    }
                } else {
                    ToastUtils.showToast(R.string.selnelix_msg_no_live_link);
                }
            });

            // Row backgrounds follow D-pad focus, since there is no touch highlight on this
            // layout.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.selnelix_bg_tab_selected);
                } else {
                    v.setBackgroundResource(R.drawable.selnelix_bg_tab_unselected);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selnelix_item_live_channel, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView channelLogo;
            public TextView channelName;

            public ViewHolder(View view) {
                super(view);
                channelLogo = view.findViewById(R.id.channel_logo);
                channelName = view.findViewById(R.id.channel_name);
            }
        }
    }


    /**
     * Sets the button label and background from the match status (replay, live, subscribed or
     * subscribe) and installs a click handler that acts on whichever label is showing. The status
     * is captured, so subscribe and unsubscribe can call this again to redraw with the same
     * status.
     */
    private void updateBookButtonStatus(String status) {
        if (mBtnBook == null) return;
        TextView tv = (TextView) mBtnBook;
        // Finished is checked before live, so a status that matched both would show replay.
        boolean isFinished = "2".equals(status) || (status != null && (status.contains(getString(R.string.selnelix_status_finished)) || status.contains("结束")));

        boolean isLive = "1".equals(status) || (status != null && (status.contains(getString(R.string.selnelix_status_live)) || status.contains("正在")));

        if (isFinished) {
            tv.setText(R.string.selnelix_btn_replay);
            tv.setBackgroundResource(R.drawable.selnelix_bg_button_orange);
        } else if (isLive) {
            tv.setText(R.string.selnelix_btn_live);
            tv.setBackgroundResource(R.drawable.selnelix_bg_button_orange);
        } else {
            // Only not-started matches look at SubscriptionManager, keyed by mMatchId.
            if (mMatchId != null && SubscriptionManager.getInstance().isSubscribed(mMatchId)) {
                tv.setText(R.string.selnelix_btn_subscribed);
                tv.setBackgroundResource(R.drawable.selnelix_bg_button_subscribed);
            } else {
                tv.setText(R.string.selnelix_btn_subscribe);
                tv.setBackgroundResource(R.drawable.selnelix_bg_button_orange);
            }
        }

        tv.setOnClickListener(v -> {
            // The action is picked by comparing the displayed text with the string resources, so
            // label and action can never disagree.
            String btnText = tv.getText().toString();
            if (getString(R.string.selnelix_btn_replay).equals(btnText)) {
                if (mCurrentData != null && mCurrentData.back != null && !mCurrentData.back.isEmpty()) {
                    PBVodVideo vod = new PBVodVideo();
                    vod.setName(mCurrentData.homeTeamName + " VS " + mCurrentData.awayTeamName);
                    vod.setUrl(mCurrentData.back);
                    String[] parts = mCurrentData.back.split("/");
                    if (parts.length > 3) {
                        vod.setStreamip(parts[2]);
                        vod.setChannelId(parts[3]);
                    }

                    List<PBVodVideo> videoList = new ArrayList<>();
                    videoList.add(vod);

                    Intent intent = new Intent(this, NewPBMyPlayerActivity.class);
                    intent.putExtra("programName", vod.getName());
                    // The list is passed as an ArrayList extra, which needs PBVodVideo to be
                    // Serializable or Parcelable for the intent to carry it.
                    intent.putExtra("videolist", (ArrayList<PBVodVideo>) videoList);
                    intent.putExtra("index", 0);
                    intent.putExtra("tvOrPad", AppConfig.playerType);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(R.string.selnelix_msg_no_replay);
                }
            } else if (getString(R.string.selnelix_btn_live).equals(btnText)) {
                showChannelSelectDialog();
            } else if (getString(R.string.selnelix_btn_subscribe).equals(btnText)) {
                if (mCurrentData != null) {
                    SubscriptionManager.getInstance().subscribe(mCurrentData);
                    // Redraws with the same status, so the label flips to subscribed and the next
                    // click unsubscribes.
                    updateBookButtonStatus(status);
                    ToastUtils.showToast(R.string.selnelix_msg_subscribe_success);
                } else {
                    ToastUtils.showToast(R.string.selnelix_msg_try_later);
                }
            } else if (getString(R.string.selnelix_btn_subscribed).equals(btnText)) {
                if (mMatchId != null) {
                    SubscriptionManager.getInstance().unsubscribe(mMatchId);
                    updateBookButtonStatus(status);
                    ToastUtils.showToast(R.string.selnelix_msg_unsubscribe_success);
                }
            }
        });
    }


    /**
     * Lists only starters (first == 1), one per line, in mirrored order: "name  number" for the
     * home side and "number  name" for the away side. A null list leaves that column unchanged.
     */
    private void updateLineupPlayers(List<MatchDetailResponse.Player> homePlayers, List<MatchDetailResponse.Player> awayPlayers) {
        TextView homeTv = (TextView) findViewById(R.id.lineup_home_players);
        TextView awayTv = (TextView) findViewById(R.id.lineup_away_players);

        if (homePlayers != null) {
            StringBuilder sb = new StringBuilder();
            for (MatchDetailResponse.Player p : homePlayers) {
                if (p.first == 1) {
                    sb.append(p.name).append("  ").append(p.shirtNumber).append("\n");
                }
            }
            // trim removes the trailing newline after the last player; an empty starter list gives
            // an empty column.
            homeTv.setText(sb.toString().trim());
        }

        if (awayPlayers != null) {
            StringBuilder sb = new StringBuilder();
            for (MatchDetailResponse.Player p : awayPlayers) {
                if (p.first == 1) {
                    sb.append(p.shirtNumber).append("  ").append(p.name).append("\n");
                }
            }
            awayTv.setText(sb.toString().trim());
        }
    }

    /**
     * Inflates at most 8 head-to-head rows into the stats container, each with a GMT+8 date, both
     * logos and names and the score, then scrolls the list back to the top.
     */
    private void updateStatsUI(List<HistoryResponse.HistoryMatch> matches) {
        if (statsListContainer == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);

        int count = Math.min(matches.size(), 8);

        for (int i = 0; i < count; i++) {
            HistoryResponse.HistoryMatch match = matches.get(i);
            View itemView = inflater.inflate(R.layout.selnelix_item_stats_row, statsListContainer, false);

            // The first row gets a fixed id, and later its up-focus target is set to the stats
            // tab, so pressing up on the remote goes back to the tab.
            if (i == 0) {
                itemView.setId(R.id.stats_first_item);
            }

            TextView dateTv = itemView.findViewById(R.id.stats_date);
            ImageView homeLogo = itemView.findViewById(R.id.stats_home_logo);
            TextView homeName = itemView.findViewById(R.id.stats_home_name);
            TextView scoreTv = itemView.findViewById(R.id.stats_score);
            ImageView awayLogo = itemView.findViewById(R.id.stats_away_logo);
            TextView awayName = itemView.findViewById(R.id.stats_away_name);

            if (match.matchStartTime != null) {
                try {
                    // matchStartTime is epoch seconds, and the date prints on two lines,
                    // day/month/year then 24-hour time; a non-numeric value leaves the date blank.
                    long timestamp = Long.parseLong(match.matchStartTime) * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy\nHH:mm", Locale.CHINA);
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    dateTv.setText(sdf.format(new Date(timestamp)));
                } catch (Exception e) {
                    dateTv.setText("");
                }
            }

            if ("New Zealand".equals(match.homeTeamName)) {
                homeLogo.setColorFilter(Color.WHITE);
            } else {
                homeLogo.clearColorFilter();
            }
            if ("New Zealand".equals(match.awayTeamName)) {
                awayLogo.setColorFilter(Color.WHITE);
            } else {
                awayLogo.clearColorFilter();
            }

            Glide.with(this).load(match.homeTeamLogo).into(homeLogo);
            if (homeName != null) homeName.setText(match.homeTeamName);
            scoreTv.setText(match.matchScore);
            Glide.with(this).load(match.awayTeamLogo).into(awayLogo);
            if (awayName != null) awayName.setText(match.awayTeamName);

            // An empty click listener makes the row clickable, so it can take D-pad focus and show
            // the scale effect.
            itemView.setOnClickListener(v -> {
            });

            statsListContainer.addView(itemView);

            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    v.animate().scaleX(1.02f).scaleY(1.02f).setDuration(200).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            });

            if (i == 0) {
                itemView.setNextFocusUpId(R.id.tab_stats_container);
            }
        }

        // The scroll is posted so it runs after the new rows are laid out.
        if (statsListContainer.getChildCount() > 0) {
            View scrollView = findViewById(R.id.stats_scroll_view);
            if (scrollView != null) {
                scrollView.post(() -> {
                    scrollView.scrollTo(0, 0);
                });
            }
        }
    }

    /**
     * Makes the lineup image container scale and outline on focus and open a full-screen view on
     * click, using the fetched lineup URL when one exists and the bundled default image otherwise.
     */
    private void setupFieldImage() {
        if (mFieldImgContainer == null) return;

        mFieldImgContainer.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.animate().scaleX(1.04f).scaleY(1.04f).setDuration(200).start();
                v.setBackgroundResource(R.drawable.selnelix_bg_field_focused);
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                v.setBackground(null);
            }
        });

        mFieldImgContainer.setOnClickListener(v -> {
            // The lineup URL is read at click time, so a detail record that arrives later is used
            // without rewiring the listener.
            String currentLineup = mCurrentData != null ? mCurrentData.lineup : null;
            if (currentLineup != null && !currentLineup.isEmpty()) {
                showFullScreenImage(mCurrentData.lineup);
            } else {
                showFullScreenImage(R.drawable.selnelix_default_lineup);
            }
        });
    }

    /**
     * Shows the given image, either a URL string or a drawable resource id (both accepted by
     * Glide's load), in a full-screen dialog that closes when the image is tapped.
     */
    private void showFullScreenImage(Object source) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(this).load(source).into(iv);

        dialog.setContentView(iv);
        iv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
