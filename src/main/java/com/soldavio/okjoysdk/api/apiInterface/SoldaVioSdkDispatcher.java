/*
 * Routes each SDK call from the game to one channel implementation, chosen in the constructor from
 * the platform meta-data, created by reflection and cached per platform key. Most methods log,
 * remember the latest non-null Activity in currentActivity, and forward to channelSdk. The "mmy"
 * platform sends user center, exit, login and logout to the "google" implementation instead, and
 * the archive, progress and account-switch calls always go there. init checks configuration and
 * writes the game and channel ids into SessionState. login does nothing more until SessionState
 * marks initialization, and pay requires SessionState.isLoggedIn and, for channel SDKs, a server
 * product lookup first. Failures reach the static listeners on SdkHelper when those are set.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.util.HashMap;
import java.util.Map;

import soldavio.ad.forward.SdkHelper;
import soldavio.account3.LoginActivateCallback;
import soldavio.cache.CacheKeys;
import soldavio.cache.SessionState;
import soldavio.loading.LoadingDialog;
import soldavio.request.ActivateLoginVoidAdapter;
import soldavio.request.ProductResponseAdapter;
import soldavio.request.ActivateLoginRequest;
import soldavio.request.ProductRequest;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

/**
 * 分发处理逻辑
 */
public class SoldaVioSdkDispatcher implements SoldaVioSdkInterface {

    /**
     * Shared by every log call in this class, so filtering on it shows the dispatcher's whole call
     * trace.
     */
    private static final String TAG = "soldavio_sdk_log";

    /**
     * Target of most forwarded calls, set once in the constructor: either the class mapped for the
     * platform or, when the platform has no mapping, the "google" implementation.
     */
    public SoldaVioSdkInterface channelSdk;
    /**
     * Cache keyed by platform name, not by class, so "okgame" and "google" each get their own
     * instance of the same implementation class.
     */
    public final Map<String, SoldaVioSdkInterface> channelInstances;
    /**
     * Lookup here is case-sensitive, unlike the equalsIgnoreCase checks elsewhere: a platform of
     * "OKGAME" misses the map, clears usesChannelSdk and falls back to the "google"
     * implementation.
     */
    public final Map<String, String> channelClassNames;
    /**
     * True only for a mapped platform other than "okgame" and "google". It makes submitRole report
     * twice and makes pay query the product before forwarding.
     */
    public boolean usesChannelSdk;
    public String platform;
    /**
     * Taken from the application rather than the constructor argument, so strings and meta-data
     * can still be read when a method receives a null Activity.
     */
    public Context appContext;
    /**
     * Last non-null Activity passed to any lifecycle or entry method. openUserCenter, exit and
     * logout forward this value, so a null argument there falls back to the previous Activity.
     */
    public Activity currentActivity;

    // 缓存所有回调监听接口是否已被调用过
    public boolean initCallbackInvoked = false; // 缓存初始化回调监听接口是否被调用过
    public boolean loginCallbackInvoked = false; // 缓存登录回调监听接口是否被调用过
    public boolean logoutCallbackInvoked = false; // 缓存注销及退出游戏回调监听接口是否被调用过
    public boolean roleCallbackInvoked = false; // 缓存角色信息上报回调监听接口是否被调用过
    public boolean payCallbackInvoked = false; // 缓存支付回调监听接口是否被调用过
    public boolean personalCenterCallbackInvoked = false; // 缓存个人中心接口是否被调用过
    public boolean rewardAdCallbackInvoked = false; // 缓存激励广告回调监听接口是否被调用过
    public boolean interstitialAdCallbackInvoked = false; // 缓存插屏广告回调监听接口是否被调用过
    public boolean archiveUploadCallbackInvoked = false; // 缓存存档上传回调监听接口是否被调用过
    public boolean archiveGetCallbackInvoked = false; // 缓存获取存档回调监听接口是否被调用过
    public boolean progressCallbackInvoked = false; // 缓存游戏进度打点回调监听接口是否被调用过

    public SoldaVioSdkDispatcher(Context context) {
        appContext = SoldaVioSdkApplication.getAppContext();

        channelInstances = new HashMap<>();
        channelClassNames = new HashMap<>();
        usesChannelSdk = false;
        platform = "";
        channelSdk = null;

        // 映射所有类
        channelClassNames.put("okgame", "com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl");
        channelClassNames.put("google", "com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl");
        channelClassNames.put("ssjj", "com.soldavio.channel.SoldaVio4399ChannelSdk");
        channelClassNames.put("blbl", "com.soldavio.channel.SoldaVioBilibiliChannelSdk");
        channelClassNames.put("mmy", "com.soldavio.channel.SoldaVioMmyChannelSdk");
        channelClassNames.put("vivo", "com.soldavio.channel.SoldaVioVivoChannelSdk");
        channelClassNames.put("oppo", "com.soldavio.channel.SoldaVioOppoChannelSdk");
        channelClassNames.put("xiaomi", "com.soldavio.channel.SoldaVioXiaoMiChannelSdk");
        channelClassNames.put("meizu", "com.soldavio.channel.SoldaVioMeizuChannelSdk");
        channelClassNames.put("ysdk", "com.soldavio.channel.SoldaVioYsdkChannelSdk");
        channelClassNames.put("huawei", "com.soldavio.channel.SoldaVioHuaweiChannelSdk");
        channelClassNames.put("samsung", "com.soldavio.channel.SoldaVioSamsungChannelSdk");
        channelClassNames.put("baidu", "com.soldavio.channel.SoldaVioBaiduChannelSdk");
        channelClassNames.put("aligames", "com.soldavio.channel.SoldaVioAligamesChannelSdk");
        channelClassNames.put("hs", "com.soldavio.channel.SoldaVioHeishaChannelSdk");
        channelClassNames.put("nubia", "com.soldavio.channel.SoldaVioNubiaChannelSdk");

        // Only this platform lookup uses the constructor's context; everything else uses
        // appContext or the Activity of each call.
        platform = AppUtils.getPlatform(context);

        // Any platform other than the two in-house keys is first treated as a channel SDK. The
        // else branch below resets this for unmapped values, so an empty or unknown platform
        // behaves like "google".
        if (!platform.equalsIgnoreCase("okgame") && !platform.equalsIgnoreCase("google")) {
            usesChannelSdk = true;
        }

        String channelClassName = channelClassNames.get(platform);

        if (channelClassName != null) {
            // Loading goes through the cache, so if this platform is "google" the same instance is
            // later returned by getGoogleChannel.
            channelSdk = loadChannel(platform, channelClassName);
        } else {
            usesChannelSdk = false;
            Log.i(TAG, "请检查 AndroidManifest.xml 是否正确配置 SOLDAVIO_PLATFORM 参数");
            channelSdk = getGoogleChannel();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onPause");

        // Only a non-null Activity replaces currentActivity, while the raw argument, even null, is
        // still passed to the channel.
        if (activity != null) {
            currentActivity = activity;
        }

        channelSdk.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onResume");

        if (activity != null) {
            currentActivity = activity;
        }

        channelSdk.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onDestroy");

        channelSdk.onDestroy(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.d(TAG, "调用 SOLDAVIO SDK 打开用户中心接口");

        if (personalCenterCallbackInvoked) {
            Log.d(TAG, "打开个人中心回调监听接口已调用");
        } else {
            Log.d(TAG, "打开个人中心回调监听接口未调用");
        }

        if (activity != null) {
            currentActivity = activity;
        }

        // For "mmy" the user center comes from the "google" implementation and the channel is
        // skipped. This branch passes the argument, not currentActivity.
        if (platform.equalsIgnoreCase("mmy")) {
            getGoogleChannel().openUserCenter(activity);
            return;
        }

        channelSdk.openUserCenter(currentActivity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onStop");

        channelSdk.onStop(activity);
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "调用 SOLDAVIO SDK 退出游戏接口");

        // Resolved through appContext because the Activity may be null at this point.
        final String exitFailedTip = AppUtils.getStringResource(appContext, "joy_string_tips_exit_failed");

        if (activity == null) {
            // No listener is notified on this path.
            Log.e(TAG, String.format("%s%s", exitFailedTip, AppUtils.getStringResource(appContext, "joy_string_tips_activity_cannot_be_empty")));
            return;
        }

        currentActivity = activity;

        if (logoutCallbackInvoked) {
            Log.d(TAG, "退出游戏回调监听接口已调用");
        } else {
            Log.d(TAG, "退出游戏回调监听接口未调用");
        }

        // Same "mmy" routing as in openUserCenter; the channel's own exit is not called on this
        // path.
        if (platform.equalsIgnoreCase("mmy")) {
            getGoogleChannel().exit(activity);
            return;
        }

        channelSdk.exit(currentActivity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onRestart");

        if (activity != null) {
            currentActivity = activity;
        }

        channelSdk.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onStart");

        if (activity != null) {
            currentActivity = activity;
        }

        channelSdk.onStart(activity);
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "调用 SOLDAVIO SDK 登录接口");

        if (loginCallbackInvoked) {
            Log.d(TAG, "登录回调监听接口已调用");
        } else {
            Log.d(TAG, "登录回调监听接口未调用");
        }

        // Logged on every call; no flag is consulted for this line.
        Log.d(TAG, "实名认证状态回调监听接口未调用");

        // 调用前判空
        final String loginFailedTip = AppUtils.getStringResource(appContext, "joy_string_tips_login_failed");

        if (activity == null) {
            // The failure tip and the empty-Activity text are joined with no separator between
            // them.
            String message = String.format("%s%s", loginFailedTip, AppUtils.getStringResource(appContext, "joy_string_tips_activity_cannot_be_empty"));

            Log.e(TAG, message);

            if (SdkHelper.loginListener != null) {
                SdkHelper.loginListener.onFailure(new SoldaVioSdkLoginCallBackModel(message));
            }

            return;
        }

        currentActivity = activity;

        // 标记已调用登录接口
        SessionState.isLoginRequested = true;

        // Returning here skips both the activation step and the channel login for this call.
        if (!SessionState.isInitialized) {
            Log.d(TAG, "未初始化成功，就调用了登录接口，等待初始化成功");
            return;
        }

        // 登录激活处理
        String channel = AppUtils.getChannel(activity);
        // The activation marker is kept per channel, both under an internal key and in an external
        // file.
        String internalKey = CacheKeys.loginActiveKey(channel);
        String externalPath = CacheKeys.loginActiveFilePath(activity, channel);

        // Internal storage wins. When it is empty, a non-empty external value is copied back in;
        // when it is present, it is rewritten to the external file. So after app data is cleared
        // but the external file survives, no new activation request is sent.
        String isActivated = SdkHelper.readInternalFile(activity, internalKey);
        if (TextUtils.isEmpty(isActivated)) {
            isActivated = SdkHelper.readExternalFile(activity, externalPath);
            if (!TextUtils.isEmpty(isActivated)) {
                SdkHelper.saveInternalFile(activity, internalKey, isActivated);
            }
        } else {
            SdkHelper.saveExternalFile(activity, externalPath, isActivated);
        }

        // Only an empty marker triggers activation. The request is asynchronous, and the channel
        // login below runs at once whatever its outcome.
        if (TextUtils.isEmpty(isActivated)) {
            // 如果没有激活过，则发送登录激活请求
            LoginActivateCallback callback = new LoginActivateCallback(activity);
            ActivateLoginRequest request = new ActivateLoginRequest(activity);
            String requestBody = request.buildBody();
            String url = "https://sdk.gamesdk.example/common/?ct=system&ac=activateLogin";
            // The response is handled by LoginActivateCallback through the adapter; this method
            // does not wait for it.
            SdkHelper.sendAsyncRequest(activity, url, requestBody, new ActivateLoginVoidAdapter(callback));
        } else {
            SdkHelper.logDebug("此前已登录激活");
        }

        // For "mmy", login goes to the "google" implementation only.
        if (platform.equalsIgnoreCase("mmy")) {
            getGoogleChannel().login(activity);
            return;
        }

        channelSdk.login(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "调用 SOLDAVIO SDK 生命周期接口 onCreate");

        if (activity != null) {
            currentActivity = activity;
        }

        channelSdk.onCreate(activity);
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "调用 SOLDAVIO SDK 注销接口");

        if (logoutCallbackInvoked) {
            Log.d(TAG, "注销回调监听接口已调用");
        } else {
            Log.d(TAG, "注销回调监听接口未调用");
        }

        if (activity != null) {
            currentActivity = activity;
        }

        if (platform.equalsIgnoreCase("mmy")) {
            getGoogleChannel().logout(activity);
            return;
        }

        // Forwards currentActivity, so a null argument reuses the last Activity seen.
        channelSdk.logout(currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "调用 SOLDAVIO SDK 接口 onActivityResult");

        // No Activity is involved here; the result is passed straight through to the channel.
        channelSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showInterstitialAd(Activity activity, String placementId) {
        Log.d(TAG, "调用 SOLDAVIO SDK 播放插屏广告接口");

        if (interstitialAdCallbackInvoked) {
            Log.d(TAG, "插屏广告回调监听接口已调用");
        } else {
            Log.d(TAG, "插屏广告回调监听接口未调用");
        }

        // Unlike login and pay, no null check on the Activity is made before forwarding.
        channelSdk.showInterstitialAd(activity, placementId);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "调用 SOLDAVIO SDK 扩展接口 onRequestPermissionsResult");

        channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        Log.i(TAG, "调用 SOLDAVIO SDK 初始化接口");

        if (initCallbackInvoked) {
            Log.i(TAG, "初始化回调监听接口已调用");
        } else {
            Log.i(TAG, "初始化回调监听接口未调用");
        }

        // 调用前先判空
        final String initFailedTip = AppUtils.getStringResource(appContext, "joy_string_tips_init_failed");

        // 分发接口调用，若 Activity 为空，直接打印日志并回调失败
        if (activity == null) {
            String message = String.format("%s%s", initFailedTip, AppUtils.getStringResource(appContext, "joy_string_tips_activity_cannot_be_empty"));

            Log.e(TAG, message);

            if (SdkHelper.initListener != null) {
                SdkHelper.initListener.onFailure(new SoldaVioSdkInitCallBackModel(message));
            }

            return;
        }

        currentActivity = activity;

        // The platform is read again from the Activity. An empty value fails init here, even
        // though the constructor had fallen back to "google" for it.
        if (TextUtils.isEmpty(AppUtils.getPlatform(activity))) {
            String message = String.format("%s%s", initFailedTip, AppUtils.getStringResource(activity, "joy_string_tips_platform_no_config"));

            Log.e(TAG, message);

            if (SdkHelper.initListener != null) {
                SdkHelper.initListener.onFailure(new SoldaVioSdkInitCallBackModel(message));
            }

            return;
        }

        // Checks run in order (platform, game id, channel id), and the first one that fails is
        // reported and ends the call.
        String gameId = AppUtils.getGameId(activity);
        if (TextUtils.isEmpty(gameId)) {
            String message = String.format("%s%s", initFailedTip, AppUtils.getStringResource(activity, "joy_string_tips_game_id_no_config"));

            Log.e(TAG, message);

            if (SdkHelper.initListener != null) {
                SdkHelper.initListener.onFailure(new SoldaVioSdkInitCallBackModel(message));
            }

            return;
        }

        // The channel value is what gets stored as adId in SessionState.
        String adId = AppUtils.getChannel(activity);
        if (TextUtils.isEmpty(adId)) {
            String message = String.format("%s%s", initFailedTip, AppUtils.getStringResource(activity, "joy_string_tips_ad_id_no_config"));

            Log.e(TAG, message);

            if (SdkHelper.initListener != null) {
                SdkHelper.initListener.onFailure(new SoldaVioSdkInitCallBackModel(message));
            }

            return;
        }

        // Written only after all three checks pass, so a failed init leaves any earlier values in
        // place.
        SessionState.gameId = gameId;
        SessionState.adId = adId;

        // Both flags default to true when no model is supplied.
        boolean isDebug = true;
        boolean isAdvDebug = true;

        // A null model is replaced so the channel always receives a non-null model.
        if (initModel == null) {
            initModel = new SoldaVioSdkInitModel();
        } else {
            isDebug = initModel.isDebug();
            isAdvDebug = initModel.isAdvDebug();
        }

        // Meta-data is read through the application context, not the activity.
        // SOLDAVIO_STATE takes precedence and OK_STATE is read only when it is empty. "release"
        // forces both flags off and "debug" forces both on. Any other value keeps the model's
        // flags.
        String state = AppUtils.getMetaData(appContext, "SOLDAVIO_STATE");
        if (TextUtils.isEmpty(state)) {
            state = AppUtils.getMetaData(appContext, "OK_STATE");
        }

        if (!TextUtils.isEmpty(state)) {
            if (state.equalsIgnoreCase("release")) {
                isDebug = false;
                isAdvDebug = false;
            } else if (state.equalsIgnoreCase("debug")) {
                isDebug = true;
                isAdvDebug = true;
            }
        }

        // Example: a model with debug false plus SOLDAVIO_STATE "debug" ends with both flags true,
        // while the same model with no state meta-data keeps debug false.
        initModel.setDebug(isDebug);
        initModel.setAdvDebug(isAdvDebug);

        // SDK logging is switched on whatever the debug flags resolve to.
        SdkHelper.logEnabled = true;

        channelSdk.init(activity, initModel);
    }

    @Override
    public void archivesUploadFile(Activity activity, String filePath, String fileName) {
        Log.d(TAG, "调用 SOLDAVIO SDK 存档接口");

        if (archiveUploadCallbackInvoked) {
            Log.d(TAG, "存档文件上传回调监听接口已调用");
        } else {
            Log.d(TAG, "存档文件上传回调监听接口未调用");
        }

        // Archive uploads always use the "google" implementation, whatever the platform.
        getGoogleChannel().archivesUploadFile(activity, filePath, fileName);
    }

    @Override
    public void submitRole(Activity activity, String userId, SoldaVioSdkRoleModel roleModel) {
        Log.d(TAG, "调用 SOLDAVIO SDK 角色信息上报接口");

        if (roleCallbackInvoked) {
            Log.d(TAG, "提交角色信息回调监听接口已调用");
        } else {
            Log.d(TAG, "提交角色信息回调监听接口未调用");
        }

        // Reported to the "google" implementation first on every call, and to the channel as well
        // when usesChannelSdk is set.
        getGoogleChannel().submitRole(activity, userId, roleModel);

        if (usesChannelSdk) {
            channelSdk.submitRole(activity, userId, roleModel);
        }
    }

    @Override
    public void pay(Activity activity, String userId, SoldaVioSdkPayModel payModel) {
        Log.d(TAG, "调用 SOLDAVIO SDK 支付接口");

        if (payCallbackInvoked) {
            Log.d(TAG, "支付回调监听接口已调用");
        } else {
            Log.d(TAG, "支付回调监听接口未调用");
        }

        // Checks run in order: Activity, login state, product id. Each failure logs, shows a Toast
        // and notifies payListener with the order and product ids taken from payModel.
        String payFailedTip = AppUtils.getStringResource(appContext, "joy_string_tips_pay_failed");

        if (activity == null) {
            String message = String.format("%s%s", payFailedTip, AppUtils.getStringResource(appContext, "joy_string_tips_activity_cannot_be_empty"));

            Log.e(TAG, message);

            // The Toast uses appContext because there is no Activity on this path.
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();

            if (SdkHelper.payListener != null) {
                SdkHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
            }

            return;
        }

        // Pay only proceeds when SessionState.isLoggedIn is true. Otherwise it fails with the
        // not-logged-in message.
        if (!SessionState.isLoggedIn) {
            String message = String.format("%s%s", payFailedTip, AppUtils.getStringResource(activity, "joy_string_tips_not_logged_in"));

            Log.e(TAG, message);

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (SdkHelper.payListener != null) {
                SdkHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
            }

            return;
        }

        if (TextUtils.isEmpty(payModel.getProductId())) {
            String message = String.format("%s%s", payFailedTip, AppUtils.getStringResource(activity, "joy_string_tips_product_id_cannot_be_empty"));

            Log.e(TAG, message);

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (SdkHelper.payListener != null) {
                SdkHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message));
            }

            return;
        }

        // Channel SDKs have the product looked up on the server first, with a loading dialog shown
        // until the response arrives.
        if (usesChannelSdk) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            String url = "https://sdk.gamesdk.example/common/?ct=pay&ac=product";
            String requestBody = new ProductRequest(activity, payModel.getProductId()).buildBody();
            ResultCallback productCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The dialog is cancelled on both outcomes, but only if it is still showing.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }

                    // The channel payment starts only from this success callback; the returned
                    // data is not used.
                    channelSdk.pay(activity, userId, payModel);
                }

                @Override
                public void onFailure(int code, String message) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }

                    // A fixed prefix is joined to the server's message, and that text is what the
                    // Toast and the listener receive.
                    String error = "商品查询失败：" + message;

                    Log.e(TAG, error);
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();

                    if (SdkHelper.payListener != null) {
                        SdkHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error));
                    }
                }
            };

            // Returning after the request keeps the direct forward below from also running.
            SdkHelper.sendAsyncRequest(activity, url, requestBody, new ProductResponseAdapter(productCallback));

            return;
        }

        // In-house platforms are forwarded directly, without the product lookup.
        channelSdk.pay(activity, userId, payModel);
    }

    @Override
    public void showRewardAd(Activity activity, String placementId) {
        Log.d(TAG, "调用 SOLDAVIO SDK 播放激励广告接口");

        if (rewardAdCallbackInvoked) {
            Log.d(TAG, "激励广告回调监听接口已调用");
        } else {
            Log.d(TAG, "激励广告回调监听接口未调用");
        }

        channelSdk.showRewardAd(activity, placementId);
    }

    @Override
    public void archivesGetFile(Activity activity, boolean needDownload, String filePath) {
        Log.d(TAG, "调用 SOLDAVIO SDK 获取存档接口");

        if (archiveGetCallbackInvoked) {
            Log.d(TAG, "获取存档文件回调监听接口已调用");
        } else {
            Log.d(TAG, "获取存档文件回调监听接口未调用");
        }

        // Archive downloads always use the "google" implementation.
        getGoogleChannel().archivesGetFile(activity, needDownload, filePath);
    }

    @Override
    public void setSdkAccountChangeClose(Activity activity, boolean isClose) {
        Log.d(TAG, "调用 SOLDAVIO SDK 关闭账号切换接口");

        // Always handled by the "google" implementation, with no channel involvement.
        getGoogleChannel().setSdkAccountChangeClose(activity, isClose);
    }

    @Override
    public void submitGameProgressPoint(Activity activity, String point, String extra) {
        Log.d(TAG, "调用 SOLDAVIO SDK 进度打点接口");

        if (progressCallbackInvoked) {
            Log.d(TAG, "游戏进度打点回调监听接口已调用");
        } else {
            Log.d(TAG, "游戏进度打点回调监听接口未调用");
        }

        // Progress points always go to the "google" implementation, never to the channel.
        getGoogleChannel().submitGameProgressPoint(activity, point, extra);
    }

    /**
     * 根据类路径，实例化具体渠道对象实例
     *
     * @param platform 平台名称
     * @param classPath 类路径
     * @return 渠道对象实例，实例化失败时为 null
     */
    public final <T extends SoldaVioSdkInterface> T loadChannel(String platform, String classPath) {
        // A cached non-null instance is returned without reflection. Because a failed load stores
        // null, the next call for that platform tries reflection again.
        SoldaVioSdkInterface instance = channelInstances.get(platform);
        if (instance == null) {
            try {
                // The class needs a public no-argument constructor and must implement
                // SoldaVioSdkInterface. A failed cast is a ClassCastException, which the final
                // Exception catch also handles.
                instance = (SoldaVioSdkInterface) Class.forName(classPath).newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            channelInstances.put(platform, instance);
        }

        // The cast to T is unchecked; a wrong T only fails where the caller uses the result.
        return (T) instance;
    }

    /**
     * 获取 OKGame / Google 渠道对象
     *
     * @return SoldaVioSdkInterface
     */
    public final SoldaVioSdkInterface getGoogleChannel() {
        // Uses the "google" key, so when the platform is "okgame" this instance is separate from
        // channelSdk.
        return loadChannel("google", channelClassNames.get("google"));
    }
}
