/*
 * Turns a chosen episode of a ContentInfo into a playable address and hands it to the player
 * through the BaseDataProvider notify callbacks. play stores the DataSource and calls
 * prepareSource, which signs request parameters, finds the list entry whose title matches the
 * playing position and picks a URL with chooseUrl. It then dispatches on the URL's form:
 * ".torrent" addresses go through downloadTorrent and startTorrentPlay to a local P2P stream
 * service and fall back to playTorrentHttp; "http" addresses go straight to the player; "force"
 * addresses first switch a channel on a local server. playNext, playPrevious and playIndex move
 * the playing position within the DataSource's list and call play again, and destroy puts the
 * current stream into upload-only mode. The dataSource and dramaInfo fields are shared state set
 * by play and prepareSource, so the other entry points expect play to have run first.
 */
package app.playback;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.ui.ToastUtils;

import app.net.AppConfig;

import app.download.TorrentDownloadCallback;
import app.download.TorrentDownloadTask;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.DLBT.DOWNLOADER_INFO;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.DLUtils;
import app.log.LogUtil;
import cn.tordarel.utils.common.Utils;

import com.ev.player.model.DramaViewInfo;
import com.ev.player.model.SubtitleBean;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.ItemDatas;
import com.tencent.bugly.crashreport.CrashReport;

import app.storage.Preferences;
import app.common.SignUtil;


import app.task.BackgroundTask;
import app.task.IoVoidTask;

import app.rx.RxSubscriptions;

import com.google.gson.Gson;
import app.stats.StatsReporter;

import app.db.DramaDatabase;

import com.kk.taurus.playerbase.provider.BaseDataProvider;


import app.http.HttpRequest;

import app.callback.HttpCallback;

import app.common.DeviceIds;
import app.util.Md5Utils;
import app.util.StringUtils;
import app.common.TorrentCache;
import app.common.UserKeyUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import com.google.gson.reflect.TypeToken;

public class TorrentPlayController extends BaseDataProvider {
    public static String TAG = "a";
    public ContentInfo contentInfo;
    public Context context;
    /**
     * Cleared by cancel, which also runs from destroy; no method in this class assigns it.
     */
    public Timer timer;
    /**
     * Second path segment of the last "force" URL, set by playForceUrl. The request's success
     * callback reads this field to build the local playback address.
     */
    public String channelId = "";
    /**
     * Viewing record rebuilt by prepareSource for each play, filled by fillViewInfo and written
     * out by insertViewInfo with the stream id and hash.
     */
    public DramaViewInfo dramaInfo;
    /**
     * First path segment (host, with any port) of the last "force" URL, sent as the server
     * parameter of the channel switch.
     */
    public String serverHost = "";
    /**
     * Current source, assigned only in play; playNext, playPrevious, playIndex and destroy
     * dereference it, so they need play to have been called first.
     */
    public DataSource dataSource;
    /**
     * Base of the address handed to the player for "force" playback; the channel id is appended,
     * e.g. channel "42" gives this base followed by "42".
     */
    public String localServerUrl = "http://127.0.0.1:9906/";
    /**
     * Retry budget for a failed torrent download. Starting at 1, the first failure drops it to 0
     * and retries through resolveHostAndDownload; a second failure drops it to -1 and takes the
     * fallback path. A successful download resets it to 1.
     */
    public int retryCount = 1;

    public boolean useProxy = false;

    // 提供设置代理的方法
    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    /**
     * contentInfo must be non-null or prepareSource returns without doing anything.
     */
    public TorrentPlayController(ContentInfo contentInfo, Context context) {
        this.contentInfo = contentInfo;
        this.context = context;
    }


    /**
     * 判断一个字符串是否是ipv4
     *
     * @return true 是ipv4
     * false 不是ipv4
     */

    public final boolean isIpv4(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress) || ipAddress.length() < 7 || ipAddress.length() > 15) {
            return false;
        }

        String[] iParts = ipAddress.split("\\.");

        return null != iParts && iParts.length == 4;
    }

    /**
     * DL地址
     */
    public final void playDownloadUrl(final String url, final DataSource dataSource, ContentInfo.CliList cliListinfo) {
        // setPlayType runs as soon as downloadTorrent returns, while the player only receives data
        // later from asynchronous callbacks in startTorrentPlay or the download task.
        LogUtil.printfError("---==dlurl=" + url);
        AppConfig.log("step:DLUrl=" + url);
        downloadTorrent(url, dataSource, cliListinfo);
        dataSource.setPlayType("DL");
    }

    /**
     * http地址播放
     */
    public final void playHttpUrl(final String hurl, final DataSource dataSource) {
        // The stream id and downloader handle are cleared so this source is not treated as a P2P
        // stream; destroy only touches the P2P service when a stream id is present.
        LogUtil.printfError("---==httpurl=" + hurl);

        dataSource.setData(hurl);
        dataSource.sethDownloader(0);
        dataSource.setStreamId(null);
        dataSource.setPlayType("http");

        LogUtil.debug("Test play %s", "丢http地址给播放器" + hurl);
        notifyDataReady(dataSource);

        // The start time is marked after the player has been given the URL.
        MyApplication.getInstance().markStartTime();

    }

    /**
     * Steps back one entry in the DataSource's list, matching the current entry by title with
     * equals, so the first entry with that title wins. It returns false when the list has fewer
     * than two entries, the title is not found or the current entry is the first. For example,
     * with [E1, E2, E3] and E2 playing, it selects E1 from position 0 and replays.
     */
    public boolean playPrevious() {
        String title = dataSource.getPlayingPos();

        List<ContentInfo.CliList> dataSourceList = dataSource.getCliListList();
        if (dataSourceList == null ||
                dataSourceList.isEmpty() ||
                dataSourceList.size() <= 1) {
            return false;
        }
        int index = -1;

        int size = dataSourceList.size();
        for (int i = 0; i < size; i++) {
            ContentInfo.CliList info = dataSourceList.get(i);
            String name = info.getTitle();
            if (title.equals(name)) {
                index = i;
                break;
            }
        }
        if (index == -1) return false;

        if (index == 0) {
            return false;
        }

        ContentInfo.CliList info = dataSourceList.get(index - 1);

        dataSource.setPlayingPos(info.getTitle());
        dataSource.setStartPos(0);

        play(dataSource);

        return true;
    }


    /** At the end of an episode: plays the next one, if any, instead of the completion cover. */
    public boolean interceptComplete() {
        return playNext();
    }

    /**
     * Mirror of playPrevious going forward. With [E1, E2, E3], E3 playing gives false and E1
     * playing selects E2. Because interceptComplete returns this value, false at the last episode
     * lets the player show its completion state.
     */
    public boolean playNext() {
        String title = dataSource.getPlayingPos();

        List<ContentInfo.CliList> dataSourceList = dataSource.getCliListList();
        if (dataSourceList == null ||
                dataSourceList.isEmpty() ||
                dataSourceList.size() <= 1) {
            return false;
        }

        int index = -1;
        int size = dataSourceList.size();
        for (int i = 0; i < size; i++) {
            ContentInfo.CliList info = dataSourceList.get(i);
            String name = info.getTitle();
            if (title.equals(name)) {
                index = i;
                break;
            }
        }

        if (index == -1) return false;

        if (index == size - 1) {
            return false;
        }

        ContentInfo.CliList info = dataSourceList.get(index + 1);
        dataSource.setPlayingPos(info.getTitle());
        dataSource.setStartPos(0);

        play(dataSource);

        return true;
    }

    /**
     * 下载种子
     */
    public final void downloadTorrent(String fUrl, DataSource dataSource, ContentInfo.CliList cliListinfo) {

        // An empty URL or a disabled P2P setting returns without notifying the player of data or
        // an error.
        if (StringUtils.isEmpty(fUrl)) {
            return;
        }

        if (!AppConfig.p2pEnabled) {
            return;
        }

        // The cache name depends only on the URL, so a torrent already fetched for the same
        // address is reused. chooseUrl derives its storage-check key from the same "tfile|"
        // prefix.
        String torrentName = Md5Utils.md5("tfile|" + fUrl) + ".torrent";
        LogUtil.printfError("SuperDownloadManager", torrentName);
        String torrentPath = TorrentCache.getTorrentPath(context, torrentName);

        // A non-empty path means the torrent file is already cached, so playback starts without
        // downloading.
        if (!StringUtils.isEmpty(torrentPath)) {
            LogUtil.printfError("SuperDownloadManager", "种子存在");
            //种子存在
            startTorrentPlay(torrentPath, dataSource, cliListinfo);

        } else {
            //种子不存在
            LogUtil.printfError("SuperDownloadManager", "去下载");
            // The download goes into a fixed subdirectory of the app cache, which is created on
            // demand.
            String torrentDir = context.getCacheDir().getPath() +
                    TorrentCache.dirName;

            File torrentCacheDir = new File(torrentDir);

            if (!torrentCacheDir.exists()) {
                try {
                    torrentCacheDir.mkdirs();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }


            TorrentDownloadTask downloadTask = new TorrentDownloadTask(context, new TorrentDownloadCallback() {
                @Override
                public void onSuccess(String result) {

                    // The path is looked up again by name rather than taken from the task's result
                    // string.
                    String torrentPath = TorrentCache.getTorrentPath(context, torrentName);

                    if (!StringUtils.isEmpty(torrentPath)) {
                        startTorrentPlay(torrentPath, dataSource, cliListinfo);
                        // The budget is restored so a later download of another file gets its own
                        // retry.
                        retryCount = 1;

                    } else {
                        ToastUtils.show("path is null,please back and retry");
                    }

                }


                @Override
                public void onFailure(String errorMsg) {
                    AppConfig.log("step:down load failed " + errorMsg);

                    // With the default budget of 1, only the first failure reaches the retry;
                    // after that the code falls through to the fallback handling below.
                    retryCount--;
                    if (retryCount >= 0) {
                        resolveHostAndDownload(fUrl, dataSource, cliListinfo);
                        return;
                    }

                    ToastUtils.show("download tor is failed " + errorMsg);

                    CrashReport.postCatchedException(new Throwable("种子下载失败,u=" + fUrl
                            + errorMsg));

                    // The fallback takes the entry's cdnbesturl. A ".torrent" value is treated as
                    // unplayable and reported; an "http" value is played directly after a stats
                    // report; a "force" value goes through playForceUrl.
                    String u = fUrl;


                    //如果下载不来 就播放other中的垫片或http地址
                    String dlUrl = cliListinfo.getCdnbesturl();
                    if (!StringUtils.isBlank(dlUrl)) {

                        if (dlUrl.endsWith(".torrent")) {
                            notifyError(-2, null);
                            String crashReportMsg = "other:" + dlUrl + ",url=" + u;
                            reportError(crashReportMsg);
                        } else if (dlUrl.startsWith("http")) {
                            StatsReporter.report(2);
                            dataSource.setData(dlUrl);
                            notifyDataReady(dataSource);

                        } else if (dlUrl.startsWith("force")) {
                            playForceUrl(dlUrl, dataSource);
                            LogUtil.printfError("now_httpUrl", dlUrl);
                        }

                    } else {
                        // With no fallback address, the player gets error -2 and the failure goes
                        // to the crash reporter.
                        notifyError(-2, null);
                        reportError("重试3次下载失败" + u);
                    }

                }

            });


            // The task's arguments are, in order, the source URL, the target directory and the
            // file name that getTorrentPath later looks up.
            downloadTask.execute(fUrl, torrentCacheDir.getAbsolutePath(), torrentName);
        }
    }


    public final void resolveHostAndDownload(String fUrl, DataSource dataSource, ContentInfo.CliList cliListinfo) {
        String uMain = Uri.parse(fUrl).getHost();
        String tIp = AppConfig.hostIpMap.get(uMain);

        LogUtil.printfError("---==  uMain=" + uMain + ",tIp=" + tIp);
        if (!TextUtils.isEmpty(tIp)) {
            fUrl = fUrl.replace(uMain, tIp);
        }

        uMain = Uri.parse(cliListinfo.getHttpsource()).getHost();
        tIp = AppConfig.hostIpMap.get(uMain);
        if (!TextUtils.isEmpty(tIp)) {
            cliListinfo.setHttpsource(cliListinfo.getHttpsource().replace(uMain, tIp));
        }

        downloadTorrent(fUrl, dataSource, cliListinfo);
    }


    /**
     * 选择自动字幕
     */
    public final void selectAutoSubtitle(DataSource dataSource) {
        // publishid is only set by prepareSource when the content has subtitles, so this returns
        // early for content without them.
        if (StringUtils.isEmpty(dataSource.getPublishid())) {
            return;
        }

        Locale locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        // The locale becomes language_country, for example "en_US" or "ar_EG".
        String country = locale.getLanguage() + "_" + locale.getCountry();
        LogUtil.printfError("DefaultSubtitleEngine", country);
        List<SubtitleBean> subtitleBeans = ItemDatas.buildSubtitles(MyApplication.getInstance());
        int size = subtitleBeans.size();
        boolean findSubtitle = true;

        for (int i = 0; i < size; i++) {
            SubtitleBean subtitleBean = subtitleBeans.get(i);
            // For any Arabic locale, the first subtitle whose country starts with "ar" is chosen
            // regardless of region. Other locales need an exact match after "-r" is turned into
            // "_", so "pt-rBR" matches "pt_BR".
            if (country.startsWith("ar")) {
                if (subtitleBean.getCountry().startsWith("ar")) {
                    dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
                    dataSource.setAutoPlaySubtitleShowName(new Pair<>(i, subtitleBean.getTitle()));
                    findSubtitle = false;
                    break;
                }
            } else {
                if (subtitleBean.getCountry().replace("-r", "_").equals(country)) {
                    dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
                    dataSource.setAutoPlaySubtitleShowName(new Pair<>(i, subtitleBean.getTitle()));
                    findSubtitle = false;
                    break;
                }
            }

        }

        // Without a match, the entry at index 1 is used, which needs the built list to hold at
        // least two subtitles. The stored pair is the list index and the subtitle title.
        if (findSubtitle) {
            SubtitleBean subtitleBean = subtitleBeans.get(1);
            dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
            dataSource.setAutoPlaySubtitleShowName(new Pair<>(1, subtitleBean.getTitle()));
        }


    }

    /**
     * 获取Http链接
     */
    public final void loadHttpConnections(int servicePort, String streamId) {

        // Asks the local P2P service for the stream's HTTP connections and records a connection
        // URL in AppConfig.httpConnectionUrl only while that setting is empty. Once one is stored,
        // later connections and later calls leave it unchanged.
        if (!TextUtils.isEmpty(streamId)) {
            List<P2PTrans.DLConnection> connections =
                    P2PTrans.getHttpConnectionsResult(servicePort, streamId).getConnections();

            if (connections != null) {
                int size = connections.size();
                for (int i = 0; i < size; i++) {
                    if (StringUtils.isEmpty(AppConfig.httpConnectionUrl)) {
                        AppConfig.httpConnectionUrl = connections.get(i).getUrl();
                    }
                }
            }
        }
    }

    /**
     * 填充观看记录的名称和集数
     */
    public final void fillViewInfo(DataSource dataSource, DramaViewInfo dramaInfo) {
        // The episode is the playing position, except when it equals the video title or is "play",
        // which gives "0". Without a title, the source URL is used as the name with episode "0". A
        // null dataSource leaves the record untouched.
        if (dataSource != null) {
            String videoName = dataSource.getTitle();
            if (!TextUtils.isEmpty(videoName)) {
                dramaInfo.setVideoName(videoName);
                String filename = dataSource.getPlayingPos();
                if (!videoName.equals(filename) && !"play".equals(filename)) {
                    dramaInfo.setEpisode(filename);
                } else {
                    dramaInfo.setEpisode("0");
                }
            } else {
                String videoUrl = dataSource.getData();

                if (!TextUtils.isEmpty(videoUrl)) {
                    dramaInfo.setVideoName(videoUrl);
                    dramaInfo.setEpisode("0");
                }
            }

        }
    }

    /**
     * startTorrentPlay calls this from a background thread with the downloader's info hash.
     * playTorrentHttp calls it from the UI thread with the same derived id as both stream id and
     * hash.
     */
    public final void insertViewInfo(DramaViewInfo dramaViewInfo, String streamId, String fileHash) {

        dramaViewInfo.setFileHash(fileHash);

        dramaViewInfo.setStreamId(streamId);


        DramaDatabase.getInstance(context.getApplicationContext()).insert(dramaViewInfo);


        LogUtil.printfError(TAG, "插数据库  插入数据为-----" + dramaViewInfo.toString());


    }

    /**
     * @param filePath   种子地址
     */
    public final void startTorrentPlay(final String filePath, final DataSource dataSource,
                                  ContentInfo.CliList cliListinfo) {


        // The HTTP source is passed to the P2P service only when AppConfig.openHttp is on, a flag
        // chooseUrl sets from the chosen alternative. The play path is set on the dataSource at
        // once, but the player only gets it when doInUIThread calls notifyDataReady.
        LogUtil.printfError("startPlayTorrent", filePath);

        final String torrentUrl = filePath;

        String httpUrl = cliListinfo.getHttpsource();

        if (!AppConfig.openHttp) {
            httpUrl = "";
        }


        final String p2pUrl = httpUrl;
        LogUtil.printfError(TAG, "p2p 地址 " + p2pUrl);
        String playPath = !StringUtils.isEmpty(p2pUrl)
                ? P2PTrans.getTorrentPlayPath(DLString.serverPort, torrentUrl, p2pUrl)
                : P2PTrans.getTorrentPlayPath(DLString.serverPort, torrentUrl);
        dataSource.setData(playPath);
        // Everything that talks to the local P2P service runs off the main thread. Returning false
        // means any failure or a forced HTTP choice, and doInUIThread then falls back to
        // playTorrentHttp.
        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<String, Boolean>(playPath) {
            @Override
            public Boolean doInIOThread(String param) {

                int dlServerPort = DLString.serverPort;


                // All running streams are stopped first, so only the stream started below is
                // active on the local service.
                String startIn = P2PTrans.stopAllStream(dlServerPort);
                MyApplication.getInstance().setFlagD(true);
                LogUtil.printfError("stopStream", startIn);


                P2PTrans.StartStreamResult mStartStreamResult = null;

                if (!StringUtils.isEmpty(p2pUrl)) {
                    mStartStreamResult =
                            P2PTrans.startStream(torrentUrl,
                                    "tfile", dlServerPort, p2pUrl);
                } else {
                    mStartStreamResult =
                            P2PTrans.startStream(torrentUrl,
                                    "tfile",
                                    dlServerPort);
                }


                // A result code of 0 means the stream started; anything else ends the task with
                // false and the HTTP fallback.
                if (null == mStartStreamResult || mStartStreamResult.getCode() != 0) {
                    LogUtil.printfError("DL startStream", "启动任务失败");
                    ToastUtils.show("启动任务失败");
                    return false;
                } else {
                    LogUtil.printfError("DL startStream", "启动任务成功");
                }
                final String streamId = mStartStreamResult.getStream().getId();

                LogUtil.printfError("mDlStreamId", streamId);

                P2PTrans.StartStreamResult videoInfoResult =
                        P2PTrans.getStreamInfo(dlServerPort, streamId);


                if (null == videoInfoResult || videoInfoResult != null && videoInfoResult.getCode() != 0) {

                    ToastUtils.show("get video info failed " + (videoInfoResult == null ? "111" : videoInfoResult.getCode()
                            + " " + videoInfoResult.getMessage()));
                    return false;
                }

                String handle = videoInfoResult.getStream().getHandle();

                long totalBytes = videoInfoResult.getStream().getTotalBytes();

                DLUtils dlUtils = new DLUtils();

                // The torrent only plays over P2P when storage can hold totalBytes and forceHttp
                // is off. Otherwise the new stream and the HTTP stream are stopped and false sends
                // playback to playTorrentHttp.
                boolean enouth = dlUtils.checkNeedSize(torrentUrl, totalBytes);

                boolean enouthTest = AppConfig.forceHttp;

                AppConfig.log("step:dl use " + (enouthTest ? "http" : "p2p") + ",enouth="
                        + enouth);
                if (!enouth || enouthTest) {
                    P2PTrans.stopStreamByStreamId(dlServerPort, streamId);

                    String httpStop = P2PTrans.stopHttpStream(dlServerPort);

                    LogUtil.printfError("jiji" + httpStop);

                    return false;
                }

                // The stream id saved here is what destroy later switches to upload-only.
                dataSource.setStreamId(streamId);

                MyApplication.getInstance().setKeyword(streamId);

                LogUtil.printfLog("handle:" + (TextUtils.isEmpty(handle) ? 0 : handle)
                        + "文件大小: " + Utils.getDisplayFileSize(totalBytes));
                // The service's handle string is the numeric downloader id used by all later
                // tracker, info and HTTP-download calls; an empty handle gives 0.
                long dlDownloader = TextUtils.isEmpty(handle) ? 0 : Long.parseLong(handle);
                dataSource.sethDownloader(dlDownloader);

                final String finalTorrentLastUrl = torrentUrl;

                String tracker = cliListinfo.getTracker();


                if (!StringUtils.isEmpty(tracker)) {
                    final String t = tracker;


                    String trackerTemp = t;

                    String tIp = AppConfig.hostIpMap.get(AppConfig.trackerHost);
                    if (!TextUtils.isEmpty(tIp)) {
                        trackerTemp = trackerTemp.replace(AppConfig.trackerHost, tIp);
                    }

                    MyApplication.getInstance()
                            .tordarelBT.DLBT_DownloaderRemoveAllTracker(dlDownloader);
                    if (trackerTemp.contains("|")) {
                        String[] trackers = trackerTemp.split("\\|");

                        for (int i = 0; i < trackers.length; i++) {
                            MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(dlDownloader, trackers[i], 2);
                            LogUtil.printfError("trackerUrl", trackers[i]);
                        }
                    } else {
                        LogUtil.printfError("trackerUrl", trackerTemp);
                        MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(dlDownloader, trackerTemp, 2);
                    }

                    Preferences.put(context, finalTorrentLastUrl, trackerTemp);


                    P2PTrans.getTrackersResult(dlServerPort, streamId);

                }


                // Reading the info hash and inserting the view record runs on its own thread, so
                // this IO task does not wait for the database write; any exception is only
                // printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            DOWNLOADER_INFO info = MyApplication.getInstance().tordarelBT.DLBT_GetDownloaderInfo(dlDownloader);

                            insertViewInfo(dramaInfo, streamId, info.infoHash);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


                String hSourceDL = cliListinfo.getHttpsource();


                // The entry's HTTP source is attached to the downloader even when openHttp cleared
                // it from the play path above.
                if (!StringUtils.isEmpty(hSourceDL)) {
                    configureHttpDownloads(dlServerPort, streamId, hSourceDL, dlDownloader);

                }

                loadHttpConnections(dlServerPort, TorrentPlayController.this.dataSource.getStreamId());


                return true;
            }

            @Override
            public void doInUIThread(Boolean enouth) {
                // false covers every failure above as well as forced HTTP, and switches to HTTP
                // playback through the local service. true logs the stream's download state on a
                // side thread and hands the P2P play path to the player.
                if (!enouth) {
                    playTorrentHttp(torrentUrl, dataSource, cliListinfo);

                } else {
                    new Thread(() -> {
                        try {
                            P2PTrans.StartStreamResult videoInfoResult =
                                    P2PTrans.getStreamInfo(DLString.serverPort, dataSource.getStreamId());

                            if (videoInfoResult != null) {

                                P2PTrans.StreamInfo streamInfo = videoInfoResult.getStream();
                                if (streamInfo != null) {
                                    LogUtil.debug("Test play %s %s", "Dl任务状态", String.valueOf(DLBT_DOWNLOAD_STATE.fromInteger(streamInfo.getBtStatus())));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();

                    LogUtil.debug("Test play %s", "丢Dl地址给播放器");

                    notifyDataReady(dataSource);
                    MyApplication.getInstance().markStartTime();
                }

                // Sharing of the torrent file starts in both branches, on its own thread.
                new Thread(() -> {
                    shareFile(torrentUrl);
                }).start();

            }


            private void shareFile(String fUrl) {

                DLUtils util = new DLUtils();
                util.startShare(context, fUrl);
            }
        });
    }

    /**
     * 种子播放http
     */
    public final void playTorrentHttp(String filePath, DataSource dataSource, ContentInfo.CliList cliListinfo) {


        // Plays the torrent through the local service's HTTP path built from the entry's
        // httpsource. The MD5 of httpsource serves as the stream id, is set as the app keyword and
        // is stored as both stream id and hash in the viewing record.
        String httpSource = cliListinfo.getHttpsource();

        String hurl = P2PTrans.getTorrentPlayHttpPath(DLString.serverPort, filePath, httpSource);

        String streamId = Md5Utils.md5(httpSource);

        dataSource.setStreamId(streamId);
        MyApplication.getInstance().setKeyword(streamId);


        insertViewInfo(dramaInfo, streamId, streamId);

        LogUtil.printfError("url-->" + hurl);

        dataSource.setData(hurl);


        notifyDataReady(dataSource);
    }

    /**
     * Jumps to an absolute list position. Like playNext, it needs at least two entries, so on a
     * single-entry list even index 0 returns false. For example, with three entries index 3 or -1
     * returns false and index 2 replays from the start of the third.
     */
    public boolean playIndex(int index) {

        List<ContentInfo.CliList> dataSourceList = dataSource.getCliListList();
        if (dataSourceList == null ||
                dataSourceList.isEmpty() ||
                dataSourceList.size() <= 1) {
            return false;
        }


        int size = dataSourceList.size();
        if (index >= size || index < 0) {
            return false;
        }

        ContentInfo.CliList info = dataSourceList.get(index);

        dataSource.setPlayingPos(info.getTitle());
        dataSource.setStartPos(0);
        play(dataSource);

        return true;
    }


    /**
     * Builds one comma-separated detail string with the device MAC, the network IP saved in
     * preferences (a placeholder when absent), the local time and the given message, and posts it
     * to the crash reporter. Any exception while building or posting is only printed.
     */
    public final void reportError(String crashString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

            String dns = "未知";

            dns = (String) Preferences.get(context, DLString.networkIP, dns);

            String buildtime = formatter.format(curDate);

            String sinfo = "v=20260812,m="
                    + AppConfig.DeviceInfo.mac
                    + ",ip="
                    + dns
                    + ",t="
                    + buildtime
                    + ",u="
                    + crashString
                    + ",p="
                    + AppConfig.packagePrefix;

            CrashReport.postCatchedException(new Throwable("详情M " + sinfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The source must be stored before prepareSource, which writes the signed parameters through
     * this field rather than its parameter.
     */
    @Override
    public void play(DataSource sd) {

        this.dataSource = sd;
        notifyDataStart();

        StringUtils.isEmpty(dataSource.getStreamId());

        prepareSource(dataSource.getPlayingPos(), sd);
    }

    /**
     * Can be called repeatedly; the null check and reset make a second call do nothing.
     */
    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * The stream id is read before the asynchronous task, so the stream switched to upload-only is
     * the one current at destroy time. Sources without a stream id, such as plain http or "force",
     * skip the service call.
     */
    @Override
    public void destroy() {

        String streamId = dataSource.getStreamId();
        RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null) {
            @Override
            public Void doInIOThread(Object data) {

                if (!StringUtils.isEmpty(streamId)) {
                    String setOnlyUploadIn = P2PTrans.setOnlyUpload(DLString.serverPort, streamId, true);
                    LogUtil.printfError("setOnlyUpload streamId :" + streamId);
                    LogUtil.printfError("setOnlyUpload result :" + setOnlyUploadIn);
                }

                return null;
            }
        });

        cancel();
    }

    /**
     * 配置Http下载
     */
    public final void configureHttpDownloads(int servicePort, String streamId, String hSourceDL, long dlDownloader) {

        /************************* add http source bt *************************/
        if (!TextUtils.isEmpty(streamId)) {


            // Removes every HTTP download the service lists for this stream, limits each HTTP
            // source to two sessions and then adds hSourceDL once per session, so two times. An
            // empty stream id skips all of this.
            int httpSessions = 2;
            List<P2PTrans.DLConnection> connections = P2PTrans.getHttpConnectionsResult(servicePort, streamId).getConnections();
            int size = 0;
            if (connections != null) {
                size = connections.size();
                for (int i = 0; i < size; i++) {
                    MyApplication.getInstance().tordarelBT.
                            DLBT_DownloaderRemoveHttpDownload(dlDownloader, connections.get(i).getUrl());

                    LogUtil.printfError("connsInfo", "remove conns:" + i + ": " + connections.get(i).getUrl());
                }
            }

            MyApplication.getInstance().tordarelBT.
                    DLBT_DownloaderSetMaxSessionPerHttp(dlDownloader, httpSessions);


            for (int i = 0; i < httpSessions; i++) {
                MyApplication.getInstance().tordarelBT.
                        DLBT_DownloaderAddHttpDownload(dlDownloader, hSourceDL);
            }
        }
    }

    /**
     * Signs a request, resolves the entry titled title, fills a new viewing record, chooses a URL
     * and dispatches on its form. A missing entry gives error -1; an empty list gives error -2
     * plus a crash report; no usable URL only shows a toast. A null contentInfo or null data
     * returns silently.
     */
    public void prepareSource(String title, final DataSource dataSource) {
        if (contentInfo == null) {
            return;
        }

        // The timestamp is local time in milliseconds shifted by AppConfig.timeOffset seconds. For
        // example, 1,000,000 ms with an offset of 5 gives "1005000".
        String id = String.valueOf(System.currentTimeMillis() + AppConfig.timeOffset * 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("mac", AppConfig.DeviceInfo.mac);
        params.put("utc", id);

        String prefix = context.getApplicationContext().getPackageName();

        prefix = "ev";

        params.put("hostmain", prefix);

        Pair pair = SignUtil.sign(id);

        params.put("ss", String.valueOf(pair.first));
        params.put("ks", String.valueOf(pair.second));


        this.dataSource.setExtra(params);


        ContentInfo.Data data = contentInfo.getData();
        if (data != null) {
            List<ContentInfo.CliList> dataList = data.getList();
            if (dataList != null && !dataList.isEmpty()) {
                ContentInfo.CliList utilCliList = null;
                // The first entry with an equal title is used. Every item needs a non-null title,
                // since equals is called on it.
                for (ContentInfo.CliList item : dataList) {
                    String currentTitle = item.getTitle();
                    if (currentTitle.equals(title)) {
                        utilCliList = item;
                        break;
                    }
                }
                final ContentInfo.CliList cliListinfo = utilCliList;
                if (cliListinfo == null) {
                    notifyError(-1, null);
                    return;
                }

                dramaInfo = new DramaViewInfo();

                dramaInfo.setSeason("0");

                dramaInfo.setVideoid(String.valueOf(data.getVideoid()));

                fillViewInfo(dataSource, dramaInfo);

                // Storing the full list on the source is what playNext, playPrevious and playIndex
                // later step through.
                dataSource.setCliListList(dataList);

                String url = chooseUrl(cliListinfo, dataSource);

                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show("Url is Empty");
                    return;
                }

                // chooseUrl reads this flag on its next call: while it is true, the otherurl
                // alternatives are skipped and the entry's own URLs are used.
                if (url.contains(".torrent")) {
                    MyApplication.isLoading = true;
                } else if (url.startsWith("http")) {
                    MyApplication.isLoading = false;
                }

                List<ContentInfo.SubTitle> subtitleBeans = data.getSubtitle();

                // publishid is set only when the content has subtitles, which is what lets
                // selectAutoSubtitle run.
                if (subtitleBeans != null && !subtitleBeans.isEmpty()) {
                    dataSource.setPublishid(cliListinfo.getPublishid());
                } else {
                    dataSource.setPublishid(null);
                }

                LogUtil.printfError("now_httpUrl", url);

                LogUtil.info("Play %s", url);

                LogUtil.debug("Test play %s", "解析业务");

                selectAutoSubtitle(dataSource);

                if (url.endsWith(".torrent")) {//种子
                    // With IP mapping on, the torrent host is always swapped when mapped. The
                    // httpsource host is swapped only when that source ends in ".pgenc". Both
                    // branches then start the torrent play.
                    if (AppConfig.useIpMapping) {

                        String uMain = Uri.parse(url).getHost();
                        String tIp = AppConfig.hostIpMap.get(uMain);
                        if (!TextUtils.isEmpty(tIp)) {
                            url = url.replace(uMain, tIp);
                        }

                        uMain = Uri.parse(cliListinfo.getHttpsource()).getHost();
                        tIp = AppConfig.hostIpMap.get(uMain);
                        if (!TextUtils.isEmpty(tIp) && cliListinfo.getHttpsource().endsWith(".pgenc")) {
                            cliListinfo.setHttpsource(cliListinfo.getHttpsource().replace(uMain, tIp));
                        }


                        playDownloadUrl(url, dataSource, cliListinfo);
                    } else {
                        playDownloadUrl(url, dataSource, cliListinfo);
                    }

                } else if (url.startsWith("http")) {//http


                    // Only direct media files (.ts, .mkv, .mp4, .flv) get the host swap, and only
                    // when the mapped value has the IPv4 form isIpv4 accepts; every other http URL
                    // plays unchanged.
                    if (AppConfig.useIpMapping &&
                            (url.endsWith(".ts") || url.endsWith(".mkv") || url.endsWith(".mp4") || url.endsWith(".flv"))) {
                        String uMain = Uri.parse(url).getHost();
                        String tIp = AppConfig.hostIpMap.get(uMain);
                        if (!TextUtils.isEmpty(tIp) && isIpv4(tIp)) {

                            url = url.replace(uMain, tIp);
                            playHttpUrl(url, dataSource);

                        } else {
                            playHttpUrl(url, dataSource);
                        }


                    } else {
                        playHttpUrl(url, dataSource);
                    }


                } else if (url.startsWith("force")) {
                    LogUtil.printfError(url);

                    dataSource.setPlayType("force");
                    playForceUrl(url, dataSource);
                }
            } else {
                notifyError(-2, null);
                String crashReportMsg = "没有返回播放地址，播放list为空";
                reportError(crashReportMsg);
            }
        }

    }

    public final void playForceUrl(String url, final DataSource dataSource) {
        LogUtil.info("Play %s", "force");
        dataSource.setStreamId(null);
        dataSource.sethDownloader(0);

        String[] splitStr = url.split("://");
        String ipStr = splitStr[1];
        String[] ipSplit = ipStr.split("/");
        if (ipSplit.length > 0) {
            serverHost = ipSplit[0];
        }
        if (ipSplit.length > 1) {
            channelId = ipSplit[1];
        }

        final String server = serverHost;
        final String url_id = channelId;
        final String mac = DeviceIds.getDeviceId();
        final String key = Md5Utils.md5(DeviceIds.getDeviceId() + UserKeyUtil.getKey(context));
        final String userId = "$user=$mac=" + mac + "$key=" + key;
        HttpRequest httpRequest = new HttpRequest();

        final String requestUrl = "http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=" + url_id + "&server=" + server + "&userid=" + userId;
        httpRequest.get(requestUrl, new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                String url = localServerUrl + channelId;
                dataSource.setData(url);
                LogUtil.printfError("StringBuilder", response.toString());
                LogUtil.debug("Test play %s", "丢原力地址给播放器");
                notifyDataReady(dataSource);
            }

        });

    }

    /**
     * Picks the address for an entry, honouring the requested clarity when the entry has
     * alternatives in its otherurl JSON. These are parsed only while MyApplication.isLoading is
     * false, and a parse error is logged and treated as no alternatives. Without alternatives, or
     * when the clarity is past the last one, dlurl is used, else url, and url is recorded as the
     * source's other URL.
     */
    @SuppressWarnings("unchecked")
    public final String chooseUrl(ContentInfo.CliList cliList, DataSource dataSource) {
        String defaultUrl = null;

        List<ContentInfo.OtherUrl> otherUrls = null;
        try {
            if (!MyApplication.isLoading) {
                String json = cliList.getOtherurl();
                json = StringUtils.removeAll(json, "\\\"");
                LogUtil.printfError("other", json);
                if (!StringUtils.isEmpty(json)) {
                    Gson jsonConverter = new Gson();
                    otherUrls = (List<ContentInfo.OtherUrl>) jsonConverter.fromJson(json, new TypeToken<List<ContentInfo.OtherUrl>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printfError("other", e.getMessage());
        }
        if (otherUrls == null || otherUrls.isEmpty()) {

            defaultUrl = cliList.getDlurl();
            dataSource.setOtherUrl(cliList.getUrl());

            if (StringUtils.isEmpty(defaultUrl)) {
                defaultUrl = cliList.getUrl();
            }
        } else {
            int playClarity = dataSource.getPlayClarity();
            int size = otherUrls.size();

            if (playClarity > size - 1) {
                defaultUrl = cliList.getDlurl();
                dataSource.setOtherUrl(cliList.getUrl());

                if (StringUtils.isEmpty(defaultUrl)) {
                    defaultUrl = cliList.getUrl();
                }
            } else {
                // Scans from the requested clarity upward and takes the first alternative with a
                // non-empty URL that is either non-torrent or fits in storage, recording its index
                // as the new clarity. For example, with three alternatives and clarity 1, a
                // too-large torrent at 1 and an http URL at 2, clarity becomes 2 and the http URL
                // is returned. If none qualifies, null is returned and prepareSource shows "Url is
                // Empty".
                for (int i = playClarity; i < size; i++) {
                    ContentInfo.OtherUrl otherUrl = otherUrls.get(i);
                    String url = otherUrl.getUrl();
                    if (StringUtils.isEmpty(url)) {
                        continue;
                    }

                    if (url.contains(".torrent")) {

                        String filetMd5 = "tfile|" + otherUrl.getUrl();

                        filetMd5 = Md5Utils.md5(filetMd5);

                        if (StringUtils.isEmpty(filetMd5)) {
                            filetMd5 = "fileMd5";
                        }
                        DLUtils utils = new DLUtils();

                        boolean e = utils.checkNeedSize(filetMd5, otherUrl.getSize());
                        //不足 直接放弃DL p2p http 都放弃
                        if (!e) {
                            // A torrent that does not fit drops the entry's HTTP source as well,
                            // so neither P2P nor its HTTP companion is used, and the alternative
                            // is marked unplayable.
                            cliList.setHttpsource(null);
                            otherUrl.setCanPlay(false);
                            continue;
                        }


                        dataSource.setPlayClarity(i);
                        // A chosen torrent brings its own HTTP companion source and sets
                        // AppConfig.openHttp, which startTorrentPlay reads to decide whether to
                        // pass that source on.
                        cliList.setHttpsource(otherUrl.getP2sp());
                        AppConfig.openHttp = otherUrl.isOpenhttp();


                    } else {
                        dataSource.setPlayClarity(i);
                    }


                    defaultUrl = url;


                    break;
                }
            }
        }

        AppConfig.log("step:getUrl=" + defaultUrl);
        return defaultUrl;
    }


}
