/*
 * Passes ActionSdk calls to the Baidu action library, which is reached only through reflection, so
 * the app keeps running when that class is absent; the checked reflection exceptions are printed
 * and swallowed. init reads the action set ID and secret key through AppUtils.getMetaData,
 * configures the library and builds the text for the activation report. startApp stores the
 * activity that payEvent later uses to look up the pay weight. activateApp, registerEvent and
 * loginEvent each first call reportActivation, which sends the init text once through
 * SdkHelper.reportAd with type "0"; register and purchase report with "1" and "2". init must run
 * before any reporting call, because the reports use the stored application.
 */
package soldavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduActionSdk implements ActionSdk {
    /**
     * Set by init and used as the report context by payEvent and reportActivation, so init has to
     * run before either of them.
     */
    public Application application;
    /**
     * One-time guard for the activation report; it is read and set only inside the synchronized
     * reportActivation.
     */
    public boolean activated = false;
    /**
     * Stored by startApp. payEvent passes it to getBaiduPayWeight, so a purchase made before
     * startApp passes null.
     */
    public Activity activity;

    /**
     * Text sent with the activation report. It is assigned only at the end of a fully successful
     * init; otherwise it keeps its empty starting value.
     */
    public String initDescription = "";

    @Override
    public void init(Object application) {
        this.application = (Application)application;

        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK init is called");
        try {
            // Both values are read through AppUtils.getMetaData under the keys shown. The key is
            // masked in the log, but the set ID is logged as is.
            String baiDuActionSetID = AppUtils.getMetaData(this.application, "BAIDU_ACTION_SET_ID");
            String baiDuSecretKey = AppUtils.getMetaData(this.application, "BAIDU_SECRET_KEY");
            Log.i("OkBaiDuActionSDK", "baiDuActionSetID=" + baiDuActionSetID + ",baiDuSecretKey="
                    + (TextUtils.isEmpty(baiDuSecretKey) ? "" : "***"));

            // If this class is absent, ClassNotFoundException is caught below and init ends
            // without any library call or description.
            Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method mthSetPrintLog = baiDuActionClass.getDeclaredMethod("setPrintLog", boolean.class);
            mthSetPrintLog.invoke(null, true);
            // 初始化 SDK
            Method mthInit = baiDuActionClass.getDeclaredMethod("init", Context.class, long.class, String.class);
            // Long.parseLong throws NumberFormatException on empty or non-numeric meta-data; it is
            // caught below like a missing library.
            mthInit.invoke(null, this.application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);

            Method mthSetActivateInterval = baiDuActionClass.getDeclaredMethod("setActivateInterval", Context.class, int.class);
            // 设置激活间隔
            mthSetActivateInterval.invoke(null, this.application, 7);

            Method mthSetPrivacyStatus = baiDuActionClass.getDeclaredMethod("setPrivacyStatus", int.class);
            mthSetPrivacyStatus.invoke(null, 1);

            initDescription = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID, baiDuSecretKey);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String price) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK payEvent is called");
        try {
            // Null, empty and "0" prices skip both the library call and the report; any other
            // price must be whole-number text for parseInt.
            if (!TextUtils.isEmpty(price) && !price.equals("0")) {
                int totalFee = Integer.parseInt(price);
                // Example: price "6" gives 600, and with a pay weight of 3 the logged value is
                // 1800.
                int totalFeeFen = totalFee * 100;
                JSONObject actionParam = new JSONObject();
                int payWeight = AppUtils.getBaiduPayWeight(this.activity);
                int value = totalFeeFen * payWeight;
                actionParam.put("value", value);

                Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                // This is the two-argument logAction overload, which takes the action name and a
                // JSON parameter object.
                Method mthLogAction = baiDuActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                // 上报用户在 APP 中的转化信息
                mthLogAction.invoke(null, "PURCHASE", actionParam);

                String strTracking = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Type "2" is used here for purchases, as "1" is used for register and "0" for
                // activation; the text carries the JSON that was logged.
                SdkHelper.reportAd(this.application.getApplicationContext(), "baidufeed", "2", strTracking, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startApp(Activity activity) {
        // Only stores the activity for the pay-weight lookup in payEvent; no library call happens
        // here.
        this.activity = activity;
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK startApp is called");
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK activateApp is called, but do nothing");
        // Sends only the one-time activation report; the Baidu library itself is not called.
        reportActivation();
    }

    @Override
    public void registerEvent(Activity activity) {
        // Runs before the register log, so the type "0" activation report goes out ahead of the
        // type "1" report.
        reportActivation();
        try {
            Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK registerEvent is called");
            Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method mthLogAction = baiDuActionClass.getDeclaredMethod("logAction", String.class);
            // 上报用户在 APP 中的转化信息
            mthLogAction.invoke(null, "REGISTER");

            // Unlike payEvent, this report uses the passed activity as its context rather than the
            // application context.
            SdkHelper.reportAd(activity, "baidufeed", "1", "BaiduAction.logAction(ActionType.REGISTER)", null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        // Logs LOGIN to the library but sends no SdkHelper report of its own, only the first
        // activation report if it is still pending.
        reportActivation();
        try {
            Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK loginEvent is called");
            Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method mthLogAction = baiDuActionClass.getDeclaredMethod("logAction", String.class);
            // 上报用户在 APP 中的转化信息
            mthLogAction.invoke(null, "LOGIN");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK onResume is called");
    }

    // 激活只上报一次
    public final synchronized void reportActivation() {
        // The synchronized method makes the check-and-set atomic, so concurrent activate, register
        // and login calls yield a single report. The flag is set before reportAd, so a report that
        // throws is not retried.
        if (!this.activated) {
            this.activated = true;
            SdkHelper.reportAd(this.application.getApplicationContext(), "baidufeed",
                    "0", this.initDescription, null);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        // The ID is not passed on to the Baidu library.
        Log.i("dev-test", "OkBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.i("dev-test", "OkBaiDuActionSDK onRequestPermissionsResult is called");
            Class<?> baiDuActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            // Forwards the request code and both arrays unchanged to the library's static method
            // of the same name and signature.
            Method mthOnRequestPermissionsResult = baiDuActionClass.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            mthOnRequestPermissionsResult.invoke(null, requestCode, permissions, grantResults);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is released here, because this class registers no listener.
     */
    @Override
    public void onDestroy(Activity activity) {
    }
}
