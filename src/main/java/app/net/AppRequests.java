package app.net;

import crypto.AesDecryptor;

import okhttp3.HttpUrl;

/** The content API calls, on AdAuthApi's transport (callbacks on the main thread). The URLs are settings. */
public class AppRequests {

    public static String liveListUrl = "http://live.server.example/api/tvlist";
    public static String pbContentUrl = "http://pb.server.example/pb/content";
    public static String upgradeUrl = "http://api.server.example/api/upgrade";
    public static String adUrl = "http://api.server.example/api/ad";
    /** A live channel's EPG: this URL followed by the channel id (player.epg.EpgLoader). */
    public static String epgUrl = "http://epg.server.example/api/epg?id=";

    public interface Callback extends AdAuthApi.AuthCallback {
        void onSuccess4(String result);

        @Override
        default void onSuccess3(String response) {
            onSuccess4(response);
        }
    }

    /**
     * POSTs the JSON body to the cf server last used, code naming the call (as "A" names the
     * authorization) in the encrypted header; the answer's text reaches onSuccess4.
     */
    public static void postEncrypted(String body, String code, Callback callback) {
        String utc = String.valueOf(System.currentTimeMillis() / 1000 + AppConfig.timeOffset);
        AdAuthApi.post(AppConfig.currentCfUrl + "/" + System.currentTimeMillis(), code, utc, body, callback);
    }

    /** GETs url + suffix (a language suffix such as "_en"); decrypt opens the answer with dataKey. */
    public static void requestLeftData(String url, String suffix, boolean decrypt, Callback callback) {
        AdAuthApi.fetchDetail(url + suffix, !decrypt ? callback : new Callback() {
            @Override
            public void onSuccess4(String result) {
                callback.onSuccess4(AesDecryptor.decrypt(result, AppConfig.dataKey));
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    /** The live channel list for a language such as "zh_CN". */
    public static void requestLiveListDefault(String lang, Callback callback) {
        AdAuthApi.fetchDetail(HttpUrl.get(liveListUrl).newBuilder().addQueryParameter("lang", lang).toString(), callback);
    }

    /** The catch-up programmes of channel rid on date. */
    public static void requestPbFile(boolean decrypt, Callback callback, String date, String rid) {
        requestLeftData(HttpUrl.get(pbContentUrl).newBuilder().addQueryParameter("rid", rid)
                .addQueryParameter("date", date).toString(), "", decrypt, callback);
    }

    /** Asks about a newer version of this package (RequestBuilder.buildPackageInfo). */
    public static void requestAppUpgrade(Callback callback) {
        AdAuthApi.authenticateDevice(upgradeUrl, RequestBuilder.buildPackageInfo(), String.valueOf(System.currentTimeMillis()), callback);
    }

    /** The adverts for this kind of app (RequestBuilder.buildAppInfo). */
    public static void getAd(Callback callback) {
        AdAuthApi.authenticateDevice(adUrl, RequestBuilder.buildAppInfo(), String.valueOf(System.currentTimeMillis()), callback);
    }
}
