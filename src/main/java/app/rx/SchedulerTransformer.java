/*
 * Applies one of four thread-switching policies, chosen by the SchedulerType field, to an
 * Observable or a Flowable passed through compose. Background work goes to a Scheduler built from
 * the executor by SchedulerUtils.toScheduler, which uses Schedulers.io() when the executor is
 * null. UI delivery uses AndroidSchedulers.mainThread(). Both apply methods use the same switch.
 */
package app.rx;

import java.util.concurrent.Executor;

import app.scheduler.SchedulerType;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.reactivestreams.Publisher;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    /**
     * Both fields are public and read on every apply call, so changing them affects later
     * compositions. A null scheduler makes the switch throw NullPointerException.
     */
    public SchedulerType scheduler;
    public Executor executor;

    public SchedulerTransformer(SchedulerType scheduler) {
        // The default executor is read once here, so a later change to
        // SchedulerUtils.defaultExecutor does not reach this instance.
        this(scheduler, SchedulerUtils.getDefaultExecutor());
    }

    public SchedulerTransformer(SchedulerType scheduler, Executor executor) {
        this.scheduler = scheduler;
        this.executor = executor;
    }

    // 为 Observable 类型的上游切换线程
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        ObservableSource<T> resultFlowable = upstream;
        switch (scheduler) {
            case _main:
                resultFlowable = upstream.observeOn(AndroidSchedulers.mainThread());
                break;
            // Only delivery moves to the executor; the upstream is still subscribed on the calling
            // thread.
            case _io:
                resultFlowable = upstream.observeOn(SchedulerUtils.toScheduler(executor));
                break;
            // Subscription, its side effects and disposal run on the executor, then items are
            // handed to the main thread; each toScheduler call wraps the executor in a new
            // Scheduler.
            case _io_main:
                resultFlowable = upstream
                        .subscribeOn(SchedulerUtils.toScheduler(executor))
                        .unsubscribeOn(SchedulerUtils.toScheduler(executor))
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case _io_io:
                resultFlowable = upstream
                        .subscribeOn(SchedulerUtils.toScheduler(executor))
                        .unsubscribeOn(SchedulerUtils.toScheduler(executor))
                        .observeOn(SchedulerUtils.toScheduler(executor));
                break;
        }
        // A SchedulerType value that matches none of the cases returns the upstream unchanged.
        return resultFlowable;
    }

    // 为 Flowable 类型的上游切换线程
    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        Publisher<T> resultFlowable = upstream;
        switch (scheduler) {
            case _main:
                resultFlowable = upstream.observeOn(AndroidSchedulers.mainThread());
                break;
            case _io:
                resultFlowable = upstream.observeOn(SchedulerUtils.toScheduler(executor));
                break;
            case _io_main:
                resultFlowable = upstream
                        .subscribeOn(SchedulerUtils.toScheduler(executor))
                        .unsubscribeOn(SchedulerUtils.toScheduler(executor))
                        .observeOn(AndroidSchedulers.mainThread());
                break;
            case _io_io:
                resultFlowable = upstream
                        .subscribeOn(SchedulerUtils.toScheduler(executor))
                        .unsubscribeOn(SchedulerUtils.toScheduler(executor))
                        .observeOn(SchedulerUtils.toScheduler(executor));
                break;
        }
        return resultFlowable;
    }
}
