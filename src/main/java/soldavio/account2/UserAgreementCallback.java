/*
 * Handles the user-agreement request from HelpCenterFragment. On success it opens a
 * ProtocolFragment with the returned title and URL; on failure it logs and toasts a message built
 * from the code.
 */
package soldavio.account2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import soldavio.account.ProtocolFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.response.AgreementResponse;
import soldavio.util.AppUtils;

public class UserAgreementCallback implements ResultCallback {

    public final HelpCenterFragment fragment;

    public UserAgreementCallback(HelpCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast is unchecked, so the handler must pass an AgreementResponse whose data is set.
        AgreementResponse.AgreementData agreementData = ((AgreementResponse) data).data;
        String title = agreementData.title;
        String link = agreementData.url;

        SdkHelper.logDebug("标题：" + title);
        SdkHelper.logDebug("链接：" + link);

        ProtocolFragment protocolFragment = new ProtocolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", link);
        protocolFragment.setArguments(bundle);
        fragment.showFragment(protocolFragment, true);
    }

    @Override
    public void onFailure(int code, String message) {
        Activity activity = fragment.activity;
        String failedTips = AppUtils.getStringResource(activity, "joy_string_tips_get_user_agreement_failed");
        // The localized failure text comes first; for code 404 and message "not found" the text
        // ends with " code = 404 message = not found".
        String resultTips = String.format("%s code = %s message = %s", failedTips, code, message);
        SdkHelper.logError(resultTips);
        Toast.makeText(activity, resultTips, Toast.LENGTH_LONG).show();
    }
}
