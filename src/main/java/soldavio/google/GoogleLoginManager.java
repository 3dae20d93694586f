/*
 * Handles Google sign-in results and sign-out. The activity, sign-in client and login target are
 * kept in static fields that every instance shares. handleActivityResult acts only on request code
 * 9001: it sends the account's ID token to the target, cast to GoogleLoginListener, or shows a
 * toast when sign-in fails. signOut reuses the stored client, or first builds one that requests an
 * ID token and an extra scope, then signs out and calls the callback when the task completes.
 */
package soldavio.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import soldavio.account.GoogleLoginListener;
import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.util.AppUtils;

/**
 * @Desc: Google登录管理
 */
public class GoogleLoginManager {

    // Activity
    public static Activity activity;

    // SignInClient
    public static GoogleSignInClient signInClient;

    // Target
    public static LoginTarget loginTarget;

    public interface LoginTarget {
        void verifyGoogleToken(String idToken);
    }

    public void handleActivityResult(int requestCode, Intent data) {

        SdkHelper.logDebug("SoldaVioGoogleLoginManager onActivityResult");

        // Results with any other request code are ignored.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which sends
                // control to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();
                // Only whether the token is null is logged; its value is masked.
                SdkHelper.logDebug("idToken = " + (idToken == null ? "null" : "***"));

                // Without a target, a successful sign-in is dropped after logging.
                if (loginTarget == null) return;

                ((GoogleLoginListener) loginTarget).verifyGoogleToken(idToken);
            } catch (ApiException e) {
                int code = e.getStatusCode();
                String message = e.getLocalizedMessage();
                SdkHelper.logError(String.format("Google登录失败 code = %s message = %s", code, message));

                String msg = String.format("%s code = %s message = %s", AppUtils.getStringResource(activity, "joy_string_tips_google_login_failed"), code, message);
                if (loginTarget != null) {
                    // 显示提示
                    SdkHelper.logError(msg);
                    // The toast uses the activity of the listener's fragment, not the static
                    // activity field.
                    Toast.makeText(((GoogleLoginListener) loginTarget).fragment.activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void signOut(Activity activity, SignOutCallback callback) {
        if (signInClient != null) {
            // onComplete runs whether sign-out succeeded or failed, because the task result is not
            // checked. The listener is bound to the given activity.
            signInClient.signOut().addOnCompleteListener(
                    activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            SdkHelper.logDebug("Google Play 已退出登录");
                            if (callback != null) {
                                callback.onSignOut();
                            }
                        }
                    });
        } else {
            // SessionState.googleClientId is used as the client id first. The manifest meta-data is
            // read only when that is null or empty.
            String clientId = SessionState.googleClientId;
            if (TextUtils.isEmpty(clientId)) {
                clientId = AppUtils.getMetaData(activity, "SOLDAVIO_GOOGLE_PLAY_OAUTH2_WEB_CLIENT_ID");

            }
            Scope scope = new Scope("https://www.googleapis.com/auth/androidpublisher");
            // Adds an ID-token request for clientId and the extra scope on top of default sign-in.
            // The new client is stored in the static field so later calls take the first branch.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).requestScopes(scope).build();

            signInClient = GoogleSignIn.getClient(activity, gso);

            signInClient.signOut().addOnCompleteListener(
                    activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            SdkHelper.logDebug("Google Play 已退出登录");
                            if (callback != null) {
                                callback.onSignOut();
                            }
                        }
                    });
        }
    }

    public static class SingletonHolder {
        public static final GoogleLoginManager instance = new GoogleLoginManager();
    }

    public interface SignOutCallback {

        void onSignOut();
    }
}
