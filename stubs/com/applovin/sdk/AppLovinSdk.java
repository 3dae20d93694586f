// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk (MAX): only the members the SDK calls.
package com.applovin.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    static AppLovinSdk instance;
    public final String sdkKey;
    public Context context;
    public String mediationProvider;
    public boolean initialized;

    AppLovinSdk(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk("", context);
        instance.context = context;
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null || !sdkKey.equals(instance.sdkKey)) instance = new AppLovinSdk(sdkKey, context);
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /**
     * Always reports success on the next main-loop turn, without the network setup the real SDK
     * does.
     */
    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void showMediationDebugger() {
        // Only a plain alert with the key, not AppLovin's debugger screen.
        new AlertDialog.Builder(context).setTitle("Mediation Debugger").setMessage("sdk key: " + sdkKey).show();
    }
}
