package task;

import java.util.List;
import java.util.concurrent.Executor;

import app.task.TaskExecutor;

/**
 * A start-up task run by x8.StartupManager: it runs once the tasks of its dependencies() have run,
 * on the main thread or else on its executor().
 */
public abstract class Task {

    public abstract void run();

    /** Task classes that must have run first; null or empty for none. */
    public List<Class<? extends Task>> dependencies() {
        return null;
    }

    public boolean runOnMainThread() {
        return false;
    }

    public Executor executor() {
        return TaskExecutor.getInstance().getCpuExecutor();
    }
}
