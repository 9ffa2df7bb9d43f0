/*
 * An OkHttp interceptor that replays cookies for one URL prefix through the shared CookieSettings
 * map. Requests under the prefix get the stored Cookie header, and responses that set cookies
 * replace the stored value.
 */
package interceptor;

import android.text.TextUtils;

import java.io.IOException;

import cookie.CookieSettings;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For requests under url: sends back the cookies the server set there before, and keeps the ones
 * it sets now (when CookieSettings.persistent).
 */
public class CookieInterceptor implements Interceptor {

    public final String url;
    public final boolean enabled;

    public CookieInterceptor(String url, boolean enabled) {
        this.url = url;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When the interceptor is disabled, or the URL is outside the prefix, the request goes
        // through untouched.
        if (!enabled || !request.url().toString().startsWith(url)) {
            return chain.proceed(request);
        }
        String cookie = CookieSettings.cookies.get(url);
        if (cookie != null) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        Response response = chain.proceed(request);
        if (CookieSettings.persistent && !response.headers("Set-Cookie").isEmpty()) {
            // All Set-Cookie lines are joined with "; " into one value, which replaces what was
            // stored for the prefix instead of merging with it.
            CookieSettings.cookies.put(url, TextUtils.join("; ", response.headers("Set-Cookie")));
        }
        return response;
    }
}
