/*
 * Relays the role-submission result to SdkHelper.submitRoleListener, wrapping a localized success
 * or failure text in a SoldaVioSdkSubmitRoleCallBackModel. With no listener set, success is
 * dropped and failure is only logged.
 */
package soldavio.role;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

public final class RoleSubmitCallback implements ResultCallback {

    public final Activity activity;

    public RoleSubmitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // 角色信息提交成功
        if (SdkHelper.submitRoleListener != null) {
            // The listener is read when the result arrives, so one set after the request was sent
            // still gets it.
            String tipsSuccess = AppUtils.getStringResource(activity, "joy_string_tips_submit_role_success");
            SdkHelper.submitRoleListener.onSuccess(new SoldaVioSdkSubmitRoleCallBackModel(tipsSuccess));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SdkHelper.logDebug("角色信息提交失败，code = " + code + " message = " + message);
        // 角色信息提交失败
        if (SdkHelper.submitRoleListener != null) {
            String tipsFailed = AppUtils.getStringResource(activity, "joy_string_tips_submit_role_failed");
            // The message parameter is reused for the combined text; for example, code 1 and
            // "error" give the failure text plus " code = 1 message = error".
            message = String.format("%s code = %s message = %s", tipsFailed, code, message);
            SdkHelper.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(message));
        }
    }

}
