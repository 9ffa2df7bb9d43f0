/*
 * Holds the process-wide state that screens read and write through static fields, plus the
 * instance-level TV core and the lists shared between screens. onCreate publishes the instance,
 * sets up the HTTP and database helpers, hands five start-up tasks to StartupManager and then
 * starts the TV core. restartTvCore quits any running core, installs a listener that records the
 * init answer in tvInited and initResult, and forwards every core event to EventBus as a
 * TVBusEvent.
 */
package com.calvemex.android.iptv.arb.film;

import android.app.Application;

import com.google.gson.annotations.SerializedName;
import com.live.palyer.model.Model_Classify;
import com.live.palyer.model.Model_LiveProgram;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.veldavia.http.model.HomeDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpUtils;
import app.startup.CoreStartupTask;
import app.startup.CrashReportTask;
import app.startup.KeyInitTask;
import app.startup.NetworkInitTask;
import app.startup.PlayerStartupTask;
import cn.tordarel.DLBT.TordarelBT;
import cn.tordarel.utils.common.DbUtil;
import tv.bus.model.TVBusEvent;
import x8.StartupManager;

/**
 * The application: shared state of the screens, the TV core, and the start-up tasks run once at
 * process start.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null until the Application has been
     * created.
     */
    public static MyApplication instance;
    public static JniApi jniApi = new JniApi();

    // Start-up and authorization flags
    public static boolean tvInited;
    /**
     * True from the start of restartTvCore until an "onInited" event arrives; tvInited stays false
     * for that same span.
     */
    public static boolean tvRestarting;
    public static boolean flagU;
    public static boolean flagV;
    public static boolean flagI;
    public static boolean authPassed;
    public static boolean enabledZ = true;
    /** The TV core's init answer, e.g. {"tvcore":0}. */
    public static String initResult;

    public static boolean isLoading;
    public static String token;
    public static int modeD;
    public static String cacheKey;
    /**
     * Only the value 1 is tested, by isPlayerTypeOne; sourceMode is handled the same way by
     * isSourceModeOne.
     */
    public static int playerType;
    public static int sourceMode;
    public static List<HomeDataBean.ListBean> historyList = new ArrayList<>();
    public static DbUtil dbUtil;

    // Live player and EPG state
    public static int screenWidth;
    public static String timeMinus2, timeMinus4, timeMinus6, timeNow, timePlus2, timePlus4, timePlus6;
    public static String topLine1Text, programName, channelName, sourceUrl, authCode, userAgent, region;
    public static long initTime;
    public static int offsetMinutes;
    public static int shiftMinutes;
    public static boolean resetPosition;
    public static boolean resetCalendar;

    public TordarelBT tordarelBT;
    public TVCore tvCore;
    public List<Model_Classify> classifyList = new ArrayList<>();
    public List<Model_LiveProgram> liveProgramList = new ArrayList<>();
    public ArrayList<String> historyKeys = new ArrayList<>();
    public String currentTime;
    // Play statistics of the current stream
    public long startTime;
    public boolean flagD;
    public String keyword;
    public boolean streamIdEmpty;

    /** The text of the TV core's init answer. */
    public static class TextHolder {
        /**
         * Gson fills text from the JSON key "tvcore", so reading {"tvcore":0} gives text "0".
         */
        @SerializedName("tvcore")
        public String text;

        public String getText() {
            return text;
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static JniApi getJniApi() {
        return jniApi;
    }

    public static void setPlayerType(int type) {
        playerType = type;
    }

    public static boolean isPlayerTypeOne() {
        return playerType == 1;
    }

    public static void setSourceMode(int mode) {
        sourceMode = mode;
    }

    public static boolean isSourceModeOne() {
        return sourceMode == 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the helpers and tasks are created, so any of them calling getInstance
        // already gets this object.
        instance = this;
        // HttpUtils and dbUtil are ready before the start-up tasks are built and started, so those
        // tasks can use them.
        HttpUtils.init(this);
        dbUtil = new DbUtil(this);
        StartupManager.builder()
                .setContext(this)
                .addTask(new CrashReportTask(this))
                .addTask(new NetworkInitTask(this))
                .addTask(new KeyInitTask(this))
                .addTask(new CoreStartupTask())
                .addTask(new PlayerStartupTask(this))
                .build()
                .start();
        restartTvCore();
    }

    public TVCore getTvCore() {
        return tvCore;
    }

    /** (Re)starts the TV core; its answers reach the screens as TVBusEvents. */
    public void restartTvCore() {
        // Both flags change before the old core is quit, so code checking them during the restart
        // treats the core as not ready.
        tvRestarting = true;
        tvInited = false;
        // An existing core is quit before getInstance is called again, so a restart stops the
        // previous one first.
        if (tvCore != null) {
            tvCore.quit();
        }
        tvCore = TVCore.getInstance();
        tvCore.setTVListener(new TVListener() {
            @Override
            public void onEvent(String event, String result) {
                // Only "onInited" updates the flags; every other event is just forwarded.
                if ("onInited".equals(event)) {
                    initResult = result;
                    // Spaces are removed so that both {"tvcore":0} and {"tvcore": 0} count as
                    // success, while {"tvcore":1} leaves tvInited false.
                    tvInited = result.replace(" ", "").contains("\"tvcore\":0");
                    // Cleared on any init answer, whether it succeeded or failed.
                    tvRestarting = false;
                }
                // Posted after the flags are updated, so subscribers handling an onInited event
                // already see the new tvInited value.
                EventBus.getDefault().post(new TVBusEvent(event, result));
            }
        });
        // The listener is installed before init, so it is already in place for the core's first
        // answers.
        tvCore.init(this);
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStreamIdEmpty(boolean streamIdEmpty) {
        this.streamIdEmpty = streamIdEmpty;
    }
}
