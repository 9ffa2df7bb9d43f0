/*
 * Finds this app's process name in ActivityManager's list of running processes to tell whether the
 * caller runs in the main process.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 获得当前进程
 */
public class ProcessUtils {

	public static String  getCurrentProcessName(Context context)
	{
		ActivityManager manager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos
				= manager.getRunningAppProcesses();
		int pid = android.os.Process.myPid();
		if (processInfos != null && processInfos.size() != 0) {
			for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
				// A match needs both the package name and this process's pid. A secondary process
				// whose name differs from the package therefore yields null, not its own name.
				if (processInfo.processName.equals(context.getPackageName())
						&& processInfo.pid == pid)
				{
					return processInfo.processName;
				}
			}
		}
		// Also reached when the list is null or empty.
		return null;
	}

	public static boolean isMainProcess(Context context){
		// True only when the lookup above found the main process.
		return context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context));
	}

}
