/*
 * Runs the steps that follow a successful sign-in. reportUserRegister reads a register-report
 * marker from internal storage, falls back to external storage, and copies whichever one it finds
 * to the other store. It sends the report only when neither store has a marker. It then saves the
 * current user and starts a real-name check, and all later work happens in that check's callback.
 * When the login is verified, the callback records the login, fetches a missing phone number, sets
 * analytics identities and events, shows a banner, opens the WebSocket and starts billing, and
 * then notifies the login listener. When the user is forced offline, it either retries by token or
 * logs out.
 */
package soldavio.init;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.lang.reflect.Method;

import okhttp3.Request;

import soldavio.activation.ActivationListener;
import soldavio.billing.BillingManager;
import soldavio.billing.QueryPurchasesTask;
import soldavio.cache.CacheKeys;
import soldavio.cache.SessionState;
import soldavio.database.DatabaseManager;
import soldavio.dialog.CancelCallback;
import soldavio.dialog.CancelListener;
import soldavio.dialog.DismissRunnable;
import soldavio.ad.forward.SdkHelper;
import soldavio.holder.FirebaseAnalyticsHolder;
import soldavio.login.LoginInfo;
import soldavio.realname.RealNameManager;
import soldavio.account3.ReportRegisterCallback;
import soldavio.request.RegisterReportRequest;
import soldavio.request.RegisterReportResultHandler;
import soldavio.request.ResultCallback;
import soldavio.request.UserInfoResultHandler;
import soldavio.request.UserInfoRequest;
import soldavio.response.AccountResponse;
import soldavio.sdk.ActionSdk;
import soldavio.socket.SocketConnection;
import soldavio.socket.SocketListener;
import soldavio.util.AppUtils;
import soldavio.util.DeviceInfo;
import soldavio.dialog2.LoginSuccessBannerDialog;

/**
 * 用户登录成功处理逻辑：注册上报、注册事件上报、登录事件上报、保存用户登录信息、token登录等处理逻辑
 */
public class LoginSuccessHandler implements ActivationListener {

    /**
     * Gives the activity used as context in every step, and through outer the SDK instance used
     * for token re-login and logout.
     */
    public final SoldaVioSdkInterfaceImpl.InsideLoginListener loginContext;

    /**
     * The user who just signed in: isTokenLogin decides whether a database record is written, and
     * isNew chooses between a register event and a login event.
     */
    public final LoginInfo loginInfo;

    public LoginSuccessHandler(SoldaVioSdkInterfaceImpl.InsideLoginListener loginContext, LoginInfo loginInfo) {
        this.loginContext = loginContext;
        this.loginInfo = loginInfo;
    }

    // 上报注册
    public void reportUserRegister() {
        // The channel and userId together key the register-report marker, so each channel and
        // account pair has its own marker.
        String channelId = AppUtils.getChannel(loginContext.activity);

        final Activity act = loginContext.activity;
        final String userId = loginInfo.userId;

        SdkHelper.logDebug("userRegisterReport has called");

        // 读取注册上报标记，如果有就无需上报注册
        String registerReportKey = CacheKeys.registerReportKey(channelId, userId);
        String registerReportFilePath = CacheKeys.registerReportFilePath(act, channelId, userId);
        String record;
        // Internal storage is checked first and an empty result falls through to the external
        // copy; for example, if internal data is gone but the external marker remains, it is
        // copied back and no report is sent.
        String internalRecord = SdkHelper.readInternalFile(act, registerReportKey);
        if (TextUtils.isEmpty(internalRecord)) {
            String externalRecord = SdkHelper.readExternalFile(act, registerReportFilePath);
            if (!TextUtils.isEmpty(externalRecord)) {
                // 同步内部数据
                SdkHelper.saveInternalFile(act, registerReportKey, externalRecord);
            }
            record = externalRecord;
        }
        else {
            // 同步外部数据
            SdkHelper.saveExternalFile(act, registerReportFilePath, internalRecord);
            record = internalRecord;
        }

        if (!TextUtils.isEmpty(record)) {
            SdkHelper.logDebug("此账号此前已注册上报");
            SdkHelper.logDebug("userId == " + userId);
        }
        else {
            // Reached only when neither store holds a marker; the request is asynchronous, so the
            // steps below do not wait for it.
            ReportRegisterCallback reportRegisterCallback = new ReportRegisterCallback(act, userId);
            SdkHelper.sendAsyncRequest(
                    act,
                    "https://sdk.example/common/?ct=user&ac=registerReport",
                    new RegisterReportRequest(act).build(),
                    new RegisterReportResultHandler(reportRegisterCallback)
            );
        }


        // The user is saved before the real-name check, so getCurrentUser in onForceOffline below
        // can read it back.
        SdkHelper.saveCurrentUser(loginContext.activity, loginInfo);

        // 实名制检测
        RealNameManager.checkRealName(loginContext.activity, loginInfo, new LoginVerifyCallback() {
            @Override
            public void onLoginVerified(LoginInfo loginInfo) {

                // The logged-in flag is set only after the real-name check passes.
                SessionState.isLoggedIn = true;
                // Only phone-code and account logins are kept in user_login_record; other login
                // types write no row.
                if (loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE
                        || loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT) {
                    // 如果是token登录就直接跳过，否则插入一条记录
                    if (!LoginSuccessHandler.this.loginInfo.isTokenLogin) {
                        DatabaseManager databaseManager = DatabaseManager.getInstance(loginContext.activity);
                        SQLiteDatabase database = databaseManager.database;
                        // The delete and insert run in one transaction, so each userId and
                        // loginType pair keeps at most one row; logging in twice with the same
                        // account and type leaves one row, not two.
                        database.beginTransaction();
                        try {
                            database.delete(
                                    "user_login_record",
                                    "userId = ? and loginType = ?",
                                    new String[]{
                                            loginInfo.userId,
                                            String.valueOf(loginInfo.loginType.ordinal())
                                    });
                            ContentValues contentValues;
                            contentValues = new ContentValues();
                            contentValues.put("userId", loginInfo.userId);
                            contentValues.put("userName", loginInfo.userName);
                            contentValues.put("passWord", loginInfo.passWord);
                            contentValues.put("phone", loginInfo.phone);
                            // 枚举类不支持插入
                            contentValues.put("loginType", loginInfo.loginType.ordinal());
                            contentValues.put("realName", loginInfo.realName);
                            contentValues.put("idCard", loginInfo.idCard);
                            contentValues.put("isReal", loginInfo.isReal);
                            contentValues.put("isAdult", loginInfo.isAdult);
                            // An empty or non-numeric age throws here; the catch skips
                            // setTransactionSuccessful, so endTransaction rolls the delete back
                            // and the previous row stays.
                            contentValues.put("AGE", Integer.parseInt(loginInfo.age));
                            database.insert("user_login_record", null, contentValues);
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // endTransaction sits in finally so the transaction always ends,
                            // whether it is committed or rolled back.
                            database.endTransaction();
                        }
                    }
                }

                // 调获取手机号的接口并保存用户登录信息
                if (TextUtils.isEmpty(loginInfo.phone)) {
                    Activity phoneAct = loginContext.activity;
                    String userName = loginInfo.userName;
                    SdkHelper.sendAsyncRequest(
                            phoneAct,
                            "https://sdk.example/common/?ct=user&ac=info",
                            new UserInfoRequest(phoneAct, userName).build(),
                            new UserInfoResultHandler(new ResultCallback() {
                                @Override
                                public void onFailure(int code, String message) {
                                    SdkHelper.logError(String.format("用户其它信息获取失败：code == %s message == %s", code, message));
                                    SdkHelper.saveCurrentUser(loginContext.activity, loginInfo);
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    AccountResponse response = (AccountResponse) data;
                                    loginInfo.phone = response.data.phone;
                                    SdkHelper.saveCurrentUser(loginContext.activity, loginInfo);
                                }
                            })
                    );
                }

                /****** 以下是发送注册、登录事件逻辑 ****/
                ActionSdk actionSdk = SoldaVioSdkApplication.adSdkAction;
                // adSdkAction may be null, so every use of it below is guarded.
                if (null != actionSdk) {
                    actionSdk.setUserUniqueId(LoginSuccessHandler.this.loginInfo.userId);
                }

                // Maps the login type to the analytics label; anything that is not Google Play or
                // Facebook, including phone-code logins, is reported as "account".
                SoldaVioSdkLoginType currentLoginType = LoginSuccessHandler.this.loginInfo.loginType;
                String loginType = "";
                if (currentLoginType == SoldaVioSdkLoginType.LOGIN_TYPE_GOOGLE_PLAY) {
                    loginType = "google";

                } else if (currentLoginType == SoldaVioSdkLoginType.LOGIN_TYPE_FACEBOOK) {
                    loginType = "facebook";

                } else {
                    loginType = "account";
                }

                Context context = loginContext.activity;

                final String uid = LoginSuccessHandler.this.loginInfo.userId;
                final String uName = LoginSuccessHandler.this.loginInfo.userName;

                // These parameters go with the Firebase "login" event below, which is sent only
                // when firebaseAnalytics is set.
                Bundle firebaseEventParams = new Bundle();
                firebaseEventParams.putString("user_id", uid);
                firebaseEventParams.putString("user_name", uName);
                // collecting common event data begin
                // 设备型号
                firebaseEventParams.putString("brand", DeviceInfo.getDeviceModel());
                // 语言
                firebaseEventParams.putString("language", DeviceInfo.getLocale());
                // 登录方式："account", "facebook", "google"
                firebaseEventParams.putString("login_type", loginType);
                // 登录时间
                firebaseEventParams.putString("login_time", DeviceInfo.getTimestamp());
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // A null android_id is replaced by an empty string so the event always carries the
                // key.
                firebaseEventParams.putString("android_id", androidId == null ? "" : androidId);
                firebaseEventParams.putString("app_version", DeviceInfo.getAppVersionCode(context));
                firebaseEventParams.putString("device_id", DeviceInfo.getDeviceIdentifier(context));
                firebaseEventParams.putString("imei", DeviceInfo.getImei(context));
                // 系统类型："android"
                firebaseEventParams.putString("os", "android");
                // package name
                firebaseEventParams.putString("package_name", context.getPackageName());
                // The oaid comes from shared preferences and is an empty string when nothing was
                // stored.
                firebaseEventParams.putString("oaid",
                        context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE)
                                .getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", ""));
                // 运营商
                firebaseEventParams.putString("operators", DeviceInfo.getOperatorType(context));
                // collecting common event data end

                Object firebaseObj = FirebaseAnalyticsHolder.firebaseAnalytics;
                // firebaseAnalytics is held as a plain Object and setUserId is called through
                // reflection, so no compile-time type is needed; if the lookup or the call fails,
                // the error is logged and the login event is still sent.
                if (null != firebaseObj) {
                    // 通过反射调用 setUserId
                    try {
                        Log.i("soldavio_sdk_log", "SoldaVioFirebaseAnalyticsUtil setUserId");
                        Method m = firebaseObj.getClass().getMethod("setUserId", String.class);
                        m.invoke(firebaseObj, uid);

                    } catch (Exception e) {
                        Log.i("soldavio_sdk_log", "使用反射，忽略这个问题：");
                        e.printStackTrace();
                    }
                    SdkHelper.logFirebaseEvent(FirebaseAnalyticsHolder.firebaseAnalytics, "login", firebaseEventParams);
                }

                // An isNew of exactly "1" marks a newly registered user and sends registerEvent;
                // any other value sends loginEvent.
                if (LoginSuccessHandler.this.loginInfo.isNew.equals("1")) {
                    ActionSdk registerSdk = SoldaVioSdkApplication.adSdkAction;
                    if (null != registerSdk) {
                        registerSdk.registerEvent(loginContext.activity);
                    }

                } else {
                    ActionSdk loginSdk = SoldaVioSdkApplication.adSdkAction;
                    if (null != loginSdk) {
                        loginSdk.loginEvent(loginContext.activity);
                    }
                }

                // 登录成功欢迎提示
                Activity bannerActivity = loginContext.activity;
                LoginInfo bannerInfo = LoginSuccessHandler.this.loginInfo;
                CancelCallback cancelCallback = new DialogCancelHandler();
                // The banner gets the user name and the new-user flag, is shown, and is closed by
                // a DismissRunnable posted to the main looper 2000 ms later, unless the user
                // cancels it first.
                LoginSuccessBannerDialog bannerDialog = new LoginSuccessBannerDialog(bannerActivity);
                boolean isNewUser = bannerInfo.isNew.equalsIgnoreCase("1");
                bannerDialog.userName = bannerInfo.userName;
                bannerDialog.registered = isNewUser;
                bannerDialog.show();
                bannerDialog.setOnCancelListener(new CancelListener(cancelCallback));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(
                        new DismissRunnable(bannerDialog),
                        2000
                );

                // 启动WebSocket通信
                SocketListener socketListener = SocketListener.getInstance();
                // A new connection is built on every login and stored in the shared SocketListener
                // singleton before newWebSocket opens it with the connection's own client and
                // listener.
                SocketConnection connection = new SocketConnection("ws://203.0.113.10:2346", socketListener);
                socketListener.connection = connection;
                Request request = new Request.Builder().url(connection.url).build();
                connection.socket = connection.client.newWebSocket(request, connection.listener);

                // 启动Google Play连接
                BillingManager billingManager = BillingManager.Holder.instance;
                Activity billingActivity = loginContext.activity;
                // The activity is replaced on every login, but the billing client is built only
                // once; the initialized flag stops later logins from rebuilding it.
                BillingManager.activity = billingActivity;
                if (!BillingManager.initialized) {
                    BillingManager.billingClient = BillingClient.newBuilder(billingActivity)
                            .setListener(billingManager.purchasesUpdatedListener)
                            .enablePendingPurchases()
                            .build();
                    BillingManager.initialized = true;
                    // The first setup also schedules a purchase query after 3000 ms, in addition
                    // to the immediate queryPurchases call below, which runs on every login.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new QueryPurchasesTask(billingManager, billingActivity),
                            3000L
                    );
                }
                BillingManager.Holder.instance.queryPurchases(loginContext.activity);

                // The game's listener gets userId, userName, vsign and time; if no listener is
                // registered, nothing is reported.
                LoginInfo callbackInfo = LoginSuccessHandler.this.loginInfo;
                SoldaVioSdkLoginCallBackModel loginCallBackModel = new SoldaVioSdkLoginCallBackModel(
                        callbackInfo.userId, callbackInfo.userName, callbackInfo.vsign, callbackInfo.time);
                SoldaVioSdkLoginListener loginListener = SdkHelper.loginListener;
                if (loginListener != null) {
                    loginListener.onSuccess(loginCallBackModel);
                }

                new SoldaVioSdkRealNameCallBackModel(
                        loginInfo.isReal,
                        loginInfo.isAdult,
                        TextUtils.isEmpty(loginInfo.age) ? 0 : Integer.parseInt(loginInfo.age)
                );
            }

            @Override
            public void onForceOffline(String msg, boolean clear) {
                SdkHelper.logError(msg);
                if (!clear) {
                    SdkHelper.logDebug("clear == 0");
                    LoginInfo loginInfo = SdkHelper.getCurrentUser(loginContext.activity);
                    if (null != loginInfo && !TextUtils.isEmpty(loginInfo.token) && !TextUtils.isEmpty(loginInfo.userName)) {
                        SdkHelper.logDebug("用户点击重新登录，自动token登录");
                        SessionState.sessionToken = "";
                        // 这里进行自动token登录
                        SoldaVioSdkInterfaceImpl.tokenLogin(loginContext.outer, loginContext.activity, loginInfo, false);
                        return;
                    }
                }
                SoldaVioSdkInterfaceImpl impl = loginContext.outer;
                impl.logout(impl.currentActivity);
            }
        });

    }

}
