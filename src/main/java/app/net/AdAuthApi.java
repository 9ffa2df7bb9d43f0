package app.net;

import android.content.Context;

import app.http.HttpUtils;
import app.http.callback.StringCallback;
import app.request.BaseRequest;
import app.request.PostRequest;

import mime.MediaTypes;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Device-authenticated API calls on the shared HttpUtils client: the query travels AES-encrypted
 * in the X-Encrypted-Data header (RequestBuilder.buildRequest) and the body carries the device's
 * encrypted credentials (RequestBuilder.buildBaseBody). Callbacks run on the main thread.
 */
public class AdAuthApi {

    /** Shown when the server sent nothing, and when it answered with a non-zero code. */
    public static String pass999Label = "Code:999";
    public static String pass995Label = "Code:995";

    public interface AuthCallback {
        void onSuccess3(String response);

        void onFailure(String error);
    }

    /** Sets how the shared client resolves host names (see HttpDnsResolver). */
    public static void initHttpClient(Context context, boolean useHostMap) {
        HttpUtils.getInstance().getClientBuilder().dns(new HttpDnsResolver(useHostMap));
    }

    /** POSTs to url with param and ts (the client's time) as realPath and utctime of the encrypted header. */
    public static void authenticateDevice(String url, String param, String ts, AuthCallback callback) {
        post(url, param, ts, RequestBuilder.buildBaseBody(), callback);
    }

    public static void fetchDetail(String url, AuthCallback callback) {
        send(HttpUtils.getGetBuilder(url), callback);
    }

    static void post(String url, String realPath, String utcTime, String json, AuthCallback callback) {
        PostRequest request = HttpUtils.getPostBuilder(url);
        request.headers.addAll(RequestBuilder.buildRequest(realPath, utcTime));
        request.mediaType = MediaTypes.JSON;
        request.contentString = json;
        send(request, callback);
    }

    /** A 2xx answer's text reaches onSuccess3; a bad URL, a failure or another status ("Code:404") reaches onFailure. */
    static void send(BaseRequest<?> request, AuthCallback callback) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.onSuccess3(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.onFailure(e.getMessage());
            }
        });
    }
}
