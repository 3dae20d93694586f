/*
 * Result callback of the fusion init request. On failure it shows a tips dialog whose confirm
 * button runs fusionInit again with the same impl, activity and listener. On success it stores the
 * Google client id in SessionState, logs an activate event with device details, starts ad
 * initialization through StartupHelper, and reports success to SdkHelper.initListener. These
 * success steps need the listener to be an InitCallbackHolder, whose parent chain leads back to
 * the permission callback and its activity.
 */
package soldavio.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl.PermissionResultCallback;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

import soldavio.cache.SessionState;
import soldavio.ad.forward.SdkHelper;
import soldavio.helper.StartupHelper;
import soldavio.holder.FirebaseAnalyticsHolder;
import soldavio.request.ResultCallback;
import soldavio.response.ClientConfigResponse;
import soldavio.util.AppUtils;
import soldavio.util.DeviceInfo;
import soldavio.dialog2.TipsDialog;

public class FusionInitHandler implements ResultCallback {

    public final SoldaVioSdkInterfaceImpl impl;

    public final SoldaVioSdkInterfaceImpl.InitCallback listener;

    public final Activity activity;

    public FusionInitHandler(
            SoldaVioSdkInterfaceImpl impl,
            SoldaVioSdkInterfaceImpl.InitCallback listener,
            Activity activity
    ) {
        this.impl = impl;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        TipsDialog tipsDialog = new TipsDialog(activity);
        tipsDialog.content = message;
        tipsDialog.show();
        tipsDialog.listener = new TipsDialog.TipsDialogListener() {
            @Override
            public void onSure(View v) {
                SoldaVioSdkInterfaceImpl.fusionInit(impl, activity, listener);
            }

            // Cancel does nothing, so declining the retry leaves init unfinished with no further
            // callback from here.
            @Override
            public void onCancel(View v) {}
        };
    }

    @Override
    public void onSuccess(Object data) {
        // Throws ClassCastException if data is not a ClientConfigResponse. The client id is stored
        // before the listener check, so it is kept even when the listener is null.
        SessionState.googleClientId = ((ClientConfigResponse) data).data.clientId;
        SoldaVioSdkInterfaceImpl.InitCallback listener = this.listener;
        if (null != listener) {
            // This cast fails for any other InitCallback implementation.
            InitCallbackHolder successListener = (InitCallbackHolder) listener;
            Context context = successListener.parent.initializer.parent.checker.activity;

            // 激活事件参数
            Bundle bundle = new Bundle();
            bundle.putString("activate_time", DeviceInfo.getTimestamp());
            // A null ANDROID_ID becomes an empty string, so the bundle never holds null for it.
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            bundle.putString("android_id", androidId == null ? "" : androidId);
            bundle.putString("app_version", DeviceInfo.getAppVersionCode(context));
            bundle.putString("brand", DeviceInfo.getDeviceModel());
            bundle.putString("device_id", DeviceInfo.getDeviceIdentifier(context));
            bundle.putString("imei", DeviceInfo.getImei(context));
            bundle.putString("language", DeviceInfo.getLocale());
            // Read from its own preferences file; the value is an empty string when nothing was
            // stored.
            bundle.putString("oaid",
                    context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE)
                            .getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", ""));
            bundle.putString("operators", DeviceInfo.getOperatorType(context));
            bundle.putString("os", "android");
            bundle.putString("package_name", context.getPackageName());

            Object analytics = FirebaseAnalyticsHolder.firebaseAnalytics;
            // Without an analytics object, the activate event is skipped silently.
            if (null != analytics) {
                SdkHelper.logFirebaseEvent(analytics, "activate", bundle);
            }

            StartupHelper startupHelper = StartupHelper.Holder.INSTANCE;
            PermissionResultCallback permissionCallback = successListener.parent.initializer.parent;
            // The permission callback's showGdprTips flag is passed as the consent flag for ad
            // start.
            startupHelper.start(permissionCallback.checker.activity, permissionCallback.showGdprTips,
                    new AdInitCallback(successListener));

            // Runs right after start returns and does not depend on AdInitCallback.
            if (SdkHelper.initListener != null) {
                String tips = AppUtils.getStringResource(successListener.parent.initializer.parent.checker.activity,
                        "joy_string_tips_init_success");
                SdkHelper.initListener.onSuccess(new SoldaVioSdkInitCallBackModel(tips));
            }
        }
    }

}
