package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared threads: execute runs on the IO pool; the CPU pool serves the start-up tasks;
 * mainThread posts to the main looper; background is one serial worker thread.
 */
public final class TaskExecutor implements Executor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static Handler background;
    private final ExecutorService io = Executors.newCachedThreadPool();
    private final ExecutorService cpu = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        io.execute(runnable);
    }

    public Executor getIoExecutor() {
        return io;
    }

    public Executor getCpuExecutor() {
        return cpu;
    }

    public static Executor mainThread() {
        return new Handler(Looper.getMainLooper())::post;
    }

    public static synchronized Handler background() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("TaskExecutor");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }
}
