/*
 * Declares the calls a game makes into the SDK: account actions, payment, ads, cloud archive
 * files, role and progress reporting, plus forwards of Activity lifecycle events. Every method
 * returns void, so no outcome comes back through a return value. Init, role and pay data travel in
 * the request model classes.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * Contract the game calls into. Every action takes the current Activity. The on* methods are
 * called from the matching Activity lifecycle callbacks.
 */
public interface SoldaVioSdkInterface {

    /**
     * Takes the init model, which carries only the two debug switches, isDebug and isAdvDebug.
     */
    void init(Activity activity, SoldaVioSdkInitModel initModel);
    void showRewardAd(Activity activity, String placementId);
    void showInterstitialAd(Activity activity, String placementId);
    void submitRole(Activity activity, String userId, SoldaVioSdkRoleModel soldaVioSdkRoleModel);
    void pay(Activity activity, String userId, SoldaVioSdkPayModel soldaVioSdkPayModel);
    void archivesUploadFile(Activity activity, String filePath, String fileName);
    /**
     * The needDownload flag sits between the Activity and the path, so a call must pass it even
     * when only a lookup is wanted.
     */
    void archivesGetFile(Activity activity, boolean needDownload, String filePath);
    /**
     * The isClose flag passes a plain on or off choice to the implementation.
     */
    void setSdkAccountChangeClose(Activity activity, boolean isClose);
    void onRestart(Activity activity);
    void submitGameProgressPoint(Activity activity, String point, String extra);

    /**
     * This is the only lifecycle forward without an Activity parameter, so an implementation gets
     * no Activity from this call.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onDestroy(Activity activity);
	void openUserCenter(Activity activity);
	void onStop(Activity activity);
	void exit(Activity activity);
	void onStart(Activity activity);
	void login(Activity activity);
	void onCreate(Activity activity);
    void logout(Activity activity);
}
