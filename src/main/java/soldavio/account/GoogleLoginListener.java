/*
 * Sends a Google id token to the server for verification. It shows a loading dialog, then posts a
 * TokenUidRequest built from the token. The result goes through FusionLoginResultHandler to
 * GoogleTokenCallback, which closes the dialog and completes the login.
 */
package soldavio.account;

import android.app.Activity;

import soldavio.ad.forward.SdkHelper;
import soldavio.google.GoogleLoginManager;
import soldavio.loading.LoadingDialog;
import soldavio.request.FusionLoginResultHandler;
import soldavio.request.TokenUidRequest;

public class GoogleLoginListener implements GoogleLoginManager.LoginTarget {

    public final LoginFragment fragment;

    public GoogleLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * LoginFragment calls this directly when GoogleSignIn already holds a signed-in account,
     * passing that account's id token.
     */
    public void verifyGoogleToken(String idToken) {
        LoginFragment loginFragment = fragment;
        LoadingDialog loadingDialog = new LoadingDialog(loginFragment.activity);
        loadingDialog.show();
        Activity activity = loginFragment.activity;
        GoogleTokenCallback callback = new GoogleTokenCallback(loginFragment, loadingDialog);
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=fusionLogin",
                new TokenUidRequest(activity, idToken, "1").buildParams(), new FusionLoginResultHandler(callback));
    }
}
