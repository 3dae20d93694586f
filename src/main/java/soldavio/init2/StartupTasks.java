/*
 * Runs the startup steps in a fixed order on the calling thread: an async request for extra game
 * parameters, the Mdid SDK init with an OaidListener, then an async forced-update check. All three
 * take the activity from the host's checker. The two requests answer through response adapters
 * into ExtraParamsCallback and UpdateCheckCallback, so their replies may arrive in any order
 * relative to each other and to the Mdid init.
 */
package soldavio.init2;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl.PermissionResultCallback;

import soldavio.ad.forward.SdkHelper;
import soldavio.extra.ExtraParamsCallback;
import soldavio.init.SdkInitializer;
import soldavio.oaid.OaidListener;
import soldavio.request.ForceUpdateRequest;
import soldavio.request.ForceUpdateResponseAdapter;
import soldavio.request.GameExtendsResponseAdapter;
import soldavio.request.GameExtendsRequest;
import soldavio.update.UpdateCheckCallback;

public final class StartupTasks implements GrantCallback {
  public final SdkHost host;

  public StartupTasks(final SdkHost host) {
    this.host = host;
  }

  public void runStartupTasks() {
    // A null host skips every step. Otherwise the host must be a PermissionResultCallback, or the cast throws.
    if (host == null) return;
    // 获取额外参数
    PermissionResultCallback hostImpl = (PermissionResultCallback) host;

    Activity activity = hostImpl.checker.activity;
    final ExtraParamsCallback callback = new ExtraParamsCallback();
    SdkHelper.sendAsyncRequest(activity,
            "https://api.gameplatform.example/common/?ct=system&ac=gameExtends",
            new GameExtendsRequest(activity).getParams(),
            new GameExtendsResponseAdapter(callback));

    // 初始化Mdid
    Activity mdidActivity = hostImpl.checker.activity;
    // Stays -1 when InitSdk throws, which then lands in the catch-all branch below.
    int result = -1;
    try {
      result = MdidSdkHelper.InitSdk(mdidActivity, true, new OaidListener(mdidActivity));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The raw code is always logged first, at error level, whatever its value.
    SdkHelper.logError("SoldaVioMdidUtil initSdk result code == " + result);
    // Each listed code gets its own log line; every other value goes to the final branch.
    if (result == 1008611) {
      SdkHelper.logError("不支持的厂商");
    } else if (result == 1008612) {
      SdkHelper.logError("不支持的设备");
    } else if (result == 1008613) {
      SdkHelper.logError("加载配置获取用户信息失败：文件失败");
    } else if (result == 1008614) {
      SdkHelper.logError("信息将会延迟返回，获取数据可能在异步线程，取决于设备");
    } else if (result == 1008615) {
      SdkHelper.logError("反射调用失败");
    } else if (result == 1008616) {
      SdkHelper.logError("配置文件不匹配");
    } else {
      SdkHelper.logError("未知错误");
    }

    // 检查更新
    Activity updateActivity = hostImpl.checker.activity;
    // The initializer is only handed to UpdateCheckCallback; this method never runs it directly.
    SdkInitializer initializer = new SdkInitializer(hostImpl);
    SdkHelper.logDebug("检查更新");
    UpdateCheckCallback checkCallback = new UpdateCheckCallback(updateActivity, initializer);
    SdkHelper.sendAsyncRequest(updateActivity,
            "https://api.gameplatform.example/common/?ct=info&ac=forceUpdate",
            new ForceUpdateRequest(updateActivity).getParams(),
            new ForceUpdateResponseAdapter(checkCallback));
  }
}
