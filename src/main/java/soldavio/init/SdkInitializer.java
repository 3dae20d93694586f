/*
 * Runs SDK startup for the activity held by the permission checker: it sends a site list request
 * and a config init request, and InitResultCallback handles the init reply. A failed reply shows a
 * dialog whose confirm retries init, while a reply with init status "0" shows a dialog whose
 * confirm exits the app through ExitListener. Any other reply marks the session initialized and
 * replays a pending login. It then loads the header image, sends the activation report only when
 * no cached activation exists, and sets the anti-addiction flag. Last, it starts the fused init
 * with an InitCallbackHolder that points back to this callback.
 */
package soldavio.init;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl.PermissionChecker;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl.PermissionResultCallback;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.account3.ActivateInitCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.cache.CacheKeys;
import soldavio.cache.SessionState;
import soldavio.dialog2.TipsDialog;
import soldavio.request.ActivateResultHandler;
import soldavio.request.ConfigRequest;
import soldavio.request.SiteListResultHandler;
import soldavio.request.ActivateRequest;
import soldavio.request.InitResultHandler;
import soldavio.request.SdkContentRequest;
import soldavio.request.ResultCallback;
import soldavio.response.InitResponse;
import soldavio.sites.ActivityHolder;
import soldavio.sites.SiteListCallback;
import soldavio.update.UpdateListener;
import soldavio.util.AppUtils;

public class SdkInitializer implements UpdateListener {
    /**
     * Every step gets its activity, SDK implementation and init model through this callback's
     * checker.
     */
    public final PermissionResultCallback parent;

    public SdkInitializer(PermissionResultCallback callback) {
        parent = callback;
    }

    /**
     * 初始化
     */
    public void init() {
        Activity activity = parent.checker.activity;
        // The current activity is published globally before any request is sent.
        ActivityHolder.currentActivity = activity;

        String siteListUrl = "https://sdk.gamehub.example/common/?ct=info&ac=sdkContent";
        SiteListResultHandler siteListHandler = new SiteListResultHandler(new SiteListCallback());
        // The two requests are sent one after the other and are not chained; the site list result
        // goes to SiteListCallback and does not feed into init.
        SdkHelper.sendAsyncRequest(activity, siteListUrl, new SdkContentRequest(activity).buildParams(), siteListHandler);

        InitResultCallback callback = new InitResultCallback();

        Activity initActivity = parent.checker.activity;
        String initUrl = "https://sdk.gamehub.example/common/?ct=system&ac=init";
        InitResultHandler initHandler = new InitResultHandler(callback);
        SdkHelper.sendAsyncRequest(initActivity, initUrl, new ConfigRequest(initActivity).buildParams(), initHandler);
    }

    /**
     * 初始化请求的回调
     */
    public class InitResultCallback implements ResultCallback {
        /**
         * Exposes the enclosing initializer, so holders of this callback can reach the checker's
         * activity.
         */
        public final SdkInitializer initializer = SdkInitializer.this;

        @Override
        public void onFailure(int code, String msg) {
            SdkHelper.logError("初始化失败，code = " + code + " message = " + msg);
            Activity activity = parent.checker.activity;

            // Only the message is shown to the user; the code appears only in the log.
            TipsDialog tipsDialog = new TipsDialog(activity);
            tipsDialog.content = msg;
            tipsDialog.show();
            tipsDialog.listener = new TipsDialog.TipsDialogListener() {
                @Override
                public void onSure(View v) {
                    // Confirming the failure dialog runs init again with the same activity and
                    // init model.
                    PermissionChecker checker = parent.checker;
                    checker.impl.init(checker.activity, checker.initModel);
                }

                @Override
                public void onCancel(View v) {

                }
            };
        }

        @Override
        public void onSuccess(Object object) {
            InitResponse response = (InitResponse) object;
            SdkHelper.logDebug("初始化成功");
            // Status "0" means init is closed; the server message is used, or a fallback string
            // when that message is null or empty.
            if (response.data.initstatus.equals("0")) {
                SdkHelper.logDebug("初始化状态：关闭");
                String msg = response.data.initstatusmsg;
                if (TextUtils.isEmpty(msg)) {
                    msg = AppUtils.getStringResource(parent.checker.activity, "joy_string_tips_ban_login");
                }
                SdkHelper.logError(msg);
                Activity activity;

                // 提示并关闭
                activity = parent.checker.activity;
                TipsDialog tipsDialog = new TipsDialog(activity);
                tipsDialog.content = msg;
                tipsDialog.show();
                // Confirming runs ExitListener, which ends the process; this branch never retries
                // init.
                tipsDialog.listener = new ExitListener(this); // 确定操作
            } else {
                SdkHelper.logDebug("初始化状态：开启");
                // isInitialized is set only once. If login was requested before init finished, it
                // is replayed now through login.
                if (!SessionState.isInitialized) {
                    SessionState.isInitialized = true;
                    // 初始化未完成，已调用登录
                    if (SessionState.isLoginRequested) {
                        SdkHelper.logDebug("调用初始化之前已调用登录，现已初始化成功，自动调用登录");
                        PermissionChecker checker = parent.checker;
                        checker.impl.login(checker.activity);
                    }
                }

                Activity activity = parent.checker.activity;
                // The URL is kept in SessionState and then loaded with no callback.
                SessionState.gameHeadImageUrl = response.data.sdkindeximage;
                SdkHelper.loadGameHeadImage(parent.checker.activity, SessionState.gameHeadImageUrl, null);

                String channel = AppUtils.getChannel(activity);
                // Activation is remembered per channel in two places: an internal file under
                // activeKey and an external file at activeFilePath.
                final String activeKey = CacheKeys.activeKey(channel);
                final String activeFilePath = CacheKeys.activeFilePath(activity, channel);
                String cached = SdkHelper.readInternalFile(activity, activeKey);

                // The two stores are synced: with internal empty and external "x", "x" is copied
                // inside; with internal "abc", "abc" is written to external. cached stays empty
                // only when both are empty.
                if (TextUtils.isEmpty(cached)) {
                    cached = SdkHelper.readExternalFile(activity, activeFilePath);
                    if (!TextUtils.isEmpty(cached)) {
                        // 将SD卡缓存写入内存
                        SdkHelper.saveInternalFile(activity, activeKey, cached);
                    }
                } else {
                    // 将内存缓存写入SD卡
                    SdkHelper.saveExternalFile(activity, activeFilePath, cached);
                }

                if (!TextUtils.isEmpty(cached)) {
                    SdkHelper.logDebug("此前已初始化激活");
                } else {
                    // 激活初始化上报
                    String url = "https://sdk.gamehub.example/common/?ct=system&ac=activate";
                    // The report is sent only when neither store had content; its result goes to
                    // ActivateInitCallback, and the rest of this method goes on without waiting
                    // for it.
                    ActivateResultHandler resultHandler = new ActivateResultHandler(new ActivateInitCallback(activity));
                    SdkHelper.sendAsyncRequest(activity, url, new ActivateRequest(activity).buildParams(), resultHandler);
                }

                // When an ad SDK action is configured, it is activated on every successful init,
                // whether or not activation was cached.
                if (null != SoldaVioSdkApplication.adSdkAction) {
                    SoldaVioSdkApplication.adSdkAction.activateApp(activity);
                }

                // 防沉迷版本开启实名状态后的剩余时间查询、计时与心跳
                SessionState.isAntiAddiction = "1".equals(response.data.isantiaddiction);

                PermissionChecker checker = parent.checker;
                // The fused init starts last, after session state is set, with a holder that lets
                // its callbacks reach the activity back through this callback.
                SoldaVioSdkInterfaceImpl.fusionInit(checker.impl, checker.activity, new InitCallbackHolder(this));
            }
        }
    }
}
