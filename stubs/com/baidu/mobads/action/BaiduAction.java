// Stand-in for the Baidu attribution SDK's BaiduAction (reached by reflection from
// soldavio.sdk.BaiduActionSdk): the called members only; each call is recorded in `calls`.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduAction {
    public static final List<String> calls = new ArrayList<>();

    static void record(Object... call) {
        calls.add(Arrays.toString(call));
    }

    public static void setPrintLog(boolean printLog) { record("setPrintLog", printLog); }

    /**
     * The context is ignored and nothing reaches Baidu; only actionSetId and secretKey go into
     * calls.
     */
    public static void init(Context context, long actionSetId, String secretKey) { record("init", actionSetId, secretKey); }

    public static void setActivateInterval(Context context, int days) { record("setActivateInterval", days); }

    public static void setPrivacyStatus(int status) { record("setPrivacyStatus", status); }

    public static void logAction(String type, JSONObject param) { record("logAction", type, param); }

    public static void logAction(String type) { record("logAction", type); }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }
}
