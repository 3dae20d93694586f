// Stand-in for the KuaiShou attribution SDK's TurboAgent (reached by reflection from
// soldavio.sdk.KuaiShouActionSdk): the called members only; each call is recorded in `calls`.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TurboAgent {
    public static final List<String> calls = new ArrayList<>();
    static OAIDListener oaidListener;

    static void record(Object... call) {
        calls.add(Arrays.toString(call));
    }

    /**
     * This only stores the listener and never calls OnOAIDValid, which the KuaiShou SDK calls once
     * it has read an OAID.
     */
    public static void registerOAIDListener(Context context, OAIDListener listener) { oaidListener = listener; record("registerOAIDListener"); }

    public static void unRegisterOAIDListener() { oaidListener = null; record("unRegisterOAIDListener"); }

    public static void init(TurboConfig config) { record("init", config.appId, config.appName, config.appChannel); }

    public static void onPay(double amount) { record("onPay", amount); }

    public static void onAppActive() { record("onAppActive"); }

    public static void onRegister() { record("onRegister"); }

    public static void onPageResume(Activity activity) { record("onPageResume"); }

    public static void onPagePause(Activity activity) { record("onPagePause"); }
}
