/*
 * Each instance requests the permissions in its arguments as soon as it is created. When the
 * result arrives, it looks up and removes the callback registered under its request code in the
 * shared static map, detaches itself, and reports whether every permission was granted.
 */
package soldavio.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 无界面的 Fragment：申请 permission_group 中的权限，结果交给 request_code 对应的回调
 */
public class PermissionFragment extends Fragment {

    /**
     * 请求码 → 等待结果的回调
     */
    public static final SparseArray<PermissionResultCallback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getArguments().getStringArrayList("permission_group");
        requestPermissions(permissions.toArray(new String[0]), getArguments().getInt("request_code"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // The callback is removed before it is called, so each request code is answered only once.
        PermissionResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        // 结果已返回，移除自身
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onPermissionResult(getArguments().getStringArrayList("permission_group"), allGranted);
        }
    }
}
