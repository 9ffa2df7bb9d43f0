package app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ToastUtils;

import cn.tordarel.utils.common.Debuger;

import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tencent.bugly.crashreport.CrashReport;

import a6.b_2;

import java.util.List;
import java.util.Map;

import app.common.StringUtils;
import app.common.TorrentCache;

public class DownloadListener extends j6.a_2 {
    public final String torrentFileName;
    public final DataSource dataSource;
    public final ContentInfo.CliList cliList;
    public final String torrentUrl;
    public final TorrentPlayController2 controller;

    @Override
    public void p(y5.c task, long speedBytesPerMs) {
    }

    @Override
    public void h(y5.c task, b6.a_2 result, @NonNull @Nullable Exception cause, @NonNull k6.a_2.c info) {
        try {
            Debuger.printfError("Test play", result.toString());
            if (result == b6.a_2.COMPLETED) {
                Debuger.printfError("streamUrl", ".......");
                String streamUrl = TorrentCache.getTorrentPath(controller.context, torrentFileName);
                if (!StringUtils.isEmpty(streamUrl)) {
                    controller.startTorrentStream(streamUrl, dataSource, cliList);
                    controller.retryCount = 3;
                } else {
                    if (controller.retryCount > 0) {
                        Debuger.printfError("Test play", "url is null");
                        controller.retryCount--;
                        controller.downloadTorrent(torrentUrl, dataSource, cliList);
                    }
                }
            } else if (result == b6.a_2.ERROR) {

                if (controller.retryCount > 0) {
                    controller.retryCount--;

                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        try {
                            Thread.sleep(1000);
                            controller.downloadTorrent(torrentUrl, dataSource, cliList);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        new Handler().postDelayed(new RetryTask(this), 1000);
                    }

                } else if (controller.retryCount == 0) {
                    if (result == b6.a_2.ERROR) {
                        ToastUtils.show("资源缺失切换资源中");
                        CrashReport.postCatchedException(new Throwable("种子文件下载失败 切换  其他源" + (cause == null ? "" : cause.getMessage())));

                        String otherUrl = dataSource.getOtherUrl();
                        if (!StringUtils.isBlank(otherUrl)) {
                            if (otherUrl.endsWith(".torrent")) {
                                controller.reportError(-2, null);
                            } else if (otherUrl.startsWith("http")) {
                                //直接播放
                                dataSource.setData(otherUrl);
                                controller.deliverDataSource(dataSource);
                            } else if (otherUrl.startsWith("force")) {
                                controller.playForceUrl(otherUrl, dataSource);
                                Debuger.printfError("now_httpUrl", otherUrl);
                            }
                        } else {
                            controller.reportError(-2, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable(e));
        }
    }

    @Override
    public void g(y5.c task, int blockIndex, a6.a_2 info) {

    }

    @Override
    public void k(y5.c task, int blockIndex, long blockSize) {
    }

    @Override
    public void l(@NonNull y5.c task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void e(@NonNull y5.c task, int blockIndex, int contentLength, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void a(@NonNull y5.c task) {
    }

    @Override
    public void j(y5.c task, @NonNull b_2 cause, boolean realCause, @NonNull k6.a_2.c info) {

    }


    public DownloadListener(TorrentPlayController2 TorrentPlayController2, String torrentFileName, DataSource dataSource, ContentInfo.CliList cliList, String torrentUrl) {
        this.controller = TorrentPlayController2;
        this.torrentFileName = torrentFileName;
        this.dataSource = dataSource;
        this.cliList = cliList;
        this.torrentUrl = torrentUrl;

    }


}
