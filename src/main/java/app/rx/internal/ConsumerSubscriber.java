package app.rx.internal;

import ec.c;

import java.util.concurrent.atomic.AtomicReference;

import r9.f_2;

import w9.d_2;

public final class ConsumerSubscriber<T> extends AtomicReference<c> implements f_2<T>, c, u9.b_2 {
    private static final long serialVersionUID = -7251123623727029452L;
    public final d_2<? super T> onNext;
    public final d_2<? super Throwable> onError;
    public final w9.a_2 onComplete;
    public final d_2<? super c> onSubscribe;

    public ConsumerSubscriber(final d_2<? super T> onNext, final d_2<? super Throwable> onError, final w9.a_2 onComplete, final d_2<? super c> onSubscribe) {
        super();
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    // 完成
    @Override
    public void a() {
        if (this.get() != ga.c.CANCELLED) {
            this.lazySet(ga.c.CANCELLED);
            try {
                this.onComplete.run();
            }
            catch (Throwable ex) {
                v9.b_2.b(ex);
                ja.a_2.m(ex);
            }
        }
    }

    // 出错
    @Override
    public void b(final Throwable throwable) {
        if (this.get() != ga.c.CANCELLED) {
            this.lazySet(ga.c.CANCELLED);
            try {
                this.onError.accept(throwable);
            }
            catch (Throwable ex) {
                v9.b_2.b(ex);
                ja.a_2.m(new v9.a_2(throwable, ex));
            }
        }
        else {
            ja.a_2.m(throwable);
        }
    }

    // 收到下一项
    @Override
    public void c(final T t) {
        if (!this.d()) {
            try {
                this.onNext.accept(t);
            }
            catch (Throwable ex) {
                v9.b_2.b(ex);
                this.get().cancel();
                this.b(ex);
            }
        }
    }

    // 收到订阅
    @Override
    public void e(final c subscription) {
        if (ga.c.e(this, subscription)) {
            try {
                this.onSubscribe.accept(this);
            }
            catch (Throwable ex) {
                v9.b_2.b(ex);
                subscription.cancel();
                this.b(ex);
            }
        }
    }

    @Override
    public void cancel() {
        ga.c.a(this);
    }

    // 是否已取消
    @Override
    public boolean d() {
        return this.get() == ga.c.CANCELLED;
    }

    @Override
    public void dispose() {
        this.cancel();
    }

    // 请求 n 项
    @Override
    public void g(final long n) {
        this.get().g(n);
    }
}
