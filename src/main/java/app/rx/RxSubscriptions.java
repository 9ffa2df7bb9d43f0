package app.rx;

import androidx.annotation.NonNull;

import app.action.ErrorConsumer;
import app.task.BackgroundTask;
import app.task.IoVoidTask;

public final class RxSubscriptions {


    public static <T> u9.b_2 subscribeInIoWithError(@NonNull final IoVoidTask<T> task, @NonNull w9.d_2<Throwable> onError) {
        return r9.c.f(task)
                .g(ka.a_2.c())
                .i(new w9.d_2<IoVoidTask<T>>() {
                    @Override
                    public void accept(IoVoidTask<T> task) {
                        task.doInIOThread(task.getInData());
                    }
                }, onError);
    }


    public static <T, R> u9.b_2 subscribeTransformInIoWithError(@NonNull BackgroundTask<T, R> task, @NonNull  w9.d_2<Throwable> onError) {
        return r9.c.d(createTransformTask(task), r9.a_2.LATEST)
                .c(SchedulerUtils.<BackgroundTask<T, R>>ioMainTransformer())
                .i(new w9.d_2<BackgroundTask<T, R>>() {
                    @Override
                    public void accept(BackgroundTask<T, R> task) {
                        task.doInUIThread(task.getOutData());
                    }
                }, onError);
    }


    public static <T> u9.b_2 subscribeInIo(@NonNull IoVoidTask<T> task) {
        return subscribeInIoWithError(task, new ErrorConsumer("RxJavaUtils"));
    }


    public static <T, R> u9.b_2 subscribeTransformInIo(@NonNull BackgroundTask<T, R> task) {
        return subscribeTransformInIoWithError(task, new ErrorConsumer("RxJavaUtils"));
    }


    @NonNull
    public static <T, R> ValueHolder<BackgroundTask<T, R>> createTransformTask(@NonNull BackgroundTask<T, R> task) {
        return new ValueHolder<BackgroundTask<T, R>>(task) {
            // 订阅时在 IO 线程执行任务，再把任务本身发送给下游
            @Override
            public void a(r9.d_2<BackgroundTask<T, R>> emitter) {
                BackgroundTask<T, R> task = getValue();
                task.setOutData(task.doInIOThread(task.getInData()));
                emitter.c(task);
                emitter.a();
            }
        };
    }
}
