/*
 * Bridges the app's ActionSdk calls to the com.bytedance.applog classes purely through reflection,
 * with no compile-time reference to them. A missing class or method is printed and ends that call
 * at the step that failed. init builds an InitConfig from AppUtils values, starts AppLog and
 * registers a proxy observer that stores the oaid. Event methods forward to AppLog or
 * GameReportHelper and then to SdkHelper.reportAd under the "jrtt" key. eventLog collects a text
 * trace of the calls made. reportActivation sends that trace, plus the oaid if one has arrived, at
 * most once as type "0".
 */
package soldavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * 今日头条 SDK
 */
public class TouTiaoReflectSdk implements ActionSdk {
    /**
     * Set by init. payEvent, registerEvent and reportActivation dereference it, so init must run
     * first; otherwise the NullPointerException is not caught by the reflective catch blocks.
     */
    public Application application;

    /**
     * Text trace of the reflective calls. init replaces it and startApp and activateApp append to
     * it; reportActivation may add the oaid and sends it as the activation payload.
     */
    public String eventLog = "";

    /**
     * Guards reportActivation so the activation report (type "0") goes out at most once per instance.
     */
    public boolean reported = false;
    /**
     * Filled by the IOaidObserver proxy when AppLog delivers a value. While it is still empty,
     * reportActivation leaves the oaid out of the payload.
     */
    public String oaid = "";
    @Override
    public void init(Object app) {
        // The cast sits outside the try, so an argument that is not an Application makes init
        // throw ClassCastException instead of logging.
        application = (Application) app;
        Log.i("TouTiaoActionSDKReflect", "SoldaVioTouTiaoActionSDKReflect init is called");
        // 初始化第三方
        try {
            Class initConfigClass = Class.forName("com.bytedance.applog.InitConfig");
            String channel =AppUtils.getChannel(application.getApplicationContext());
            String platform =AppUtils.getPlatform(application.getApplicationContext());
            // Joins platform and channel with an underscore; for example, platform "p" and channel
            // "c" give "p_c".
            String toutiaoChannel = String.format("%s_%s", platform, channel);
            // The app id is read through AppUtils.getMetaData under the key TOU_TIAO_APP_ID and
            // passed on unchanged.
            String toutiaoAppId = AppUtils.getMetaData(application.getApplicationContext(), "TOU_TIAO_APP_ID");
            Log.i("TouTiaoActionSDKReflect", String.format("toutiao_appId = %s ，toutiao_channel = %s", toutiaoAppId, toutiaoChannel));
            // Uses the InitConfig constructor taking (appId, channel). The setter calls that
            // follow must stay above AppLog.init, because init receives this object already
            // configured.
            Object initConfig = initConfigClass.getConstructor(new Class[]{String.class,String.class}).newInstance(toutiaoAppId, toutiaoChannel);
            Method setUriConfig = initConfigClass.getMethod("setUriConfig",new Class[]{int.class});
            setUriConfig.invoke(initConfig, 0);
            Method setEnablePlay = initConfigClass.getMethod("setEnablePlay",new Class[]{boolean.class});
            setEnablePlay.invoke(initConfig, true);
            Method setAbEnable = initConfigClass.getMethod("setAbEnable",new Class[]{boolean.class});
            setAbEnable.invoke(initConfig, false);
            Method setAutoStart = initConfigClass.getMethod("setAutoStart",new Class[]{boolean.class});
            setAutoStart.invoke(initConfig,  true);

            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            // The lookup needs the exact (Context, InitConfig) signature. AppLog.init is static,
            // hence the null receiver.
            Method init = appLogCls.getDeclaredMethod("init", new Class[] { Context.class, initConfigClass });
            init.invoke(null,  application.getApplicationContext(), initConfig);

            //获取oaid
            Class oaidObserverClass = Class.forName("com.bytedance.applog.IOaidObserver");
            // The proxy implements IOaidObserver at runtime. It uses this class's loader, which
            // already resolved that interface through Class.forName just above.
            Object oaidObject=Proxy.newProxyInstance(TouTiaoReflectSdk.class.getClassLoader(), new Class[]{oaidObserverClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // toString, hashCode and equals are answered by this handler itself.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Any call other than a one-argument callback returns null without touching
                    // oaid; null is also what a void method expects.
                    if (args == null || args.length != 1) {
                        return null;
                    }
                    final Object o = args[0];
                    // The oaid comes from the callback argument's public field named id. A value
                    // that is not a String throws ClassCastException inside the handler.
                    o.getClass().getField("id").setAccessible(true);
                    // Written here and read in reportActivation. A value that arrives after the
                    // activation report has gone out is only logged, never reported.
                    oaid=(String) o.getClass().getField("id").get(o);
                    if (TextUtils.isEmpty(oaid)){
                        Log.i("TouTiaoActionSDKReflect","invoke: currentOaidValue is empty");
                    }else {
                        Log.i("TouTiaoActionSDKReflect","invoke: currentOaidValue = "+oaid);
                    }

                    return null;
                }
            });
            Method setOaidObserver = appLogCls.getDeclaredMethod("setOaidObserver",new Class[] { oaidObserverClass });
            // setOaidObserver is invoked on a new AppLog made with its no-arg constructor; that
            // newInstance call is why InstantiationException is caught below.
            setOaidObserver.invoke(appLogCls.newInstance(),oaidObject);

            // Assignment, not append, so init must run before startApp or activateApp add to the
            // trace, or their entries are lost.
            eventLog = String.format("AppLog.init(application.getApplicationContext(), config=InitConfig(appId=%s, channel=%s));", toutiaoAppId, toutiaoChannel);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.i(
                    "TouTiaoActionSDKReflect",
                    "SoldaVioTouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist"
            );
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i("TouTiaoActionSDKReflect", "SoldaVioTouTiaoActionSDKReflect payEvent is called");
            int value = 0;
            try {
                // A null, empty or non-numeric price leaves value at 0, and the purchase is still
                // sent. For example, "648" gives 648, while "6.48" fails parseInt and sends 0.
                if (!TextUtils.isEmpty(price)) value = Integer.parseInt(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Class<?> gameReportHelperClass = Class.forName("com.bytedance.applog.GameReportHelper");
            // onEventPurchase is matched on eight parameters. The call passes null for every
            // String slot, 1 for the first int, true for the boolean and the parsed price last.
            Method onEventPurchase = gameReportHelperClass.getDeclaredMethod("onEventPurchase", new Class[]{
                    String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class
            });
            onEventPurchase.invoke(null, null, null, null,
                    1, null, null, true, value);
            // The logged text holds the parsed integer, so it matches what was passed to
            // onEventPurchase.
            String purchaseLog = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", value);
            // 上报支付事件（类型 "2"）
            SdkHelper.reportAd(
                    application.getApplicationContext(), "jrtt", "2", purchaseLog, null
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
    public void startApp(Activity activity) {
        try {
            // 上报 startApp 事件
            Log.i("TouTiaoActionSDKReflect", "SoldaVioTouTiaoActionSDKReflect startApp is called");
            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3 = appLogCls.getDeclaredMethod("onEventV3", new Class[]{String.class});
            // onEventV3 is a static single-argument method, so it is invoked with a null receiver.
            onEventV3.invoke(null, "startApp");
            // Only text appended before the first reportActivation call reaches the activation report.
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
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
        try {
            // 上报 active_app 事件
            Log.i("TouTiaoActionSDKReflect", "SoldaVioTouTiaoActionSDKReflect activateApp is called");
            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onEventV3 = appLogCls.getDeclaredMethod("onEventV3", new Class[]{String.class});
            onEventV3.invoke(null, "active_app");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);

            // Reached only if the AppLog calls above succeeded. After a reflective failure, the
            // activation report waits for registerEvent or loginEvent.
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
        // Called before the try, so the activation report goes out even when GameReportHelper is
        // missing. After the first call it does nothing.
        reportActivation();

        try {
            Log.i("TouTiaoActionSDKReflect", "SoldaVioTouTiaoActionSDKReflect registerEvent is called");
            Class<?> gameReportHelperClass = Class.forName("com.bytedance.applog.GameReportHelper");
            Method onEventRegister = gameReportHelperClass.getDeclaredMethod("onEventRegister", new Class[]{
                    String.class, boolean.class
            });
            // Static call with "okgame" and true. The type "1" report below is sent only if this
            // invoke returns normally.
            onEventRegister.invoke(null, "okgame",true);
            // 上报注册事件（类型 "1"）
            SdkHelper.reportAd(
                    application.getApplicationContext(), "jrtt", "1",
                    "GameReportHelper.onEventRegister(\"okgame\", true)", null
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
        // Login only triggers the one-time activation report; nothing is forwarded to AppLog.
        reportActivation();
    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i("TouTiaoActionSDKReflect", "onResume is called");
            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onResume = appLogCls.getDeclaredMethod("onResume", new Class[]{Context.class});
            // The Activity is passed where AppLog.onResume declares a Context parameter; onPause
            // below does the same.
            onResume.invoke(null, activity);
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
    public void onPause(Activity activity) {
        try {
            Log.i("TouTiaoActionSDKReflect", "onPause is called");
            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method onPause = appLogCls.getDeclaredMethod("onPause", new Class[]{Context.class});
            onPause.invoke(null, activity);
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

    /**
     * No call is forwarded on destroy.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        try {
            Log.i("TouTiaoActionSDKReflect", "setUserUniqueID is called");
            Class<?> appLogCls = Class.forName("com.bytedance.applog.AppLog");
            Method setUserUniqueID = appLogCls.getDeclaredMethod("setUserUniqueID", new Class[]{String.class});
            // The id is forwarded unchanged to the static setUserUniqueID.
            setUserUniqueID.invoke(null, userUniqueId);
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

    // 只上报一次激活事件（类型 "0"）
    public final synchronized void reportActivation() {

        // The method is synchronized, so checking and setting the flag cannot interleave between
        // threads, and concurrent callers yield one report. The flag is set before reportAd, so a
        // report that throws is not attempted again.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)){
                // For example, eventLog "X" and oaid "abc" become "X, ttOaid=abc".
                eventLog = String.format("%s, ttOaid=%s", eventLog, oaid);
            }

            SdkHelper.reportAd(
                    application.getApplicationContext(), "jrtt", "0", eventLog, null
            );
        }

    }
}
