/*
 * Receives Facebook login results and passes them to a FacebookManager.LoginCallback, which every
 * non-logging path casts to FacebookLoginListener. Success sends the user id and access token on
 * for verification. Cancel logs out and unregisters from the shared callback manager. An error is
 * logged together with the key hash of each signing certificate of the app, and then a toast is
 * shown.
 */
package soldavio.facebook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import soldavio.ad.forward.SdkHelper;
import soldavio.account.FacebookLoginListener;

/**
 * @Summary Facebook登录回调
 */
public class FacebookLoginCallback implements FacebookCallback {

    public final FacebookManager manager;

    public final FacebookManager.LoginCallback listener;

    public final Activity activity;

    public FacebookLoginCallback(FacebookManager manager, FacebookManager.LoginCallback listener, Activity activity) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        SdkHelper.logDebug("FacebookCallback onCancel");
        LoginManager.getInstance().logOut();
        // Detaches LoginManager from manager.callbackManager after logging out.
        LoginManager.getInstance().unregisterCallback(manager.callbackManager);
        if (listener != null) {
            // The toast uses the activity of the listener's fragment, not this callback's activity
            // field.
            Toast.makeText(((FacebookLoginListener) listener).fragment.activity, "FacebookCallback onCancel", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(FacebookException e) {
        String msg = String.format("FacebookCallback onError: %s", e.toString());
        SdkHelper.logError(msg);
        // 输出应用签名的Key Hash
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            // GET_SIGNATURES makes packageInfo.signatures hold the app's signing certificates,
            // which the loop below hashes.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.d("soldavio_sdk_log", "Package Name = " + activity.getApplicationContext().getPackageName());
            for (Signature signature : packageInfo.signatures) {
                // "SHA" selects SHA-1, and each key hash is the Base64 of that digest;
                // Base64.DEFAULT adds a trailing newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("soldavio_sdk_log", "Key Hash = " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("soldavio_sdk_log", "Name not found = " + e1.toString());
        } catch (NoSuchAlgorithmException e1) {
            Log.e("soldavio_sdk_log", "No such an algorithm = " + e1.toString());
        } catch (Exception e1) {
            // The broad catch keeps failures in hash logging from escaping, so the toast below is
            // still shown.
            Log.e("soldavio_sdk_log", "Exception = " + e1.toString());
        }
        if (listener != null) {
            ((FacebookLoginListener) listener).showToast(msg);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped result is cast to LoginResult, the type the Facebook login flow delivers.
        LoginResult loginResult = (LoginResult) o;
        SdkHelper.logDebug("FacebookCallback onSuccess");
        AccessToken accessToken = loginResult.getAccessToken();
        // The user id and token go to verifyFacebookToken as its accountId and accessToken
        // arguments.
        final String openId = accessToken.getUserId();
        final String token = accessToken.getToken();
        if (listener != null) {
            ((FacebookLoginListener) listener).verifyFacebookToken(openId, token);
        }
    }
}
