/*
 * Shows the state of a peer-to-peer session and measures download speed. It reads a serialized
 * OneKey from the launching intent, then shows the tracker authentication result, peer counts for
 * the current and shared streams and the live connection URLs, and finally downloads one test file
 * while moving a dashboard gauge. onCreate must bind the views and read OneKey first, because the
 * other methods write to those views and use its values. Download callbacks append raw speed
 * samples to speedSamples and recompute averageSpeedMbps, then post text to the main thread, where
 * animateToSpeed turns it into a gauge position through speedToVelocity. The connection lookup
 * runs on an IO thread, and the host it picks is pinged on the UI thread.
 */
package com.calvemex.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.tordarel.p2ptrans.P2PTrans;
import app.log.LogUtil;
import cn.tordarel.utils.common.SuperDownloadManager;

import com.calvemex.android.model.OneKey;
import com.zalsator.android.view.DashboardView;
import com.yc.netlib.ping.PingView;
import com.yby.v11.chaoneng.R;

import app.net.AppConfig;

import app.util.UrlUtils;

import app.ui.ToastUtils;

import app.rx.RxSubscriptions;

import app.task.BackgroundTask;

import app.task.TaskExecutor;

import utils.FileUtils;
import app.common.TorrentCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadTask;

public class OneKeyCruiseActivity extends AppCompatActivity {

    public TextView averageSpeedView;
    public TextView realTimeSpeedView;
    public TextView authView;
    public DashboardView dashboardView;
    public PingView pingView;

    public TextView shareUsersView;
    public TextView shareFilesView;
    public TextView peersNumView;
    public TextView playFilesView;

    public OneKey oneKey;

    /**
     * Two fixed decimals for every speed shown, so 3.5 is displayed as "3.50".
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.00");
    public String tag = "OneKeyCruiseActivity";

    /**
     * Cleared when a gauge animation starts and set again on end or cancel, so speed updates that
     * arrive while one runs are dropped instead of starting overlapping animators.
     */
    public boolean speedAnimEnabled = true;

    /** The speed test files (a setting). */
    public static List<String> testFileUrls = Arrays.asList("http://download.example/test/50.pgenc","http://download.example/test/100.pgenc");

    /**
     * Only element 0 is ever downloaded; onCreate replaces this list with the OneKey download list
     * only when that list is non-empty.
     */
    public List<String> serverUrls = testFileUrls;

    /**
     * Every raw speed value from the download callbacks, in arrival order; it is never cleared, so
     * the average covers the whole test.
     */
    public List<Float> speedSamples = new ArrayList<Float>();
    /**
     * Sum of speedSamples divided by sample count times 1024, the same scaling each live reading
     * gets; unchanged while the sum is zero.
     */
    public float averageSpeedMbps = 0.0f;   //平均速率


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_one_key_cruise);

        averageSpeedView = (TextView) findViewById(R.id.average_speed);
        realTimeSpeedView = (TextView) findViewById(R.id.real_time_speed);
        authView = (TextView) findViewById(R.id.tv_auth);
        dashboardView = (DashboardView) findViewById(R.id.dbv);
        pingView = (PingView) findViewById(R.id.ping);

        shareUsersView = (TextView) findViewById(R.id.shareUsers);
        shareFilesView = (TextView) findViewById(R.id.shareFiles);
        peersNumView = (TextView) findViewById(R.id.peersNub);
        playFilesView = (TextView) findViewById(R.id.playFiles);

        // Without a OneKey extra nothing below can run, so the activity toasts and finishes, and
        // the return also skips startSpeedTest.
        oneKey = (OneKey) getIntent().getSerializableExtra("OneKey");
        if (oneKey == null) {
            ToastUtils.show("参数非法");
            finish();
            return;
        } else {

            List<String> downloadList = oneKey.getDownLoadList();
            // An absent or empty download list keeps the default test URLs, so serverUrls.get(0)
            // in startSpeedTest has an entry.
            if (downloadList !=null && !downloadList.isEmpty()) {
                serverUrls = downloadList;
            }

            //显示鉴权状态
            showAuthStatus();


            String currentStreamId   = oneKey.getCurrentStreamId();
            int    port              = oneKey.getPort();
            String streamId          = currentStreamId;
            // A blank stream id or port 0 means there is no current stream to query, so the peer
            // count and connection list are left unset.
            if (!UrlUtils.isBlank(streamId) && port != 0) {
                int currentPeers = countPeers(port, streamId);
                peersNumView.setText(getString(R.string.number_of_peers, currentPeers));

                showConnections(port, streamId);
            }

            List<String> shareStreamIds = oneKey.getShareStreamIds();
            // The shared-user total sums per-stream peer counts: three ids with 2, 0 and 5 peers
            // show 3 files and 7 users, and a peer present in several streams is counted once per
            // stream.
            if (shareStreamIds != null && !shareStreamIds.isEmpty() && port != 0) {
                shareFilesView.setText(getString(R.string.number_of_share_files, shareStreamIds.size()));

                int shareUsersTotal = 0;
                for (String id : shareStreamIds) {
                    shareUsersTotal += countPeers(port, id);
                }
                shareUsersView.setText(getString(R.string.number_of_sharing_users, shareUsersTotal));

            } else {
                shareFilesView.setText(getString(R.string.number_of_share_files, 0));
                shareUsersView.setText(getString(R.string.number_of_sharing_users, 0));
            }
        }
        //开启测速
        startSpeedTest();
    }

    /**
     * Returns the size of the peer list P2PTrans reports for one stream on a port, or 0 when that
     * list is null or empty; onCreate calls it on the main thread once per stream.
     */
    public final int countPeers(int port, String streamId) {
        int count = 0;
        List<P2PTrans.Peer> peerList = P2PTrans.getPeersResult(port, streamId).getPeers();
        if (peerList != null && !peerList.isEmpty()) {
            count = peerList.size();
        }
        return count;
    }

    /**
     * Maps a speed reading to a gauge position on a piecewise-linear scale. Each band (0–1, 1–2,
     * 2–5, 5–10, 10–20, 20–50, 50–80, 80–100) starts at sectionPercent times its band index and
     * adds up to five mPercent steps, so neighbouring bands meet exactly when mPortion is 5. A
     * speed of 100 or more returns 100 whatever mMax is, and zero or a negative speed returns 0.
     */
    public final int speedToVelocity(float speed) {
        float result = 0;
        // Without the gauge there are no scale values, so position 0 is returned.
        if (dashboardView == null) return 0;
        int mMax = dashboardView.getmMax();
        int mSection = dashboardView.getmSection();
        int mPortion = dashboardView.getmPortion();
        // Example with mMax 180, mSection 10 and mPortion 5: sectionPercent is 18 and mPercent
        // 3.6, so a speed of 15 falls in the 10–20 band and gives (15-10)/2*3.6 + 18*4 = 81.
        float mSectionPercent = (float) (mMax *1.0 / mSection);
        float mPercent = (float) (mSectionPercent * 1.0 / mPortion);
        if (!(speed >= 100)) {
            if (speed > 80) {
                result = (float) ((speed - 80)/4.0 * mPercent + mSectionPercent * 7);
            } else if (speed > 50) {
                result = (float) ((speed - 50)/6.0 * mPercent + mSectionPercent * 6);
            } else if (speed > 20) {
                result = (float) ((speed - 20)/6.0 * mPercent + mSectionPercent * 5);
            } else if (speed > 10) {
                result = (float) ((speed - 10)/2.0 * mPercent + mSectionPercent * 4);
            } else if (speed > 5) {
                result = (float) ((speed - 5.0)*1 * mPercent + mSectionPercent * 3);
            } else if (speed > 2) {
                result = (float) ((speed - 2)/0.6 * mPercent + mSectionPercent * 2);
            } else if (speed > 1){
                result = (float) ((speed - 1)/0.2 * mPercent + mSectionPercent * 1);
            } else if (speed > 0) {
                result = (float) (speed/0.2 * mPercent);
            } else {
                result = 0;
            }

        } else {
            result = 100;
        }

        Log.d(tag, "speed = "+speed+" || velocity = "+result + " || (int)velocity = "
                +(int)result);
        // The cast truncates toward zero, so 80.9 becomes 80.
        return (int) result;
    }

    /**
     * Parses display text back into a number, converts it to a gauge position and animates the
     * needle there from its current position over 500 ms.
     */
    public final void animateToSpeed(String speedText) {
        //进行过滤，保证解析正常，过滤掉单位
        float value = 0;
        try {
            // Strips ASCII letters, CJK ideographs and spaces, so "12.34Mbps" parses as 12.34; any
            // other leftover character makes parsing fail and the update is skipped.
            value = Float.parseFloat(speedText.replaceAll("[a-zA-Z\u4e00-\u9fa5]", "").replaceAll(" ", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(tag, "startShowSpeedAnimator error = " + e.getMessage());
            return;
        }

        // A zero reading returns early, so the needle keeps its last position.
        if (value == 0) {
            Log.d(tag, "测试过程中统计的速率为0，不显示");
            return;
        }
        final int velocity = speedToVelocity(value);
        if (speedAnimEnabled) {
            Log.i(tag, "velocity = " + velocity);
            // ObjectAnimator drives the gauge's mRealTimeValue property from getVelocity() to the
            // target, and the update listener also pushes each frame through setVelocity.
            ObjectAnimator animator = ObjectAnimator.ofInt(dashboardView, "mRealTimeValue",
                    dashboardView.getVelocity(), velocity);
            animator.setDuration(500)
                    .setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    speedAnimEnabled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(tag, "onAnimationEnd");
                    speedAnimEnabled = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    speedAnimEnabled = false;
                    Log.i(tag, "onAnimationStart");
                }

            });
            animator.addUpdateListener((animation) -> applyAnimatedVelocity(animation));
            animator.start();
        }
    }

    /**
     * The animated value is an Integer because the animator was built with ofInt; each frame is
     * copied into the gauge.
     */
    private void applyAnimatedVelocity(ValueAnimator animator) {
        final Integer value = (Integer) animator.getAnimatedValue();
        dashboardView.setVelocity(value.intValue());
    }

    //显示鉴权状态
    public final void showAuthStatus() {
        String authCallBack = P2PTrans.getTrackerAuthCallBack();
        if (!UrlUtils.isBlank(authCallBack)) {
            JSONObject authCallBackObj = null;
            try {
                authCallBackObj = new JSONObject(authCallBack);
                int authCode = authCallBackObj.getInt("code");
                switch (authCode) {
                    case 200://鉴权失败
                        authView.setText("app鉴权：鉴权失败");
                        break;
                    case 300://鉴权通过
                        authView.setText("app鉴权：鉴权通过");

                        break;
                    default://鉴权超时
                        authView.setText("app鉴权：鉴权超时");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            authView.setText("app鉴权：鉴权失败");
        }
    }

    /**
     * Downloads the first server URL into a temp file and reports speed as it goes. Samples feed
     * the running average, view updates from both callbacks are posted to the main thread, and the
     * file is deleted once the download finishes.
     */
    public final void startSpeedTest() {
        // Target is the cache directory path plus TorrentCache.dirName, with file name
        // speedTest.tmp, fetched from serverUrls.get(0) only.
        new SuperDownloadManager(getBaseContext())
        {
            @Override
            public void onProgress(long totalSize, long currentSize, float progress, float speed) {
                LogUtil.printfError("SuperDownloadManager", "文件大小-----" + totalSize + "  文件下载进度-----" + progress + "  文件下载速度-----" + speed);
                speedSamples.add(speed);
                // The raw speed is divided by 1024 for display, and the average uses the same
                // scaling: samples 2048 and 4096 give 6144 / (2 × 1024) = 3.00.
                String  speedDesc = speedFormat.format(speed / 1024.0f) + "Mbps";


                float totalSpeed = 0;
                if (speedSamples.size() > 0) {
                    for (float sample : speedSamples) {
                        totalSpeed += sample;
                    }
                }
                // A total of zero leaves averageSpeedMbps at its previous value.
                if (totalSpeed > 0) {
                    averageSpeedMbps = totalSpeed / (speedSamples.size() * 1024);
                }

                TaskExecutor.mainThread().execute(()->{
                    updateSpeedDisplay(speedDesc);
                });
            }

            @Override
            public void onFinish(String tmpPath) {
                // Same averaging as in onProgress, over every sample collected.
                float totalSpeed = 0;
                if (speedSamples.size() > 0) {
                    for (float sample : speedSamples) {
                        totalSpeed += sample;
                    }
                }
                if (totalSpeed > 0) {
                    averageSpeedMbps = totalSpeed / (speedSamples.size() * 1024);
                }
                //显示最终的结果
                TaskExecutor.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        realTimeSpeedView.setText(getString(R.string.speed_test_completed));
                        averageSpeedView.setText(getString(R.string.average_speed, speedFormat.format(averageSpeedMbps)+ "Mbps"));
                        // The final average goes through the same gauge animation; if an earlier
                        // animation is still running, speedAnimEnabled drops this call and the
                        // needle stays where that animation ends.
                        animateToSpeed(speedFormat.format(averageSpeedMbps) + "Mbps");
                    }
                });

                LogUtil.printfError("SuperDownloadManager","文件下载完成-----");

                // The test file's contents are never read; it is removed once the download
                // completes.
                FileUtils.delete(tmpPath);
            }

            // Runs on the main thread with the live reading: shows it and the running average,
            // then moves the gauge.
            private void updateSpeedDisplay(String speedDesc) {
                realTimeSpeedView.setText(getString(R.string.real_time_speed, speedDesc));
                averageSpeedView.setText(getString(R.string.average_speed, speedFormat.format(averageSpeedMbps)+ "Mbps"));
                animateToSpeed(speedDesc);
            }
        }.startDownload(serverUrls.get(0) ,  getCacheDir().getPath() + TorrentCache.dirName, "speedTest.tmp", false);



        File tempFile = new File(getCacheDir().getPath());
        DownloadTask.Builder builder = new DownloadTask.Builder(serverUrls.get(0), tempFile);
        builder.fileName("peedTest.tmp").timeout(300).overwrite(true).retryCount(10).build();
    }

    /**
     * Does nothing for an empty stream id. Otherwise it fetches the stream's HTTP connections on
     * an IO thread, shows their URLs in playFilesView and pings the chosen host from the UI
     * thread.
     */
    public final void showConnections(int port, String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            LogUtil.printfError("port", port +"----streamId---"+streamId);
            RxSubscriptions.subscribeTransformInIo(
                    new BackgroundTask<Context, String>(getBaseContext()) {
                        @Override
                        public String doInIOThread(Context context) {
                            // Without a connection list this is the default service host.
                            // Otherwise it stays empty unless some connection URL yields a
                            // non-blank host, in which case the host of the last such URL is
                            // returned. The result is pinged in doInUIThread.
                            String host = "";
                            P2PTrans.DLConnectionsResult connsInfo = P2PTrans.getHttpConnectionsResult(port, streamId);
                            List<P2PTrans.DLConnection> connsInfoList = connsInfo.getConnections();
                            if(connsInfoList != null) {
                                int connsInfoNum = connsInfoList.size();
                                //拼接真实连接的url
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < connsInfoNum; i++) {
                                    // Every URL is appended whether or not a host can be parsed
                                    // from it, with no separator between URLs; a later non-blank
                                    // host overwrites an earlier one.
                                    String connHost = UrlUtils.getHost2(connsInfoList.get(i).getUrl());
                                    sb.append(connsInfoList.get(i).getUrl());
                                    if (!UrlUtils.isBlank(connHost)) {
                                        host = connHost;
                                    }
                                }

                                // Posted to the main thread because this code runs in
                                // doInIOThread; sb is not modified after this point.
                                TaskExecutor.mainThread().execute(() -> playFilesView.setText(sb.toString()));
                            } else {
                                // A null connection list logs the result code and falls back to
                                // the host of AppConfig.serverUrl.
                                LogUtil.printfError("connsInfo", "conns:" +connsInfo.getCode());
                                //没有真实连接时，ping默认服务地址
                                String defaultHost = UrlUtils.getHost2(AppConfig.serverUrl);
                                host = defaultHost;
                            }

                            return host;
                        }

                        @Override
                        public void doInUIThread(String result) {
                            // The result can be an empty string when no connection URL yields a
                            // host; it is passed to pingHost as is.
                            pingView.pingHost(result);
                        }
                    }
            );
        }
    }

}
