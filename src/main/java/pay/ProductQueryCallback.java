/*
 * Handles the product-query reply. On failure it dismisses the dialog, shows the localized error
 * with code and message in a toast, and reports failure to the game's pay listener. Its fields are
 * read later by OrderCreateCallback and must stay valid until order creation finishes.
 */
package pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;

import soldavio.ad.forward.SdkHelper;
import soldavio.login.LoginInfo;
import soldavio.loading.LoadingDialog;
import soldavio.request.FusionOrderResultHandler;
import soldavio.request.FusionOrderRequest;
import soldavio.request.ResultCallback;
import soldavio.response.OrderResponse;
import soldavio.util.AppUtils;

/**
 * First step of a payment: handles the product query, then requests order creation with an
 * OrderCreateCallback that reuses this object's dialog, activity and payModel (on platform okgame
 * it opens the web-pay centre instead).
 */
public final class ProductQueryCallback implements ResultCallback{

    public final LoadingDialog progressDialog;
    public final Activity activity;
    public final SoldaVioSdkPayModel payModel;
    public final String payFailedTips;


    public ProductQueryCallback (LoadingDialog dialog, Activity activity, SoldaVioSdkPayModel payModel, String payFailedTips){
        this.progressDialog = dialog;
        this.activity = activity;
        this.payModel = payModel;
        this.payFailedTips = payFailedTips;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        SdkHelper.logError(String.format("GAMESDK 商品查询失败 code = %s message = %s", code, msg));

        // Example text: "<localized tip> code = 404 message = not found"; the listener receives
        // only the raw msg.
        String message = String.format("%s code = %s message = %s", AppUtils.getStringResource( activity, "joy_string_tips_product_query_failed"), code, msg);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

        if(SdkHelper.payListener != null) {
            //计费回调
            SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), msg);
            SdkHelper.payListener.onFailure(resp);
        }

    }

    @Override
    public void onSuccess(Object result) {
        OrderResponse response = (OrderResponse) result;
        // Cancelled before branching, so neither the web-pay activity nor the order request shows
        // this dialog; OrderCreateCallback cancels it again only if it is still showing.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        SdkHelper.logDebug("GAMESDK 商品查询成功");

        // okgame 平台走网页支付，其余走 Google Play 结算
        if ("okgame".equalsIgnoreCase(AppUtils.getPlatform(activity))) {
            // The platform name is compared without regard to case. The intent carries payModel
            // and the query reply, so both must be Parcelable or Serializable to fit putExtra.
            Intent intent = new Intent(activity, SoldaVioPayActivity.class);
            intent.putExtra("payModel", payModel);
            intent.putExtra("productInfo", response);
            activity.startActivity(intent);
            return;
        }

        // A logged-in user is required; a null result from getCurrentUser throws on userId.
        LoginInfo loginInfo = SdkHelper.getCurrentUser(activity);
        String userId = loginInfo.userId;

        Activity currentActivity = activity;
        String productId = payModel.getProductId();
        String payOrderNo = payModel.getOrderId();

        String roleId = payModel.getRoleId();
        String roleName = payModel.getRoleName();
        String serverId = payModel.getServerId();
        String serverName = payModel.getServerName();
        String roleLevel = payModel.getRoleLevel();
        String extraInfo = payModel.getExtraInfo();

        // Posts the fusion order request built from the game's role, server and extra info. The
        // handler wraps an OrderCreateCallback that carries this object, the query reply, the user
        // id and the login info.
        SdkHelper.sendAsyncRequest(currentActivity, "https://pay-gateway.example/common/?ct=pay&ac=fusionOrder",
                new FusionOrderRequest(currentActivity, userId, productId, payOrderNo, roleId, roleName, serverId, serverName, roleLevel, extraInfo).build(),
                new FusionOrderResultHandler(new OrderCreateCallback(this, response, userId, loginInfo)));
    }
}
