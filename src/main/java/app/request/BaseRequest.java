/*
 * Subclasses supply the body and the okhttp Request, and execute builds both, picks the client and
 * enqueues the call. Every outcome, including a build failure, is posted through the HttpUtils
 * handler, so the callback always runs on that handler's thread.
 */
package app.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http.HttpUtils;
import app.http.callback.StringCallback;

import json.RequestParams;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request built step by step (headers, params, tag, timeout) and sent with execute(callback)
 * on the shared HttpUtils client; the callback runs on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    public String url;
    public Object tag;
    /**
     * Zero or less keeps the shared client's connect timeout; a positive value in milliseconds
     * gets a client derived for this request only.
     */
    public long connTimeOut;
    public RequestParams params = new RequestParams();
    public Headers.Builder headers = new Headers.Builder();

    public BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Each setter returns this cast to R, so a chain started on a PostRequest keeps returning
     * PostRequest.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R header(String name, String value) {
        // set replaces any earlier value of the name, while addHeader appends, so a name can
        // repeat.
        headers.set(name, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String name, String value) {
        headers.add(name, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addParam(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long millis) {
        connTimeOut = millis;
        return (R) this;
    }

    public abstract RequestBody generateRequestBody();

    public abstract Request generateRequest(RequestBody body);

    /** Sends the request; a failure, a non-2xx answer or an unreadable body reaches onError. */
    public void execute(final StringCallback callback) {
        final HttpUtils http = HttpUtils.getInstance();
        OkHttpClient client = http.getOkHttpClient();
        if (connTimeOut > 0) {
            // newBuilder shares the shared client's pool and dispatcher, so only the connect
            // timeout differs.
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        Request request;
        try {
            // A malformed URL or body throws here, before any call exists, so onError gets a null
            // call and response but is still posted to the handler.
            request = generateRequest(generateRequestBody());
        } catch (final Exception e) {
            http.getHandler().post(() -> callback.onError(null, null, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                http.getHandler().post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException such as "Code:404", so it takes
                        // the same error path as a failed read.
                        throw new IOException("Code:" + response.code());
                    }
                    // The body is read on okhttp's thread before posting, because the finally
                    // block closes the response before the callback runs.
                    String body = response.body().string();
                    http.getHandler().post(() -> callback.onSuccess(body, call, response));
                } catch (Exception e) {
                    http.getHandler().post(() -> callback.onError(call, response, e));
                } finally {
                    // Runs on every path; the callback gets a closed response, so code and headers
                    // are readable but the body is not.
                    response.close();
                }
            }
        });
    }
}
