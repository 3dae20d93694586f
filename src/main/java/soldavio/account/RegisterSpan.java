/*
 * A clickable span over the register link text on the login screen. A tap logs the action and
 * opens a new AccountRegisterFragment through the login fragment's showFragment, passing true as
 * the second argument.
 */
package soldavio.account;

import android.text.style.ClickableSpan;
import android.view.View;

import soldavio.ad.forward.SdkHelper;

/**
 * 注册超链接
 * 将loginFragment作为参数，因为需要fragment切换功能。
 */
public class RegisterSpan extends ClickableSpan {

    public final LoginFragment fragment;

    public RegisterSpan(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {

        SdkHelper.logDebug("前往账号注册");

        AccountRegisterFragment accountRegisterFragment = new AccountRegisterFragment();

        fragment.showFragment(accountRegisterFragment, true);
    }
}
