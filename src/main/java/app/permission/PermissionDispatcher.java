package app.permission;

import android.app.Activity;

import java.util.List;

/**
 * 权限事件分发
 */
public interface PermissionDispatcher {

    /**
     * 同意权限
     *
     *
     * @param activity                  当前 Activity
     * @param callback                  权限回调对象
     * @param permissions               权限列表
     * @param all                       是否全部授予
     */
    default void notifyGranted(Activity activity, PermissionListener callback,
                               List<String> permissions, boolean all) {
        // A null callback is silently ignored, so callers can dispatch without checking it first.
        if (callback == null) {
            return;
        }

        callback.onGranted(permissions, all);
    }

    /**
     * 拒绝权限
     *
     *
     * @param activity                  当前 Activity
     * @param callback                  权限回调对象
     * @param permissions               权限列表
     * @param never                     是否勾选不再询问选项
     */
    default void notifyDenied(Activity activity, PermissionListener callback,
                              List<String> permissions, boolean never) {
        // Same null rule as notifyGranted: with no callback the denial is simply dropped.
        if (callback == null) {
            return;
        }

        callback.onDenied(permissions, never);
    }
}
