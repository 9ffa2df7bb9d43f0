/*
 * Schedules callbacks to run on the Android main thread after a delay, using an RxJava timer per
 * call. Every pending timer's observer sits in one shared CompositeDisposable, so cancelAll can
 * dispose all that are still waiting. An observer removes itself from that set when its timer
 * completes or fails.
 */
package utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

/** Runs callbacks on the main thread after a delay; cancelAll drops every pending one. */
public final class DelayTaskUtil {
    /**
     * Shared by every caller in the process; clear() disposes what it holds and still accepts
     * later adds.
     */
    private static final CompositeDisposable PENDING = new CompositeDisposable();

    public interface Callback {
        /** Gets the timer's value. */
        void run(long value);
    }

    public static void postDelayed(long mills, Callback callback) {
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                // Observable.timer emits 0L once and then completes, so the callback always
                // receives 0.
                callback.run(value);
            }

            @Override
            public void onError(Throwable e) {
                // delete takes the observer out without disposing it, since it has already ended.
                PENDING.delete(this);
                // Passes the error to RxJava's global error handler instead of dropping it.
                RxJavaPlugins.onError(e);
            }

            @Override
            public void onComplete() {
                PENDING.delete(this);
            }
        };
        // Added before subscribing, so a cancelAll made right after postDelayed still cancels this
        // timer.
        PENDING.add(observer);
        Observable.timer(mills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public static void cancelAll() {
        PENDING.clear();
    }
}
