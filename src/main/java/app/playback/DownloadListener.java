/*
 * Decides what the player does after an OkDownload task that fetches a torrent file ends. On
 * completion it looks the saved file up in TorrentCache and hands it to the controller's
 * startTorrentStream. On a missing file or a download error it spends one of the controller's
 * shared retryCount and runs downloadTorrent again. The retry waits one second, either by sleeping
 * off the main thread or by posting a RetryTask on it. Once the counter is used up after an error,
 * it falls back to the data source's other URL or reports error -2; the other callbacks do
 * nothing.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ToastUtils;

import app.log.LogUtil;

import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tencent.bugly.crashreport.CrashReport;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.util.List;
import java.util.Map;

import app.util.StringUtils;
import app.common.TorrentCache;

public class DownloadListener extends DownloadListener4 {
    /**
     * Cache file name of the torrent, looked up again after the task completes.
     */
    public final String torrentFileName;
    public final DataSource dataSource;
    public final ContentInfo.CliList cliList;
    /**
     * Original torrent URL, passed back to downloadTorrent on each retry so the same cache name is
     * derived again.
     */
    public final String torrentUrl;
    /**
     * Owner of the retry counter and of the player notifications; this listener reads and writes
     * its retryCount directly.
     */
    public final TorrentPlayController2 controller;

    @Override
    public void progress(DownloadTask task, long speedBytesPerMs) {
    }

    /**
     * Only COMPLETED and ERROR are handled; any other end cause leaves this method without
     * starting playback or reporting an error.
     */
    @Override
    public void taskEnd(DownloadTask task, EndCause result, @NonNull @Nullable Exception cause, @NonNull Listener4Assist.Listener4Model info) {
        try {
            LogUtil.printfError("Test play", result.toString());
            if (result == EndCause.COMPLETED) {
                LogUtil.printfError("streamUrl", ".......");
                // A completed task can still yield no cached path, and that case is retried like a
                // failed download.
                String streamUrl = TorrentCache.getTorrentPath(controller.context, torrentFileName);
                if (!StringUtils.isEmpty(streamUrl)) {
                    controller.startTorrentStream(streamUrl, dataSource, cliList);
                    // A successful start restores the budget of three retries for the next
                    // torrent.
                    controller.retryCount = 3;
                } else {
                    // Example: from 3, repeated empty lookups trigger downloads at 3→2, 2→1 and
                    // 1→0, and the next empty lookup reports error -2.
                    if (controller.retryCount > 0) {
                        LogUtil.printfError("Test play", "url is null");
                        controller.retryCount--;
                        controller.downloadTorrent(torrentUrl, dataSource, cliList);
                    } else {
                        // Same code -2 that playChannel uses when it has no usable URL.
                        controller.reportError(-2, null);
                    }
                }
            } else if (result == EndCause.ERROR) {

                // Error retries and missing-file retries share one counter, so together they allow
                // three retries between successful starts.
                if (controller.retryCount > 0) {
                    controller.retryCount--;

                    // Off the main thread the one-second wait is a plain sleep; on the main thread
                    // a sleep would freeze the UI, so the same delay is posted instead.
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        try {
                            Thread.sleep(1000);
                            controller.downloadTorrent(torrentUrl, dataSource, cliList);
                        } catch (InterruptedException e) {
                            // An interrupted wait drops this retry, with retryCount already
                            // decremented.
                            e.printStackTrace();
                        }
                    } else {
                        // A Handler made with no looper argument uses the current thread's looper,
                        // which this branch has just confirmed is the main one.
                        new Handler().postDelayed(new RetryTask(this), 1000);
                    }

                } else if (controller.retryCount == 0) {
                    if (result == EndCause.ERROR) {
                        ToastUtils.show("资源缺失切换资源中");
                        // The failure goes to the crash reporter as a caught exception, with the
                        // cause's message appended when a cause exists.
                        CrashReport.postCatchedException(new Throwable("种子文件下载失败 切换  其他源" + (cause == null ? "" : cause.getMessage())));

                        // pickPlayUrl stores the channel entry's plain url here whenever it plays
                        // the entry's dlurl instead.
                        String otherUrl = dataSource.getOtherUrl();
                        if (!StringUtils.isBlank(otherUrl)) {
                            // A torrent fallback is not downloaded again; the error is reported so
                            // the retry cycle does not restart.
                            if (otherUrl.endsWith(".torrent")) {
                                controller.reportError(-2, null);
                            } else if (otherUrl.startsWith("http")) {
                                //直接播放
                                dataSource.setData(otherUrl);
                                // An http fallback goes straight to the player through the
                                // controller's notifyDataReady wrapper.
                                controller.deliverDataSource(dataSource);
                            } else if (otherUrl.startsWith("force")) {
                                // A force fallback is switched on the local server by
                                // playForceUrl.
                                controller.playForceUrl(otherUrl, dataSource);
                                LogUtil.printfError("now_httpUrl", otherUrl);
                            }
                        } else {
                            controller.reportError(-2, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception above ends here after logging and crash reporting, and the player
            // receives no error notification for it.
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable(e));
        }
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {

    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long blockSize) {
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int contentLength, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public void infoReady(DownloadTask task, @NonNull BreakpointInfo cause, boolean realCause, @NonNull Listener4Assist.Listener4Model info) {

    }


    /**
     * Created once per download in downloadTorrent, holding everything needed to repeat that same
     * download.
     */
    public DownloadListener(TorrentPlayController2 TorrentPlayController2, String torrentFileName, DataSource dataSource, ContentInfo.CliList cliList, String torrentUrl) {
        this.controller = TorrentPlayController2;
        this.torrentFileName = torrentFileName;
        this.dataSource = dataSource;
        this.cliList = cliList;
        this.torrentUrl = torrentUrl;

    }


}
