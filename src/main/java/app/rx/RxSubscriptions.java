/*
 * Runs task objects away from the calling thread with RxJava Flowables and returns the Disposable
 * so callers can cancel. The void variant runs doInIOThread on the IO scheduler. The transform
 * variant runs doInIOThread on subscription, stores the result with setOutData, and hands the task
 * to doInUIThread on the main thread. Errors from either stage reach onError.
 */
package app.rx;

import androidx.annotation.NonNull;

import app.action.ErrorConsumer;
import app.task.BackgroundTask;
import app.task.IoVoidTask;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class RxSubscriptions {


    public static <T> Disposable subscribeInIoWithError(@NonNull final IoVoidTask<T> task, @NonNull Consumer<Throwable> onError) {
        // just emits the task at once, so observeOn alone moves doInIOThread onto an IO thread; an
        // exception it throws cancels the flow and goes to onError.
        return Flowable.just(task)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<IoVoidTask<T>>() {
                    @Override
                    public void accept(IoVoidTask<T> task) {
                        task.doInIOThread(task.getInData());
                    }
                }, onError);
    }


    public static <T, R> Disposable subscribeTransformInIoWithError(@NonNull BackgroundTask<T, R> task, @NonNull  Consumer<Throwable> onError) {
        // Building the Flowable does no work; the task body runs on subscription, which
        // ioMainTransformer moves to the executor scheduler while delivery moves to the main
        // thread. Flowable.create passes an exception thrown by the source to onError.
        return Flowable.create(createTransformTask(task), BackpressureStrategy.LATEST)
                .compose(SchedulerUtils.<BackgroundTask<T, R>>ioMainTransformer())
                .subscribe(new Consumer<BackgroundTask<T, R>>() {
                    @Override
                    public void accept(BackgroundTask<T, R> task) {
                        task.doInUIThread(task.getOutData());
                    }
                }, onError);
    }


    public static <T> Disposable subscribeInIo(@NonNull IoVoidTask<T> task) {
        return subscribeInIoWithError(task, new ErrorConsumer("RxJavaUtils"));
    }


    public static <T, R> Disposable subscribeTransformInIo(@NonNull BackgroundTask<T, R> task) {
        return subscribeTransformInIoWithError(task, new ErrorConsumer("RxJavaUtils"));
    }


    @NonNull
    public static <T, R> ValueHolder<BackgroundTask<T, R>> createTransformTask(@NonNull BackgroundTask<T, R> task) {
        return new ValueHolder<BackgroundTask<T, R>>(task) {
            // 订阅时在 IO 线程执行任务，再把任务本身发送给下游
            @Override
            public void subscribe(FlowableEmitter<BackgroundTask<T, R>> emitter) {
                BackgroundTask<T, R> task = getValue();
                // The result is stored before emitting so that the main-thread consumer can read
                // it with getOutData.
                task.setOutData(task.doInIOThread(task.getInData()));
                emitter.onNext(task);
                emitter.onComplete();
            }
        };
    }
}
