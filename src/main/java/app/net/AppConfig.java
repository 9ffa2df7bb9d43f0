package app.net;

import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The app's settings and shared state. The URL and host members are settings: the start command
 * and the tests point them at the stand-in server on 127.0.0.1 (and HttpDnsResolver.fixedIp sends
 * every other host the HTTP clients look up there too).
 */
public class AppConfig {

    /** Device identity, filled by NetworkInitTask. */
    public static class DeviceInfo {
        public static String mac;
        public static String packageName;
        public static String version;
        public static String sn;
        public static String imei;
        public static String cpuId;
        public static String model;
        public static String appChannel;
        public static String configKey;
    }

    public static class KeyInfo {
        public static String cpuKey;
    }

    /** Credentials sent, AES-encrypted with the device id, in the body of the protected requests. */
    public static class Credentials {
        public static String authKey = "c7e1a9f04b2d6358";
        public static String secret = "c7e1a9f04b2d6358";
    }

    /** Host names resolved all together by DnsResolver.resolveAllHosts (host → last IP). */
    public static class DomainCache {
        public static Map<String, String> domains = new HashMap<>();
    }

    public static class RequestTags {
        public static final String FILTER = "filter";
    }

    public static class ActionNames {
        public static String historyAction = "etv.live.history";
        public static String updateAction = "etv.live.update";
        public static String installAction = "live_app_update_install_broad";
    }

    // Authorization and server time (StbAuthFetcher)
    public static boolean useStbAuth = false;
    public static String customAuthUrl = "http://auth-server.example/cf/cnmfm11.so";
    public static String utcUrl = "https://cf.server.example/utc";
    public static List<String> cfUrls = Arrays.asList("https://cf.server.example/cf", "https://cf2.server.example/cf");
    /** The cf URL last used; AppRequests.postEncrypted posts there. */
    public static String currentCfUrl = "https://cf.server.example/cf";
    /** Server time minus device time, in seconds. */
    public static long timeOffset;
    public static String clientIp;

    // Content
    public static String LIST_HOST = "http://api.server.example/api/vodlist";
    public static String apiBaseUrl = "http://api.server.example/api/geturl?u=";
    public static String serverHost = "api14.server.example";
    public static String serverUrl = "http://server.example";
    public static String homeBaseUrl = "http://vod.server.example/vodrecommend/main_";
    public static String recommendBaseUrl = "http://vod.server.example/vodrecommend/main_";
    public static String fallbackUrl = "http://vod2.server.example/vodrecommend/main_";
    public static String recommendHostKey = "vod.server.example";
    public static String vodHostKey = "vod.server.example";
    public static String secondBaseUrl = "http://vod.server.example/quartz6/file/";
    public static String fallbackSecondUrl = "http://vod2.server.example/quartz6/file/";
    public static String secondDataPrefix = "second";
    public static String baseUrl = "http://vod.server.example/quartz6/file/right/";
    public static String backupUrl = "http://vod2.server.example/quartz6/file/right/";
    public static List<String> domainUrls = Arrays.asList("http://cf.server.example/domain", "http://cf2.server.example/domain");
    public static String leftDataUrl = "http://pb.server.example/pb/left";
    public static String leftListApi = "http://pb.server.example/pb/left";
    public static String dateListApi = "http://pb.server.example/pb/date";
    public static String matchDetailUrlPrefix = "http://sport.server.example/match/detail/";
    public static String h2hUrlPrefix = "http://sport.server.example/match/h2h/";
    public static String btParamsUrl = "http://config.example/api6/desktop/so/dlconfig?";
    public static String trackerHost = "tracker.server.example";
    public static String channelCode = "ev";
    public static int packageId = 0x0E;
    public static String packagePrefix = "com.calvemex.android";

    // Pictures and pages
    public static String qrCodeUrl = "http://cdn.example/qr6/qr10_1.jpg";
    public static String autvQrCodeUrl = "http://cdn.example/qr6/qr10_autv.jpg";
    public static String defaultQrCodeUrl = "http://cdn.example/qr6/qr10_2.jpg";
    public static String exitQrUrl = "http://cdn.example/qr6/exit.jpg";
    public static String exitQrUrlDefault = "http://cdn.example/qr6/exit_default.jpg";
    public static String CUSTOMER_SERVICE_URL = "http://images.example/qr6/service.png";
    public static String SERVICE_QR_CODE_URL = "http://images.example/qr6/qr10_3.png";
    public static String chromeUrl = "";
    public static List<String> dnsUrls = Arrays.asList("http://www.server.example/1", "http://www.server.example/2", "http://www.server.example/3");
    public static List<String> dnsBackupUrls = Arrays.asList("http://www2.server.example/1", "http://www2.server.example/2", "http://www2.server.example/3");

    // Keys: content is AES-encrypted with characters 8 to 23 of the MD5 of secretKey, which
    // KeyInitTask stores as dataKey.
    public static String secretKey = "ev6a1c0e3b7d9f24";
    public static String dataKey;
    public static String extraValue;
    public static String vodCacheKey = "home_vod_8888";

    /** Host → IP answers of the DNS-over-HTTPS lookups, used in place of the host. */
    public static Map<String, String> hostIpMap = new HashMap<>();
    public static boolean googleDnsAvailable = true;
    public static boolean useIpMapping;

    // Playback
    public static int playerMode;
    public static int playerType;
    public static int decoderMode;
    public static boolean p2pEnabled = true;
    public static boolean forceHttp;
    public static boolean openHttp;
    public static String httpConnectionUrl;
    public static boolean httpReplayEnabled;
    public static int progress;

    // Screen state
    public static boolean listAtTop;
    public static boolean liveLoaded;
    public static boolean recommendStarted;
    public static boolean focusLocked;
    public static boolean inDetailPage;
    public static boolean isLive;
    public static boolean showTitleOnFocus;
    public static boolean tabFocusEnabled;
    public static int selectedIndex;
    public static int classifyId;
    public static View topLayout;

    public static void log(String msg) {
        Log.i("AppConfig", msg);
    }

    /**
     * Called by the live player on start with the device's config key, before it picks its
     * decoder (it then fixes playerMode to ExoPlayer). Nothing in the tree tells what else the
     * key selected: the key is only kept and logged.
     */
    public static void init(String configKey) {
        DeviceInfo.configKey = configKey;
        log("config key: " + configKey);
    }

    public static boolean isValidUrl(String url) {
        return HttpUrl.parse(url) != null;
    }
}
