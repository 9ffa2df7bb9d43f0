/*
 * Derives two 16-character keys on the CPU executor after CrashReportTask and NetworkInitTask.
 * Each key is characters 8 to 23 of an Md5Utils.md5 result: AppConfig.dataKey from
 * AppConfig.secretKey, and AppConfig.extraValue from the device id held in DeviceInfo.mac.
 */
package app.startup;

import task.Task;

import android.app.Application;

import app.net.AppConfig.DeviceInfo;

import app.net.AppConfig;

import app.util.Md5Utils;

import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs after NetworkInitTask, which fills DeviceInfo.mac. That value is hashed here.
 */
public class KeyInitTask extends Task {

    public Application application;

    public KeyInitTask(Application application) {
        this.application = application;
    }

    @Override
    public List<Class<? extends Task>> dependencies() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(CrashReportTask.class);
        tasks.add(NetworkInitTask.class);
        return tasks;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public Executor executor() {
        return TaskExecutor.getInstance().getCpuExecutor();
    }

    @Override
    public void run() {
        // substring(8, 24) keeps 16 characters, so the md5 string must be at least 24 characters
        // long or this throws.
        AppConfig.dataKey = Md5Utils.md5(AppConfig.secretKey).substring(8, 24);
        AppConfig.extraValue = Md5Utils.md5(DeviceInfo.mac).substring(8, 24);
    }
}
