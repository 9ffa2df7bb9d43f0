package app.permission;

import java.util.List;

/**
 * 权限请求监听器
 */
public interface PermissionListener {

    /**
     * 权限申请成功回调
     *
     * @param permissions 权限列表
     * @param all         是否全部授予
     */
    default void onGranted(final List<String> permissions, boolean all) {}

    /**
     * 权限申请失败回调
     *
     * @param permissions 权限列表
     * @param never       是否有权限被永久拒绝了
     */
    void onDenied(List<String> permissions, boolean never);
}
