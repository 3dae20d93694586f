/*
 * Adds two login-outcome methods to RealNameManager.VerifyCallback. Implementations receive either
 * the verified login info or a forced-offline message with its clear flag.
 */
package soldavio.init;

import soldavio.login.LoginInfo;
import soldavio.realname.RealNameManager;

/**
 * 登录后的实名制检测结果：通过后继续登录流程，或强制下线（clear 为 true 时不再尝试 token 登录）
 */
public interface LoginVerifyCallback extends RealNameManager.VerifyCallback {
    void onLoginVerified(LoginInfo loginInfo);

    void onForceOffline(String msg, boolean clear);
}
