/*
 * Second step of the payment flow: handles the order-creation reply requested by
 * ProductQueryCallback. On failure it dismisses the product-query dialog, logs, shows a toast and
 * reports failure to the game's pay listener under the game's order and product ids. On success it
 * takes the server order number (cno) from the reply and stores the activity, product, both order
 * ids and a new PayResultNotifier in BillingManager's static fields. It then starts a billing
 * purchase behind a fresh loading dialog.
 */
package pay;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.ad.forward.SdkHelper;
import soldavio.billing.BillingManager;
import soldavio.billing.PurchaseFlow;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.response.OrderResponse;
import soldavio.response.ProductResponse;
import soldavio.util.AppUtils;

public class OrderCreateCallback implements ResultCallback {

    /**
     * Supplies the dialog, activity and payModel from the product-query step; onFailure assumes
     * its progressDialog is non-null.
     */
    public final ProductQueryCallback payContext;
    public final OrderResponse productInfo;
    public final String userId;
    public final LoginInfo userInfo;

    public OrderCreateCallback(ProductQueryCallback payContext, OrderResponse productInfo, String userId, LoginInfo userInfo) {
        this.payContext = payContext;
        this.productInfo = productInfo;
        this.userId = userId;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(int code, String msg) {
        if(payContext.progressDialog.isShowing()) {
            payContext.progressDialog.cancel();
        }

        SdkHelper.logError(String.format("GAMESDK 下单失败 code = %s msg = %s", code, msg));

        // The same text goes to the toast and to the listener, e.g. "<localized tip> code = 500
        // msg = timeout".
        final String message = String.format("%s code = %s msg = %s", AppUtils.getStringResource(payContext.activity, "joy_string_tips_pay_failed"), code, msg);
        Toast.makeText(payContext.activity, message, Toast.LENGTH_LONG).show();

        if(SdkHelper.payListener != null){
            //计费回调
            SoldaVioSdkPayCallBackModel resp = new SoldaVioSdkPayCallBackModel(payContext.payModel.getOrderId(), payContext.payModel.getProductId(), message);
            SdkHelper.payListener.onFailure(resp);
        }

    }

    @Override
    public void onSuccess(Object result) {
        ProductResponse order = (ProductResponse)result;
        SdkHelper.logDebug("GAMESDK 下单成功");

        // The price string from the product query becomes a float; a non-numeric value makes
        // Float.valueOf throw before any BillingManager state is set.
        float price = Float.valueOf(this.productInfo.data.price);
        String cno = order.data.cno;
        BillingManager billingManager = BillingManager.Holder.instance;
        Activity activity = payContext.activity;
        String userId = this.userId;
        String productId = this.productInfo.data.productid;
        String productName = this.productInfo.data.productname;
        String cpOrder = payContext.payModel.getOrderId();

        // The notifier keeps this callback to reach the activity and user data later, and uses cno
        // as its SDK order id.
        PayResultNotifier payResultNotifier = new PayResultNotifier(this, cno);
        // These are static fields, so they describe one purchase at a time; the next successful
        // order creation overwrites them.
        BillingManager.activity = activity;
        BillingManager.productId = productId;
        BillingManager.sdkOrderId = cno;
        BillingManager.cpOrderId = cpOrder;
        BillingManager.payListener = payResultNotifier;

        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        // The same notifier object is given both to BillingManager.payListener and to the
        // PurchaseFlow.
        billingManager.startPurchase(activity, new PurchaseFlow(billingManager, activity, productId, dialog, userId, cno, cpOrder, productName,  price, payResultNotifier));

    }
}
