/*
 * Ends a successful real-name check after the tips dialog is confirmed. It closes the host
 * activity when the flow came from login or pay, otherwise it goes back. It then reports the user
 * to RealNameFragment.listener if one is set.
 */
package soldavio.account;

import soldavio.login.LoginInfo;

public class RealNameCompleteListener implements RealNameFragment.ConfirmCallback {

    public final RealNameFragment owner;
    public final LoginInfo userInfo;

    public RealNameCompleteListener(RealNameFragment owner, LoginInfo userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void onDone() {
        if (owner.fromLogin || owner.fromPay) {
            owner.activity.finish();
        } else {
            owner.goBack();
        }
        if (null != RealNameFragment.listener) {
            RealNameFragment.listener.onSuccess(userInfo);
        }
    }
}
