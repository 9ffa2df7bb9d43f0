package app.rx;

import java.util.concurrent.Executor;

import app.scheduler.SchedulerType;
import r9.g_2;
import r9.n_2;

public final class SchedulerUtils {

    public static Executor defaultExecutor;

    public static <T> g_2<T, T> ioMainTransformer() {
        return new SchedulerTransformer<>(SchedulerType._io_main);
    }






    public static Executor getDefaultExecutor() {
        return defaultExecutor;
    }

    public static n_2 toScheduler(Executor executor) {
        return executor != null ? ka.a_2.b(executor) : ka.a_2.c();
    }
}
