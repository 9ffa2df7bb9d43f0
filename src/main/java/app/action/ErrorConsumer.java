package app.action;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** The error end of RxSubscriptions' subscriptions: logs the failure under its tag. */
public class ErrorConsumer implements Consumer<Throwable> {
    private final String tag;

    public ErrorConsumer(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e(tag, "task failed", throwable);
    }
}
