/*
 * Runs start-up tasks in dependency order. build() gives each task a count of the added tasks
 * whose class it lists as a dependency, and sizes a latch by the number of tasks that run off the
 * main thread. start() dispatches the tasks whose count is zero. Each finished task lowers the
 * count of every task that lists its class, and dispatches any that reach zero. The calls must
 * come in the order addTask, build, start. The pending map is changed from several threads, so it
 * is guarded by synchronizing on the manager.
 */
package x8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import task.Task;

/**
 * Runs start-up tasks in the order of their dependencies (only dependencies among the added tasks
 * count): a task is dispatched when all of them have run, to the main thread or to its executor.
 * With an await timeout, start() waits that long at most for the tasks off the main thread.
 */
public class StartupManager {
    private Context context;
    private boolean logEnabled;
    private long awaitTimeout;
    private final List<Task> tasks = new ArrayList<>();
    /**
     * Unfinished dependencies left per task; read and changed only under the manager's lock.
     */
    private final Map<Task, Integer> pending = new HashMap<>();
    /**
     * Counted down once for each off-main task after it runs, even if it threw.
     */
    private CountDownLatch offMainDone;

    public static StartupManager builder() {
        return new StartupManager();
    }

    public StartupManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public StartupManager setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public StartupManager setAwaitTimeout(long awaitTimeout) {
        this.awaitTimeout = awaitTimeout;
        return this;
    }

    public StartupManager addTask(Task task) {
        tasks.add(task);
        return this;
    }

    public StartupManager build() {
        int offMain = 0;
        for (Task task : tasks) {
            int count = 0;
            for (Task other : tasks) {
                // Only added tasks count, so a listed class with no added task never blocks. For
                // example, if B lists A and C but only A is added, B starts at 1.
                if (task.dependencies() != null && task.dependencies().contains(other.getClass())) count++;
            }
            pending.put(task, count);
            if (!task.runOnMainThread()) offMain++;
        }
        offMainDone = new CountDownLatch(offMain);
        return this;
    }

    public void start() {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks) {
                if (pending.get(task) == 0) ready.add(task);
            }
        }
        // Dispatch happens outside the lock, so the lock is held only while the counts are read.
        for (Task task : ready) dispatch(task);
        // A timeout of 0 or less returns at once. Otherwise the caller blocks up to awaitTimeout
        // ms for the off-main tasks. Tasks posted to the main thread stay queued while a
        // main-thread caller waits here.
        if (awaitTimeout > 0) {
            try {
                offMainDone.await(awaitTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void dispatch(Task task) {
        Runnable runner = () -> {
            long begin = System.currentTimeMillis();
            try {
                task.run();
            } catch (Exception e) {
                Log.e("StartupManager", task.getClass().getSimpleName() + " failed", e);
            }
            if (logEnabled) {
                Log.i("StartupManager", task.getClass().getSimpleName() + " ran in " + (System.currentTimeMillis() - begin) + " ms");
            }
            if (!task.runOnMainThread()) offMainDone.countDown();
            finished(task);
        };
        if (task.runOnMainThread()) {
            // Posted even when already on the main thread, so the task runs on a later turn of the
            // looper.
            new Handler(Looper.getMainLooper()).post(runner);
        } else {
            task.executor().execute(runner);
        }
    }

    private void finished(Task done) {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            for (Task task : tasks) {
                if (task.dependencies() != null && task.dependencies().contains(done.getClass())) {
                    // For example, if B waits on A and C, its count is 2. When A finishes it drops
                    // to 1; when C finishes it reaches 0 and B is dispatched.
                    int left = pending.get(task) - 1;
                    pending.put(task, left);
                    if (left == 0) ready.add(task);
                }
            }
        }
        for (Task task : ready) dispatch(task);
    }
}
