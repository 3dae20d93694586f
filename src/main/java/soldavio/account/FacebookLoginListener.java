/*
 * Connects the Facebook login flow to the server. Once the Facebook side yields a user id and
 * access token, it shows a loading dialog and posts a third-party login request. The result goes
 * through ThirdLoginResultHandler to FacebookTokenCallback, which owns closing that dialog.
 */
package soldavio.account;

import android.app.Activity;
import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.facebook.FacebookManager;
import soldavio.loading.LoadingDialog;
import soldavio.request.ThirdLoginRequest;
import soldavio.request.ThirdLoginResultHandler;

public class FacebookLoginListener implements FacebookManager.LoginCallback {

    public final LoginFragment fragment;

    public FacebookLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void verifyFacebookToken(String accountId, String accessToken) {
        LoginFragment loginFragment = fragment;
        LoadingDialog loadingDialog = new LoadingDialog(loginFragment.activity);
        loadingDialog.show();
        Activity activity = loginFragment.activity;
        FacebookTokenCallback callback = new FacebookTokenCallback(loginFragment, loadingDialog);
        // The request parameters are built from the provider name "facebook" and accountId alone.
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=thirdLogin",
                new ThirdLoginRequest(activity, "facebook", accountId).buildParams(), new ThirdLoginResultHandler(callback));
    }

    @Override
    public void showToast(String msg) {
        // Also used by LoginFragment to report missing Facebook manifest configuration before any
        // login starts.
        Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
