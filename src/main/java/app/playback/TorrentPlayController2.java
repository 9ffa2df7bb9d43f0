/*
 * Turns a channel entry of a ContentInfo into something the player can open. play stores the data
 * source and calls playChannel, which picks the entry, chooses a URL with pickPlayUrl and branches
 * on its form. Torrent URLs are downloaded and streamed through the local P2PTrans server, http
 * URLs are handed over directly, and force URLs are switched on a local server at port 9906.
 * Results reach the player only through notifyDataReady and notifyError, also from
 * DownloadListener. The dataSource field, retryCount, StatsReporter.newUrl and AppConfig values
 * are shared across these steps, so play must run first.
 */
package app.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.ui.ToastUtils;

import cn.tordarel.DLBT.DLBT_DOWNLOAD_STATE;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.DLUtils;
import app.log.LogUtil;
import cn.tordarel.utils.common.Utils;

import com.ev.player.model.SubtitleBean;
import com.kk.taurus.playerbase.entity.ContentInfo;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.provider.BaseDataProvider;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.ItemDatas;
import com.calvemex.android.model.NewUrlData;

import app.net.AppConfig;
import app.rx.RxSubscriptions;
import app.util.TokenUtil;


import app.storage.Preferences;
import app.common.SignUtil;

import app.task.BackgroundTask;
import app.task.IoVoidTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.stats.StatsReporter;

import app.http.HttpRequest;

import app.common.DeviceIds;
import app.util.Md5Utils;
import app.util.StringUtils;
import app.common.TorrentCache;
import app.common.UserKeyUtil;

import app.callback.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.liulishuo.okdownload.DownloadTask;

public class TorrentPlayController2 extends BaseDataProvider {
    /**
     * Channel id and server host are parsed from the last force URL; the success callback of
     * playForceUrl reads channelId again when the response arrives.
     */
    public String channelId = "";
    public String serverHost = "";
    /**
     * Base of the local server that plays force channels; playForceUrl appends channelId to it.
     */
    public String localServerUrl = "http://127.0.0.1:9906/";
    /**
     * Torrent download retries left, decremented by DownloadListener on each retry and reset to 3
     * after a successful start.
     */
    public int retryCount = 3;
    public Context context;
    public Timer timer;
    public static String TAG = TorrentPlayController.class.getSimpleName();
    /**
     * Set by play; playChannel writes its signing extras into this field, and destroy and
     * startTorrentStream read its stream id.
     */
    public DataSource dataSource;
    /**
     * Source of channel entries; playChannel returns at once while it is null.
     */
    public ContentInfo contentInfo;
    /** The sign request of this page that StatsReporter.newUrl answers. */
    public String signedRequest;

    public TorrentPlayController2(ContentInfo contentInfo, Context context) {
        this.contentInfo = contentInfo;
        this.context = context;
    }

    /** At the end of an episode: plays the next one, if any, instead of the completion cover. */
    public boolean interceptComplete() {
        return playNext();
    }

    /**
     * Plays the entry after the one whose title equals the playing position, or returns false when
     * there are fewer than two entries, the title is not found or it is the last. Example: with
     * titles A, B, C and position B, it sets position C, start 0 and calls play.
     */
    public boolean playNext() {
        // Clearing the cached signed URL makes playChannel request a new one for the next entry,
        // because the empty string lacks ?sign=.
        StatsReporter.newUrl = "";
        String playingPos = dataSource.getPlayingPos();
        List<ContentInfo.CliList> cliListList = dataSource.getCliListList();
        if (cliListList != null && !cliListList.isEmpty() && cliListList.size() > 1) {
            //定位当前正在播放的频道
            int position = -1;
            int size = cliListList.size();

            for (int i = 0; i < size; i++) {
                // playingPos must be non-null; with duplicate titles the first match wins.
                if (playingPos.equals(cliListList.get(i).getTitle())) {
                    position = i;
                    break;
                }
            }

            if (position != -1 && position != cliListList.size() - 1) {
                ContentInfo.CliList cliList = cliListList.get(position + 1);
                dataSource.setPlayingPos(cliList.getTitle());
                dataSource.setStartPos(0);
                play(dataSource);
                return true;
            }

            return false;
        }

        return false;
    }



    /**
     * 获取种子路径
     * 如果存在直接打开，不存在则下载
     */
    public final void downloadTorrent(final String url, final DataSource dataSource, final ContentInfo.CliList cliList) {
        // An empty URL does nothing, and the player receives no callback.
        if (!StringUtils.isEmpty(url)) {
            //文件名
            final String torrentFileName = Md5Utils.md5("tfile|" + url) + ".torrent";
            LogUtil.printfError("SuperDownloadManager", torrentFileName);
            String path = TorrentCache.getTorrentPath(context, torrentFileName);
            // A cached torrent skips the network and starts streaming at once.
            if (!StringUtils.isEmpty(path)) {
                //存在种子的，直接打开获取url
                LogUtil.printfError("SuperDownloadManager", "种子存在");
                startTorrentStream(path, dataSource, cliList);
            } else {
                LogUtil.printfError("SuperDownloadManager", "去下载");
                // The target folder lives under the app cache directory; a failed mkdirs is only
                // logged and the download still starts.
                String str = context.getCacheDir().getPath() + TorrentCache.dirName;
                File file = new File(str);
                if (!file.exists()) {
                    try {
                        //按照指定的路径创建文件夹
                        file.mkdirs();
                        Log.d("readSDCard", file.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                // The task reports progress at most every 300 ms and finishes at once if the same
                // file is already complete; its end goes to a new DownloadListener that can repeat
                // it.
                File SaveFileName = file;

                //异步下载种子
                new DownloadTask.Builder(url, SaveFileName)
                        .setFilename(torrentFileName)
                        .setMinIntervalMillisCallbackProcess(300)
                        .setPassIfAlreadyCompleted(true)
                        .setPriority(10)
                        .build()
                        .enqueue(new DownloadListener(this, torrentFileName, dataSource, cliList, url));
            }
        }
    }

    /**
     * Runs only when the data source has a publish id, which playChannel sets only for content
     * with subtitles; the choice is stored as a country code plus an (index, title) pair.
     */
    public final void selectAutoSubtitle(DataSource dataSource) {
        if (!StringUtils.isEmpty(dataSource.getPublishid())) {
            Locale locale = MyApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
            // Gives a string such as en_US, in the same form as the converted subtitle countries
            // compared below.
            String curSysLanguage = locale.getLanguage() + "_" + locale.getCountry();
            LogUtil.printfError("DefaultSubtitleEngine", curSysLanguage);
            List<SubtitleBean> subtitleBeanList = ItemDatas.buildSubtitles(MyApplication.getInstance());
            boolean selfIsError = true;

            for (int i = 0, subtitleBeanListSize = subtitleBeanList.size(); i < subtitleBeanListSize; i++) {
                SubtitleBean subtitleBean = subtitleBeanList.get(i);
                // Any Arabic system language takes the first subtitle whose country starts with
                // ar, whatever the region.
                if (curSysLanguage.startsWith("ar")) {
                    if (subtitleBean.getCountry().startsWith("ar")) {
                        dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
                        dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(i, subtitleBean.getTitle()));
                        selfIsError = false;
                        break;
                    }
                } else if (subtitleBean.getCountry().replace("-r", "_").equals(curSysLanguage)) {
                    dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
                    dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(i, subtitleBean.getTitle()));
                    selfIsError = false;
                    break;
                }
            }
            // Without a match, index 1 is used, and only if the list has at least two entries;
            // otherwise nothing is set.
            if (selfIsError && subtitleBeanList.size() > 1) {
                //如果匹配不到字幕，则取第一条非无字幕的字幕
                SubtitleBean subtitleBean = subtitleBeanList.get(1);
                dataSource.setAutoPlaySubtitleCountry(subtitleBean.getCountry());
                dataSource.setAutoPlaySubtitleShowName(new Pair<Integer, String>(1, subtitleBean.getTitle()));
            }
        }
    }


    /**
     * Stores the URL of the first connection the local server lists for the stream in
     * AppConfig.httpConnectionUrl, but only while that global is empty, so once set it stays
     * unchanged for later streams. An empty stream id or a null connection list does nothing.
     */
    public final void updateHttpUrl(int port, String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            List<P2PTrans.DLConnection> conns = P2PTrans.getHttpConnectionsResult(port, streamId).getConnections();
            if (conns != null) {
                for (int i = 0, connsSize = conns.size(); i < connsSize; i++) {
                    if (StringUtils.isEmpty(AppConfig.httpConnectionUrl)) {
                        AppConfig.httpConnectionUrl = conns.get(i).getUrl();
                    }
                }
            }
        }
    }

    /***
     * 启动种子播放
     */
    public final void startTorrentStream(final String torrentPath, final DataSource dataSource, final ContentInfo.CliList cliList) {
        // Stores a local play URL for the torrent in the data source. An IO step then restarts the
        // stream on the local server and checks it. The UI step either notifies the player or
        // falls back to playHttpTorrent, and in both cases starts sharing the torrent on a new
        // thread.
        LogUtil.printfError("startPlayTorrent", torrentPath);
        // cliList must be non-null; for torrent entries pickPlayUrl may have set or cleared its
        // httpsource.
        String httpSource = cliList.getHttpsource();
        // The HTTP source joins the play path and the stream only while AppConfig.openHttp is on,
        // a flag pickPlayUrl sets from the chosen clarity.
        final String httpSourceOrEmpty = !AppConfig.openHttp ? "" : httpSource;

        String playUrl;
        if (!StringUtils.isEmpty(httpSourceOrEmpty)) {
            playUrl = P2PTrans.getTorrentPlayPath(DLString.serverPort, torrentPath, httpSourceOrEmpty);
        } else {
            playUrl = P2PTrans.getTorrentPlayPath(DLString.serverPort, torrentPath);
        }

        //将最终拼接的地址放到数据源中
        dataSource.setData(playUrl);
        final String finalPlayUrl = playUrl;


        RxSubscriptions.subscribeTransformInIo(new BackgroundTask<String, Boolean>(finalPlayUrl) {
            @Override
            public Boolean doInIOThread(final String playPath) {
                //执行startStream前先执行stopAllStream
                String stopAllStream = P2PTrans.stopAllStream(DLString.serverPort);
                LogUtil.printfError("stopStream", stopAllStream);

                P2PTrans.StartStreamResult rsp;
                if (!StringUtils.isEmpty(httpSourceOrEmpty)) {
                    rsp = P2PTrans.startStream(torrentPath, "tfile", DLString.serverPort, httpSourceOrEmpty);
                } else {
                    rsp = P2PTrans.startStream(torrentPath, "tfile", DLString.serverPort);
                }

                // Code 0 means the stream started; a null result or any other code ends in the
                // HTTP fallback.
                if (rsp != null && rsp.getCode() == 0) {
                    LogUtil.printfError("DL startStream", "启动任务成功");

                    String streamId = rsp.getStream().getId();
                    LogUtil.printfError("mDlStreamId", streamId);

                    long hDownloader = 0;
                    // The stream's handle serves as the downloader handle for trackers and HTTP
                    // sources; an empty handle becomes 0.
                    P2PTrans.StartStreamResult result = P2PTrans.getStreamInfo(DLString.serverPort, streamId);
                    if (result != null && result.getCode() == 0) {
                        String handle = result.getStream().getHandle();
                        long fileSize = result.getStream().getTotalBytes();


                        DLUtils DL_utils = new DLUtils();
                        // When checkNeedSize rejects the torrent and its reported size, the stream
                        // just started is stopped and false sends playback to the HTTP path.
                        if (DL_utils.checkNeedSize(torrentPath, fileSize)) {
                            // 文件大小符合要求则继续播放
                            dataSource.setStreamId(streamId);
                            MyApplication.getInstance().setKeyword(streamId);
                            LogUtil.printfLog("handle:" + (TextUtils.isEmpty(handle) ? 0 : handle) + "文件大小: " + Utils.getDisplayFileSize(fileSize));
                            hDownloader = TextUtils.isEmpty(handle) ? 0 : Long.parseLong(handle);
                            dataSource.sethDownloader(hDownloader);

                            String trackerUrl = cliList.getTracker();
                            if (!StringUtils.isEmpty(trackerUrl)) {
                                // All existing trackers are replaced; a value such as a|b is split
                                // on the pipe and each part added with the same argument 2.
                                MyApplication.getInstance().tordarelBT.DLBT_DownloaderRemoveAllTracker(hDownloader);
                                if (trackerUrl.contains("|")) {
                                    final String split = "\\|";
                                    String[] split1 = trackerUrl.split(split);
                                    for (int i = 0; i < split1.length; i++) {
                                        MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(hDownloader, split1[i], 2);
                                        LogUtil.printfError("trackerUrl", split1[i]);
                                    }
                                } else {
                                    LogUtil.printfError("trackerUrl", trackerUrl);
                                    MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(hDownloader, trackerUrl, 2);
                                }

                                // The tracker string is saved under the torrent path.
                                Preferences.saveTracker(context, torrentPath, trackerUrl);
                            }

                            //提速部分
                            String httpsource = cliList.getHttpsource();
                            if (!StringUtils.isEmpty(httpsource)) {
                                // HTTP sources are configured from the entry's httpsource even
                                // when openHttp is off.
                                configureHttpDownloads(DLString.serverPort, streamId, httpsource, hDownloader);
                            }

                            // Reads the stream id from the field rather than from the parameter
                            // set just above; both are the same object only when this torrent
                            // belongs to the data source passed to play.
                            updateHttpUrl(DLString.serverPort, TorrentPlayController2.this.dataSource.getStreamId());
                            return true;
                        } else {
                            P2PTrans.stopStreamByStreamId(DLString.serverPort, streamId);
                            return false;
                        }
                    }

                    // Reached when the stream started but its info could not be read; the toast
                    // carries the result's code and message when there is a result.
                    ToastUtils.show("get video info failed " + (result == null ? "111" : (result.getCode() + " " + result.getMessage())));
                    return false;
                } else {
                    LogUtil.printfError("DL startStream", "启动任务失败");
                    ToastUtils.show("启动任务失败");
                    return false;
                }
            }

            @Override
            public void doInUIThread(Boolean ret) {
                // Every failed start returns false, so each one ends on the HTTP play path.
                if (!ret) {
                    //播放http地址
                    playHttpTorrent(torrentPath, dataSource, cliList);
                } else {
                    // The stream info is queried again only to log its download state.
                    P2PTrans.StartStreamResult result = P2PTrans.getStreamInfo(DLString.serverPort, dataSource.getStreamId());
                    LogUtil.debug("Test play %s", "丢Dl地址给播放器");
                    if (result != null) {
                        P2PTrans.StreamInfo streamInfo = result.getStream();
                        if (streamInfo != null) {
                            LogUtil.debug("Test play %s %s", "Dl任务状态", String.valueOf(DLBT_DOWNLOAD_STATE.fromInteger(streamInfo.getBtStatus())));
                        }
                    }
                    // Hands the player the local DL URL stored at the start of this method.
                    TorrentPlayController2.this.notifyDataReady(dataSource);

                    //记录开始播放时间
                    MyApplication.getInstance().markStartTime();
                }

                //启动一个线程启动上传
                new Thread(() -> shareFile(torrentPath)).start();
            }


            // Runs on the thread started above, so DLUtils.startShare does not block the UI
            // thread.
            private void shareFile(String torrentPath) {
                DLUtils DLUtils = new DLUtils();
                DLUtils.startShare(context, torrentPath);
            }
        });

    }


    /***
     * 获取http播放地址
     */
    public final void playHttpTorrent(String torrentPath, DataSource dataSource, ContentInfo.CliList cliList) {
        // Asks P2PTrans for an HTTP-backed play path of the same torrent, using the entry's
        // httpsource whatever openHttp says, and notifies the player directly.
        String torrentPlayHttpPath = P2PTrans.getTorrentPlayHttpPath(DLString.serverPort, torrentPath, cliList.getHttpsource());
        LogUtil.printfError("url-->" + torrentPlayHttpPath);
        dataSource.setData(torrentPlayHttpPath);
        notifyDataReady(dataSource);
    }


    @Override
    public void play(DataSource dataSource) {
        // Must be set before playChannel, which writes its signing extras through this field.
        this.dataSource = dataSource;
        notifyDataStart();
        playChannel(dataSource.getPlayingPos(), dataSource);
    }

    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void destroy() {
        // play must have run first, because this reads the field. The stream id is taken now, so
        // the IO task acts on the stream current when destroy was called.
        final String streamId = dataSource.getStreamId();
        RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null) {
            @Override
            public Void doInIOThread(Object param) {
                if (!StringUtils.isEmpty(streamId)) {
                    // The stream is switched to upload-only, so it keeps seeding, before every
                    // channel on the local server is stopped.
                    String rusult = P2PTrans.setOnlyUpload(DLString.serverPort, streamId, true);
                    LogUtil.printfError("setOnlyUpload streamId :" + streamId);
                    LogUtil.printfError("setOnlyUpload result :" + rusult);
                }
                stopAllChannels();
                return null;
            }
        });

        // cancel runs at once, without waiting for the IO task.
        cancel();
    }


    // 移除任务原有的http连接，再添加新的http源
    public final void configureHttpDownloads(int port, String streamId, String httpsource, long mDLBTHandle) {
        // Removes by URL each connection the local server lists for the stream, then allows two
        // sessions per HTTP source and adds httpsource twice. A null connection list removes
        // nothing; an empty stream id changes nothing.
        if (!TextUtils.isEmpty(streamId)) {
            List<P2PTrans.DLConnection> conns = P2PTrans.getHttpConnectionsResult(port, streamId).getConnections();
            int connsSize = 0;
            if (conns != null)
                connsSize = conns.size();

            for (int i = 0; i < connsSize; i++) {
                MyApplication.getInstance().tordarelBT.DLBT_DownloaderRemoveHttpDownload(mDLBTHandle, conns.get(i).getUrl());
                LogUtil.printfError("connsInfo", "remove conns:" + i + ": " + conns.get(i).getUrl());
            }

            // 到这里，原始的url就都被移除了，如果有新的url还需要添加进去。

            MyApplication.getInstance().tordarelBT.DLBT_DownloaderSetMaxSessionPerHttp(mDLBTHandle, 2);
            for (int i = 0; i < 2; i++)
                MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddHttpDownload(mDLBTHandle, httpsource);
        }
    }


    // 获取频道对应的信息
    public void playChannel(final String channel, final DataSource dataSource) {
        // Without content info nothing happens and the player gets no notification.
        if (contentInfo == null) return;

        // Milliseconds from the device clock shifted by AppConfig.timeOffset seconds; for example
        // an offset of 5 adds 5000.
        String currentTime = String.valueOf(System.currentTimeMillis() + AppConfig.timeOffset * 1000);
        HashMap<String, String> extraD = new HashMap<>();
        extraD.put("mac", ((AppConfig.DeviceInfo) null).mac);
        extraD.put("utc", currentTime);
        context.getApplicationContext().getPackageName();
        extraD.put("hostmain", "ten");
        // The pair from SignUtil.sign of this time is sent as ss and ks.
        Pair ksand = SignUtil.sign(currentTime);
        extraD.put("ss", String.valueOf(ksand.first));
        extraD.put("ks", String.valueOf(ksand.second));
        // Written to the field, which play has set to the same object as the parameter.
        this.dataSource.setExtra(extraD);

        ContentInfo.Data data = contentInfo.getData();
        if (data != null) {
            List<ContentInfo.CliList> cliListList = data.getList();

            if (cliListList != null && !cliListList.isEmpty()) {
                ContentInfo.CliList cliList = null;

                for (ContentInfo.CliList item : cliListList) {
                    // Entries match by exact title; an unknown title reports error -1.
                    if (item.getTitle().equals(channel)) {
                        cliList = item;
                        break;
                    }
                }

                if (cliList == null) {
                    notifyError(-1, null);
                    return;
                }

                // The full list is stored so playNext and playPrevious can step through it.
                dataSource.setCliListList(cliListList);
                //处理url
                String url = pickPlayUrl(cliList, dataSource);

                Log.e("===cli", "14破解新规则=====" + StatsReporter.newUrl);
                // Request key: the API base plus the entry's url, then vid, 0 and vq joined by
                // commas.
                String url_sign = AppConfig.apiBaseUrl + cliList.getUrl() + "," + cliList.getVid() + ",0," + cliList.getVq();
                // A new signed URL is requested unless the last answer belonged to this exact
                // request and contains both ?sign= and &ip=. The request is asynchronous, so this
                // call still plays the pickPlayUrl result. Example: after playNext clears newUrl,
                // the first play of an entry uses pickPlayUrl's URL, and a replay after the
                // response arrives uses newUrl.
                if (!url_sign.equals(signedRequest) || !StatsReporter.newUrl.contains("?sign=") || !StatsReporter.newUrl.contains("&ip=")) {

                    getTrueUrl(url_sign, cliList.getPosition());
                } else {
                    url = StatsReporter.newUrl;
                }

                System.out.println("---====cli=" + cliList.getVid() + ",position=" + cliList.getPosition() + ",url=" + cliList.getUrl());
                System.out.println("---====curl=" + url);


                // The publish id is what selectAutoSubtitle checks, so subtitles are picked only
                // for content that has them.
                List<ContentInfo.SubTitle> subTitleList = data.getSubtitle();
                if (subTitleList != null && !subTitleList.isEmpty()) {
                    dataSource.setPublishid(cliList.getPublishid());
                } else {
                    dataSource.setPublishid(null);
                }

                LogUtil.printfError("now_httpUrl", url);
                LogUtil.info("Play %s", url);
                LogUtil.debug("Test play %s", "解析业务");

                //选择自动的字幕
                selectAutoSubtitle(dataSource);

                // The URL's form picks the play path; a URL that is not a torrent and starts with
                // neither http nor force gets no notification.
                if (url == null) {
                    notifyError(-2, null);
                } else if (url.endsWith(".torrent")) {
                    //请求种子并player, DL地址，http地址都在这里获取，外面使用 cliList.getHttpsource()
                    downloadTorrent(url, dataSource, cliList);
                    dataSource.setPlayType("DL");
                } else if (url.startsWith("http")) {
                    //直接播放
                    dataSource.setData(url);
                    // Handle and stream id are cleared, so these fields hold nothing from an
                    // earlier torrent stream during http play.
                    dataSource.sethDownloader(0);
                    dataSource.setStreamId(null);
                    dataSource.setPlayType("http");
                    LogUtil.debug("Test play %s", "丢http地址给播放器");
                    notifyDataReady(dataSource);

                    //记录开始播放时间
                    MyApplication.getInstance().markStartTime();
                } else if (url.startsWith("force")) {
                    LogUtil.printfError(url);
                    dataSource.setPlayType("force");
                    playForceUrl(url, dataSource);
                }
            } else {
                // 频道URL解析出错
                notifyError(-2, null);
            }
        }
    }

    //直播地址的播放
    public final void playForceUrl(String url, final DataSource dataSource) {
        LogUtil.info("Play %s", "force");
        dataSource.setStreamId(null);
        dataSource.sethDownloader(0);
        // The URL must contain ://, otherwise indexing [1] throws; a missing path part keeps the
        // previous serverHost or channelId.
        String[] split = url.split("://")[1].split("/");
        final String id;
        final String server;

        if (split.length > 0)
            serverHost = split[0];

        if (split.length > 1)
            channelId = split[1];

        server = serverHost;
        id = channelId;

        String guid = DeviceIds.getDeviceId();
        String key = UserKeyUtil.getKey(context);
        // MD5 of the device id followed by the stored user key.
        final String keyFinal = Md5Utils.md5(DeviceIds.getDeviceId() + key);

        HttpRequest httpRequest = new HttpRequest();
        // Only the server value keeps : unescaped, so host:port reaches the local server intact.
        httpRequest.get("http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=" + Uri.encode(id) + "&server=" + Uri.encode(server, ":") + "&userid=$user=$mac=" + guid + "$key=" + keyFinal, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // channelId is read when the response arrives, so a later force URL parsed in
                // between changes the path.
                String playPath = localServerUrl + channelId;
                dataSource.setData(playPath);
                LogUtil.printfError("StringBuilder", o.toString());
                LogUtil.debug("Test play %s", "丢原力地址给播放器");
                TorrentPlayController2.this.notifyDataReady(dataSource);
            }
        });
    }


    /**
     * Requests a signed play URL asynchronously with OkHttp, sending a token built from the
     * current time together with that time. On success it stores the URL in the static
     * StatsReporter.newUrl and the request in signedRequest, which playChannel compares on its
     * next call; failures are only logged.
     */
    public final void getTrueUrl(String url, int position) {
        Log.e("===cli", "getTrueUrl=====" + url);

        String UTC = String.valueOf(System.currentTimeMillis());
        String token = TokenUtil.generateToken(UTC + "uvod");

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", token)
                .addHeader("time", UTC)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("UTC", "onFailure==eee====" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Removing backslashes turns a JSON object embedded as an escaped string into
                // plain JSON between the markers "{ and }".
                String str = response.body().string().replace("\\", "");
                //截取json
                int start = str.indexOf("\"{");
                int end = str.indexOf("}\"");
                // Example: for x"{"a":1}"y, start is 1 and end is 8, so substring(2, 9) keeps
                // {"a":1}. A missing marker gives -1 from indexOf, and substring then throws.
                str = str.substring(start + 1, end + 1);

                NewUrlData datass = new Gson().fromJson(str, NewUrlData.class);
                if (datass != null) {
                    // This runs on an OkHttp thread, so the shared fields change off the UI
                    // thread.
                    StatsReporter.newUrl = datass.getData().getVideoSoruce().getUrl();
                    signedRequest = url;
                    Log.e("===cli", "newUrl=====" + StatsReporter.newUrl);
                }

            }
        });
    }

    /***
     * 选择最正确的地址
     */
    public final String pickPlayUrl(ContentInfo.CliList cliList, DataSource dataSource) {
        // Picks the URL for the requested clarity from the otherurl JSON list. When the list is
        // empty or cannot be parsed, the entry's dlurl is used, falling back to its url, and url
        // is also saved as the data source's otherUrl for DownloadListener's fallback.
        String url = null;
        List<ContentInfo.OtherUrl> otherUrlArrayList = null;
        try {
            String jsonStr = cliList.getOtherurl();
            String replace = StringUtils.unescape(jsonStr, "\\\"");
            LogUtil.printfError("other", replace);
            if (!StringUtils.isEmpty(replace)){
                otherUrlArrayList = new Gson().fromJson(replace, new TypeToken<List<ContentInfo.OtherUrl>>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printfError("other", e.getMessage());
        }

        if (otherUrlArrayList != null && !otherUrlArrayList.isEmpty()) {
            int playClarity = dataSource.getPlayClarity();
            int size = otherUrlArrayList.size();
            // A clarity past the end takes the dlurl path; for example a list of 3 with clarity 3
            // does, while clarity 1 scans items 1 and 2.
            if (playClarity > size - 1) {
                url = cliList.getDlurl();
                dataSource.setOtherUrl(cliList.getUrl());
                if (StringUtils.isEmpty(url)) {
                    url = cliList.getUrl();
                }
            } else {
                // From the requested clarity upward, the first item with a URL wins, and torrents
                // failing the size check are marked unplayable and skipped. If none qualifies the
                // result is null, which playChannel reports as error -2.
                for (int i = playClarity; i < size; i++) {
                    ContentInfo.OtherUrl otherUrl = otherUrlArrayList.get(i);
                    String realUrl = otherUrl.getUrl();
                    if (!StringUtils.isEmpty(realUrl)) {
                        if (realUrl.contains(".torrent")) {
                            // The same name downloadTorrent gives the cached file for this URL.
                            String md5Url = Md5Utils.md5("tfile|" + otherUrl.getUrl()) + ".torrent";
                            if (StringUtils.isEmpty(md5Url)){
                                md5Url = "fileMd5";
                            }
                            DLUtils DL_utils = new DLUtils();
                            if (DL_utils.checkNeedSize(md5Url, otherUrl.getSize())) {
                                dataSource.setPlayClarity(i);
                                // A playable torrent also sets the global openHttp flag and the
                                // entry's httpsource, both read later by startTorrentStream.
                                AppConfig.openHttp = otherUrl.isOpenhttp();
                                cliList.setHttpsource(otherUrl.getP2sp());
                            } else {
                                cliList.setHttpsource(null);
                                otherUrl.setCanPlay(false);
                                continue;
                            }
                        } else {
                            // Items without .torrent in their URL are taken without a size check.
                            dataSource.setPlayClarity(i);
                        }

                        url = realUrl;
                        break;
                    }
                }
            }
        } else {
            url = cliList.getDlurl();
            dataSource.setOtherUrl(cliList.getUrl());
            if (StringUtils.isEmpty(url)) {
                url = cliList.getUrl();
            }
        }
        LogUtil.printfError("url-->" + url);
        return url;
    }

    /**
     * Like playNext in the other direction: steps to the entry before the current title, and
     * returns false for the first entry or an unknown title.
     */
    public boolean playPrevious() {
        StatsReporter.newUrl = "";
        String playingPos = dataSource.getPlayingPos();
        List<ContentInfo.CliList> cliListList = dataSource.getCliListList();
        if (cliListList != null && !cliListList.isEmpty() && cliListList.size() > 1) {
            //定位当前正在播放的频道
            int position = -1;

            int size = cliListList.size();
            for (int i = 0; i < size; i++) {
                if (playingPos.equals(cliListList.get(i).getTitle())) {
                    position = i;
                    break;
                }
            }

            if (position != -1 && position != 0) {
                ContentInfo.CliList cliList = cliListList.get(position - 1);
                dataSource.setPlayingPos(cliList.getTitle());
                dataSource.setStartPos(0);
                play(dataSource);
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Sends the local server's stop command; the empty callback ignores the result.
     */
    public final void stopAllChannels(){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.get("http://127.0.0.1:9906/api?func=stop_all_chan", new HttpCallback<Object>() {});
    }

    // 供下载监听回调使用的错误通知
    void reportError(int code, Bundle bundle) {
        notifyError(code, bundle);
    }

    // 供下载监听回调使用的播放数据通知
    void deliverDataSource(DataSource source) {
        notifyDataReady(source);
    }
}
