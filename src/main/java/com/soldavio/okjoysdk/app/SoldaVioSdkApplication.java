/*
 * Application subclass that sets up SDK-wide state when the process starts. attachBaseContext
 * hands the application to the crash reporting code and queues a CrashReporter on its main
 * handler. onCreate then fills the static appContext, registers activity lifecycle callbacks,
 * builds the dispatcher, gives WebView a per-process data directory on Android 9 and later, and
 * picks one ad action SDK from manifest meta-data. The public static fields are read from outside
 * this class, so they hold values only once onCreate has run.
 */
package com.soldavio.okjoysdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;

import soldavio.crash.CrashReportContext;
import soldavio.crash.CrashReporter;
import soldavio.lifecycle.ActivityLifecycleListener;
import soldavio.sdk.ActionSdk;
import soldavio.sdk.BaiduActionSdk;
import soldavio.sdk.GdtActionSdk;
import soldavio.sdk.KuaiShouActionSdk;
import soldavio.sdk.TouTiaoReflectSdk;
import soldavio.sdk.UcReflectSdk;
import soldavio.util.AppUtils;

/**
 * sdk 跟 application 相关
 *
 */
public class SoldaVioSdkApplication extends Application {
    public static Context appContext;
    public static Context getAppContext() { return appContext; }

    public static ActionSdk adSdkAction;

    public static SoldaVioSdkDispatcher dispatcher;
    public static Activity currentActivity;

    public SoldaVioSdkApplication() {
        super();

        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication()");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication attachBaseContext");
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication attachBaseContext getApplicationContext: " + this.getApplicationContext());

        // getApplicationContext is overridden below to return this instance, so the crash context
        // holds the application object itself even before onCreate runs.
        CrashReportContext.appContext = getApplicationContext();
        // Posting defers the reporter until the main handler's looper gets to it, which is after
        // this method has returned.
        CrashReportContext.mainHandler.post(new CrashReporter());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication onCreate");
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication onCreate getApplicationContext: " + this.getApplicationContext());

        appContext = getApplicationContext();

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        dispatcher = new SoldaVioSdkDispatcher(this);

        // android9.0及以上版本获取getProcessName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            Log.i("soldavio_sdk_log", "current process name: " + processName);

            // 非主进程使用独立的 WebView 数据目录
            if (!getPackageName().equals(processName)) {
                // Android needs a separate WebView data directory for each process, and the suffix
                // must be set before WebView is first used in that process, which is why it is set
                // this early. The main process, whose name equals the package name, keeps the
                // default directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        String adSdkName = AppUtils.getMetaData(this, "OK_ADSDK_NAME");
        // The OK_ADSDK_NAME meta-data value selects the ad SDK. A name that matches none of the
        // five strings assigns nothing, and init runs only when adSdkAction is non-null.
        if (TextUtils.isEmpty(adSdkName) == false) {
            Log.i("soldavio_sdk_log", "AdSdkName: " + adSdkName);
            if (adSdkName.equals("OkBaiDuActionSDK")) {
                adSdkAction = new BaiduActionSdk();
            } else if (adSdkName.equals("OkGDTActionSDK")) {
                adSdkAction = new GdtActionSdk();
            } else if (adSdkName.equals("OkKuaiShouActionSDK")) {
                adSdkAction = new KuaiShouActionSdk();
            } else if (adSdkName.equals("OkUCActionSDK")) {
                adSdkAction = new UcReflectSdk();
            } else if (adSdkName.equals("TouTiaoActionSDK")) {
                adSdkAction = new TouTiaoReflectSdk();
            }

            if (null != adSdkAction) {
                adSdkAction.init(this);
            }
        }

        AppUtils.getPlatform(this).equalsIgnoreCase("google");
    }

    @Override
    public Context getApplicationContext() {
        // Returning this makes both appContext and CrashReportContext.appContext the application
        // object itself.
        return this;
    }
}
