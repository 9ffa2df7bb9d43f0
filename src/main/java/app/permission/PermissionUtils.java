/*
 * Static helpers that decide whether runtime and special permissions are granted or permanently
 * denied, adjusting each check to the running Android version. hasPermission sends the five
 * special permission names to their own settings or system queries. On older releases it replaces
 * some newer names with an older equivalent, and it otherwise asks the context. hasPermissions and
 * checkPermission build on it, and isPermissionPermanentlyDenied applies similar substitutions
 * before combining hasPermission with the activity's rationale flag. The class holds no state, and
 * the SDK_INT helpers at the end decide every version branch.
 */
package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 权限检测工具类
 */
public final class PermissionUtils {

    /**
     * 获取数组中的项并放置到 ArrayList 集合中，数组为空时返回 null
     */
    public static <T> ArrayList<T> asArrayList(T... array) {
        // A null array and a zero-length varargs call both return null rather than an empty list,
        // so callers must check for null; for example asArrayList() gives null.
        if (array == null || array.length == 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(array.length);
        for (T t : array) {
            list.add(t);
        }
        return list;
    }

    /**
     * 是否包含特殊权限
     */
    public static boolean containsSpecialPermission(List<String> permissions) {
        // A null or empty list holds no special permission, so the answer is false; otherwise the
        // loop stops at the first name isSpecialPermission accepts.
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        for (String permission : permissions) {
            if (isSpecialPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getDeniedPermissions(final String[] permissions, final int[] grantResults) {
        // The two arrays are paired by index and the loop runs over grantResults, so permissions
        // must be at least as long; for example {A, B} with {GRANTED, DENIED} yields [B].
        final List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }

    public static List<String> getGrantedPermissions(final String[] permissions, final int[] grantResults) {
        // Mirror of getDeniedPermissions that keeps entries equal to PERMISSION_GRANTED; {A, B}
        // with {GRANTED, DENIED} yields [A].
        final List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        return grantedPermissions;
    }

    /**
     * 是否有安装权限
     */
    public static boolean canInstallUnknownApps(Context context) {
        // Before Android 8.0 the method reports true without asking; from 8.0 the package
        // manager's canRequestPackageInstalls decides.
        if (!isAndroidOOrLater()) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 是否有通知栏权限
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // From Android 7.0 the NotificationManager answers directly, so the reflection path below
        // is never reached there.
        if (isAndroidNOrLater()) {
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        }

        // Below Android 6.0 notifications are treated as enabled without any check.
        if (!isAndroidMOrLater()) {
            return true;
        }

        // Only Android 6.0 reaches this point. The OP_POST_NOTIFICATION constant is read by
        // reflection and passed with the app's uid and package name to checkOpNoThrow, and only
        // MODE_ALLOWED counts as enabled.
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // @link AppOpsManager.checkOpNoThrow(int op, int uid, String packageName)
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field field = ops.getClass().getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) field.get(Integer.class);
            return ((int) method.invoke(ops, value, context.getApplicationInfo().uid,
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED);
        } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException |
                IllegalAccessException | RuntimeException e) {
            // Any listed reflection failure prints the stack trace and assumes notifications are
            // enabled instead of reporting them as blocked.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 是否拥有某项权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install time, so every name reports true.
        if (!isAndroidMOrLater())  {
            return true;
        }

        // 检测存储权限方案
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
            // The special names are not checked through checkSelfPermission; each is routed to its
            // own settings or system query.
            return hasManageStorageAccess(context);
        }

        // 检测安装应用权限方案
        if ("android.permission.REQUEST_INSTALL_PACKAGES".equals(permission)) {
            return canInstallUnknownApps(context);
        }

        // 检测悬浮窗权限方案
        if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
            return canDrawOverlays(context);
        }

        if ("android.permission.NOTIFICATION_SERVICE".equals(permission)) {
            // This name is treated as a special key and answered by the notification check, not by
            // checkSelfPermission.
            return areNotificationsEnabled2(context);
        }

        // 检测系统设置的方案
        if ("android.permission.WRITE_SETTINGS".equals(permission)) {
            return canWriteSettings(context);
        }

        // Below Android 10 these three names are mapped: background location is answered by fine
        // location, activity recognition by body sensors, and media location counts as granted.
        if (!isAndroidQOrLater()) {
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                // 低于 Android 10 时以精确定位权限代替
                return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            }

            if ("android.permission.ACTIVITY_RECOGNITION".equals(permission)) {
                // 低于 Android 10 时以身体传感器权限代替
                return context.checkSelfPermission("android.permission.BODY_SENSORS") == PackageManager.PERMISSION_GRANTED;
            }

            if ("android.permission.ACCESS_MEDIA_LOCATION".equals(permission)) {
                return true;
            }
        }

        // ACCEPT_HANDOVER counts as granted before Android 9.
        if (!isAndroidPOrLater() && "android.permission.ACCEPT_HANDOVER".equals(permission)) {
            return true;
        }

        // Before Android 8.0, ANSWER_PHONE_CALLS counts as granted and READ_PHONE_NUMBERS is
        // answered by READ_PHONE_STATE.
        if (!isAndroidOOrLater()) {
            if ("android.permission.ANSWER_PHONE_CALLS".equals(permission)) {
                return true;
            }

            if ("android.permission.READ_PHONE_NUMBERS".equals(permission)) {
                return context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
            }
        }

        // Every name not caught above falls through to the context's own check.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否拥有某些权限
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        // On releases before 6.0 even a null or empty list reports true. From 6.0 a null or empty
        // list reports false, so an empty request never counts as granted.
        if (!isAndroidMOrLater()) {
            return true;
        }
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }

        // Every name must pass, and the first one that fails stops the loop.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                // 只要有一个权限没有允许，就是没有权限
                return false;
            }
        }
        return true;
    }

    public static boolean canWriteSettings(Context context) {
        if (isAndroidMOrLater()) {
            // From Android 6.0 Settings.System.canWrite decides; earlier releases report true.
            return Settings.System.canWrite(context);
        }
        return true;
    }

    /**
     * 检测 Android 11 外部存储访问权限
     */
    public static boolean hasManageStorageAccess(Context context) {
        // From Android 11 the all-files access flag decides. Earlier releases require every entry
        // of Permission.Group.STORAGE through hasPermissions, and an empty group turns into null
        // through asArrayList, which makes the check report false.
        if (isAndroidROrLater()) {
            return Environment.isExternalStorageManager();
        }
        return hasPermissions(context, asArrayList(Permission.Group.STORAGE));
    }

    public static boolean canDrawOverlays(Context context) {
        if (isAndroidMOrLater()) {
            // From Android 6.0 Settings.canDrawOverlays decides; earlier releases report true.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 判断某个权限是否被永久拒绝了
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        // Before Android 6.0 nothing counts as permanently denied, matching hasPermission
        // reporting everything granted there.
        if (!isAndroidMOrLater()) {
            return false;
        }

        // 特殊权限无法判断是否被永久拒绝
        if (isSpecialPermission(permission)) {
            return false;
        }

        // From Android 10 a request for background location is judged by fine location only when
        // neither one is granted. If either is already granted, the background permission itself
        // is tested.
        if (isAndroidQOrLater()) {
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission) &&
                    !hasPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") &&
                    !hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                // 后台定位与精确定位均未授予时，以精确定位权限判断
                permission = "android.permission.ACCESS_FINE_LOCATION";
            }
        } else {
            // Below Android 10 the same substitutions as in hasPermission apply, so both the grant
            // check and the rationale query use the replacement name.
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                // 低于 Android 10 时以精确定位权限代替
                permission = "android.permission.ACCESS_FINE_LOCATION";
            }

            if ("android.permission.ACTIVITY_RECOGNITION".equals(permission)) {
                // 低于 Android 10 时以身体传感器权限代替
                permission = "android.permission.BODY_SENSORS";
            }

            // Media location is never permanently denied before Android 10, because hasPermission
            // treats it as granted there.
            if ("android.permission.ACCESS_MEDIA_LOCATION".equals(permission)) {
                return false;
            }
        }

        // ACCEPT_HANDOVER likewise counts as granted before Android 9 and so cannot be permanently
        // denied.
        if (!isAndroidPOrLater() && "android.permission.ACCEPT_HANDOVER".equals(permission)) {
            return false;
        }

        // Before Android 8.0 the phone permissions follow hasPermission's mapping: answering calls
        // is never denied, and reading numbers is judged as READ_PHONE_STATE.
        if (!isAndroidOOrLater()) {
            if ("android.permission.ANSWER_PHONE_CALLS".equals(permission)) {
                // 低于 Android 8.0 时视为已授予，不算永久拒绝
                return false;
            }

            if ("android.permission.READ_PHONE_NUMBERS".equals(permission)) {
                // 低于 Android 8.0 时以读取手机状态权限代替
                permission = "android.permission.READ_PHONE_STATE";
            }
        }

        // 未授予且不需要显示申请原因时，视为被永久拒绝
        return !hasPermission(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 是否有任意一权限被永久拒绝了
     */
    public static boolean anyPermissionPermanentlyDenied(final Activity activity, final List<String> permissions) {
        // The loop stops at the first permanently denied entry. An empty list returns false, and a
        // null list throws NullPointerException in the for-each.
        for (String permission : permissions) {
            if (isPermissionPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是特殊权限
     */
    public static boolean isSpecialPermission(String permission) {
        // Exactly these five names count as special. They are the names hasPermission routes to
        // dedicated checks and that isPermissionPermanentlyDenied always reports as not
        // permanently denied.
        return "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) ||
                "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission) ||
                "android.permission.SYSTEM_ALERT_WINDOW".equals(permission) ||
                "android.permission.NOTIFICATION_SERVICE".equals(permission) ||
                "android.permission.WRITE_SETTINGS".equals(permission);
    }

    /**
     * 检查权限
     *
     * @param permission                    权限名
     *
     * @return                              权限检查结果值
     */
    public static int checkPermission(Context context, String permission) {
        // Turns hasPermission's boolean, including its version substitutions, into
        // PackageManager's GRANTED or DENIED constant.
        return hasPermission(context, permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    /**
     * 随机生成一个请求码，最大值为(2的8次方) - 1
     */
    public static int randomRequestCode() {
        // Math.pow(2, 8) is 256 and nextInt's bound is exclusive, so codes range from 0 to 255. A
        // new Random is built on each call, so repeated codes are possible.
        return new Random().nextInt((int) Math.pow(2, 8));
    }

    /**
     * M is Android 6.0 (API 23), N is 7.0, O is 8.0, P is 9, Q is 10 and R is 11; each helper is
     * true on that release and later.
     */
    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAndroidOOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
