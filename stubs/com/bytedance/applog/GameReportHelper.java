// Stand-in for the TouTiao attribution SDK's GameReportHelper: each call is recorded in AppLog.calls.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        // Records only num, success and amount; the real helper reports every argument.
        AppLog.record("onEventPurchase", num, success, amount);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("onEventRegister", method, success);
    }
}
