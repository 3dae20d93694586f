// Stand-in for Google Sign-In (play-services-auth): GoogleSignIn, only the members the SDK calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    /**
     * Held in memory only; Google Sign-In keeps the account on the device across restarts.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The sign-in screen's answer: the sign-in Intent itself (or one with its extras) means done, for the account
     * in its extra "account" when the person chose one; null is a cancel. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String clientId = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID);
        if (clientId == null) {
            return Task.failed(new ApiException(12501, "12501: sign in cancelled"));
        }
        String email = data.hasExtra("account") ? data.getStringExtra("account") : "player@gmail.com";
        // This is not a signed JWT as Google issues.
        GoogleSignInAccount account = new GoogleSignInAccount(email, "google-id-token." + clientId + "." + email);
        lastAccount = account;
        return Task.of(account);
    }
}
