/*
 * Gives the game one entry point for the SDK through a single eager instance whose lifecycle, API
 * and listener methods all forward elsewhere. Lifecycle and API calls go straight to
 * SoldaVioSdkApplication.dispatcher, which is read fresh on each call. Listener setters store the
 * game's listener in a static field of SdkHelper, where SDK code such as AdManager reads it. Most
 * setters also set a flag on the dispatcher to mark that a callback was registered. Because the
 * listeners are static, the last one set replaces any earlier one for the whole process.
 */
package com.soldavio.okjoysdk.api.api;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.ad.forward.SdkHelper;

/**
 * SDK 对外接口：游戏的调用交给 SoldaVioSdkApplication.dispatcher，监听保存在 SdkHelper。
 */
public class OKJOYSDK {

    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same object.
     */
    private static final OKJOYSDK instance = new OKJOYSDK();

    public static OKJOYSDK getInstance() {
        return instance;
    }

    /**
     * The static dispatcher field is read on every call, so if the application has not set it yet,
     * every method below throws NullPointerException.
     */
    private SoldaVioSdkDispatcher dispatcher() {
        return SoldaVioSdkApplication.dispatcher;
    }

    // ---------------- 生命周期 ----------------

    public void onCreate(Activity activity) {
        // The game must forward each Activity callback to the method of the same name; this class
        // keeps no state of its own between calls.
        dispatcher().onCreate(activity);
    }

    public void onStart(Activity activity) {
        dispatcher().onStart(activity);
    }

    public void onRestart(Activity activity) {
        dispatcher().onRestart(activity);
    }

    public void onResume(Activity activity) {
        dispatcher().onResume(activity);
    }

    public void onPause(Activity activity) {
        dispatcher().onPause(activity);
    }

    public void onStop(Activity activity) {
        dispatcher().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        dispatcher().onDestroy(activity);
    }

    /**
     * Unlike the other lifecycle methods, onActivityResult takes no Activity and passes only the
     * request code, result code and Intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatcher().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatcher().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // ---------------- 接口 ----------------

    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        dispatcher().init(activity, initModel);
    }

    public void login(Activity activity) {
        dispatcher().login(activity);
    }

    public void logout(Activity activity) {
        dispatcher().logout(activity);
    }

    public void exit(Activity activity) {
        dispatcher().exit(activity);
    }

    /**
     * Forwarded as submitRole, with userId passed beside the role model rather than inside it.
     */
    public void submitRoleInfo(Activity activity, String userId, SoldaVioSdkRoleModel roleModel) {
        dispatcher().submitRole(activity, userId, roleModel);
    }

    public void pay(Activity activity, String userId, SoldaVioSdkPayModel payModel) {
        dispatcher().pay(activity, userId, payModel);
    }

    public void openUserCenter(Activity activity) {
        dispatcher().openUserCenter(activity);
    }

    public void showRewardAd(Activity activity, String placementId) {
        dispatcher().showRewardAd(activity, placementId);
    }

    public void showInterstitialAd(Activity activity, String placementId) {
        dispatcher().showInterstitialAd(activity, placementId);
    }

    public void archivesUpLoadFile(Activity activity, String filePath, String fileName) {
        dispatcher().archivesUploadFile(activity, filePath, fileName);
    }

    public void archivesGetFile(Activity activity, boolean needDownload, String filePath) {
        dispatcher().archivesGetFile(activity, needDownload, filePath);
    }

    public void setSdkAccountChangeClose(Activity activity, boolean isClose) {
        dispatcher().setSdkAccountChangeClose(activity, isClose);
    }

    public void submitGameProgressPoint(Activity activity, String point, String extra) {
        dispatcher().submitGameProgressPoint(activity, point, extra);
    }

    // ---------------- 监听 ----------------

    public void setInitListener(SoldaVioSdkInitListener listener) {
        // The listener is stored even when null, and the dispatcher flag is set to true either
        // way; nothing here ever sets a flag back to false.
        SdkHelper.initListener = listener;
        dispatcher().initCallbackInvoked = true;
    }

    public void setAdInitListener(SoldaVioSdkAdInitListener listener) {
        // Only this setter leaves the dispatcher untouched and just stores the listener.
        SdkHelper.adInitListener = listener;
    }

    public void setLoginListener(SoldaVioSdkLoginListener listener) {
        SdkHelper.loginListener = listener;
        dispatcher().loginCallbackInvoked = true;
    }

    public void setLogoutListener(SoldaVioSdkLogoutListener listener) {
        SdkHelper.logoutListener = listener;
        dispatcher().logoutCallbackInvoked = true;
    }

    public void setExitListener(SoldaVioSdkExitListener listener) {
        SdkHelper.exitListener = listener;
        dispatcher().logoutCallbackInvoked = true;
    }

    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener listener) {
        SdkHelper.submitRoleListener = listener;
        dispatcher().roleCallbackInvoked = true;
    }

    public void setPayListener(SoldaVioSdkPayListener listener) {
        SdkHelper.payListener = listener;
        dispatcher().payCallbackInvoked = true;
    }

    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener listener) {
        SdkHelper.openUserCenterListener = listener;
        dispatcher().personalCenterCallbackInvoked = true;
    }

    /**
     * AdManager reads this field on each reward event and skips the call when it is null, so an ad
     * can play and be reported with no listener set.
     */
    public void setRewardAdListener(SoldaVioSdkRewardAdListener listener) {
        SdkHelper.rewardAdListener = listener;
        dispatcher().rewardAdCallbackInvoked = true;
    }

    /**
     * Interstitial events read this field the same way, but play failures go to the listener given
     * to AdManager.playAd, not to this one.
     */
    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener listener) {
        SdkHelper.interstitialAdListener = listener;
        dispatcher().interstitialAdCallbackInvoked = true;
    }

    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener listener) {
        SdkHelper.archivesUploadFileListener = listener;
        dispatcher().archiveUploadCallbackInvoked = true;
    }

    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener listener) {
        SdkHelper.archivesGetFileListener = listener;
        dispatcher().archiveGetCallbackInvoked = true;
    }

    public void setGameProgressPointListener(SoldaVioSdkGamePointListener listener) {
        SdkHelper.gamePointListener = listener;
        dispatcher().progressCallbackInvoked = true;
    }
}
