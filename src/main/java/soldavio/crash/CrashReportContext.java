/*
 * Static state for crash reporting: the app context used to read package data, a main-looper
 * Handler, and the collected info map.
 */
package soldavio.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常信息收集的上下文
 */
public class CrashReportContext {
    public static Context appContext;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Map<String, String> deviceInfo = new HashMap<>();
}
