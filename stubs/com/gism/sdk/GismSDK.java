// Stand-in for the UC (Gism) attribution SDK's GismSDK (reached by reflection from
// soldavio.sdk.UcReflectSdk): the called members only; each call is recorded in `calls`.
package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GismSDK {
    public static final List<String> calls = new ArrayList<>();

    static void record(Object... call) {
        calls.add(Arrays.toString(call));
    }

    public static void init(GismConfig config) { record("init", config.appId, config.appName, config.appChannel); }

    public static void getOaid(onOaidGetCallback callback) { record("getOaid"); }

    public static void onEvent(IGismEvent event) { record("onEvent", event); }

    public static void onLaunchApp() { record("onLaunchApp"); }

    public static void onExitApp() { record("onExitApp"); }
}
