/*
 * Sets up playback after NetworkInitTask and KeyInitTask, flagged to run on the main thread. It
 * registers ExoPlayer and IjkPlayer decoder plans with automatic switching, hooks play progress
 * into the DramaDatabase history table, initialises the player library and toasts, and starts the
 * video SDK with its cache storage. History rows are keyed by the data source's sid: each saved
 * position inserts or updates a row, and a finished item has its position reset to 0. run logs how
 * long the three steps took.
 */
package app.startup;

import task.Task;

import android.app.Application;
import android.util.Log;

import app.util.ToastStyle;

import app.ui.ToastUtils;

import com.ev.player.model.Model_history;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;

import cache.CacheListener;
import cache.CacheStorage;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;

import app.db.DramaDatabase;

import video.VideoSdk;
import com.kk.taurus.playerbase.record.OnRecordCallBack;
import com.kk.taurus.playerbase.record.PlayRecordManager;

import app.log.LogUtil;

import app.task.TaskExecutor;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PlayerStartupTask extends Task {

    public Application application;

    public PlayerStartupTask(Application application) {
        this.application = application;
    }

    @Override
    public List<Class<? extends Task>> dependencies() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(NetworkInitTask.class);
        tasks.add(KeyInitTask.class);
        return tasks;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public Executor executor() {
        return TaskExecutor.getInstance().getCpuExecutor();
    }

    @Override
    public void run() {
        long timeStart = System.currentTimeMillis();
        initPlayers();
        initDownloader();
        initVideoSdk();
        Log.i("Task:", "AppStartTaskFour执行耗时: " + (System.currentTimeMillis() - timeStart));
    }

    /**
     * The video SDK gets a plain OkHttpClient, not the one NetworkInitTask builds for Glide, with
     * a retry count of 3 and CacheStorage for its cache.
     */
    public final void initVideoSdk() {
        VideoSdk.init(new OkHttpClient.Builder().build())
                .setDebug(false)
                .setStorage(new CacheStorage(application))
                .setListener(new CacheListener())
                .setRetryCount(3)
                .start();
    }

    public final void initPlayers() {
        // 开启调试模式
        PlayerConfig.setDebugMode(true);
        // 手动注册ExoPlayer内核
        DecoderPlan decoderPlanA = new DecoderPlan(2, ExoMediaPlayer.class.getName(), "ExoPlayer");
        PlayerConfig.registerPlan(decoderPlanA);
        // 手动注册IjkPlayer内核
        DecoderPlan decoderPlanB = new DecoderPlan(1, IjkPlayer.class.getName(), "IjkPlayer");
        PlayerConfig.registerPlan(decoderPlanB);// 开启自动切换模式
        PlayerConfig.setAutoSwitch(true);

        PlayRecordManager.setConfig(new PlayRecordManager.Options.Builder()
                .setInterval(100)
                .setListener(new OnRecordCallBack() {
                    @Override
                    public int onSaveProgress(DataSource dataSource, int position) {
                        var dao = DramaDatabase.getInstance(application);
                        Model_history liveHistory = dao.findHistory(dataSource.getSid());
                        if (liveHistory == null) {
                            liveHistory = new Model_history();
                            liveHistory.setPlayPos(position);
                            liveHistory.setJson(dataSource.getJson());
                            liveHistory.setSubcatid(dataSource.getSid());
                            liveHistory.setPlayIndex(dataSource.getPlayingPos());
                            liveHistory.setUpdateTime(System.currentTimeMillis());
                            liveHistory.setIspsd(dataSource.getPlayType());
                            dao.insert(liveHistory);
                        } else {
                            liveHistory.setPlayPos(position);
                            liveHistory.setSubcatid(dataSource.getSid());
                            liveHistory.setJson(dataSource.getJson());
                            liveHistory.setUpdateTime(System.currentTimeMillis());
                            liveHistory.setPlayIndex(dataSource.getPlayingPos());
                            liveHistory.setIspsd(dataSource.getPlayType());
                            dao.update(liveHistory);
                        }
                        return position;
                    }

                    @Override
                    public int onFinish(DataSource dataSource) {
                        // Resets the saved position to 0 and refreshes the update time. An item
                        // with no history row gets none here, and 0 is returned.
                        var dao = DramaDatabase.getInstance(application);
                        Model_history liveHistory = dao.findHistory(dataSource.getSid());
                        if (liveHistory != null) {
                            liveHistory.setPlayPos(0);
                            liveHistory.setUpdateTime(System.currentTimeMillis());
                            dao.update(liveHistory);
                        }

                        return 0;
                    }

                    @Override
                    public int getStartPosition(DataSource dataSource) {
                        // The start position comes from the DataSource itself, not from the stored
                        // history.
                        return dataSource.getStartPos();
                    }
                })
                .build());

        PlayerLibrary.init(application);
        LogUtil.enabled = true;
    }


    /**
     * Only initialises ToastUtils and applies ToastStyle.
     */
    public final void initDownloader() {
        ToastUtils.init(application);
        ToastUtils.setStyle(new ToastStyle(application));
    }
}
