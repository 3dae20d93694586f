// Stand-in for the Tencent GDT attribution SDK's GDTAction (reached by reflection from
// soldavio.sdk.GdtActionSdk): the called members only; each call is recorded in `calls`.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GDTAction {
    public static final List<String> calls = new ArrayList<>();

    static void record(Object... call) {
        calls.add(Arrays.toString(call));
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) { record("init", userActionSetId, appSecretKey); }

    public static void logAction(String type, JSONObject param) { record("logAction", type, param); }

    public static void logAction(String type) { record("logAction", type); }

    public static void setUserUniqueId(String id) { record("setUserUniqueId", id); }
}
