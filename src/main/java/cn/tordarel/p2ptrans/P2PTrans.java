package cn.tordarel.p2ptrans;

import android.text.TextUtils;
import android.util.Log;

import app.ui.ToastUtils;

import cn.tordarel.utils.common.DLString;
import cn.tordarel.utils.common.DLUtils;
import app.log.LogUtil;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;

import app.net.AppConfig;

import app.rx.RxSubscriptions;

import app.json.JsonObject;
import app.json.JsonUtils;

import app.storage.Preferences;

import com.google.gson.annotations.SerializedName;

import app.task.IoVoidTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import app.util.StringUtils;

public class P2PTrans {

    /**
     * Every request and playback URL starts with this loopback prefix, followed by ":" and the
     * port passed to each method.
     */
    private static final String LOCAL_HOST = "http://127.0.0.1";

    /**
     * A single Module is shared by all callers; run sets its log level before calling its run
     * method.
     */
    private static Module module = new Module();

    public static final String TAG = "p2ptrans";
    /**
     * Log levels for the Module; run passes PLL_DEBUG when logging is enabled and PLL_ERROR
     * otherwise.
     */
    private static final int PLL_NONE = -1;
    private static final int PLL_ERROR = 0;
    private static final int PLL_WARN = 1;
    private static final int PLL_INFO = 2;
    private static final int PLL_DEBUG = 3;
    private static final int PLL_VERBOSE_DEBUG = 4;

    /**
     * Written only by run. While it is true, the query methods log each raw response. It stays
     * false until run is called with enableLog set.
     */
    private static boolean sDebug;
    /**
     * Holds the last non-empty response given to AuthCallBack. It is null until one arrives.
     * Access is not synchronized.
     */
    private static String trackerAuthCallBack;

    /**
     * The three requests go in order: file directory, then torrent directory, then the enable
     * call. The method returns false at the first step that fails, so later requests are not sent.
     * The success test looks for the substring "success" anywhere in the body. A failed request
     * gives an empty body, so it reads as false.
     */
    public static boolean enableStream(int port, String torrentSavePath, String fileSavePath, String cDNSecret) {
        boolean filePathSet = P2PTrans.setFileSavePath(port, fileSavePath);
        if (!filePathSet) {
            return false;
        }
        boolean torrentPathSet = P2PTrans.setTorrentSavePath(port, torrentSavePath);
        if (!torrentPathSet) {
            return false;
        }
        // cDNSecret is appended as the k parameter exactly as given, with no URL encoding.
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/enablestream?k=" + cDNSecret);
        return result.indexOf("success") >= 0;
    }

    /**
     * The query is a plain concatenation. For example, currentDomain "a.b" and template "x=1" give
     * ".../bt/api/set/auth?a.b/auth?x=1". The result is judged by the same "success" substring
     * test.
     */
    public static boolean enableTracker(int port, String currentDomain, String authLinksTemplate) {
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/set/auth?" + currentDomain + "/auth?" + authLinksTemplate);
        return result.indexOf("success") >= 0;
    }

    /**
     * Reads code, message and data.connections from the response. Any exception gives a result
     * with code -2 and no list. That covers an empty body from a failed request, malformed JSON
     * and a missing data object. A non-zero code sent by the server is returned as it is, together
     * with whatever list was parsed.
     */
    public static DLConnectionsResult getHttpConnectionsResult(int port, String streamId) {
        DLConnectionsResult result;
        try {
            String resultStr = httpGet(getHttpConnectionsUrl(port, streamId));
            if(sDebug){
                Log.d(TAG,"conns:"+resultStr);
                LogUtil.printfError("p2ptrans","121212");
            }
            JsonObject jsonObject = JsonUtils.parse(resultStr);
            result = new DLConnectionsResult();
            result.setCode(jsonObject.getInt("code"));
            result.setMessage(jsonObject.getString("message"));
            // The connections value is fetched as text with getString and then parsed separately
            // into DLConnection objects.
            List<DLConnection> dlConnectionList = JsonUtils.parseList(jsonObject.getJsonObject("data").getString("connections"), DLConnection.class);
            result.setConnections(dlConnectionList);
        } catch (Exception e) {
            return new DLConnectionsResult(-2);
        }
        return result;
    }

    /**
     * Same pattern as getHttpConnectionsResult, but it reads data.peers into Peer objects. Any
     * exception gives code -2.
     */
    public static PeersResult getPeersResult(int port, String streamId) {
        PeersResult result;
        try {
            String resultStr = httpGet(getPeerInfoListUrl(port, streamId));
            if(sDebug){
                Log.d(TAG,"peers:"+resultStr);
                LogUtil.printfError("p2ptrans","131313");
            }
            JsonObject jsonObject = JsonUtils.parse(resultStr);
            result = new PeersResult();
            result.setCode(jsonObject.getInt("code"));
            result.setMessage(jsonObject.getString("message"));
            // If the peers key is absent or is not a list, the exception this throws is caught
            // below and turned into code -2.
            List<Peer> peerList = JsonUtils.parseList(jsonObject.getJsonObject("data").getString("peers"), Peer.class);
            result.setPeers(peerList);
        } catch (Exception e) {
            return new PeersResult(-2);
        }
        return result;
    }


    public static StartStreamResult getStreamInfo(int port, String streamId) {
        StartStreamResult result;
        try {
            // A fixed locale keeps the %d port in ASCII digits whatever the device locale is, so
            // the URL stays parseable.
            String urls = String.format(Locale.CHINA,"%s:%d/bt/api/streaminfo?id=%s", LOCAL_HOST,
                port, streamId);
            String resultStr = httpGet(urls);
            if(sDebug){
                Log.d(TAG,"stream:"+urls+" "+resultStr);
                LogUtil.printfError("p2ptrans","777777");
            }
            result = JsonUtils.parse(resultStr, StartStreamResult.class);
            if (null == result) {
                return new StartStreamResult(-4);
            }
        } catch (Exception e) {
            return new StartStreamResult(-2);
        }
        return result;
    }

    /**
     * Fetches every active stream and reads data.streams into StreamInfo objects. Use
     * getStreamsMap on the result to look streams up by id.
     */
    public static StreamsResult getStreams(int port) {
        StreamsResult result;
        try {
            String resultStr = httpGet(String.format(Locale.CHINA,"%s:%d/bt/api/streams", LOCAL_HOST,
                port));
            if(sDebug){
                Log.d(TAG,"streams:"+resultStr);
                LogUtil.printfError("p2ptrans","999999");
            }
            JsonObject jsonObject = JsonUtils.parse(resultStr);
            result = new StreamsResult();
            result.setCode(jsonObject.getInt("code"));
            result.setMessage(jsonObject.getString("message"));
            List<StreamInfo> streamInfos = JsonUtils.parseList(jsonObject.getJsonObject("data").getString("streams"), StreamInfo.class);
            result.setStreams(streamInfos);
        } catch (Exception e) {
            return new StreamsResult(-2);
        }
        return result;
    }

    /**
     * Only builds the playback URL; no request is sent. torrentPath is inserted without encoding,
     * so characters such as & or # in it would change the query.
     */
    public static String getTorrentPlayPath(int port, String torrentPath) {
        return LOCAL_HOST + ":" + port + "/bt/stream?priv=1&type=tfile&enc=true&uri=" + torrentPath;
    }

    /**
     * Returns the raw tracker body, or an empty string on failure; the URL matches getTrackersUrl.
     */
    public static String getTrackers(int port, String localId) {
        return httpGet(LOCAL_HOST + ":" + port + "/bt/api/stream/tracker/get?id=" + localId);
    }

    /**
     * Parses code, message and data.trackers like the other query methods. It also reacts when the
     * server code is non-zero, and any exception, including one raised by that reaction, gives
     * code -2.
     */
    public static DLTrackersResult getTrackersResult(int port, String localId) {
        DLTrackersResult result;
        try {
            String resultStr = httpGet(getTrackersUrl(port, localId));
            if(sDebug){
                Log.d(TAG,"trackers:"+resultStr);
                LogUtil.printfError("p2ptrans","101010");
            }
            JsonObject jsonObject = JsonUtils.parse(resultStr);
            result = new DLTrackersResult();
            result.setCode(jsonObject.getInt("code"));
            result.setMessage(jsonObject.getString("message"));
            List<DLTracker> dlTrackerList = JsonUtils.parseList(jsonObject.getJsonObject("data").getString("trackers"), DLTracker.class);
            result.setTrackers(dlTrackerList);
            // On a non-zero code, three things happen in order: dl_clear_flag is set to true in
            // preferences, a toast is shown, and the whole JSON is sent to CrashReport. The result
            // is still returned with the server's code.
            if (result.getCode() != 0) {
                //保存数据
                Preferences.putValue(MyApplication.getInstance().getApplicationContext(), "dl_clear_flag", Boolean.TRUE);
                ToastUtils.show("file not success,please exit app and retry open " + result.getCode() + "," + result.getMessage());
                CrashReport.postCatchedException(new Throwable("file not success" + jsonObject.toString()));
            }
        } catch (Exception e) {
            return new DLTrackersResult(-2);
        }
        return result;
    }

    /**
     * The single transport for every request except shutdown. It never throws for network or HTTP
     * failures: any exception is logged and the method returns an empty string. Callers depend on
     * that empty string failing both the "success" test and JSON parsing.
     */
    private static String httpGet(String url) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        // Lines are appended with no separator, so a body of "{" newline "\"code\":0" newline "}"
        // comes back as "{\"code\":0}".
        StringBuffer sb = new StringBuffer();
        String result = "";

        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestMethod("GET");
            in = new BufferedInputStream(urlConnection.getInputStream());
            // InputStreamReader with no charset argument decodes with the platform default
            // charset.
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops the line terminators, which is why line breaks are lost in the joined
            // result.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            // This catch also covers a malformed URL and error statuses, since getInputStream
            // throws for those. Whatever was read before the failure is discarded, because result
            // is still empty.
            Log.i(TAG, e.getMessage());
            LogUtil.printfError(TAG,"333333");
        } finally {
            // Only the input stream is closed here; the connection object itself is left as it is.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.i(TAG, "Error closing InputStream");
                    LogUtil.printfError(TAG,"444444");
                }
            }
        }
        return result;
    }

    /**
     * Sends the same request as setOnlyUpload, but reduces the reply to a boolean with the
     * "success" substring test.
     */
    public static boolean isSetOnlyUpload(int port, String streamId, boolean onlyUpload) {
        String jsonData = httpGet(setOnlyUploadUrl(port, streamId, onlyUpload));
        if(sDebug){
            Log.d(TAG,"isSetOnlyUpload:"+jsonData);
            LogUtil.printfError("p2ptrans","222222");
        }
        return jsonData.indexOf("success") >= 0;
    }

    public static  int run(String externalIp, int externalPort,
                                   boolean enableLog) {
        String address = TextUtils.isEmpty(externalIp) ? String.valueOf(externalPort) : (String.format("%s%s%s", externalIp, ":", externalPort));
        sDebug = enableLog;
        if (enableLog) {
            module.setLogLevel(PLL_DEBUG);
        } else {
            module.setLogLevel(PLL_ERROR);
        }
        return module.run(address);
    }

    /**
     * The path is appended right after "?" as a bare query with no parameter name and no encoding.
     */
    public static boolean setFileSavePath(int port, String filePath) {
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/set/filedir?" + filePath);
        return result.indexOf("success") >= 0;
    }

    /**
     * Unlike most setters here, this logs its progress and the raw response every time, whatever
     * sDebug is set to.
     */
    public static boolean setHttpDns(int port, String httpDns) {
        LogUtil.printfError(TAG,"setHttpDns");
        LogUtil.printfError(TAG,"111111");
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/set/httpdns?" + httpDns);
        LogUtil.printfError(TAG,result);
        return result.indexOf("success") >= 0;
    }

    /**
     * The torrent directory is sent the same way as setFileSavePath: a bare, unencoded query after
     * "?".
     */
    public static boolean setTorrentSavePath(int port, String torrentPath) {
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/set/torrentdir?" + torrentPath);
        return result.indexOf("success") >= 0;
    }

    /**
     * Two separate GET requests are made to the same URL. The first response is logged under tag
     * SSSS, and the second is the one returned, so the two can differ.
     */
    public static String settingVersion(int port) {
        Log.e("SSSS",httpGet(LOCAL_HOST + ":" + port + "/settings/version"));
        return httpGet(LOCAL_HOST + ":" + port + "/settings/version");
    }

    /**
     * Returns 0 when the request was sent and answered and -1 when an IOException occurs.
     */
    public static int shutdown(int port) {
        // getResponseCode is what actually sends the request. Any HTTP status, including an error
        // status, still leads to 0. Only IOException is caught; other runtime exceptions propagate
        // to the caller.
        try {
            URL url = new URL(LOCAL_HOST + ":" + port + "/shutdown");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.getResponseCode();
            connection.disconnect();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both startStream overloads are static synchronized, so they share the class lock and
     * concurrent start requests run one at a time. The other methods take no lock. An empty path
     * returns -2 without sending anything; an exception gives -1 and a null parse gives -4.
     */
    public synchronized static StartStreamResult startStream(String torrentPath, String cDNSecret,
                                                             int port) {
        StartStreamResult result;
        if (TextUtils.isEmpty(torrentPath)) {
            return new StartStreamResult(-2);
        }

        try {
            String nativeResult;
            // cDNSecret is sent as the type parameter and torrentPath as uri, both unencoded.
            String urls = String.format(Locale.CHINA,"%s:%d/bt/api/stream/start?priv=1&enc=true&type=%s&uri=%s", LOCAL_HOST, port, cDNSecret, torrentPath);
            nativeResult = httpGet(urls);
            if(sDebug){
                Log.d(TAG,"startStream: "+urls+" "+nativeResult);
                LogUtil.printfError("p2ptrans","555555");
            }
            result = JsonUtils.parse(nativeResult, StartStreamResult.class);
            if (null == result) {
                return new StartStreamResult(-4);
            }
        } catch (Exception e) {
            return new StartStreamResult(-1);
        }
        return result;

    }

    /**
     * Stops a stream by its torrent uri and returns the raw body. An empty torrentFile returns ""
     * without sending a request.
     */
    public static String stopStream(int port, String torrentFile) {
        if (TextUtils.isEmpty(torrentFile)) {
            return "";
        }
        try {
            String data = String.format(Locale.CHINA,"%s:%d/bt/api/stream/stop?uri=%s", LOCAL_HOST,
                port, torrentFile);
            return httpGet(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stops a stream by id instead of by uri. An empty id, or any exception, returns "".
     */
    public static String stopStreamByStreamId(int port, String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            String data =  String.format(Locale.CHINA,"%s:%d/bt/api/stream/stop?id=%s", LOCAL_HOST,
                port, id);
            return httpGet(data);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Used as a reachability check: the engine counts as up if /bt/api/conns replies with a body
     * containing "success".
     */
    public static boolean testStream(int port) {
        String result = httpGet(LOCAL_HOST + ":" + port + "/bt/api/conns");
        return result.indexOf("success") >= 0;
    }

    /**
     * Same playback URL as the two-argument overload, with a fallback http-urls parameter added;
     * nothing is encoded.
     */
    public static String getTorrentPlayPath(int port, String torrentPath, String httpBackUrl) {
        return LOCAL_HOST + ":" + port + "/bt/stream?priv=1&type=tfile&enc=true&uri=" + torrentPath + "&http-urls=" + httpBackUrl;
    }


    /**
     * Stop by uri with the secret sent as type, matching how startStream sends it.
     */
    public static String stopStream(int port, String cDNSecret, String torrentFile) {
        if (TextUtils.isEmpty(torrentFile)) {
            return "";
        }
        try {
            String data = String.format(Locale.CHINA,"%s:%d/bt/api/stream/stop?type=%s&uri=%s",LOCAL_HOST,
                port, cDNSecret, torrentFile);
            return httpGet(data);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same contract as the three-argument startStream, with an added http-urls parameter. The full
     * URL is always logged under tag "Test", even when sDebug is false.
     */
    public synchronized static StartStreamResult startStream(String torrentPath,
                                                             String cDNSecret, int port, String httpBackUrl) {
        StartStreamResult result;
        if (TextUtils.isEmpty(torrentPath)) {
            return new StartStreamResult(-2);
        }
        try {
            String urls = String.format(Locale.CHINA,"%s:%d/bt/api/stream/start?priv=1&enc=true&type=%s&uri=%s&http-urls=%s", LOCAL_HOST, port,
                cDNSecret, torrentPath, httpBackUrl);
            LogUtil.printfError("Test",urls);
            String resultString = httpGet(urls);
            if(sDebug){
                Log.d(TAG,"startStream1:"+urls+" "+resultString);
                LogUtil.printfError("p2ptrans","888888");
            }
            result = JsonUtils.parse(resultString, StartStreamResult.class);
            if (null == result) {
                return new StartStreamResult(-4);
            }
        } catch (Exception e) {
            return new StartStreamResult(-1);
        }
        return result;
    }

    /**
     * Builds the engine's help page URL only; no request is sent.
     */
    public static String getHelpUrl(int port) {
        return LOCAL_HOST + ":" + port + "/bt/help";
    }

    /**
     * Returns the raw body for the URL that getHttpConnectionsResult parses.
     */
    public static String getHttpConnections(int port, String streamId) {

        return httpGet(getHttpConnectionsUrl(port, streamId));
    }

    /**
     * Also used by getHttpConnectionsResult and getHttpConnections, so changing this path changes
     * both of them.
     */
    public static String getHttpConnectionsUrl(int port, String streamId) {
        return LOCAL_HOST + ":" + port + "/bt/api/stream/getHttpConnections?id=" + streamId;
    }

    /**
     * Returns the raw /settings/dump body, or "" on failure.
     */
    public static String getHttpDumpInfo(int port) {
        return httpGet(LOCAL_HOST + ":" + port + "/settings/dump");
    }

    /**
     * Returns the raw body for the URL that getPeersResult parses.
     */
    public static String getPeerInfoList(int port, String streamId) {
        return httpGet(getPeerInfoListUrl(port, streamId));
    }

    /**
     * Also used by getPeersResult and getPeerInfoList.
     */
    public static String getPeerInfoListUrl(int port, String streamId) {
        return LOCAL_HOST + ":" + port + "/bt/api/stream/getPeerInfoList?id=" + streamId;
    }

    /**
     * Yields the same URL that getStreamInfo formats for itself.
     */
    public static String getStreamInfoUrl(int port, String streamId) {
        return LOCAL_HOST + ":" + port + "/bt/api/streaminfo?id=" + streamId;

    }

    /**
     * Differs from getTorrentPlayPath(port, path, url) only by the trailing use-http=true flag.
     */
    public static String getTorrentPlayHttpPath(int port, String torrentPath, String httpBackUrl) {
        return LOCAL_HOST + ":" + port + "/bt/stream?priv=1&type=tfile&enc=true&uri=" + torrentPath + "&http-urls=" + httpBackUrl + "&use-http=true";
    }

    /**
     * Uses type=turl where the getTorrentPlayPath variants use type=tfile.
     */
    public static String getTorrentPlayUrl(int port, String torrentPath) {
        return LOCAL_HOST + ":" + port + "/bt/stream?priv=1&type=turl&enc=true&uri=" + torrentPath;
    }


    /**
     * Returns the raw response last stored by AuthCallBack, or null if none has arrived yet.
     */
    public static String getTrackerAuthCallBack() {
        return trackerAuthCallBack;
    }

    /**
     * AuthCallBack calls this setter for every non-empty response, before it tries to parse it.
     */
    public static void setTrackerAuthCallBack(String trackerAuthCallBack) {
        P2PTrans.trackerAuthCallBack = trackerAuthCallBack;
    }

    /**
     * Also used by getTrackersResult. getTrackers builds the same URL inline.
     */
    public static String getTrackersUrl(int port, String localId) {
        return LOCAL_HOST + ":" + port + "/bt/api/stream/tracker/get?id=" + localId;

    }

    public static String pauseHttpStream(int port) {
        return httpGet(LOCAL_HOST + ":" + port + "/http/pause");
    }

    public static String setOnlyUpload(int port, String streamId, boolean onlyUpload) {
        return httpGet(setOnlyUploadUrl(port, streamId, onlyUpload));
    }

    /**
     * The flag is written as the literal text "true" or "false" in the upload parameter.
     */
    public static String setOnlyUploadUrl(int port, String streamId, boolean onlyUpload) {
        return LOCAL_HOST + ":" + port + "/bt/api/stream/setOnlyUpload?id=" + streamId + "&upload=" + (onlyUpload ? "true" : "false");

    }

    /**
     * Boolean and int values are concatenated as text, for example
     * enable-log-to-file=true&max-log-size=10.
     */
    public static String settingDebug(int port, boolean enble_log_to_file, int max_log_size, boolean enable_save_decrypted_video) {
        return httpGet(LOCAL_HOST + ":" + port + "/settings/debug?enable-log-to-file=" + enble_log_to_file + "&max-log-size=" + max_log_size +
            "&enable-save-decrypted-video=" + enable_save_decrypted_video);
    }

    /**
     * All four limits are sent as decimal integers under hyphenated parameter names; the raw reply
     * is returned.
     */
    public static String settingNetwork(int port, int max_http_speed, int max_http_threads, int max_http_cache, int mix_mdoe_preload_cache) {
        return httpGet(LOCAL_HOST + ":" + port + "/settings/network?max-http-speed=" + max_http_speed + "&max-http-threads=" + max_http_threads +
            "&max-http-cache=" + max_http_cache + "&mix-mode-preload-cache=" + mix_mdoe_preload_cache);

    }

    /**
     * Returns the raw body of /http/start; the caller has to interpret it.
     */
    public static String startHttpStream(int port) {
        return httpGet(LOCAL_HOST + ":" + port + "/http/start");
    }

    /**
     * Stops all streams in one request and returns the raw body.
     */
    public static String stopAllStream(int port) {
        return httpGet(LOCAL_HOST + ":" + port + "/bt/api/stream/stopall");
    }

    /**
     * Returns the raw body of /http/stop.
     */
    public static String stopHttpStream(int port) {
        return httpGet(LOCAL_HOST + ":" + port + "/http/stop");
    }

    /**
     * Common base for the result types: a numeric code plus a message. The no-arg constructor
     * leaves code at 0, which succeed counts as success. The int constructor carries the local
     * negative codes -1, -2 and -4 set in this class.
     */
    public static class CmModel {
        private int code;
        private String message;

        public CmModel() {
        }

        public CmModel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Only code 0 counts as success. Local failures, and any non-zero code from the server,
         * return false.
         */
        public boolean succeed() {
            return code == 0;
        }
    }

    /**
     * Result of a stream start or stream-info call. The response's data object lands in stream;
     * message and code come from the base class.
     */
    public final static class StartStreamResult extends CmModel {
        @SerializedName("data")
        private StreamInfo stream;

        public StartStreamResult() {
        }

        public StartStreamResult(int code) {
            super(code);
        }

        public StreamInfo getStream() {
            return stream;
        }

        public void setStream(StreamInfo stream) {
            this.stream = stream;
        }

        /**
         * Prints only the stream, not code or message.
         */
        @Override
        public String toString() {
            return "StartStreamResult{" +
                "stream=" + stream +
                '}';
        }
    }

    public final static class StreamsResult extends CmModel {
        private List<StreamInfo> streams;

        public StreamsResult() {
        }

        public StreamsResult(int code) {
            super(code);
        }

        public List<StreamInfo> getStreams() {
            return streams;
        }

        /**
         * Builds a fresh map keyed by stream id each time it is called. Null streams give an empty
         * map, and streams with a null or empty id are skipped. For duplicate ids the later entry
         * wins: ids ["a", "", "a"] give one key "a" mapped to the third stream.
         */
        public HashMap<String, StreamInfo> getStreamsMap() {
            HashMap<String, StreamInfo> map = new HashMap<String, StreamInfo>();
            if (streams == null) {
                return map;
            }
            for (StreamInfo s : streams) {
                if (!TextUtils.isEmpty(s.getId())) {
                    map.put(s.getId(), s);
                }
            }
            return map;
        }

        public void setStreams(List<StreamInfo> streams) {
            this.streams = streams;
        }
    }

    /**
     * Per-stream status and progress values, filled from the engine's JSON. handle starts as an
     * empty string rather than null; the other reference fields start as null.
     */
    public final static class StreamInfo {
        private String id;
        private int status;
        private int errorCode;
        private String errorInfo;
        private String handle = "";
        private int priv;
        private int btStatus;
        private int downloadSpeed;
        private int uploadSpeed;
        private String selectedFilePath;
        private int selectedFileIndex;
        private long downloadedBytes;
        private long totalBytes;
        private int secondsRemain;
        private int percent;
        private int downConnectionCount;
        private int connectionCount;
        private int totalCompletedSeeds;
        private int inCompleteNum;
        private int seedConnected;
        private int totalCurrentSeedCount;
        private int totalCurrentPeerCount;
        private int connCountDown;
        private int connCountTotal;
        private int pieceCount;
        private int pieceSize;
        private String pieceInfo;

        public int getBtStatus() {
            return btStatus;
        }

        public int getConnCountDown() {
            return connCountDown;
        }

        public int getConnCountTotal() {
            return connCountTotal;
        }

        public int getConnectionCount() {
            return connectionCount;
        }

        public int getDownConnectionCount() {
            return downConnectionCount;
        }

        public int getDownloadSpeed() {
            return downloadSpeed;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public String getHandle() {
            return handle;
        }

        public String getId() {
            return id;
        }

        public int getInCompleteNum() {
            return inCompleteNum;
        }

        public int getPercent() {
            return percent;
        }

        public int getPieceCount() {
            return pieceCount;
        }

        public String getPieceInfo() {
            return pieceInfo;
        }

        public int getPieceSize() {
            return pieceSize;
        }

        public int getPriv() {
            return priv;
        }

        public int getSecondsRemain() {
            return secondsRemain;
        }

        public int getSeedConnected() {
            return seedConnected;
        }

        public int getSelectedFileIndex() {
            return selectedFileIndex;
        }

        public String getSelectedFilePath() {
            return selectedFilePath;
        }

        public int getStatus() {
            return status;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public int getTotalCompletedSeeds() {
            return totalCompletedSeeds;
        }

        public int getTotalCurrentPeerCount() {
            return totalCurrentPeerCount;
        }

        public int getTotalCurrentSeedCount() {
            return totalCurrentSeedCount;
        }

        public int getUploadSpeed() {
            return uploadSpeed;
        }

        public void setBtStatus(int btStatus) {
            this.btStatus = btStatus;
        }

        public void setConnCountDown(int connCountDown) {
            this.connCountDown = connCountDown;
        }

        public void setConnCountTotal(int connCountTotal) {
            this.connCountTotal = connCountTotal;
        }

        public void setConnectionCount(int connectionCount) {
            this.connectionCount = connectionCount;
        }

        public void setDownConnectionCount(int downConnectionCount) {
            this.downConnectionCount = downConnectionCount;
        }

        public void setDownloadSpeed(int downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public void setDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public void setHandle(String handle) {
            this.handle = handle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInCompleteNum(int inCompleteNum) {
            this.inCompleteNum = inCompleteNum;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setPieceCount(int pieceCount) {
            this.pieceCount = pieceCount;
        }

        public void setPieceInfo(String pieceInfo) {
            this.pieceInfo = pieceInfo;
        }

        public void setPieceSize(int pieceSize) {
            this.pieceSize = pieceSize;
        }

        public void setPriv(int priv) {
            this.priv = priv;
        }

        public void setSecondsRemain(int secondsRemain) {
            this.secondsRemain = secondsRemain;
        }

        public void setSeedConnected(int seedConnected) {
            this.seedConnected = seedConnected;
        }

        public void setSelectedFileIndex(int selectedFileIndex) {
            this.selectedFileIndex = selectedFileIndex;
        }

        public void setSelectedFilePath(String selectedFilePath) {
            this.selectedFilePath = selectedFilePath;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public void setTotalCompletedSeeds(int totalCompletedSeeds) {
            this.totalCompletedSeeds = totalCompletedSeeds;
        }

        public void setTotalCurrentPeerCount(int totalCurrentPeerCount) {
            this.totalCurrentPeerCount = totalCurrentPeerCount;
        }

        public void setTotalCurrentSeedCount(int totalCurrentSeedCount) {
            this.totalCurrentSeedCount = totalCurrentSeedCount;
        }

        public void setUploadSpeed(int uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
        }

        /**
         * pieceInfo is not included in this text.
         */
        @Override
        public String toString() {
            return "StreamInfo{" +
                    "id='" + id + '\'' +
                    ", status=" + status +
                    ", errorCode=" + errorCode +
                    ", errorInfo='" + errorInfo + '\'' +
                    ", handle=" + handle +
                    ", priv=" + priv +
                    ", btStatus=" + btStatus +
                    ", downloadSpeed=" + downloadSpeed +
                    ", uploadSpeed=" + uploadSpeed +
                    ", selectedFilePath='" + selectedFilePath + '\'' +
                    ", selectedFileIndex=" + selectedFileIndex +
                    ", downloadedBytes=" + downloadedBytes +
                    ", totalBytes=" + totalBytes +
                    ", secondsRemain=" + secondsRemain +
                    ", percent=" + percent +
                    ", downConnectionCount=" + downConnectionCount +
                    ", connectionCount=" + connectionCount +
                    ", totalCompletedSeeds=" + totalCompletedSeeds +
                    ", inCompleteNum=" + inCompleteNum +
                    ", seedConnected=" + seedConnected +
                    ", totalCurrentSeedCount=" + totalCurrentSeedCount +
                    ", totalCurrentPeerCount=" + totalCurrentPeerCount +
                    ", connCountDown=" + connCountDown +
                    ", connCountTotal=" + connCountTotal +
                    ", pieceCount=" + pieceCount +
                    ", pieceSize=" + pieceSize +
                    '}';
        }
    }

    /**
     * Result of getPeersResult; peers stays null when the call failed with code -2.
     */
    public final static class PeersResult extends CmModel {
        private List<Peer> peers;

        public PeersResult() {
        }

        public PeersResult(int code) {
            super(code);
        }

        public List<Peer> getPeers() {
            return peers;
        }

        public void setPeers(List<Peer> peers) {
            this.peers = peers;
        }
    }

    /**
     * Per-peer transfer figures as parsed from data.peers. formatConnectionType gives a label for
     * connectionType.
     */
    public final static class Peer {
        private int connectionType;
        private long downloadSpeed;
        private long uploadSpeed;
        private long downloadedBytes;
        private long uploadedBytes;
        private int uploadLimit;
        private int downloadLimit;
        private String ip;
        private String client;

        public Peer() {
        }

        public String getClient() {
            return client;
        }

        public int getConnectionType() {
            return connectionType;
        }

        public int getDownloadLimit() {
            return downloadLimit;
        }

        public long getDownloadSpeed() {
            return downloadSpeed;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public String getIp() {
            return ip;
        }

        public int getUploadLimit() {
            return uploadLimit;
        }

        public long getUploadSpeed() {
            return uploadSpeed;
        }

        public long getUploadedBytes() {
            return uploadedBytes;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setDownloadLimit(int downloadLimit) {
            this.downloadLimit = downloadLimit;
        }

        public void setDownloadSpeed(long downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public void setDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setUploadLimit(int uploadLimit) {
            this.uploadLimit = uploadLimit;
        }

        public void setUploadSpeed(long uploadSpeed) {
            this.uploadSpeed = uploadSpeed;
        }

        public void setUploadedBytes(long uploadedBytes) {
            this.uploadedBytes = uploadedBytes;
        }

        /**
         * Maps 0 to "TCP", 1 to "P2SP" and 2 to "UDP". Any other value, for example 5, returns the
         * four-letter string "null", not a null reference.
         */
        public static String formatConnectionType(int connectionType) {
            switch (connectionType) {
                case 0:
                    return "TCP";
                case 1:
                    return "P2SP";
                case 2:
                    return "UDP";
                default:
                    return "null";
            }
        }

        /**
         * Prints connectionType twice, once as the number and once as its label, for example "2,
         * UDP".
         */
        @Override
        public String toString() {
            return "Peer{" +
                "connectionType=" + connectionType + ", " + formatConnectionType(connectionType) +
                ", downloadSpeed=" + downloadSpeed +
                ", uploadSpeed=" + uploadSpeed +
                ", downloadedBytes=" + downloadedBytes +
                ", uploadedBytes=" + uploadedBytes +
                ", uploadLimit=" + uploadLimit +
                ", downloadLimit=" + downloadLimit +
                ", ip='" + ip + '\'' +
                ", client='" + client + '\'' +
                '}';
        }
    }

    /**
     * Result of getTrackersResult; trackers stays null when the call failed with code -2.
     */
    public final static class DLTrackersResult extends CmModel {
        private List<DLTracker> trackers;

        public DLTrackersResult() {
        }

        public DLTrackersResult(int code) {
            super(code);
        }

        public List<DLTracker> getTrackers() {
            return trackers;
        }

        public void setTrackers(List<DLTracker> trackers) {
            this.trackers = trackers;
        }
    }

    /**
     * One entry from data.trackers, holding only its url.
     */
    public final static class DLTracker {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Result of getHttpConnectionsResult; connections stays null on failure.
     */
    public final static class DLConnectionsResult extends CmModel {
        private List<DLConnection> connections;

        public DLConnectionsResult() {
        }

        public DLConnectionsResult(int code) {
            super(code);
        }

        public List<DLConnection> getConnections() {
            return connections;
        }

        public void setConnections(List<DLConnection> connections) {
            this.connections = connections;
        }
    }

    /**
     * One entry from data.connections, holding only its url.
     */
    public final static class DLConnection {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Handles an auth response given as a string. A null or empty string is only reported to
     * CrashReport and is not stored. A non-empty one is stored and then parsed with Gson. Code 300
     * starts sharing, and any other code shows a toast and reports the response with the saved
     * network IP, or a fallback text if none is saved. A parse failure is reported too.
     */
    public static void AuthCallBack(String result) {
        AppConfig.log("step:111111111111111" + result);
        if (!StringUtils.isEmpty(result)) {
            setTrackerAuthCallBack(result);
            try {
                // A parse failure throws here and is reported in the catch below; the response
                // stays stored either way.
                DLAuthBean dlAuthBean = new Gson().fromJson(result, DLAuthBean.class);
                if (dlAuthBean.getCode() == 300) {
                    // startShare runs on an IO thread through RxSubscriptions so that it does not
                    // block the caller. The task input is null, and doInIOThread ignores it.
                    RxSubscriptions.subscribeInIo(new IoVoidTask<Object>(null) {
                        @Override
                        public Void doInIOThread(Object o) {
                            DLUtils dl = new DLUtils();
                            dl.startShare(MyApplication.getInstance(), null);
                            return null;
                        }
                    });
                } else {
                    ToastUtils.show("DL Failed,Please Exit And Retry Open");
                    CrashReport.postCatchedException(new Throwable("DL 鉴权不通过----" + result + "用户IP:" + Preferences.getString(MyApplication.getInstance(), DLString.networkIP, "未知")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(new Throwable("DL 鉴权返回内容解析失败----" + result));
            }
        } else {
            CrashReport.postCatchedException(new Throwable("DL 鉴权返回内容为空"));
        }
    }
}
