/*
 * Declares the calls a host app makes to pass its lifecycle, permission and conversion events
 * (activation, register, login, purchase) to an ad attribution backend; each implementation
 * chooses which of these calls do any work.
 */
package soldavio.sdk;

import android.app.Activity;

public interface ActionSdk {
    /**
     * SDK 初始化
     */
    void init(Object application);

    /**
     * The price arrives as text, and the implementations parse it as a whole-number integer.
     */
    void payEvent(String price);

    void startApp(Activity activity);

    /**
     * 激活事件
     */
    void activateApp(Activity activity);

    /**
     * 注册事件
     */
    void registerEvent(Activity activity);

    /**
     * 登录事件
     */
    void loginEvent(Activity activity);

    /**
     * onResume
     */
    void onResume(Activity activity);

    /**
     * onPause
     */
    void onPause(Activity activity);

    /**
     * onDestroy
     */
    void onDestroy(Activity activity);

    /**
     * 设置用户唯一标识
     * @param userUniqueId   唯一标识
     */
    void setUserUniqueId(String userUniqueId);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
