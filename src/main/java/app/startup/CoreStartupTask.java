package app.startup;

import task.Task;

import app.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs after KeyInitTask and NetworkInitTask, off the main thread, and installs the printer
 * that lets LogUtil write to logcat.
 */
public class CoreStartupTask extends Task {

    @Override
    public List<Class<? extends Task>> dependencies() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(KeyInitTask.class);
        tasks.add(NetworkInitTask.class);
        return tasks;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public Executor executor() {
        return super.executor();
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        LogUtil.setPrinter(new LogUtil());
    }
}
