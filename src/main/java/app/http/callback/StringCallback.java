package app.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Answer of a BaseRequest as text, delivered on the main thread. */
public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** call and response are null when the request could not be built or got no answer. */
    public void onError(Call call, Response response, Exception e) {
    }
}
