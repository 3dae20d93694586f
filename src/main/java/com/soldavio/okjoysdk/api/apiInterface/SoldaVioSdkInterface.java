package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * Contract the game calls into. Every action takes the current Activity. The on* methods share
 * names with Activity lifecycle callbacks.
 */
public interface SoldaVioSdkInterface {

    void init(Activity activity, SoldaVioSdkInitModel initModel);
    void login(Activity activity, String extensionInfo);
    void logout(Activity activity, String extensionInfo);
    void submitRole(Activity activity, String state, SoldaVioSdkRoleModel soldaVioSdkRoleModel);
    void pay(Activity activity, String extensionInfo, SoldaVioSdkPayModel soldaVioSdkPayModel);
    void openUserCenter(Activity activity, String type, String extensionInfo);
    void setPrivacyConsent(Activity activity, boolean isConsent, String serviceID);
    void setDebugMode(Activity activity, boolean isDebug);
    void exitGame(Activity activity);
    void trackEvent(Activity activity, String eventName, String eventParams);

    /**
     * This is the only method here without an Activity parameter. It and
     * onRequestPermissionsResult are the only callbacks that receive the Android arguments.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onResume(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
	void onRestart(Activity activity);
	void onNewIntent(Activity activity);
	void onBackPressed(Activity activity);
	void onConfigurationChanged(Activity activity);
	void onWindowFocusChanged(Activity activity);
	void onLowMemory(Activity activity);
    void onSaveInstanceState(Activity activity);
}
