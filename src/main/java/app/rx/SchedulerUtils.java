/*
 * Holds a settable default executor and turns executors into RxJava schedulers.
 */
package app.rx;

import java.util.concurrent.Executor;

import app.scheduler.SchedulerType;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SchedulerUtils {

    /**
     * Null unless assigned elsewhere, in which case toScheduler uses Schedulers.io().
     */
    public static Executor defaultExecutor;

    public static <T> FlowableTransformer<T, T> ioMainTransformer() {
        return new SchedulerTransformer<>(SchedulerType._io_main);
    }






    public static Executor getDefaultExecutor() {
        return defaultExecutor;
    }

    public static Scheduler toScheduler(Executor executor) {
        return executor != null ? Schedulers.from(executor) : Schedulers.io();
    }
}
