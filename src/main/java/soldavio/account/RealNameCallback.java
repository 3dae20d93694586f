/*
 * Handles the real-name check reply for RealNameFragment. When data.state is "1", it copies the
 * name, ID number, age and adult flag onto the user and saves the user. It then either shows a
 * TipsDialog whose sure button ends the flow through RealNameDialogListener and
 * RealNameCompleteListener, or ends the flow at once. Any other state, and any failed request,
 * shows RealNameFragment's error dialog.
 */
package soldavio.account;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.dialog2.TipsDialog;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.realname.RealNameManager;
import soldavio.request.ResultCallback;
import soldavio.response.IdentityCheckResponse;
import soldavio.util.AppUtils;

public class RealNameCallback implements ResultCallback {

    public final RealNameFragment owner;
    public final LoadingDialog loadingDialog;
    public final LoginInfo userInfo;
    public final String realName;
    public final String idCard;

    public RealNameCallback(RealNameFragment owner, LoadingDialog loadingDialog, LoginInfo userInfo, String realName, String idCard) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.userInfo = userInfo;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public void onSuccess(Object response) {
        IdentityCheckResponse r = (IdentityCheckResponse) response;
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Read once at the start; it chooses between the dialog path and the direct path below.
        boolean isShowing = SessionState.isAntiAddiction;
        String msg = r.msg;
        String state = r.data.state;
        // Only the exact string "1" counts as success; any other value goes to the error branch.
        if (state.equals("1")) {

            // An empty server message is replaced by the success string resource.
            if (TextUtils.isEmpty(msg)) {
                msg = AppUtils.getStringResource(owner.activity, "joy_string_tips_real_name_success");
            }
            SdkHelper.logDebug(msg);

            // The user is updated and handed to saveCurrentUser before any dialog or
            // listener runs.
            userInfo.isReal = true;
            userInfo.realName = realName;
            userInfo.idCard = idCard;
            userInfo.age = r.data.age;
            // Only adult == 1 marks the user as an adult; 0 or any other value gives false.
            userInfo.isAdult = r.data.adult == 1;

            // 插入
            SdkHelper.saveCurrentUser(owner.activity, userInfo);

            // While login is showing, the user becomes RealNameManager.currentUser. The
            // listener runs only after the dialog's sure button, and cancel never reports.
            if (isShowing) {
                // 登录界面显示中，弹出提示框，确认后再回调
                RealNameManager.currentUser = userInfo;
                Activity activity = owner.activity;
                RealNameCompleteListener completeListener = new RealNameCompleteListener(owner, userInfo);
                TipsDialog tipsDialog = new TipsDialog(activity);
                tipsDialog.content = msg;
                tipsDialog.show();
                tipsDialog.listener = new RealNameDialogListener(owner, completeListener);
            } else {
                // If the fragment was opened from neither login nor pay, it just goes back; if it
                // came from either one, the whole host activity is finished.
                if (!owner.fromLogin && !owner.fromPay) {
                    owner.goBack();
                } else {
                    owner.activity.finish();
                }
                Toast.makeText(owner.activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                if (null != RealNameFragment.listener) {
                    RealNameFragment.listener.onSuccess(userInfo);
                }
            }

        } else {
            // Uses the server message, or the failure string resource when that message is empty.
            String errorMsg = r.msg;
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = AppUtils.getStringResource(owner.activity, "joy_string_tips_real_name_failed");
            }
            SdkHelper.logError(errorMsg);
            RealNameFragment.showErrorDialog(owner, errorMsg);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // The message is appended with no separator; for example, "timeout" follows the failure
        // text directly.
        String tips = String.format("%s%s",
                AppUtils.getStringResource(owner.activity,
                        "joy_string_tips_real_name_failed"),
                message);
        SdkHelper.logError(tips);
        RealNameFragment.showErrorDialog(owner, tips);
    }
}
