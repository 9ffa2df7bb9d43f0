package app.callback;

/** Callback of HttpRequest, on the main thread; override the steps wanted. */
public class HttpCallback<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
