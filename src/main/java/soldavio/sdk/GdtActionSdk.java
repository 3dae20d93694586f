/*
 * Passes ActionSdk calls to the GDT action library through reflection, so a missing class or
 * method is printed and swallowed rather than crashing the app. init reads the user action set ID
 * and app secret key through AppUtils.getMetaData, hands them to GDTAction.init and keeps a
 * description for the activation report. startApp stores the activity and logs START_APP; payEvent
 * later uses that activity to look up the GDT pay weight. activateApp, registerEvent and
 * loginEvent each first go through reportActivation, which sends one "tencent" report with type
 * "0"; registerEvent and payEvent follow it with types "1" and "2". setUserUniqueId is forwarded
 * to the library, and the permission and destroy callbacks do nothing.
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

public class GdtActionSdk implements ActionSdk {
    /**
     * Set by init and used as the report context by payEvent, registerEvent and reportActivation,
     * so init must come first.
     */
    public Application application;
    /**
     * One-time guard for the activation report; it is touched only inside the synchronized
     * reportActivation.
     */
    public boolean activated = false;
    /**
     * Stored by startApp and passed to getGdtPayWeight in payEvent, so a purchase made before
     * startApp passes null.
     */
    public Activity activity;

    /**
     * Text sent with the activation report; it is set only after the reflective init call returns
     * without an exception.
     */
    public String initDescription = "";

    @Override
    public void init(Object application) {
        this.application = (Application)application;

        Log.i("OkGDTActionSDK", "OkGDTActionSDK init is called");
        try {
            // The application context, not an activity, is what GDTAction.init receives.
            Context context = this.application.getApplicationContext();

            String gdtUserActionSetID = AppUtils.getMetaData(this.application, "GDT_USER_ACTION_SET_ID");
            String gdtAppSecretKey = AppUtils.getMetaData(this.application, "GDT_APP_SECRET_KEY");
            Log.i("OkGDTActionSDK", "gdtUserActionSetID=" + gdtUserActionSetID + ",gdtAppSecretKey="
                    + (TextUtils.isEmpty(gdtAppSecretKey) ? "" : "***"));

            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            // Unlike the Baidu wrapper, the set ID is passed as a String, so no number parsing can
            // fail here.
            Method mthInit = gdtActionClass.getDeclaredMethod("init", Context.class, String.class, String.class);
            // 初始化 SDK
            mthInit.invoke(null, context, gdtUserActionSetID, gdtAppSecretKey);
            initDescription = String.format(" GDTAction.init(application,gdtUserActionSetID=%s" +
                    ",gdtAppSecretKey=%s)", gdtUserActionSetID, gdtAppSecretKey);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String price) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK payEvent is called");
        try {
            // Null, empty and "0" prices send nothing; any other price is parsed as a whole-number
            // integer and multiplied by 100.
            if (!TextUtils.isEmpty(price) && !price.equals("0")) {
                int totalFee = Integer.parseInt(price);
                int totalFeeFen = totalFee * 100;
                JSONObject actionParam = new JSONObject();
                // Uses AppUtils.getGdtPayWeight, not the Baidu weight. For example, price "6" with
                // weight 2 gives value 1200.
                int payWeight = AppUtils.getGdtPayWeight(this.activity);
                int value = totalFeeFen * payWeight;

                actionParam.put("value", value);

                Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method mthLogPurchase = gdtActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                // 上报用户在 APP 中的转化信息
                mthLogPurchase.invoke(null, "PURCHASE", actionParam);

                String strTracking = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
                // Reported under "tencent" with type "2", and the text carries the JSON that was
                // logged.
                SdkHelper.reportAd(this.application.getApplicationContext(), "tencent", "2", strTracking, null);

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
        // Stored before the reflective lookup, so payEvent still has the activity even when the
        // START_APP call below fails.
        this.activity = activity;

        try {
            Log.i("OkGDTActionSDK", "OkGDTActionSDK startApp is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method mthLogAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            // 上报用户在 APP 中的转化信息
            mthLogAction.invoke(null, "START_APP");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK activateApp is called, but do nothing");
        // Only triggers the one-time activation report; GDTAction is not called.
        reportActivation();
    }

    @Override
    public void registerEvent(Activity activity) {
        // Runs first, so the type "0" activation report is sent before the type "1" register
        // report.
        reportActivation();

        try {
            Log.i("OkGDTActionSDK", "OkGDTActionSDK registerEvent is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method mthLogAction = gdtActionClass.getDeclaredMethod("logAction", String.class);
            // 上报用户在 APP 中的转化信息
            mthLogAction.invoke(null, "REGISTER");

            // The report uses the application context rather than the passed activity.
            SdkHelper.reportAd(this.application.getApplicationContext(), "tencent", "1", "GDTAction.logAction(ActionType.REGISTER)", null);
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
        // Sends only the pending activation report, if any; no LOGIN action is logged to the
        // library.
        reportActivation();
    }

    // 激活只上报一次
    public final synchronized void reportActivation() {
        // Synchronized check-and-set gives a single report across concurrent callers. The flag
        // flips before reportAd, so a report that throws is not sent again.
        if (!this.activated) {
            this.activated = true;
            SdkHelper.reportAd(this.application.getApplicationContext(), "tencent",
                    "0", this.initDescription, null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK onResume is called");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        try {
            Log.i("dev-test", "OkGDTActionSDK setUserUniqueID is called");
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method mthSetUserUniqueId = gdtActionClass.getDeclaredMethod("setUserUniqueId", String.class);
            // The ID is forwarded unchanged to the library's static setUserUniqueId, null
            // included.
            mthSetUserUniqueId.invoke(null, userUniqueId);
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
     * Permission results are not passed to the GDT library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Nothing is released on destroy.
     */
    @Override
    public void onDestroy(Activity activity) {
    }
}
