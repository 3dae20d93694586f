/*
 * Runs a Unity game inside an Android activity and relays its SDK traffic both ways. The
 * Unity-facing request methods pack their arguments into a map on a Message and post it to
 * mhandler. handleMessage then runs on the thread that constructed the activity, unpacks the map
 * and calls the matching sdk_ method on the OKJOYSDK singleton. The SDK answers through listeners
 * registered once in onCreate, and each listener turns its callback model into a JSON string that
 * callUnityFunction sends to the named Unity object. Init and ad-init results that arrive before
 * Unity supplies that name are parked in status fields and replayed by setUnityGameObjectName.
 */
package com.soldavio.sdk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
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
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.t;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Unity and the SOLDAVIO SDK. Unity calls the public requestSdk* methods, which queue work on
 * mhandler. SDK results come back through the listeners set in sdk_listener and are sent as JSON
 * strings to the Unity object named by setUnityGameObjectName.
 */
public class GameMainActivity extends UnityPlayerActivity  implements Handler.Callback {

    // 用于Debug
    private static final String TAG = "GameMainActivity";

    /**
     * Records an SDK init outcome that arrived while gameObjectName was still empty. INIT_DEFAULT
     * means nothing is waiting to be replayed, either because no result came yet or because it was
     * already delivered.
     */
    private enum InitStatus {
        INIT_DEFAULT,
        INIT_SUCCESS,
        INIT_FAILED
    }

    /**
     * Same parking scheme as InitStatus, but for the separate ad-init callback, so the two
     * outcomes are replayed independently of each other.
     */
    private enum InitAdStatus {
        INIT_AD_DEFAULT,
        INIT_AD_SUCCESS,
        INIT_AD_FAILED
    }

    //SDK是否已调用过初始化
    private static boolean hasCallInit = false;

    /**
     * Unity调用SDK时发送的消息类型
     */
    private static final int MSG_INIT =100;
    /**
     * The codes are only compared inside handleMessage, so each one just has to be unique within
     * this handler; a new request type needs a code here, a sender method and a case in the
     * switch.
     */
    private static final int MSG_LOGIN = 101;
    private static final int MSG_LOGOUT = 102;
    private static final int MSG_SUBMIT_ROLE_INFO = 103;
    private static final int MSG_PAYMENT = 104;
    private static final int MSG_USER_CENTER =105;
    private static final int MSG_REWARD_AD = 106;
    private static final int MSG_INTERSTITIAL_AD = 107;
    private static final int MSG_BANNER_AD = 108;
    private static final int MSG_UPLOAD_ARCHIVES_FILE = 109;
    private static final int MSG_DOWNLOAD_ARCHIVES_FILE = 110 ;
    private static final int MSG_CLOSE_ACCOUNT_CHANGE = 111;
    private static final int MSG_GAME_PROGRESS_POINT = 112 ;
    private static final int MSG_EXIT_GAME = 113;

    // 用于存储一些变量
    private InitStatus initStatus = InitStatus.INIT_DEFAULT;
    /**
     * Written only by the ad-init listener, and only when gameObjectName is empty;
     * setUnityGameObjectName reads it once and resets it to INIT_AD_DEFAULT. The sibling
     * initStatus field follows the same rule for the init listener.
     */
    private InitAdStatus initAdStatus = InitAdStatus.INIT_AD_DEFAULT;
    /**
     * Holds the SDK message for the last init failure. The failure listener sets it whether or not
     * Unity has named its object yet, and the replay in setUnityGameObjectName sends it as the
     * "msg" field.
     */
    private String initErrorMsg = "";
    private String initAdErrorMsg = "";
    /**
     * Null until Unity calls setUnityGameObjectName. While it is null or empty, callUnityFunction
     * drops every message, which is why only the two init results are buffered.
     */
    private String gameObjectName;
    /**
     * Empty before the first login succeeds, set from the login callback and reset to empty on
     * logout success. It is passed as the user id to submitRoleInfo and pay, so those calls carry
     * "" when no one is logged in.
     */
    private String currentUserId = "";

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, and this field initialiser
     * runs during activity construction. Messages therefore land on the activity's main thread,
     * whatever thread Unity used to call the request methods.
     */
    Handler mhandler = new Handler(this);

    /**
     * Forwards onCreate to the SDK, registers every result listener and then starts SDK init.
     * Listeners go in before init so that an init result has a receiver as soon as init can
     * report.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        t.run(this);

        super.onCreate(savedInstanceState);

        Log.i(TAG,"onCreate");

        // The SDK gets its onCreate before any listener or init call below, keeping its lifecycle
        // view in step with the activity from the start.
        OKJOYSDK.getInstance().onCreate(this);

        sdk_listener();

        // This is the normal init path. Because sdk_init sets the static hasCallInit flag, a later
        // requestSdkInit from Unity finds init already done and does nothing.
        sdk_init();

    }

    // ------------------ SDK生命周期同步调用 start ---------------------
    @Override
    protected void onStart() {
        super.onStart();

        Log.i(TAG,"onStart");

        // Runs on every start, not only at creation, so the fullscreen and hidden-bar flags are
        // applied again each time the activity comes back to the foreground.
        fullScreenSettings();

        OKJOYSDK.getInstance().onStart(this);
    }

    /**
     * Each lifecycle override here calls super first and then passes the same event, with this
     * activity, to OKJOYSDK. The SDK therefore sees events after Unity's player has handled them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        Log.i(TAG,"onRestart");

        OKJOYSDK.getInstance().onRestart(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG,"onResume");

        OKJOYSDK.getInstance().onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i(TAG,"onPause");

        OKJOYSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG,"onStop");

        OKJOYSDK.getInstance().onStop(this);
    }

    /**
     * The SDK is told of destruction only after the Unity activity has run its own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG,"onDestroy");

        OKJOYSDK.getInstance().onDestroy(this);
    }

    /**
     * No request code is filtered or consumed here, so every activity result, including any for
     * screens the SDK itself launched, is passed on unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG,"onActivityResult");

        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);


    }

    /**
     * The activity and the raw arrays are passed straight through to OKJOYSDK without being
     * inspected here, after the base class has seen them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i(TAG,"onRequestPermissionsResult");

        OKJOYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);


    }

    // ----------------- SDK生命周期同步结束 end -------------------


    // ---------------- Unity调用SDK的API start ---------------

    public void setUnityGameObjectName(String objectName) {
        // The name is stored before the replay below, because callUnityFunction would otherwise
        // reject the replayed messages for an empty object name.
        gameObjectName = objectName;
        // Replays a parked init result. For example, if init succeeded while gameObjectName was
        // empty, initStatus is INIT_SUCCESS, and this call sends onInitSuccess with "{}" to the
        // new object.
        switch (initStatus) {
            case INIT_SUCCESS:
                callUnityFunction("onInitSuccess", new JSONObject().toString());
                break;
            case INIT_FAILED:
                JSONObject failure = new JSONObject();
                try {
                    // JSONObject.put throws JSONException only for invalid keys or non-finite
                    // numbers, so with a fixed key and a String value the catch is not expected to
                    // run.
                    failure.put("msg", initErrorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onInitFailure", failure.toString());
                break;
            default:
                break;
        }

        // Resetting makes the replay one-shot. Calling setUnityGameObjectName a second time sends
        // nothing about init unless the listener has parked a new result in between.
        initStatus = InitStatus.INIT_DEFAULT;


        // Ad init is replayed separately from init, so Unity may receive both an init event and an
        // ad-init event from a single call, in that order.
        switch (initAdStatus) {
            case INIT_AD_SUCCESS:
                callUnityFunction("onAdInitSuccess", new JSONObject().toString());
                break;
            case INIT_AD_FAILED:
                JSONObject failure = new JSONObject();
                try {
                    failure.put("msg", initAdErrorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onAdInitFailure", failure.toString());
                break;
            default:
                break;
        }
        // Cleared for the same reason as initStatus, so a renamed receiver does not get the
        // ad-init result twice.
        initAdStatus = InitAdStatus.INIT_AD_DEFAULT;

    }

    /**
     * Only posts the message; the actual init call happens later on the handler thread and is
     * skipped if onCreate already initialised the SDK.
     */
    public void requestSdkInit() {
        mhandler.sendEmptyMessage(MSG_INIT);
    }

    /**
     * Returns at once. The outcome arrives later through the login listener as onLoginSuccess or
     * onLoginFailure on the Unity object.
     */
    public void requestSdkLogin() {
        mhandler.sendEmptyMessage(MSG_LOGIN);
    }

    /**
     * On success the logout listener clears currentUserId before telling Unity, so role and pay
     * requests handled after that carry an empty user id.
     */
    public void requestSdkLogout() {
        mhandler.sendEmptyMessage(MSG_LOGOUT);
    }

    /**
     * Every argument is stored on the model unchanged, with no parsing or checks. Because the
     * parameters are all Strings in a fixed order, the Unity-side call must pass them in exactly
     * this order.
     */
    public void requestSdkSubmitRoleInfo(String scene, String roleId, String roleName, String roleLevel, String serverId, String serverName, String vipLevel, String power, String createTime, String balance, String currency) {
        SoldaVioSdkRoleModel roleModel = new SoldaVioSdkRoleModel();
        roleModel.setScene(scene);
        roleModel.setRoleId(roleId);
        roleModel.setRoleName(roleName);
        roleModel.setRoleLevel(roleLevel);
        roleModel.setServerId(serverId);
        roleModel.setServerName(serverName);
        roleModel.setVipLevel(vipLevel);
        roleModel.setPower(power);
        roleModel.setCreateTime(createTime);
        roleModel.setBalance(balance);
        roleModel.setCurrency(currency);
        // obtainMessage takes a Message from the shared pool already targeted at mhandler, so
        // sendToTarget below needs no handler reference.
        Message msg = mhandler.obtainMessage(MSG_SUBMIT_ROLE_INFO);
        // The key "roleModel" must match the one handleMessage reads back; a mismatch would give a
        // null model at the SDK call.
        HashMap objMap = new HashMap<String, SoldaVioSdkRoleModel>();
        objMap.put("roleModel", roleModel);
        msg.obj = objMap;
        // Enqueues the message and returns; the SDK call runs later on the handler thread, in the
        // order requests were posted.
        msg.sendToTarget();
    }

    /**
     * Fifteen positional String parameters are copied one for one onto the pay model. The caller's
     * orderId and productId come back in the pay listener's JSON, which lets Unity match results
     * to requests.
     */
    public void requestSdkPay(String productId, String orderId, String channel, String extraInfo, String productName, String productDesc,
                              String roleId, String roleName, String roleLevel, String serverId, String serverName, String vipLevel,
                              String power, String balance, String currency) {
        SoldaVioSdkPayModel payModel = new SoldaVioSdkPayModel();
        payModel.setProductId(productId);
        payModel.setOrderId(orderId);
        payModel.setChannel(channel);
        payModel.setExtraInfo(extraInfo);
        payModel.setProductName(productName);
        payModel.setProductDesc(productDesc);
        payModel.setRoleId(roleId);
        payModel.setRoleName(roleName);
        payModel.setRoleLevel(roleLevel);
        payModel.setServerId(serverId);
        payModel.setServerName(serverName);
        payModel.setVipLevel(vipLevel);
        payModel.setPower(power);
        payModel.setBalance(balance);
        payModel.setCurrency(currency);
        // The user id is not captured here. sdk_pay reads currentUserId when the message is
        // handled, so a login or logout finishing in between changes which id is sent.
        Message msg = mhandler.obtainMessage(MSG_PAYMENT);
        HashMap objMap = new HashMap<String, SoldaVioSdkPayModel>();
        objMap.put("payModel", payModel);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * The SDK later reports open success, open failure and close as three separate Unity messages.
     */
    public void requestSdkUserCenter() {
        mhandler.sendEmptyMessage(MSG_USER_CENTER);
    }

    /**
     * The placement id travels under "placementId", the key handleMessage reads for this message
     * type.
     */
    public void requestSdkRewardAd(String placementId) {
        Message msg = mhandler.obtainMessage(MSG_REWARD_AD);
        HashMap objMap = new HashMap<String, String>();
        objMap.put("placementId", placementId);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * Uses the same "placementId" key as the reward-ad request, but a different message code
     * routes it to the interstitial call.
     */
    public void requestSdkInterstitialAd(String placementId) {
        Message msg = mhandler.obtainMessage(MSG_INTERSTITIAL_AD);
        HashMap objMap = new HashMap<String, String>();
        objMap.put("placementId", placementId);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * Both strings are passed through to the SDK upload call unchanged; the upload listener
     * reports success or a code and message.
     */
    public void requestSdkUploadArchivesFile(String filePath, String fileName) {
        Message msg = mhandler.obtainMessage(MSG_UPLOAD_ARCHIVES_FILE);
        HashMap objMap = new HashMap<String, String>();
        objMap.put("filePath", filePath);
        objMap.put("fileName", fileName);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * The primitive is boxed so it can sit in the Object map, and handleMessage unboxes it with
     * booleanValue. The key must stay "needDownload", because a null there cannot be unboxed.
     */
    public void requestSdkDownloadArchivesFile(boolean needDownload, String filePath) {
        Message msg = mhandler.obtainMessage(MSG_DOWNLOAD_ARCHIVES_FILE);
        HashMap objMap = new HashMap<String, Object>();
        objMap.put("needDownload", new Boolean(needDownload));
        objMap.put("filePath", filePath);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * Boxed under "isClose" for the same reason as needDownload; handleMessage unboxes it before
     * calling the SDK.
     */
    public void requestSdkCloseAccountChange(boolean isClose) {
        Message msg = mhandler.obtainMessage(MSG_CLOSE_ACCOUNT_CHANGE);
        HashMap objMap = new HashMap<String, Boolean>();
        objMap.put("isClose", new Boolean(isClose));
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * point and extra are posted as given and reach submitGameProgressPoint unchanged.
     */
    public void requestSdkGameProgressPoint(String point, String extra) {
        Message msg = mhandler.obtainMessage(MSG_GAME_PROGRESS_POINT);
        HashMap objMap = new HashMap<String, String>();
        objMap.put("point", point);
        objMap.put("extra", extra);
        msg.obj = objMap;
        msg.sendToTarget();
    }

    /**
     * Only asks the SDK to start its exit flow; Unity learns the player's choice through
     * onExitGame or onContinueGame.
     */
    public void requestSdkExitGame() {
        mhandler.sendEmptyMessage(MSG_EXIT_GAME);
    }


    // ---------------- Unity调用SDK的API end ---------------

    /**
     * 在Handler所在线程中处理Unity发来的请求并调用OKJOY SDK
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each case casts msg.obj back to the raw HashMap built by the matching request method, so
        // message code and payload shape must stay paired. The empty-message codes carry no obj
        // and never touch it.
        switch (msg.what) {
            case MSG_INIT:
                Log.i(TAG, "unity call soldavio sdk init");
                sdk_init();
                break;
            case MSG_LOGIN:
                Log.i(TAG, "unity call soldavio sdk login");
                sdk_login();
                break;
            case MSG_LOGOUT:
                Log.i(TAG, "unity call soldavio sdk logout");
                sdk_logout();
                break;
            case MSG_SUBMIT_ROLE_INFO:
                Log.i(TAG, "unity call soldavio sdk submitRoleInfo");
                // Unchecked cast: the request method stored a SoldaVioSdkRoleModel under this key,
                // and handleMessage trusts that pairing.
                SoldaVioSdkRoleModel roleModel= (SoldaVioSdkRoleModel) ((HashMap) msg.obj).get("roleModel");
                sdk_submitRoleInfo(roleModel);

                break;
            case MSG_PAYMENT:
                Log.i(TAG, "unity call soldavio sdk pay");
                SoldaVioSdkPayModel payModel = (SoldaVioSdkPayModel) ((HashMap) msg.obj).get("payModel");
                sdk_pay(payModel);
                break;
            case MSG_USER_CENTER:
                Log.i(TAG, "unity call soldavio sdk userCenter");
                sdk_openUserCenter();
                break;
            case MSG_REWARD_AD:
                Log.i(TAG, "unity call soldavio sdk rewardAd");
                String rewardAdPlacementId = (String) ((HashMap)msg.obj).get("placementId");
                sdk_showRewardAd(rewardAdPlacementId);
                break;
            case MSG_INTERSTITIAL_AD:
                Log.i(TAG, "unity call soldavio sdk interstitialAd");
                String interstitialAdPlacementId = (String) ((HashMap)msg.obj).get("placementId");
                sdk_showInterstitialAd(interstitialAdPlacementId);
                break;
            case MSG_UPLOAD_ARCHIVES_FILE:
                Log.i(TAG, "unity call soldavio sdk uploadArchivesFile");
                HashMap uploadArchivesObjMap = (HashMap) msg.obj;
                String uploadFilePath = (String) uploadArchivesObjMap.get("filePath");
                String uploadFileName = (String) uploadArchivesObjMap.get("fileName");
                sdk_archivesUploadFile(uploadFilePath, uploadFileName);
                break;
            case MSG_DOWNLOAD_ARCHIVES_FILE:
                Log.i(TAG, "unity call soldavio sdk downloadArchivesFile");
                HashMap downloadArchivesObjMap = (HashMap) msg.obj;
                // Unboxing happens here, on the handler thread, rather than in the request method,
                // because the map can hold only objects.
                boolean needDownload = ((Boolean) downloadArchivesObjMap.get("needDownload")).booleanValue();
                String downloadFilePath = (String) downloadArchivesObjMap.get("filePath");
                sdk_archivesGetFile(needDownload, downloadFilePath);
                break;
            case MSG_CLOSE_ACCOUNT_CHANGE:
                Log.i(TAG, "unity call soldavio sdk setAccountChangeClose");
                HashMap accountCloseMap = (HashMap) msg.obj;
                boolean isClose = ((Boolean) accountCloseMap.get("isClose")).booleanValue();
                sdk_setAccountChangeClose(isClose);
                break;
            case MSG_GAME_PROGRESS_POINT:
                Log.i(TAG, "unity call soldavio sdk submitGameProgress");
                HashMap progressPointMap = (HashMap) msg.obj;
                String progressPoint = (String) progressPointMap.get("point");
                String progressExtra = (String) progressPointMap.get("extra");
                sdk_submitGameProgress(progressPoint, progressExtra);
                break;
            case MSG_EXIT_GAME:
                Log.i(TAG, "unity call soldavio sdk exit");
                sdk_exit();
                break;
            default:
                break;
        }
        // Returning false lets Handler.dispatchMessage also call Handler.handleMessage, whose
        // default body does nothing, so the outcome is the same as returning true.
        return false;
    }

    private void callUnityFunction(String method, String message) {
        // Any SDK result other than init and ad init that arrives before Unity names its object is
        // logged and lost here, because nothing else is buffered.
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.e(TAG, "gameObjectName is null, please set gameObject fisrt");
            return;
        }
        // The payload is always a JSONObject string, "{}" when there is nothing to report, so the
        // Unity side can parse each message the same way.
        UnityPlayer.UnitySendMessage(gameObjectName, method, message);
    }

    //-------------- SOLDAVIO SDK调用 start --------------

    private void sdk_listener(){
        // sdk初始化监听，Unity对象未设置时先记录结果
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            // If Unity has already named its object, the result is delivered at once; otherwise it
            // is parked in initStatus for setUnityGameObjectName to replay.
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel initCallBackModel) {
                Log.i(TAG, "soldavio sdk init success");


                if(!TextUtils.isEmpty(gameObjectName)) {

                    callUnityFunction("onInitSuccess",new JSONObject().toString());

                }else{
                    initStatus = InitStatus.INIT_SUCCESS;
                }
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel initCallBackModel) {
                Log.i(TAG, "SOLDAVIO SDK init failure");

                if (!TextUtils.isEmpty(gameObjectName)) {
                    // The message is stored in both branches, so initErrorMsg always holds the
                    // latest failure text even when it is sent immediately.
                    initErrorMsg = initCallBackModel.getMessage();
                    JSONObject failure = new JSONObject();
                    try {
                        failure.put("msg", initErrorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callUnityFunction("onInitFailure", failure.toString());
                } else {
                    // Parked failure is sent later by setUnityGameObjectName as onInitFailure with
                    // this message under "msg".
                    initStatus = InitStatus.INIT_FAILED;
                    initErrorMsg = initCallBackModel.getMessage();
                }
            }
        });

        /**
         * 广告初始化监听
         */
        OKJOYSDK.getInstance().setAdInitListener(new SoldaVioSdkAdInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkAdInitCallBackModel adInitCallBackModel) {
                Log.i(TAG, "soldavio sdk ad init success");

                // Same deliver-now-or-park choice as the init listener, but writing initAdStatus.
                if (!TextUtils.isEmpty(gameObjectName)) {
                    callUnityFunction("onAdInitSuccess", new JSONObject().toString());
                } else {
                    initAdStatus = InitAdStatus.INIT_AD_SUCCESS;
                }

            }

            @Override
            public void onFailure(SoldaVioSdkAdInitCallBackModel adInitCallBackModel) {
                Log.i(TAG, "soldavio sdk ad init failure");
                // The message is saved before the branch, so both the immediate send and a later
                // replay use the same text.
                initAdErrorMsg = adInitCallBackModel.getMessage();

                if (!TextUtils.isEmpty(gameObjectName)) {
                    JSONObject failure = new JSONObject();
                    try {
                        failure.put("msg", initAdErrorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callUnityFunction("onAdInitFailure", failure.toString());
                } else {
                    initAdStatus = InitAdStatus.INIT_AD_FAILED;
                }
            }
        });

        /**
         * 登录结果监听
         */
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel loginCallBackModel) {
                // currentUserId is updated before Unity hears of the login, so a role or pay
                // request that Unity posts in reaction to onLoginSuccess already carries this id.
                currentUserId = loginCallBackModel.getUserId();
                Log.i(TAG, "登录成功");
                Log.i(TAG, "userId = " + loginCallBackModel.getUserId());
                Log.i(TAG, "userName = " + loginCallBackModel.getUserName());
                Log.i(TAG, "time = " + loginCallBackModel.getTime());
                JSONObject success = new JSONObject();
                try{
                    success.put("userId", loginCallBackModel.getUserId());
                    success.put("userName", loginCallBackModel.getUserName());
                    // vsign and time go to Unity as-is; this class neither checks nor stores them.
                    success.put("vsign", loginCallBackModel.getVsign());
                    success.put("time", loginCallBackModel.getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onLoginSuccess", success.toString());
            }
            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel loginCallBackModel) {
                Log.i(TAG, "登录失败：" + loginCallBackModel.getMessage());
                JSONObject failure = new JSONObject();
                try {
                    failure.put("msg", loginCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onLoginFailure", failure.toString());
            }
        });

        /**
         * SDK账号注销结果监听
         */
        OKJOYSDK.getInstance().setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel logoutCallBackModel) {
                // Clearing the id before notifying Unity means requests handled after
                // onLogoutSuccess carry "" as the user id.
                currentUserId = "";
                Log.i(TAG,"SDK注销登录成功");
                JSONObject success = new JSONObject();
                callUnityFunction("onLogoutSuccess", success.toString());
            }

            @Override
            public void onFailure(SoldaVioSdkLogoutCallBackModel logoutCallBackModel) {
                Log.i(TAG,"SDK注销登录失败：" + logoutCallBackModel.getMessage());

                // Logout failure is the only result here that is also shown on screen as a short
                // Toast, besides being sent to Unity.
                Toast.makeText(GameMainActivity.this, logoutCallBackModel.getMessage(), Toast.LENGTH_SHORT).show();

                JSONObject failure = new JSONObject();
                try {
                    failure.put("msg", logoutCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onLogoutFailure", failure.toString());

            }
        });

        /**
         * 退出游戏监听，由游戏决定退出还是继续游戏
         */
        OKJOYSDK.getInstance().setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onExitGame(SoldaVioSdkExitCallBackModel exitCallBackModel) {
                Log.i(TAG,"退出游戏");
                JSONObject jsonObject = new JSONObject();
                // Only informs Unity; nothing in this listener finishes the activity, so closing
                // the app is left to the Unity side.
                callUnityFunction("onExitGame", jsonObject.toString());
            }

            @Override
            public void onContinueGame(SoldaVioSdkExitCallBackModel exitCallBackModel) {
                Log.i(TAG,"继续游戏");
                JSONObject jsonObject = new JSONObject();
                callUnityFunction("onContinueGame", jsonObject.toString());
            }
        });

        /**
         * 用户角色信息上报结果监听
         */
        OKJOYSDK.getInstance().setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            @Override
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel submitRoleCallBackModel) {
                Log.i(TAG,"角色信息提交成功");
                JSONObject jsonObject = new JSONObject();
                // Success carries an empty JSON object; only failure includes the SDK message.
                callUnityFunction("onSubmitRoleInfoSuccess", jsonObject.toString());
            }

            @Override
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel submitRoleCallBackModel) {
                Log.i(TAG,"角色信息提交失败：" + submitRoleCallBackModel.getMessage());
                JSONObject failure = new JSONObject();
                try {
                    failure.put("msg", submitRoleCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onSubmitRoleInfoFailure", failure.toString());
            }
        });

        /**
         * 支付结果回调监听
         */
        OKJOYSDK.getInstance().setPayListener(new SoldaVioSdkPayListener() {
            // 支付成功
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel payCallBackModel) {
                Log.i(TAG,"支付成功，此处回调只作为参考，发货依据以服务端回调为准");
                Log.i(TAG,"订单号：" + payCallBackModel.getOrderId());
                Log.i(TAG,"商品ID：" + payCallBackModel.getProductId());
                JSONObject success = new JSONObject();

                try {
                    // orderId and productId are echoed back so Unity can tell which request this
                    // result belongs to.
                    success.put("orderId", payCallBackModel.getOrderId());
                    success.put("productId", payCallBackModel.getProductId());
                    success.put("msg", payCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onPaySuccess", success.toString());

            }
            // 支付失败
            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel payCallBackModel) {
                Log.i(TAG,"支付失败：" + payCallBackModel.getMessage());
                Log.i(TAG,"订单号：" + payCallBackModel.getOrderId());
                Log.i(TAG,"商品ID：" + payCallBackModel.getProductId());
                JSONObject failure = new JSONObject();
                try {
                    // Failure and cancel send the same three keys, so one parser works for both;
                    // Unity tells them apart only by the method name.
                    failure.put("productId", payCallBackModel.getProductId());
                    failure.put("orderId", payCallBackModel.getOrderId());
                    failure.put("msg", payCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onPayFailure", failure.toString());

            }
            // 支付取消
            @Override
            public void onCancel(SoldaVioSdkPayCallBackModel payCallBackModel) {
                Log.i(TAG,"取消支付：" + payCallBackModel.getMessage());
                Log.i(TAG,"订单号：" + payCallBackModel.getOrderId());
                Log.i(TAG,"商品ID：" + payCallBackModel.getProductId());
                JSONObject failure = new JSONObject();
                try {
                    failure.put("productId", payCallBackModel.getProductId());
                    failure.put("orderId", payCallBackModel.getOrderId());
                    failure.put("msg", payCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callUnityFunction("onPayCancel", failure.toString());
            }
        });

        /**
         * 个人中心监听
         */
        OKJOYSDK.getInstance().setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel openUserCenterCallBackModel) {
                Log.i(TAG,"个人中心打开成功");
                JSONObject success = new JSONObject();
                // Open and close are reported separately; onClosed below fires as
                // onCloseUserCenter with an empty payload.
                callUnityFunction("onOpenUserCenterSuccess", success.toString());
            }

            @Override
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel openUserCenterCallBackModel) {
                Log.i(TAG,"个人中心打开失败：" + openUserCenterCallBackModel.getMessage());

                JSONObject failure = new JSONObject();

                try {
                    failure.put("msg", openUserCenterCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onOpenUserCenterFailure", failure.toString());
            }

            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel openUserCenterCallBackModel) {
                Log.i(TAG,"个人中心已关闭");

                JSONObject failure = new JSONObject();
                // Reports closing, not a failure, although the variable is named failure; the
                // payload is always "{}".
                callUnityFunction("onCloseUserCenter", failure.toString());

            }
        });


        /**
         * 激励广告回调监听
         */
        OKJOYSDK.getInstance().setRewardAdListener(new SoldaVioSdkRewardAdListener() {

            @Override
            public void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {

                Log.i(TAG,"激励广告开始播放");
                JSONObject success = new JSONObject();

                try {
                    // Every reward-ad event carries the placement id from the callback model, so
                    // Unity can tell apart ads running on different placements.
                    success.put("placementId", rewardAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onRewardedAdStartPlay", success.toString());

            }

            @Override
            public void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {
                Log.i(TAG,"激励广告结束播放");
                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", rewardAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onRewardedAdEndPlay", success.toString());


            }

            @Override
            public void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {

                Log.i(TAG,"激励广告播放失败：" + rewardAdCallBackModel.getMessage());

                JSONObject failure = new JSONObject();

                try {
                    failure.put("placementId", rewardAdCallBackModel.getPlacementID());
                    failure.put("msg", rewardAdCallBackModel.getMessage());
                    // isDisconnected is put as a JSON boolean next to the message, giving Unity a
                    // separate flag for this kind of play failure.
                    failure.put("isDisconnected", rewardAdCallBackModel.isDisconnected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onRewardedAdPlayFailure", failure.toString());

            }

            @Override
            public void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {

                Log.i(TAG,"激励广告被点击");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", rewardAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onRewardedAdClicked", success.toString());


            }

            @Override
            public void onReward(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {
                Log.i(TAG,"激励广告激励回调");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", rewardAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This is the event Unity should use to grant the reward; it is distinct from
                // onRewardedAdEndPlay and onRewardedAdClosed.
                callUnityFunction("onRewardedAdReward", success.toString());

            }

            @Override
            public void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel rewardAdCallBackModel) {
                Log.i(TAG,"激励广告被关闭");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", rewardAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onRewardedAdClosed", success.toString());


            }
        });

        /**
         * 插屏广告回调监听
         */
        OKJOYSDK.getInstance().setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {

            @Override
            public void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {
                Log.i(TAG,"插屏广告开始播放");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", interstitialAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // UnitySendMessage looks methods up by exact name, so the Unity receiver must
                // declare a method spelled exactly onInterstitialAdStardPlay.
                callUnityFunction("onInterstitialAdStardPlay", success.toString());


            }

            @Override
            public void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {
                Log.i(TAG,"插屏广告结束播放");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", interstitialAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onInterstitialAdEndPlay", success.toString());


            }

            @Override
            public void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {
                Log.i(TAG,"插屏广告播放失败");

                JSONObject failure = new JSONObject();

                try {
                    failure.put("placementId", interstitialAdCallBackModel.getPlacementID());
                    failure.put("msg", interstitialAdCallBackModel.getMessage());
                    // Same payload shape as the reward-ad failure: placementId, msg and the
                    // isDisconnected boolean.
                    failure.put("isDisconnected", interstitialAdCallBackModel.isDisconnected());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onInterstitialAdPlayFailure", failure.toString());


            }

            @Override
            public void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {

                Log.i(TAG,"插屏广告展示");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", interstitialAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Show is reported as its own event, apart from play start, so Unity can react to
                // either.
                callUnityFunction("onInterstitialAdShow", success.toString());


            }

            @Override
            public void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {
                Log.i(TAG,"插屏广告被点击了");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", interstitialAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onInterstitialAdClicked", success.toString());

            }

            @Override
            public void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel interstitialAdCallBackModel) {
                Log.i(TAG,"插屏广告被关闭");

                JSONObject success = new JSONObject();

                try {
                    success.put("placementId", interstitialAdCallBackModel.getPlacementID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The Unity method name here is onInterstitialAdClosed, which differs from the
                // listener name onInterstitialAdClose; the Unity side must use the name sent here.
                callUnityFunction("onInterstitialAdClosed", success.toString());

            }
        });

        /**
         * 存档上传结果监听
         */
        OKJOYSDK.getInstance().setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel archivesCallBackModel) {
                Log.i(TAG,archivesCallBackModel.getMessage());

                JSONObject success = new JSONObject();
                // Upload success sends "{}"; the SDK message is only logged.
                callUnityFunction("onUploadArchivesFileSuccess", success.toString());


            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel archivesCallBackModel) {
                Log.i(TAG,archivesCallBackModel.getMessage());

                JSONObject failure = new JSONObject();

                try {
                    // Failures carry the SDK's code alongside msg, the only listeners in this
                    // class that forward a code.
                    failure.put("code", archivesCallBackModel.getCode());
                    failure.put("msg", archivesCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onUploadArchivesFileFailure", failure.toString());

            }
        });

        /**
         * 存档下载结果监听
         */
        OKJOYSDK.getInstance().setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel archivesCallBackModel) {
                Log.i(TAG,archivesCallBackModel.getMessage());
                Log.i(TAG, "存档下载地址：" + archivesCallBackModel.getAddress());
                Log.i(TAG,"存档文件路径" + archivesCallBackModel.getFilePath());
                JSONObject success = new JSONObject();

                try {
                    // Both the remote address and the local file path are forwarded, so Unity can
                    // use whichever the request produced.
                    success.put("downloadAddress", archivesCallBackModel.getAddress());
                    success.put("filePath", archivesCallBackModel.getFilePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onDownloadArchivesFileSuccess", success.toString());


            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel archivesCallBackModel) {

                Log.i(TAG,archivesCallBackModel.getMessage());

                JSONObject failure = new JSONObject();

                try {
                    // Same code and msg payload as upload failure, so Unity can share one failure
                    // parser for both archive directions.
                    failure.put("code", archivesCallBackModel.getCode());
                    failure.put("msg", archivesCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onDownloadArchivesFileFailure", failure.toString());

            }
        });

        /**
         * 游戏进度回调监听
         */
        OKJOYSDK.getInstance().setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            @Override
            public void onSuccess(SoldaVioSdkGamePointCallBackModel gamePointCallBackModel) {
                Log.i(TAG, gamePointCallBackModel.getMessage());

                JSONObject success = new JSONObject();
                // Success sends an empty object; the SDK message is only written to the log.
                callUnityFunction("onSubmitGameProgressPointSuccess", success.toString());

            }

            @Override
            public void onFailure(SoldaVioSdkGamePointCallBackModel gamePointCallBackModel) {
                Log.i(TAG, gamePointCallBackModel.getMessage());

                JSONObject failure = new JSONObject();

                try {
                    // Only the message is forwarded; the point and extra that were sent are not
                    // echoed back.
                    failure.put("msg", gamePointCallBackModel.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callUnityFunction("onSubmitGameProgressPointFailure", failure.toString());
            }
        });

    }


    /**
     * hasCallInit is static, so it outlives this activity instance. A recreated activity in the
     * same process skips init, but it still registers its own listeners in onCreate.
     */
    private void sdk_init() {
        if (hasCallInit){
            return;
        }
        /**
         * soldavio sdk 初始化，只调用一次
         */

        SoldaVioSdkInitModel initModel = new SoldaVioSdkInitModel();

        // Both debug switches are set off explicitly before the model is handed to init.
        initModel.setDebug(false);  // 关闭SDK的Debug日志
        initModel.setAdvDebug(false);   // 关闭广告的Debug日志

        OKJOYSDK.getInstance().init(GameMainActivity.this, initModel);

        // The flag is set only after init returns, so if init throws, the flag stays false and a
        // later call can try again.
        hasCallInit = true;
    }

    /**
     * Reached only through MSG_LOGIN; the result comes back through the login listener registered
     * in sdk_listener.
     */
    private void sdk_login() {
        // 登录方法
        OKJOYSDK.getInstance().login(this);
    }

    private void sdk_logout() {
        // SDK用户注销登录方法
        OKJOYSDK.getInstance().logout(this);
    }

    private void sdk_exit() {
        // 退出游戏
        OKJOYSDK.getInstance().exit(this);
    }

    /**
     * Sends currentUserId as it is when the message is handled, which is "" if no login has
     * succeeded or after a logout.
     */
    private void sdk_submitRoleInfo(SoldaVioSdkRoleModel roleModel) {
        // 上报角色信息
        OKJOYSDK.getInstance().submitRoleInfo(this, currentUserId,roleModel);
    }

    /**
     * Uses the same currentUserId as role submission, read at handling time rather than at request
     * time.
     */
    private void sdk_pay(SoldaVioSdkPayModel payModel) {
        // 支付
        OKJOYSDK.getInstance().pay(GameMainActivity.this, currentUserId, payModel);
    }

    private void sdk_openUserCenter() {
        // 打开个人中心
        OKJOYSDK.getInstance().openUserCenter(GameMainActivity.this);
    }

    /**
     * The placement id may be null if Unity passed none; it is handed to the SDK unchanged.
     */
    private void sdk_showRewardAd(String rewardAdPlaceId) {

        // 展示激励广告
        OKJOYSDK.getInstance().showRewardAd(this, rewardAdPlaceId);
    }

    /**
     * Results come back through the interstitial listener, tagged with the placement id taken from
     * the callback model.
     */
    private void sdk_showInterstitialAd(String interstitialAdPlaceId) {
        // 展示插屏广告
        OKJOYSDK.getInstance().showInterstitialAd(this, interstitialAdPlaceId);
    }

    /**
     * Both strings come unchanged from requestSdkUploadArchivesFile through the message map.
     */
    private void sdk_archivesUploadFile(String filePath, String fileName) {

        // 上传存档
        OKJOYSDK.getInstance().archivesUpLoadFile(this, filePath, fileName);
    }

    /**
     * needDownload and filePath are forwarded unchanged; the get-file listener reports the address
     * and path that resulted.
     */
    private void sdk_archivesGetFile(boolean needDownload, String filePath) {

        // 下载存档
        OKJOYSDK.getInstance().archivesGetFile(this, needDownload, filePath);

    }

    /**
     * Only forwards the flag; this class keeps no copy of the current account-change setting.
     */
    private void sdk_setAccountChangeClose(boolean isClose) {

        // 是否关闭SDK账号切换
        OKJOYSDK.getInstance().setSdkAccountChangeClose(this, isClose);

    }

    /**
     * Result arrives through the game-progress listener as onSubmitGameProgressPointSuccess or
     * onSubmitGameProgressPointFailure.
     */
    private void sdk_submitGameProgress(String point, String extra) {

        OKJOYSDK.getInstance().submitGameProgressPoint(this, point, extra);
    }

    /**
     * Chooses the system UI flags by API level and then always sets the window fullscreen flag,
     * which covers devices that match neither branch.
     */
    private void fullScreenSettings() {
        // 隐藏状态栏和导航栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Covers API levels 12 to 18 (above HONEYCOMB, below KITKAT). Status and navigation
            // bars are hidden without the sticky immersive flag, which only exists from KITKAT on.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // From KITKAT on, IMMERSIVE_STICKY is added, so bars revealed by a swipe hide again on
            // their own instead of staying visible.
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(option);
        }
        // Applied for every API level, so even at HONEYCOMB or below, where neither branch runs,
        // the status bar is hidden through the window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
