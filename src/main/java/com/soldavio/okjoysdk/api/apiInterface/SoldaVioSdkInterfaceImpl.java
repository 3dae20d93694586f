/*
 * Public entry point of a game SDK, implementing SoldaVioSdkInterface. init shows a GDPR prompt or
 * reads the stored choice, then runs a runtime-permission check through a headless fragment before
 * the startup tasks. login shows a notice, then either logs in with a stored token or opens the
 * login screen. Ads, payment, role submission, archive upload and download, and game-progress
 * points are checked locally and then handed to async HTTP requests whose results reach the static
 * listeners held on SdkHelper. State is shared through the currentActivity field and the static
 * SessionState. This class only ever clears SessionState.isLoggedIn, which pay, submitRole, the
 * archive calls and the user center all require to be true.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import soldavio.activation.ActivationCheckCallback;
import soldavio.activity.ActivityBinding;
import soldavio.activity.ActivityListener;
import soldavio.archive.ArchiveAddressCallback;
import soldavio.archive.ArchiveUploadCallback;
import soldavio.archive.BaseResponseCallback;
import soldavio.archive.AddressResponseCallback;
import soldavio.billing.BillingManager;
import soldavio.cache.SessionState;
import common.DataCallback;
import soldavio.ad.forward.AdManager;
import soldavio.ad.forward.InterstitialAdFailureForwarder;
import soldavio.ad.forward.RewardAdFailureForwarder;
import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.GdprTipsDialog;
import soldavio.dialog2.TipsDialog;
import soldavio.gamepoint.GamePointCallback;
import soldavio.google.GoogleLoginManager;
import soldavio.holder.FirebaseAnalyticsHolder;
import soldavio.init.FusionInitHandler;
import soldavio.init.LoginResultCallback;
import soldavio.init.LoginSuccessHandler;
import soldavio.init2.PermissionResultHandler;
import soldavio.init2.SdkHost;
import soldavio.init2.StartupTasks;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.notice.NoticeCallback;
import pay.ProductQueryCallback;
import soldavio.permission.ManifestPermissionException;
import soldavio.permission.PermissionFragment;
import soldavio.realname.RealNameManager;
import soldavio.request.ActivationResponseAdapter;
import soldavio.request.FusionInitRequest;
import soldavio.request.FusionInitResultHandler;
import soldavio.request.GamePointVoidAdapter;
import soldavio.request.ProductRequest;
import soldavio.request.ProductResponseAdapter;
import soldavio.request.GamePointRequest;
import soldavio.request.RoleSubmitRequest;
import soldavio.request.RoleSubmitResultHandler;
import soldavio.request.TokenLoginRequest;
import soldavio.request.TokenLoginResponseAdapter;
import soldavio.request.ActivationRequest;
import soldavio.role.RoleSubmitCallback;
import soldavio.sdk.ActionSdk;
import soldavio.socket.SocketListener;
import soldavio.util.AppUtils;
import soldavio.util.ServerUrl;

/**
 * Implements SoldaVioSdkInterface. Most entry points refresh currentActivity when given a non-null
 * activity, and otherwise reuse the one stored by an earlier call.
 */
public class SoldaVioSdkInterfaceImpl implements SoldaVioSdkInterface {
    /**
     * Activity used by most entry points. It is refreshed whenever a caller passes a non-null
     * activity, and init and login always overwrite it. Until one of those calls runs it is null,
     * and the ad, pay, submitRole and openUserCenter methods then fail with the "activity cannot
     * be empty" message.
     */
    public Activity currentActivity;

    /**
     * Starts SDK initialisation. Both branches end up calling PermissionChecker.checkPermissions:
     * directly when the GDPR prompt has already been shown, or later through the dialog's
     * listener. The checker captures the activity and initModel so that the deferred path still
     * has them.
     */
    @Override
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        PermissionChecker checker = new PermissionChecker(this, activity, initModel);
        currentActivity = activity;
        // Both flags come from the private preferences file "soldavio_shared_preferences" and
        // default to false. This method only reads them. When "soldavio_show_gdpr_tips" is true,
        // the stored agree flag is passed as showGdprTips; for example, prompt shown and agree
        // false gives checkPermissions(false).
        if (activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).getBoolean("soldavio_show_gdpr_tips", false)) {
            checker.checkPermissions(activity.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE).getBoolean("soldavio_gdpr_tips_agree", false));
        } else {
            // First run, or prompt not yet recorded: the dialog is shown, and its listener is an
            // ActivityBinding that wraps the checker, so the permission step continues from the
            // dialog rather than from here.
            GdprTipsDialog gdprTipsDialog = new GdprTipsDialog(currentActivity);
            gdprTipsDialog.show();
            gdprTipsDialog.listener = new ActivityBinding(currentActivity, checker);
        }
    }
    /**
     * Plays a rewarded ad. Checks run in order: first a usable activity, then a non-empty
     * placement ID. Each failure logs, shows a short toast and, if one is registered, calls
     * rewardAdListener.onRewardedAdPlayFailed with type REWARD_AD and the placement ID as given,
     * which may be null.
     */
    @Override
    public void showRewardAd(Activity activity, String placementID) {
        if (activity != null) {
            currentActivity = activity;
        }
        if (currentActivity == null) {
            // The message is two string resources joined with "%s%s" and no separator. Both are
            // resolved from the application context, because currentActivity is null on this path.
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_play_reward_ad_failed"), AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_activity_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();
            if (SdkHelper.rewardAdListener != null) { // 通知回调
                SoldaVioSdkAdPlayCallBackModel callBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementID, error);
                SdkHelper.rewardAdListener.onRewardedAdPlayFailed(callBackModel);
            }
            return;
        }

        // For example, showRewardAd(act, "") stores act as currentActivity and then fails here.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(placementID)) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_play_reward_ad_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_placement_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();
            if (SdkHelper.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel callBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementID, error);
                SdkHelper.rewardAdListener.onRewardedAdPlayFailed(callBackModel);
            }
            return;
        }
        // With both checks passed, playback goes to the shared AdManager instance together with a
        // new RewardAdFailureForwarder. This method fires no success callback itself.
        AdManager.Holder.instance.playAd(currentActivity, placementID, new RewardAdFailureForwarder());
    }

    /**
     * Same checks as showRewardAd, but failures only log and notify interstitialAdListener with
     * type INTERSTITIAL_AD. No toast is shown on this path.
     */
    @Override
    public void showInterstitialAd(Activity activity, String placementID) {
        if (activity != null) {
            currentActivity = activity;
        }
        if (currentActivity == null) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_play_interstitial_ad_failed"), AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_activity_cannot_be_empty"));
            SdkHelper.logError(error);
            if (SdkHelper.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel callBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementID, error);
                SdkHelper.interstitialAdListener.onInterstitialAdPlayFailed(callBackModel);
            }
            return;
        }

        if (TextUtils.isEmpty(placementID)) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_play_interstitial_ad_failed"), AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_placement_id_cannot_be_empty"));
            SdkHelper.logError(error);
            if (SdkHelper.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel callBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementID, error);
                SdkHelper.interstitialAdListener.onInterstitialAdPlayFailed(callBackModel);
            }
            return;
        }
        // Playback is handed to the same AdManager instance that rewarded ads use, paired with an
        // InterstitialAdFailureForwarder instead.
        AdManager.Holder.instance.playAd(currentActivity, placementID, new InterstitialAdFailureForwarder());
    }

    /**
     * Uploads a local archive file. The checks, in order: logged in, non-empty path, file exists
     * on disk. Then a multipart POST is enqueued. Every local failure calls
     * archivesUploadFileListener.onFailure with code -1. The server result arrives later, on
     * OkHttp's thread, through BaseResponseCallback wrapping ArchiveUploadCallback.
     */
    @Override
    public void archivesUploadFile(Activity activity, String archivesFilePath, String archivesFileName) {
        if (activity != null) {
            currentActivity = activity;
        }
        // The "upload failed" prefix is resolved once and reused for every error message, and it
        // is also passed into the callback for server-side failures.
        String prefixMsg = AppUtils.getStringResource(currentActivity, "joy_string_tips_upload_archive_file_failed");
        if (!SessionState.isLoggedIn) { // 确定是否登录成功
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_not_logged_in"));
            SdkHelper.logError(error);
            if (SdkHelper.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(-1, error); // 标记这是个错误的回调
                SdkHelper.archivesUploadFileListener.onFailure(callBackModel);
            }
        } else {
            /*
             * 1. 检查文件地址不能为空
             */
            if (TextUtils.isEmpty(archivesFilePath)) {
                String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_file_path_cannot_be_empty"));
                SdkHelper.logError(error);
                if (SdkHelper.archivesUploadFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(-1, error); // 标记这是个错误的回调
                    SdkHelper.archivesUploadFileListener.onFailure(callBackModel);
                }
                return;
            }
            /*
             * 2. 检查文件是否存在
             */
            File file = new File(archivesFilePath);
            // Only existence is checked. Whether the path is a regular file or is readable is not
            // tested here.
            if (!file.exists()) {
                String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_file_not_exist"));
                SdkHelper.logError(error);
                if (SdkHelper.archivesUploadFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(-1, error); // 标记这是个错误的回调
                    SdkHelper.archivesUploadFileListener.onFailure(callBackModel);
                }
                return;
            }
            /*
             * 3. 发起上传存档请求
             */
            if (TextUtils.isEmpty(archivesFileName)) { // 如果存档文件名为空，默认取文件名称
                archivesFileName = file.getName();
            }
            SdkHelper.logDebug(String.format("存档文件路径：%s", archivesFilePath));
            SdkHelper.logDebug(String.format("存档文件名称：%s", archivesFileName));
            // The user ID comes from the persisted current-user record. userId is read directly
            // from the returned object.
            String userID = SdkHelper.getCurrentUser(currentActivity).userId;
            String gameId = SessionState.gameId;
            ArchiveUploadCallback archiveUploadCallback = new ArchiveUploadCallback(currentActivity, prefixMsg);
            // The whole file becomes the body of the "file" part, with media type
            // multipart/form-data.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form carries gameId, userCode and a sign that SdkHelper.buildSign derives from
            // the same gameId and userID. The server sees all three alongside the file part.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("gameId", gameId)
                    .addFormDataPart("userCode", userID)
                    .addFormDataPart("sign", SdkHelper.buildSign(gameId, userID))
                    .addFormDataPart("file", archivesFileName, fileBody)
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrl.of("https://file.gamesdk.example/Api/Normal/saveFile"))
                    .method("POST", requestBody)
                    .build();
            // A new OkHttpClient is built for each call. enqueue returns at once, so the method
            // completes before the upload does.
            new OkHttpClient().newCall(request).enqueue(new BaseResponseCallback(archiveUploadCallback, currentActivity));
        }
    }

    /**
     * Fetches the stored archive for the logged-in user. A local path is required only when
     * saveToLocal is true. The request carries gameId, userCode and sign, with no file part.
     * ArchiveAddressCallback receives the saveToLocal flag, the path and the prefix, so it can act
     * on the returned address.
     */
    @Override
    public void archivesGetFile(Activity activity, boolean saveToLocal, String archivesFilePath) {
        if (activity != null) {
            currentActivity = activity;
        }
        String prefixMsg = AppUtils.getStringResource(currentActivity, "joy_string_tips_get_archive_file_failed");
        if (!SessionState.isLoggedIn) { // 确定是否登录成功
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_not_logged_in"));
            SdkHelper.logError(error);
            if (SdkHelper.archivesGetFileListener != null) {
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(-1, error); // 标记这是个错误的回调
                SdkHelper.archivesGetFileListener.onFailure(callBackModel);
            }
        } else if (saveToLocal && TextUtils.isEmpty(archivesFilePath)) { // 需要保存到本地时，文件地址不能为空
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_file_path_cannot_be_empty"));
            SdkHelper.logError(error);
            if (SdkHelper.archivesGetFileListener != null) {
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(-1, error); // 标记这是个错误的回调
                SdkHelper.archivesGetFileListener.onFailure(callBackModel);
            }
        } else {
            // Same identity fields and signing as the upload, so both archive calls address the
            // same user record.
            String userID = SdkHelper.getCurrentUser(currentActivity).userId;
            String gameId = SessionState.gameId;
            ArchiveAddressCallback archiveAddressCallback = new ArchiveAddressCallback(saveToLocal, archivesFilePath, currentActivity, archivesFilePath, prefixMsg);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("gameId", gameId)
                    .addFormDataPart("userCode", userID)
                    .addFormDataPart("sign", SdkHelper.buildSign(gameId, userID))
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrl.of("https://file.gamesdk.example/Api/Normal/getFile"))
                    .method("POST", requestBody)
                    .build();
            // The result arrives asynchronously through AddressResponseCallback.
            new OkHttpClient().newCall(request).enqueue(new AddressResponseCallback(archiveAddressCallback, currentActivity));
        }
    }

    /**
     * Only stores the flag in SessionState for other code to read. The activity argument is not
     * used.
     */
    @Override
    public void setSdkAccountChangeClose(Activity activity, boolean isClose) {
        SessionState.isAccountChangeClosed = isClose;
    }

    /**
     * Starts a purchase. Checks run in a fixed order: activity, login, productId, orderId, roleId,
     * roleName, serverId, serverName, extraInfo. The first failure toasts and calls
     * payListener.onFailure with the order and product IDs. payModel must be non-null, because
     * every failure path reads from it. The caller's payModel is changed in place when a field
     * equals "0".
     */
    @Override
    public void pay(final Activity activity, String userId, final SoldaVioSdkPayModel payModel) {
        if (activity != null) {
            currentActivity = activity;
        }
        if (currentActivity == null) {
            // On this path there is no activity, so both the message and the toast use the
            // application context. Later checks toast on currentActivity.
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_activity_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        // The login state checked here is SessionState.isLoggedIn. logout and clearLoginState
        // reset it to false.
        if (!SessionState.isLoggedIn) { // 判断是否登录成功
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_not_logged_in"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        // productId is checked before orderId, so a model missing both reports only the product ID
        // error.
        if (TextUtils.isEmpty(payModel.getProductId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_product_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        if (TextUtils.isEmpty(payModel.getOrderId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_order_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        // roleId must be non-empty before the "0" rewrite below. "" fails here, while "0" passes
        // and becomes "1".
        if (TextUtils.isEmpty(payModel.getRoleId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_role_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        // equalsIgnoreCase on "0" matches only the single character "0". For example, "0" becomes
        // "1", but "00" and " 0" are left unchanged.
        if (payModel.getRoleId().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            payModel.setRoleId("1");
        }

        // The same check-then-rewrite pattern repeats for roleName, serverId, serverName and
        // extraInfo. Each must be non-empty, and a value of exactly "0" is replaced with "1".
        if (TextUtils.isEmpty(payModel.getRoleName())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_role_name_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        if (payModel.getRoleName().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            payModel.setRoleName("1");
        }

        if (TextUtils.isEmpty(payModel.getServerId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_server_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        if (payModel.getServerId().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            payModel.setServerId("1");
        }

        if (TextUtils.isEmpty(payModel.getServerName())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_server_name_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        if (payModel.getServerName().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            payModel.setServerName("1");
        }

        // extraInfo is required, so a caller with nothing to add must still send a non-empty
        // value.
        if (TextUtils.isEmpty(payModel.getExtraInfo())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_extra_info_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkPayListener payListener = SdkHelper.payListener;
            if (payListener != null) {
                payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
            }
            return;
        }

        if (payModel.getExtraInfo().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            payModel.setExtraInfo("1");
        }

        /*
         * 查询对应产品ID
         */
        LoadingDialog dialog = new LoadingDialog(currentActivity);
        dialog.show();
        String productID = payModel.getProductId();
        ProductQueryCallback productCallback = new ProductQueryCallback(dialog, currentActivity, payModel,
                AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_pay_failed"));
        // Only productId goes to the product query. The rest of payModel travels inside the
        // callback, and userId is not used by this method.
        SdkHelper.sendAsyncRequest(currentActivity, "https://sdk.gamesdk.example/common/?ct=pay&ac=product", new ProductRequest(currentActivity, productID).build(),
                new ProductResponseAdapter(productCallback));
    }

    /**
     * Reports a role event. Checks run in order: activity, login, scene, roleId, roleName,
     * roleLevel, serverId, serverName, vipLevel. A value of exactly "0" in any field is rewritten
     * to "1". Failures toast and call submitRoleListener.onFailure. The userId parameter is not
     * used; the request uses the ID from SdkHelper.getCurrentUserId.
     */
    @Override
    public void submitRole(Activity activity, String userId, SoldaVioSdkRoleModel roleModel) {
        if (activity != null) {
            currentActivity = activity;
        }
        if (currentActivity == null) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_activity_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }

        if (!SessionState.isLoggedIn) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_not_logged_in"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        /*
         * 检查场景是否存在并且是否正确
         */
        String scene = roleModel.getScene();
        // scene is read before any other field, so a model with no scene fails here even when the
        // other fields are also empty.
        if (TextUtils.isEmpty(scene)) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_scene_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        // The comparison is exact and case-sensitive. "create", "login" and "level" pass, while
        // "Login" or "level " are rejected with the scene error.
        if (!scene.equals("create") && !scene.equals("login") && !scene.equals("level")) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_scene_error"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }

        /*
         * 检查参数
         */
        String currentUserId = SdkHelper.getCurrentUserId(currentActivity);
        if (TextUtils.isEmpty(roleModel.getRoleId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_role_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getRoleId().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setRoleId("1");
        }

        if (TextUtils.isEmpty(roleModel.getRoleName())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_role_name_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getRoleName().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setRoleName("1");
        }

        // roleLevel is a string, so "0" here becomes "1", while "" fails. No numeric range is
        // checked.
        if (TextUtils.isEmpty(roleModel.getRoleLevel())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_role_level_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getRoleLevel().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setRoleLevel("1");
        }

        if (TextUtils.isEmpty(roleModel.getServerId())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_server_id_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getServerId().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setServerId("1");
        }

        if (TextUtils.isEmpty(roleModel.getServerName())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_server_name_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getServerName().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setServerName("1");
        }

        // vipLevel is checked last. Its "0" rewrite is the final change made to roleModel before
        // it is stored and sent.
        if (TextUtils.isEmpty(roleModel.getVipLevel())) {
            String error = String.format("%s%s", AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_submit_role_failed"), AppUtils.getStringResource(currentActivity, "joy_string_tips_vip_level_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener submitRoleListener = SdkHelper.submitRoleListener;
            if (submitRoleListener != null) {
                submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(error));
            }
            return;
        }
        if (roleModel.getVipLevel().equalsIgnoreCase("0")) { //如果传递的是字符串0，修改为1
            roleModel.setVipLevel("1");
        }

        /*
         * 上传角色信息
         */
        SessionState.roleModel = roleModel;
        RoleSubmitCallback callback = new RoleSubmitCallback(currentActivity);
        RoleSubmitRequest request=new RoleSubmitRequest(currentActivity,roleModel, currentUserId);
        // Unlike the other requests in this class, the URL comes from the request object itself.
        // The result goes to RoleSubmitCallback through RoleSubmitResultHandler.
        SdkHelper.sendAsyncRequest(currentActivity, request.getUrl(), request.build(), new RoleSubmitResultHandler(callback));

    }

    /**
     * Restarts the real-name heartbeat when the app comes back after a long pause. It returns
     * early if no countdown is running, or if the last heartbeat was under 300000 ms (5 minutes)
     * ago. For example, 2 minutes since the last heartbeat means nothing happens, while 6 minutes
     * means the countdown is stopped and started again.
     */
    @Override
    public void onRestart(Activity activity) {
        if (!RealNameManager.timerRunning) {
            SdkHelper.logDebug("当前没有心跳轮询打点在进行");
            return;
        }
        if ((System.currentTimeMillis() - RealNameManager.lastHeartbeat) < 300000L) { // 未超过5分钟时不重新开始心跳轮询
            SdkHelper.logDebug("距离上一次心跳轮询成功未超过5分钟");
            return;
        }
        // The countdown is stopped before it is started again, and the callback already held by
        // RealNameManager is reused. The true flag is passed on to startCountdown as given.
        RealNameManager.stopCountDown();
        RealNameManager.startCountdown(activity, true, RealNameManager.callback);
    }

    /**
     * Logs out locally: clears the session and then reports success. This method makes no server
     * call, so onSuccess fires whenever a logout listener is registered.
     */
    @Override
    public void logout(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }
        // The state is cleared before the listener is notified, so a game that calls pay or
        // submitRole from onSuccess already sees the user as logged out.
        clearLoginState(currentActivity);

        if (SdkHelper.logoutListener != null) {
            String successMsg = AppUtils.getStringResource(currentActivity, "joy_string_tips_logout_success");
            SoldaVioSdkLogoutCallBackModel callBackModel = new SoldaVioSdkLogoutCallBackModel(successMsg);
            SdkHelper.logoutListener.onSuccess(callBackModel);
        }
    }

    /**
     * Sends a game-progress point. Unlike the other calls, it uses the passed activity directly,
     * never touches currentActivity and does not check the login state. Only an empty point is
     * rejected; extraInfo may be empty or null.
     */
    @Override
    public void submitGameProgressPoint(Activity activity, String point, String extraInfo) {
        String prefixMsg = AppUtils.getStringResource(activity, "joy_string_tips_submit_game_process_failed");

        if (TextUtils.isEmpty(point)) { // point 不能为空
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(activity, "joy_string_tips_point_cannot_be_empty"));
            SdkHelper.logError(error);
            if (SdkHelper.gamePointListener != null) {
                SoldaVioSdkGamePointCallBackModel callBackModel = new SoldaVioSdkGamePointCallBackModel(error);
                SdkHelper.gamePointListener.onFailure(callBackModel);
            }
            return;
        }

        String userId = SdkHelper.getCurrentUserId(activity);
        // This is the role stored by the last submitRole. It is null if no role was submitted or
        // after clearLoginState, and it is passed to GamePointRequest as it is.
        SoldaVioSdkRoleModel roleModel = SessionState.roleModel;

        /*
         * 上传打点数据
         */
        GamePointCallback gamePointCallback = new GamePointCallback(activity, point, extraInfo, prefixMsg);
        // GamePointCallback keeps the point, extraInfo and the failure prefix, so the server reply
        // can be reported through gamePointListener.
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=message&ac=timePoint",
                new GamePointRequest(activity, userId, roleModel, point, extraInfo).build(), new GamePointVoidAdapter(gamePointCallback));
    }

    /**
     * Opens the user-center screen. There are three outcomes: no activity, not logged in, or
     * launch. Both failure branches toast and call onFailure. On success, onSuccess is called with
     * a null message as soon as the activity is started, not when the user center closes.
     */
    @Override
    public void openUserCenter(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }
        String prefixMsg = AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_open_user_center_failed");

        if (currentActivity == null) { // 确定 activity 不为空
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(SoldaVioSdkApplication.appContext, "joy_string_tips_activity_cannot_be_empty"));
            SdkHelper.logError(error);
            Toast.makeText(SoldaVioSdkApplication.appContext, error, Toast.LENGTH_SHORT).show();

            SoldaVioSdkOpenUserCenterListener openUserCenterListener = SdkHelper.openUserCenterListener;
            if (openUserCenterListener != null) {
                openUserCenterListener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel(error));
            }
        } else if (!SessionState.isLoggedIn) { // 判断是否登录成功
            String error = String.format("%s%s", prefixMsg, AppUtils.getStringResource(currentActivity, "joy_string_tips_not_logged_in"));
            SdkHelper.logError(error);
            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();

            SoldaVioSdkOpenUserCenterListener openUserCenterListener = SdkHelper.openUserCenterListener;
            if (openUserCenterListener != null) {
                openUserCenterListener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel(error));
            }
        } else {
            currentActivity.startActivity(new Intent(currentActivity, SoldaVioUserCenterActivity.class));
            /*
             * 禁用动画
             */
            currentActivity.overridePendingTransition(0, 0);
            SoldaVioSdkOpenUserCenterListener openUserCenterListener = SdkHelper.openUserCenterListener;
            if (openUserCenterListener != null) { // 通知结果
                openUserCenterListener.onSuccess(new SoldaVioSdkOpenUserCenterCallBackModel(null));
            }
        }
    }

    /**
     * Only requestCode and the intent are forwarded, to the Google sign-in manager singleton;
     * resultCode is not passed on. The game must call this from its own onActivityResult for
     * Google sign-in results to arrive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GoogleLoginManager.SingletonHolder.instance.handleActivityResult(requestCode, intent);
    }

    @Override
    public void onStart(Activity activity) {
    }

    /**
     * Lifecycle events are forwarded to the ad SDK action only when SoldaVioSdkApplication has
     * created one; otherwise this is a no-op.
     */
    @Override
    public void onPause(Activity activity) {
        ActionSdk action = SoldaVioSdkApplication.adSdkAction;
        if (action != null) {
            action.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    /**
     * On resume, the ad SDK action gets startApp and then onResume. Whether or not an ad SDK
     * action is present, the billing manager is then asked to query purchases, which it does only
     * if its client has already been created.
     */
    @Override
    public void onResume(Activity activity) {
        ActionSdk action = SoldaVioSdkApplication.adSdkAction;
        if (action != null) {
            action.startApp(activity);
            SoldaVioSdkApplication.adSdkAction.onResume(activity);
        }
        BillingManager.Holder.instance.queryPurchasesIfClientCreated(activity);
    }

    /**
     * Looks up Firebase Analytics by reflection, so the SDK works whether or not that library is
     * on the classpath. Any failure, such as ClassNotFoundException, is logged and leaves value
     * null. The holder is assigned on every call, so it becomes null when the lookup fails.
     */
    @Override
    public void onCreate(Activity activity) {
        Object value = null;
        try {
            Log.i("game_sdk_log", "SoldaVioFirebaseAnalyticsUtil getInstance");
            Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            Method getInstanceMethod = clazz.getMethod("getInstance", Context.class);
            // getInstance is static, so the receiver is null and the activity is passed as the
            // Context argument.
            value = getInstanceMethod.invoke(null, activity);
        } catch (Exception e) {
            Log.i("game_sdk_log", "使用反射，忽略这个问题：");
            e.printStackTrace();
        }
        FirebaseAnalyticsHolder.firebaseAnalytics = value;
    }

    /**
     * 清除登录状态
     * @param activity
     */
    public final void clearLoginState(Activity activity) {
        // SessionState.isLoggedIn is the login flag that pay, submitRole, the archive methods and
        // the user center check. Clearing it first makes those calls fail with "not logged in"
        // from here on.
        SessionState.isLoggedIn = false; // 清除登录状态
        // The session token is reset to an empty string rather than null, and the role stored by
        // submitRole is dropped.
        SessionState.sessionToken = "";
        SessionState.roleModel = null;
        RealNameManager.stopCountDown(); // 清除token的时候要切断心跳轮询
        // The socket singleton's connection is closed as part of the same reset, so no pushed
        // messages arrive for the old session.
        SocketListener.getInstance().closeConnection();
        /*
         * 单独处理Google快捷登录注销的操作：清除Google快捷登录凭据
         */
        LoginInfo loginInfo = SdkHelper.getCurrentUser(activity);
        if (loginInfo != null && loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY) {
            // Google sign-out is started with a null callback, so its result is not awaited before
            // the local record is cleared.
            GoogleLoginManager.SingletonHolder.instance.signOut(activity, null);
        }
        SdkHelper.clearCurrentUser(activity); // 清除持久化的帐号登录信息
    }

    /**
     * The destroy event is forwarded to the ad SDK action when one exists. No session state is
     * cleared here.
     */
    @Override
    public void onDestroy(Activity activity) {
        ActionSdk action = SoldaVioSdkApplication.adSdkAction;
        if (action != null) {
            action.onDestroy(activity);
        }
    }

    /**
     * Asks the player to confirm leaving. It shows a tips dialog with a cancel button. Confirm
     * calls exitListener.onExitGame and cancel calls onContinueGame, each with a localised
     * message. This method does not close the activity itself, so the game must act in onExitGame.
     */
    @Override
    public void exit(final Activity activity) {
        String content = AppUtils.getStringResource(activity, "joy_string_tips_if_exit_game");
        TipsDialog tipsDialog = new TipsDialog(activity);
        tipsDialog.content = content;
        tipsDialog.showCancelButton = true;
        tipsDialog.show();
        // The listener is an anonymous class that captures the final activity parameter, which it
        // uses to resolve the message strings when a button is pressed.
        tipsDialog.listener = new TipsDialog.TipsDialogListener() {
            @Override
            public void onSure(View v) {
                SdkHelper.logDebug("退出游戏");
                if (SdkHelper.exitListener != null) { // 通知结果
                    String exitMsg = AppUtils.getStringResource(activity, "joy_string_tips_exit_game");
                    SoldaVioSdkExitCallBackModel callBackModel = new SoldaVioSdkExitCallBackModel(exitMsg);
                    SdkHelper.exitListener.onExitGame(callBackModel);
                }
            }

            @Override
            public void onCancel(View v) {
                SdkHelper.logDebug("继续游戏");
                if (SdkHelper.exitListener != null) { // 通知结果
                    String continueMsg = AppUtils.getStringResource(activity, "joy_string_tips_continue_game");
                    SoldaVioSdkExitCallBackModel callBackModel = new SoldaVioSdkExitCallBackModel(continueMsg);
                    SdkHelper.exitListener.onContinueGame(callBackModel);
                }
            }
        };
    }

    /**
     * Starts login. It stores the activity and installs a new InsideLoginListener, replacing any
     * earlier one. If a session is still active, it is cleared first, so calling login twice never
     * leaves two sessions. Once the notice finishes, a stored token is tried; otherwise the login
     * activity opens with no transition animation.
     */
    @Override
    public void login(final Activity activity) {
        currentActivity = activity;
        SdkHelper.insideLoginListener = new InsideLoginListener(this, activity);
        // For example, calling login while logged in logs a debug line, then runs clearLoginState,
        // which also signs out of Google and clears the stored user. The token path below then
        // finds no saved info and opens the login screen.
        if (SessionState.isLoggedIn) { // 未注销时再次调用登录，先清除登录状态
            SdkHelper.logDebug("未注销的情况下，又再次调用SDK登录接口");
            clearLoginState(activity);
        }
        SdkHelper.showNotice(currentActivity, new NoticeCallback() {
            @Override
            public void onNoticeFinished() {
                LoginInfo loginInfo = SdkHelper.getCurrentUser(activity);
                // Both a token and a user name must be present. Stored info with a token but an
                // empty userName falls through to the login screen.
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.token) && !TextUtils.isEmpty(loginInfo.userName)) { // 有保存的登录信息时使用token登录
                    SdkHelper.logDebug("token登录");
                    // showFloat is false on this path and is passed through to
                    // LoginResultCallback.
                    tokenLogin(SoldaVioSdkInterfaceImpl.this, activity, loginInfo, false);
                } else { // 打开登录界面
                    Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
                    activity.startActivity(intent);
                    /*
                     * 禁用动画
                     */
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Permission results are forwarded only to the ad SDK action, and only when one exists.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ActionSdk action = SoldaVioSdkApplication.adSdkAction;
        if (action != null) {
            action.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Logs in with a saved token. It shows a loading dialog and posts the token and user name.
     * LoginResultCallback receives the sdk, the dialog, the login info, the activity and
     * showFloat, so it can finish the login once the reply arrives. login calls this with
     * showFloat false.
     */
    public static void tokenLogin(final SoldaVioSdkInterfaceImpl sdk, final Activity activity, final LoginInfo loginInfo, final boolean showFloat) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        String token = loginInfo.token;
        String userName = loginInfo.userName;
        LoginResultCallback callback = new LoginResultCallback(sdk, dialog, loginInfo, activity, showFloat);
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=tokenLogin",
                new TokenLoginRequest(activity, token, userName).build(), new TokenLoginResponseAdapter(callback));
    }

    /**
     * Carries the permission checker and the GDPR flag into StartupTasks. It is built once per
     * checkPermissions call and passed to StartupTasks as its SdkHost.
     */
    public static class PermissionResultCallback implements SdkHost {
        public final PermissionChecker checker;
        public final boolean showGdprTips;

        public PermissionResultCallback(final PermissionChecker checker, final boolean showGdprTips) {
            this.checker = checker;
            this.showGdprTips = showGdprTips;
        }
    }

    /**
     * Holds the impl, activity and initModel needed to continue init once consent is settled. It
     * is also an ActivityListener, so the GDPR dialog's ActivityBinding can hand control back to
     * it.
     */
    public static class PermissionChecker implements ActivityListener {
        public final SoldaVioSdkInterfaceImpl impl;
        public final Activity activity;
        public final SoldaVioSdkInitModel initModel;

        public PermissionChecker(final SoldaVioSdkInterfaceImpl impl, final Activity activity, final SoldaVioSdkInitModel initModel) {
            this.impl = impl;
            this.activity = activity;
            this.initModel = initModel;
        }

        /**
         * Below API 23 (M) the startup tasks run at once. Otherwise the two listed permissions are
         * checked against the target SDK and the manifest, and any that are denied are requested
         * through a headless PermissionFragment. PermissionResultHandler then receives the result,
         * or receives it immediately when all are already granted.
         */
        public void checkPermissions(final boolean showGdprTips) {
            PermissionResultCallback resultCallback = new PermissionResultCallback(this, showGdprTips);
            StartupTasks startupTasks = new StartupTasks(resultCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
                ArrayList<String> requestList = new ArrayList<>(2);
                List<String> permissionList = requestList;
                requestList.addAll(Arrays.asList(permissions));
                PermissionResultHandler resultHandler = new PermissionResultHandler(startupTasks);
                if (requestList.isEmpty()) { // 没有指定权限时，取清单中声明的全部权限
                    permissionList = null;
                    try {
                        permissionList = Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // An empty or missing permission list is a programming error and throws instead of
                // silently skipping the request.
                if (permissionList == null || permissionList.isEmpty()) {
                    throw new IllegalArgumentException("The requested permission cannot be empty");
                }
                // The activity is required from here on for the target-SDK check, permission
                // checks and the fragment transaction.
                if (activity == null) {
                    throw new IllegalArgumentException("The activity is empty");
                }
                // If any of REQUEST_INSTALL_PACKAGES, ANSWER_PHONE_CALLS or READ_PHONE_NUMBERS is
                // in the list, targetSdkVersion must be at least 26 (O); otherwise 23 (M) is
                // enough. The current two-entry list contains none of them, so the app needs a
                // target of 23 or higher.
                if (!permissionList.contains("android.permission.REQUEST_INSTALL_PACKAGES")
                        && !permissionList.contains("android.permission.ANSWER_PHONE_CALLS")
                        && !permissionList.contains("android.permission.READ_PHONE_NUMBERS")) {
                    if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                        throw new RuntimeException("The targetSdkVersion SDK must be 23 or more");
                    }
                } else if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
                    throw new RuntimeException("The targetSdkVersion SDK must be 26 or more");
                }
                /*
                 * 收集尚未授予的权限
                 */
                ArrayList<String> deniedList;
                // When AppUtils.isMarshmallowOrAbove() is false, deniedList stays null and the flow
                // goes straight to onPermissionResult.
                if (!AppUtils.isMarshmallowOrAbove()) {
                    deniedList = null;
                } else {
                    deniedList = null;
                    for (String permission : permissionList) {
                        // Each listed permission is tested on its own. deniedList is created only
                        // on the first denial, so "all granted" leaves it null.
                        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                            if (deniedList == null) {
                                deniedList = new ArrayList<>();
                            }
                            deniedList.add(permission);
                        }
                    }
                }
                // When something is denied, every listed permission, not only the denied ones,
                // must be declared in the manifest. A missing manifest list throws
                // ManifestPermissionException(null), and a missing entry throws it with that
                // permission's name.
                if (deniedList != null && !deniedList.isEmpty()) {
                    List<String> manifestPermissions = null;
                    try {
                        manifestPermissions = Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (manifestPermissions == null || manifestPermissions.isEmpty()) {
                        throw new ManifestPermissionException(null);
                    }
                    for (String permission : permissionList) {
                        if (!manifestPermissions.contains(permission)) {
                            throw new ManifestPermissionException(permission);
                        }
                    }
                    /*
                     * 通过无界面的Fragment发起权限申请
                     */
                    ArrayList<String> permissionGroup = new ArrayList<>(permissionList);
                    Fragment fragment = new PermissionFragment();
                    Bundle bundle = new Bundle();
                    int requestCode;
                    // The request code is drawn from 0 to 254 and redrawn while
                    // PermissionFragment.callbacks already holds a handler for it. For example, if
                    // 17 is in use and 17 is drawn, the loop draws again.
                    do {
                        requestCode = new Random().nextInt(255);
                    } while (PermissionFragment.callbacks.get(requestCode) != null);
                    bundle.putInt("request_code", requestCode);
                    bundle.putStringArrayList("permission_group", permissionGroup);
                    // request_constant is set to false for this request.
                    bundle.putBoolean("request_constant", false);
                    fragment.setArguments(bundle);
                    // The handler is registered under the code read back from the arguments just
                    // set, which is the same requestCode, so the fragment can find it when results
                    // come in.
                    PermissionFragment.callbacks.put(fragment.getArguments().getInt("request_code"), resultHandler);
                    // The fragment has no UI and is tagged with the activity's class name.
                    // commitAllowingStateLoss lets the transaction commit even if the activity has
                    // already saved its state.
                    activity.getFragmentManager().beginTransaction().add(fragment, activity.getClass().getName())
                            .commitAllowingStateLoss();
                } else {
                    // Nothing is denied: the result handler is called directly with the full list
                    // and true, with no fragment and no system dialog.
                    resultHandler.onPermissionResult(permissionList, true);
                }
            } else {
                // Before API 23, permissions are granted at install time, so startup continues
                // without any check.
                startupTasks.runStartupTasks();
            }
        }
    }

    /**
     * Posts the fusion-init request. FusionInitHandler receives the sdk, the caller's InitCallback
     * and the activity, and FusionInitResultHandler passes the reply to it.
     */
    public static void fusionInit(final SoldaVioSdkInterfaceImpl sdk, final Activity activity, final InitCallback callback) {
        FusionInitHandler insideCallback = new FusionInitHandler(sdk, callback, activity);
        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=system&ac=fusionInit",
                new FusionInitRequest(activity).build(), new FusionInitResultHandler(insideCallback));
    }

    /**
     * Declares no methods. It is passed through fusionInit to FusionInitHandler as it is.
     */
    public interface InitCallback {}

    /**
     * Login result sink installed by login() on SdkHelper.insideLoginListener. It keeps the
     * activity from that login call for the activation request that follows.
     */
    public static class InsideLoginListener implements DataCallback<LoginInfo> {
        public final SoldaVioSdkInterfaceImpl outer;
        public final Activity activity;

        public InsideLoginListener(final SoldaVioSdkInterfaceImpl outer, final Activity activity) {
            this.outer = outer;
            this.activity = activity;
        }

        /**
         * Runs only when the game has registered a login listener; otherwise the success is
         * dropped and no activation request is sent. The chain is ActivationResponseAdapter, then
         * ActivationCheckCallback, then LoginSuccessHandler, which receives this listener and the
         * login info.
         */
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            if (SdkHelper.loginListener != null) {
                SdkHelper.logDebug("内部登录回调汇总 insideLoginListener onSuccess");
                String userId = loginInfo.userId;
                LoginSuccessHandler successHandler = new LoginSuccessHandler(this, loginInfo);
                ActivationCheckCallback activationCallback = new ActivationCheckCallback(activity, userId, successHandler);
                SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=activation",
                        new ActivationRequest(activity, userId).build(), new ActivationResponseAdapter(activationCallback));
            }
        }
    }
}
