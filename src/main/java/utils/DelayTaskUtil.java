package utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/** Runs callbacks on the main thread after a delay; cancelAll drops every pending one. */
public final class DelayTaskUtil {
    private static final CompositeDisposable PENDING = new CompositeDisposable();

    public interface Callback {
        /** Gets the timer's value. */
        void run(long value);
    }

    public static void postDelayed(long mills, Callback callback) {
        PENDING.add(Observable.timer(mills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::run));
    }

    public static void cancelAll() {
        PENDING.clear();
    }
}
