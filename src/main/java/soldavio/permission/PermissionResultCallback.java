package soldavio.permission;

import java.util.List;

/**
 * 权限请求回调接口
 */
public interface PermissionResultCallback {
    /**
     * 权限检测结果回调
     *
     * @param permissions 请求授权的权限列表
     * @param allGranted  是否全部授权成功
     */
    void onPermissionResult(List<String> permissions, boolean allGranted);
}
