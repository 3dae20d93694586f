/*
 * Bridges the app's ActionSdk calls to the com.gism.sdk classes through reflection only. Any
 * missing class or method is printed, and the call stops at that step. init configures and starts
 * the SDK from AppUtils values and passes a proxy callback that stores the oaid. Pay and register
 * events are built with the SDK's event builders, sent through GismSDK.onEvent, then reported to
 * SdkHelper.reportAd under the "uc" key. Activation, registration and login each trigger the
 * once-only type "0" report, which carries eventLog and, if known, the oaid. Several lifecycle
 * hooks only log.
 */
package soldavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

public class UcReflectSdk implements ActionSdk {

    /**
     * Trace of SDK calls. init replaces it, activateApp appends to it, and reportActivation sends
     * it as the activation payload.
     */
    public String eventLog = "";

    /**
     * Set on the first reportActivation call, so the type "0" report goes out at most once per
     * instance.
     */
    public boolean reported = false;
    public Application application;
    /**
     * Declared volatile, so a write from the oaid callback is visible to whichever thread later
     * runs reportActivation.
     */
    public volatile String oaid = "";
    @Override
    public void init(Object app) {
        Log.i("SoldaVioUCActionSDKReflect","init: call");
        // Set before the metadata lookups, which need its context. payEvent, registerEvent and
        // reportActivation dereference it, so init must run first.
        application = (Application) app;
        String ucAdAppId = AppUtils.getMetaData(application.getApplicationContext(), "UC_AD_APP_ID");
        String ucAdAppName = AppUtils.getMetaData(application.getApplicationContext(), "UC_AD_APP_NAME");
        // The same channel value is used as the SDK's app channel here and as the pay channel name
        // in payEvent.
        String okAdId = AppUtils.getChannel(application.getApplicationContext());
        try {
            Class<?> gismConfig = Class.forName("com.gism.sdk.GismConfig");
            Method newBuilder = gismConfig.getDeclaredMethod("newBuilder", new Class[]{Application.class});
            // newBuilder is static and takes the Application. Each setter's return value is
            // discarded, and build is called on this same builder object.
            Object configBuilder = newBuilder.invoke(null, application);
            Method appID = configBuilder.getClass().getDeclaredMethod("appID", new Class[]{String.class});
            appID.invoke(configBuilder,ucAdAppId);
            Method appName = configBuilder.getClass().getDeclaredMethod("appName", new Class[]{String.class});
            appName.invoke(configBuilder,ucAdAppName);
            Method appChannel = configBuilder.getClass().getDeclaredMethod("appChannel", new Class[]{String.class});
            appChannel.invoke(configBuilder,okAdId);
            Method build = configBuilder.getClass().getDeclaredMethod("build");
            Object config = build.invoke(configBuilder);

            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            // init is resolved with the GismConfig class as its parameter type, so the built
            // config must be of that class.
            Method gismInit = gismSDK.getDeclaredMethod("init", new Class[]{gismConfig});
            gismInit.invoke(null, config);



            Class oaidCallbackClass = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
            // Implements onOaidGetCallback at runtime. Any one-argument call stores its argument
            // as the oaid, so a value that is not a String throws ClassCastException inside the
            // handler.
            Object oaidObject=Proxy.newProxyInstance(UcReflectSdk.class.getClassLoader(), new Class[]{oaidCallbackClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Calls with any other number of arguments return null and leave oaid
                    // unchanged.
                    if (args.length != 1) {
                        return null;
                    }
                    // A value that arrives after reportActivation has run is logged but never
                    // reported.
                    oaid=(String) args[0];
                    if (TextUtils.isEmpty(oaid)){
                        Log.i("SoldaVioUCActionSDKReflect","invoke: currentOaidValue is empty");
                    }else {
                        Log.i("SoldaVioUCActionSDKReflect","invoke: currentOaidValue = "+oaid);
                    }

                    return null;
                }
            });
            Method getOaid = gismSDK.getDeclaredMethod("getOaid", new Class[]{oaidCallbackClass});
            // getOaid only receives the proxy; oaid changes only when the SDK later calls back
            // into it.
            getOaid.invoke(null, oaidObject);

            // Assignment replaces any earlier text, so the init trace must be in place before
            // activateApp appends to it and reports.
            eventLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());",
                    ucAdAppId, ucAdAppName, okAdId);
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
        try {
            Log.i("SoldaVioUCActionSDKReflect","payEvent: GismSDK onEvent onPayEvent , price -> "+price);
            int value = 0;
            try {
                // For example, "30" gives 30. Null, "" or "9.99" leave 0, and the pay event is
                // still sent with that amount.
                if (!TextUtils.isEmpty(price)) value = Integer.parseInt(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Here the Application itself is passed as the Context.
            String okAdId = AppUtils.getChannel(application);
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> iGismEvent = Class.forName("com.gism.sdk.event.IGismEvent");
            Class<?> gismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onPayEvent = gismEventBuilder.getDeclaredMethod("onPayEvent");
            Object eventBuilder = onPayEvent.invoke(null);
            // Builder methods are found with getMethod on the builder's runtime class, which also
            // matches inherited public methods.
            Method isPaySuccess = eventBuilder.getClass().getMethod("isPaySuccess", new Class[]{boolean.class});
            isPaySuccess.invoke(eventBuilder, true);
            Method payAmount = eventBuilder.getClass().getMethod("payAmount", new Class[]{float.class});
            // The int goes to float by way of its string; for example, 30 becomes "30" and then
            // 30.0f.
            payAmount.invoke(eventBuilder, Float.parseFloat(String.valueOf(value)));
            Method payChannelName = eventBuilder.getClass().getMethod("payChannelName", new Class[]{String.class});
            payChannelName.invoke(eventBuilder, okAdId);
            Method build = eventBuilder.getClass().getMethod("build");
            Object gismEvent = build.invoke(eventBuilder);

            // onEvent is resolved with the IGismEvent type, which the built event must implement
            // for the invoke to succeed.
            Method onEvent = gismSDK.getDeclaredMethod("onEvent", new Class[]{iGismEvent});
            onEvent.invoke(null, gismEvent);

            String payLog = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", value, okAdId);
            // 上报支付事件（类型 "2"）
            SdkHelper.reportAd(
                    application.getApplicationContext(), "uc", "2", payLog, null
            );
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
    public void onDestroy(Activity activity) {
        try {
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method onExitApp = gismSDK.getDeclaredMethod("onExitApp");
            // Each call sends the SDK's static onExitApp; the Activity argument is not used.
            onExitApp.invoke(null);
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
    public void startApp(Activity activity) {
        // Only logs; no SDK call is made on start.
        Log.i("SoldaVioUCActionSDKReflect","startApp: call");
    }

    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i("SoldaVioUCActionSDKReflect","activateApp: call");
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method onLaunchApp = gismSDK.getDeclaredMethod("onLaunchApp");
            onLaunchApp.invoke(null);
            // Only text appended before the first reportActivation call reaches the activation report.
            eventLog = String.format("%s\nGismSDK.onLaunchApp();", eventLog);
            // Reached only after onLaunchApp succeeded. On a reflective failure, the activation
            // report waits for registerEvent or loginEvent.
            reportActivation();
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
    public void registerEvent(Activity activity) {
        // Called before the try, so activation is reported even when the event classes are
        // missing. Later calls do nothing.
        reportActivation();
        try {
            Log.i("SoldaVioUCActionSDKReflect","registerEvent:GismSDK onEvent onRegisterEvent ");

            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onRegisterEvent = gismEventBuilder.getDeclaredMethod("onRegisterEvent");
            Object eventBuilder = onRegisterEvent.invoke(null);

            Method isRegisterSuccess = eventBuilder.getClass().getMethod("isRegisterSuccess", new Class[]{boolean.class});
            isRegisterSuccess.invoke(eventBuilder, true);

            Method registerType = eventBuilder.getClass().getMethod("registerType", new Class[]{String.class});
            // The register type is always the literal "register".
            registerType.invoke(eventBuilder,"register");

            Method build = eventBuilder.getClass().getMethod("build");
            Object gismEvent = build.invoke(eventBuilder);
            Class<?> iGismEvent = Class.forName("com.gism.sdk.event.IGismEvent");
            Method onEvent = gismSDK.getDeclaredMethod("onEvent", new Class[]{iGismEvent});
            // The type "1" report below is sent only if this invoke returns normally.
            onEvent.invoke(null,gismEvent);

            // 上报注册事件（类型 "1"）
            SdkHelper.reportAd(
                    application.getApplicationContext(), "uc", "1",
                    "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());", null
            );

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
    public void loginEvent(Activity activity) {
        // Login only triggers the one-time activation report; no SDK event is sent.
        reportActivation();
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SoldaVioUCActionSDKReflect","onResume: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("SoldaVioUCActionSDKReflect","onPause: call");
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        // Only logs; the id is not forwarded to the SDK.
        Log.i("SoldaVioUCActionSDKReflect","setUserUniqueID: call");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    // 只上报一次激活事件（类型 "0"）
    public final synchronized void reportActivation() {

        // The method is synchronized, so checking and setting the flag cannot interleave between
        // threads. The flag is set before reportAd, so a report that throws is not attempted
        // again.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)){
                // For example, eventLog "X" and oaid "abc" become "X, ucOaid=abc".
                eventLog = String.format("%s, ucOaid=%s", eventLog, oaid);
            }

            SdkHelper.reportAd(
                    application.getApplicationContext(), "uc", "0", eventLog, null
            );
        }

    }

}
