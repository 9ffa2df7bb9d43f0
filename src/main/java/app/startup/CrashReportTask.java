/*
 * Initialises crash reporting on the CPU executor, off the main thread, with no prerequisite
 * tasks. The reporting strategy carries the channel, the version code and the package name. After
 * initialisation, the device id becomes the user id and the log cache size is set.
 */
package app.startup;

import task.Task;

import android.content.Context;
import android.util.Log;

import app.util.ChannelUtil;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import app.common.DeviceIds;

import app.task.TaskExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public class CrashReportTask extends Task {
    public Context context;

    public CrashReportTask(Context context) {
        this.context = context;
    }

    @Override
    public List<Class<? extends Task>> dependencies() {
        return null;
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
        System.currentTimeMillis();
        initCrashReport();
    }

    /**
     * Returns the version code as a decimal string. If the package lookup throws, the error is
     * logged and "0" is returned.
     */
    public String getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode + "";
    }

    public final void initCrashReport() {
        //获取当前包名
        String packageName = context.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelUtil.getChannel(context));     //设置渠道
        strategy.setAppVersion(getVersionCode(context));      //App的版本
        strategy.setAppPackageName(packageName);  //App的包名

        String appId = "YOUR_BUGLY_APP_ID";
        // One flag feeds both the init call and setIsDevelopmentDevice, so they cannot disagree.
        boolean isDebug = false;
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
        //设置SDK是否是开发设备
        CrashReport.setIsDevelopmentDevice(context, isDebug);
        //设置用户id
        CrashReport.setUserId(DeviceIds.getDeviceId());
        //设置日志缓存大小
        BuglyLog.setCache(12*1024);
    }
}
