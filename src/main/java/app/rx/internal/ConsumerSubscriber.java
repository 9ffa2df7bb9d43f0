/*
 * Adapts four callbacks into a FlowableSubscriber that is also the Subscription and Disposable
 * handed to callers. The inherited AtomicReference holds the upstream Subscription from
 * onSubscribe. Terminal signals and cancellation replace it with SubscriptionHelper.CANCELLED;
 * after that onNext and onComplete are ignored and late errors go to RxJavaPlugins. A throwing
 * onNext or onSubscribe callback cancels upstream and becomes an onError call.
 */
package app.rx.internal;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ConsumerSubscriber<T> extends AtomicReference<Subscription> implements FlowableSubscriber<T>, Subscription, Disposable {
    private static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Subscription> onSubscribe;

    public ConsumerSubscriber(final Consumer<? super T> onNext, final Consumer<? super Throwable> onError, final Action onComplete, final Consumer<? super Subscription> onSubscribe) {
        super();
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    // 完成
    @Override
    public void onComplete() {
        if (this.get() != SubscriptionHelper.CANCELLED) {
            // Marking terminated before running the callback keeps a repeated onComplete from
            // reaching it again. With no downstream left, a callback failure can only be reported
            // globally.
            this.lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onComplete.run();
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    // 出错
    @Override
    public void onError(final Throwable throwable) {
        if (this.get() != SubscriptionHelper.CANCELLED) {
            this.lazySet(SubscriptionHelper.CANCELLED);
            try {
                this.onError.accept(throwable);
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error and the callback's own failure are kept together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(throwable, ex));
            }
        }
        else {
            // An error after termination or cancellation is still reported, not dropped.
            RxJavaPlugins.onError(throwable);
        }
    }

    // 收到下一项
    @Override
    public void onNext(final T t) {
        if (!this.isDisposed()) {
            try {
                this.onNext.accept(t);
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // get().cancel() leaves the reference unchanged, so the onError call that follows
                // still sees an active state and runs the error callback.
                this.get().cancel();
                this.onError(ex);
            }
        }
    }

    // 收到订阅
    @Override
    public void onSubscribe(final Subscription subscription) {
        // setOnce rejects and cancels a second subscription. Passing this instead of the raw
        // subscription lets the callback request or cancel through this wrapper.
        if (SubscriptionHelper.setOnce(this, subscription)) {
            try {
                this.onSubscribe.accept(this);
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                subscription.cancel();
                this.onError(ex);
            }
        }
    }

    @Override
    public void cancel() {
        // Atomically swaps in CANCELLED and cancels the upstream subscription it replaced, so
        // repeated calls cancel only once.
        SubscriptionHelper.cancel(this);
    }

    // 是否已取消
    @Override
    public boolean isDisposed() {
        return this.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void dispose() {
        this.cancel();
    }

    // 请求 n 项
    @Override
    public void request(final long n) {
        // Valid only after onSubscribe has stored a subscription; once cancelled, the CANCELLED
        // marker ignores requests.
        this.get().request(n);
    }
}
