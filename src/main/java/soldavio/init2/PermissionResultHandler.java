/*
 * Turns a permission result into the SDK startup run: it logs when every permission was granted,
 * then starts the tasks whether or not they were.
 */
package soldavio.init2;

import android.util.Log;

import java.util.List;

import soldavio.permission.PermissionResultCallback;

public final class PermissionResultHandler implements PermissionResultCallback {

  public final GrantCallback callback;

  public PermissionResultHandler(final GrantCallback grantCallback) {
    callback = grantCallback;
  }

  @Override
  public void onPermissionResult(List<String> permissions, boolean allGranted) {
    if (allGranted) {
      Log.i("SoldaVioPermissionManager", "SDK已获取所需全部权限");
    }
    // Any GrantCallback that is not a StartupTasks throws ClassCastException here.
    if (callback != null) {
      ((StartupTasks) callback).runStartupTasks();
    }
  }
}
