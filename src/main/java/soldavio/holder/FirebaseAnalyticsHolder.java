/*
 * Holds one static analytics object that stays null until assigned, so readers null-check it.
 */
package soldavio.holder;

public class FirebaseAnalyticsHolder {

    // 全局共享的对象
    public static Object firebaseAnalytics;

}
