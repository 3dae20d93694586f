/*
 * Keeps a thread's message loop alive after uncaught exceptions and reports each one. When an
 * exception escapes the loop, it collects package and session fields, the current user, and every
 * static Build field into the shared CrashReportContext map. It writes the map and the stack trace
 * into one text, sends that text asynchronously to the crash endpoint, and may show a toast. Then
 * the loop restarts. CrashReportContext.appContext must be set before the first exception is
 * caught.
 */
package soldavio.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Map;

import soldavio.cache.SessionState;
import soldavio.login.LoginInfo;
import soldavio.request.CrashReportResultHandler;
import soldavio.request.MessageRequest;
import soldavio.ad.forward.SdkHelper;

/**
 * 在主线程消息循环中捕获未处理的异常，收集应用与设备信息后上报
 */
public final class CrashReporter implements Runnable {
    @Override
    public void run() {
        // Looper.loop() runs the calling thread's message queue. After each caught exception the
        // while loop starts it again, so the thread keeps handling messages instead of ending.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable throwable) {
                Context context = CrashReportContext.appContext;
                // 收集系统信息
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi != null) {
                        String packageName = pi.applicationInfo.packageName;
                        // Appending "" turns a null versionName into the text "null", so the map
                        // never holds null here. A versionCode of 12 becomes "12".
                        String versionName = pi.versionName + "";
                        String versionCode = pi.versionCode + "";
                        String gameId = SessionState.gameId;
                        String adId = SessionState.adId;

                        CrashReportContext.deviceInfo.put("包名", packageName);
                        CrashReportContext.deviceInfo.put("版本名", versionName);
                        CrashReportContext.deviceInfo.put("版本号", versionCode);
                        CrashReportContext.deviceInfo.put("游戏ID", gameId);
                        CrashReportContext.deviceInfo.put("子包ID", adId);

                        // User fields are added only when someone is logged in. The map is static
                        // and never cleared, so values from an earlier crash stay in it and
                        // same-named keys are overwritten.
                        LoginInfo loginInfo = SdkHelper.getCurrentUser(context);
                        if (loginInfo != null) {
                            CrashReportContext.deviceInfo.put("用户ID", loginInfo.userId);
                            CrashReportContext.deviceInfo.put("用户名", loginInfo.userName);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("SdkCrashCollect", "收集设备信息出错", e);
                }
                // 使用反射收集设备信息
                for (Field item : Build.class.getDeclaredFields()) {
                    try {
                        item.setAccessible(true);
                        CrashReportContext.deviceInfo.put(item.getName(), item.get(null).toString());
                    } catch (Exception e) {
                        Log.e("SdkCrashCollect", "收集奔溃日志出错", e);
                    }
                }
                // The report is made of "key = value" lines, such as "MODEL = <value>". Their
                // order follows HashMap iteration, so it is not fixed.
                StringBuilder sbInfo = new StringBuilder();
                for (Map.Entry<String, String> item : CrashReportContext.deviceInfo.entrySet()) {
                    sbInfo.append(item.getKey() + " = " + item.getValue() + "\n");
                }
                StringWriter writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                throwable.printStackTrace(pw);
                // The direct cause is printed as a separate trace after the full trace of the
                // thrown exception.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    cause.printStackTrace(pw);
                }
                pw.close();
                String crashInfo = sbInfo.append(writer.toString()).toString();
                Log.d("SdkCrashCollect", "crashInfo = " + crashInfo);
                // 上传到服务端
                String url = "https://api.gamesdk.example/common/?ct=system&ac=crash";
                Context appContext = CrashReportContext.appContext;
                CrashUploadCallback callback = new CrashUploadCallback();
                CrashReportResultHandler resultHandler = new CrashReportResultHandler(callback);
                // The upload is asynchronous and its result only reaches CrashUploadCallback's
                // logs, so the message loop restarts without waiting for it.
                SdkHelper.sendAsyncRequest(appContext, url, new MessageRequest(appContext, crashInfo).build(), resultHandler);

                String info = Log.getStackTraceString(throwable);
                // The checks run in order, and only a ClipboardService trace produces a toast. A
                // trace that also contains "Service.startForeground()" matches the first branch
                // and shows nothing, and so does any unmatched trace.
                if (info.contains("Service.startForeground()")) {
                    // 不提示
                } else if (info.contains("com.swift.sandhook")) {
                    // 不提示
                } else if (info.contains("ClipboardService")) {
                    Toast.makeText(CrashReportContext.appContext, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
