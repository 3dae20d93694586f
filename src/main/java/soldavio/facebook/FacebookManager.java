/*
 * Holds a single Facebook CallbackManager for routing login results, shared through the static
 * SingletonHolder.instance. It also declares the LoginCallback interface that login handling
 * reports to.
 */
package soldavio.facebook;

import com.facebook.CallbackManager;

public class FacebookManager {

    // CallbackManager
    public CallbackManager callbackManager = CallbackManager.Factory.create();

    public static class SingletonHolder {
        public static final FacebookManager instance = new FacebookManager();
    }

    public interface LoginCallback {
        void verifyFacebookToken(String accountId, String accessToken);

        void showToast(String msg);
    }

}
