// Stand-in for the TouTiao (Ocean Engine) attribution SDK's AppLog (reached by reflection from
// soldavio.sdk.TouTiaoReflectSdk): the called members only; each call is recorded in `calls`.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLog {
    public static final List<String> calls = new ArrayList<>();
    static IOaidObserver oaidObserver;

    static void record(Object... call) {
        calls.add(Arrays.toString(call));
    }

    public AppLog() {
    }

    public static void init(Context context, InitConfig config) { record("init", config.appId, config.channel); }

    /**
     * Only stores the observer; the real AppLog calls it once the OAID is loaded.
     */
    public void setOaidObserver(IOaidObserver observer) { oaidObserver = observer; record("setOaidObserver"); }

    public static void onEventV3(String event) { record("onEventV3", event); }

    public static void onResume(Context context) { record("onResume"); }

    public static void onPause(Context context) { record("onPause"); }

    public static void setUserUniqueID(String id) { record("setUserUniqueID", id); }
}
