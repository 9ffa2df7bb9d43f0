/*
 * Holds one shared HTTP setup built on OkHttp. A lazily created singleton owns an
 * OkHttpClient.Builder preset with the platform hostname check, a custom DNS resolver and
 * 60-second timeouts, and each configuration method changes that builder in place and returns this
 * for chaining. getOkHttpClient builds a client from the builder's current state, so settings made
 * before a build apply to clients built after it. The static Application must be set through init
 * before getContext is used, while common parameters, request builders and a main-thread handler
 * are exposed through getters.
 */
package app.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.HttpCallback;
import app.net.HttpDnsResolver;

import cookie.CookieSettings;

import interceptor.CookieInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import model.CookieStore;
import json.RequestParams;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import app.request.GetRequest;
import app.request.PostRequest;

import ssl.SslConfig;

public class HttpUtils {

    /**
     * Published through double-checked locking in getInstance; volatile ensures another thread
     * never sees a partly constructed instance.
     */
    public static volatile HttpUtils instance;

    /**
     * Set only by init; getContext throws while it is still null.
     */
    public static Application application;

    /**
     * Shared and mutable: the timeout setters and addCookie change it in place, and
     * getOkHttpClient reads it on every call.
     */
    public OkHttpClient.Builder clientBuilder;

    /**
     * Bound to the main looper, so runnables posted through getHandler run on the UI thread.
     */
    public Handler mainHandler;
    public CookieStore cookieJar;
    public long maxAge = -1;

    public RequestParams commonParams;

    public HttpCallback callback;

    /**
     * The outer null check skips the lock once the instance exists; the inner check under the
     * class lock stops two racing threads from each creating one.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also create instances apart from the singleton, each with its own
     * builder and handler.
     */
    public HttpUtils(){

        clientBuilder = new OkHttpClient.Builder();

        // Delegates to the platform default verifier, so certificate host names are checked the
        // same way HttpsURLConnection checks them.
        clientBuilder.hostnameVerifier(new StrictHostnameVerifier());
        // Host names resolve through the app's host→IP map first.
        clientBuilder.dns(new HttpDnsResolver(true));
        // 60000 ms is 60 seconds for each of connect, write and read; the setters below override
        // each phase separately.
        clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public class StrictHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Merges into one map that is kept across calls, so repeated calls add entries rather than
     * replacing the set; the map is only created here, so getCommonParams returns null until the
     * first call.
     */
    public HttpUtils addCommonParams(RequestParams commonParams) {
            if (this.commonParams == null) {
                this.commonParams = new RequestParams();
            }
            this.commonParams.putAll(commonParams);
            return this;
    }

    /**
     * Each call adds another CookieInterceptor to the builder, so repeated calls stack
     * interceptors; the interceptor is always built with true, while cookieStored only sets the
     * global persistence switch in CookieSettings.
     */
    public HttpUtils addCookie(String url, boolean cookieStored) {
        clientBuilder.addInterceptor(new CookieInterceptor(url, true));
        CookieSettings.setPersistent(cookieStored);
        return this;
    }

    /**
     * Same as addCookie with persistence turned on.
     */
    public HttpUtils addUrlCookie(String url) {
        return addCookie(url, true);
    }

    // cancels queued and running calls whose request carries the given tag
    public void cancelTag(Object tag) {
        // Builds a client to reach the dispatcher and checks queued calls before running ones; a
        // null tag throws NullPointerException because equals is called on it.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Must run before getContext; a later call replaces the stored Application.
     */
    public static void init(Application application) {
        HttpUtils.application = application;
    }

    /** Form body of the params, for body requests that were given no content. */
    public static RequestBody buildRequestBody(RequestParams params) {
        // Each value is turned into text with String.valueOf, so a null value is sent as the text
        // null; for example {page=2, q=tv} becomes the form fields page=2 and q=tv, in the map's
        // iteration order.
        FormBody.Builder body = new FormBody.Builder();
        for (java.util.Map.Entry<String, Object> param : params.entrySet()) {
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return body.build();
    }

    public static GetRequest getGetBuilder(String url) {
        return new GetRequest(url);
    }

    public static PostRequest getPostBuilder(String url) {
        return new PostRequest(url);
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public RequestParams getCommonParams() {
        return commonParams;
    }

    public CookieStore getCookieJar() {
        return cookieJar;
    }

    // no custom SSL configuration is provided
    public SslConfig getSslConfig() {
        return null;
    }

    /**
     * Fails fast with IllegalStateException instead of returning null when init has not run.
     */
    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        }
        return application;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Builds a new OkHttpClient on every call, so the result reflects the builder as it is now;
     * clients built earlier keep their old settings.
     */
    public OkHttpClient getOkHttpClient() {
        return clientBuilder.build();
    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    /**
     * Values are milliseconds, and in OkHttp 0 means no timeout; like the two setters below, it
     * affects only clients built after the call.
     */
    public HttpUtils setConnectTimeout(int connTimeout) {
        clientBuilder.connectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpUtils setWriteTimeout(int writeTimeout) {
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpUtils setReadTimeout(int readTimeout) {
        clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        return this;
    }
}
