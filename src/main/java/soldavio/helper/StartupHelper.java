/*
 * Single shared entry point that passes the activity, consent flag and listener straight on to the
 * AdManager singleton's start.
 */
package soldavio.helper;

import android.app.Activity;

import soldavio.ad.forward.AdManager;

/**
 * 初始化成功后启动广告初始化，结果交给 listener
 */
public class StartupHelper {

    public static class Holder {
        public static final StartupHelper INSTANCE = new StartupHelper();
    }

    public void start(Activity activity, boolean hasUserConsent, AdManager.AdInitListener listener) {
        AdManager.Holder.instance.start(activity, hasUserConsent, listener);
    }
}
