/*
 * Shows a server payment page in a WebView and settles the order when the page is closed. response
 * and payModel must be set before the fragment starts: onStart loads response.data.url and passes
 * this fragment, a loading dialog and the current user to PayRedirectClient. The two static
 * setters write queryOrderOnClose and payFinished on a given fragment. closePayment reads
 * queryOrderOnClose. When it is true it builds a PayOrder, from order_verify_record or from this
 * page's order data, and sends it to SdkHelper.verifyOrder. When it is false it shows tipMessage
 * and reports the payment as failed to SdkHelper.payListener.
 */
package soldavio.payment;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.base.BaseFragment;
import soldavio.database.DatabaseManager;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.order.PayOrder;
import soldavio.response.PayResponse;
import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;
import soldavio.util.ServerUrl;

/*
* 加载并展示支付页面内容
* */
public class PaymentWebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its data supplies the page URL, the SDK order id (cno), the price and the pay type used in
     * closePayment.
     */
    public PayResponse response;

    /**
     * Supplies the game order id and product details for the fallback verify record and for the
     * failure callback.
     */
    public SoldaVioSdkPayModel payModel;

    public View rootView;
    public Button closeButton;

    public WebView webView;

    /**
     * Text shown in the toast when the page closes without verification; when empty, the failure
     * string resource is used.
     */
    public String tipMessage;

    // 支付页面关闭时，是否需要进行订单状态校验查询
    public boolean queryOrderOnClose = false;
    // 是否已完成支付
    public boolean payFinished = false;

    /**
     * Each setter returns the value it wrote, so a call can also be used as an expression.
     */
    public static boolean setPayFinished(PaymentWebFragment fragment, boolean payFinished) {
        fragment.payFinished = payFinished;
        return payFinished;
    }

    public static boolean setQueryOrderOnClose(PaymentWebFragment fragment, boolean queryOrderOnClose) {
        fragment.queryOrderOnClose = queryOrderOnClose;
        return queryOrderOnClose;
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            closePayment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.logDebug("SoldaVioPaymentWebFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkHelper.logDebug("SoldaVioPaymentWebFragment onCreateView");
        // The view is inflated once and kept, so when the fragment's view is recreated it gets the
        // same view and WebView and the settings are not set again.
        if (rootView == null) {
            // The layout and view ids are looked up by resource name through AppUtils, not through
            // the generated R class.
            rootView = inflater.inflate(AppUtils.getLayoutId(activity,
                    "joy_fragment_payment_layout"), container, false);

            closeButton = rootView.findViewById(AppUtils.getViewId(activity, "closeButton"));
            closeButton.setOnClickListener(this);

            webView = rootView.findViewById(AppUtils.getViewId(activity, "webView"));
            webView.setInitialScale(100);
            WebSettings settings = webView.getSettings();

            // JavaScript is enabled for the payment page. Wide viewport and overview mode, with
            // initial scale 100, fit the page to the screen width.
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
            settings.setLoadWithOverviewMode(true);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkHelper.logDebug("SoldaVioPaymentWebFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkHelper.logDebug("SoldaVioPaymentWebFragment onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        SdkHelper.logDebug("SoldaVioPaymentWebFragment onStart");
        // 数据加载
        LoginInfo user = SdkHelper.getCurrentUser(activity);
        // Every start shows a new loading dialog and reloads the page, so returning to the
        // fragment loads the payment URL again.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        webView.loadUrl(ServerUrl.of(response.data.url));
        webView.setWebViewClient(new PayRedirectClient(this, loadingDialog, user));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 关闭支付界面
    public final void closePayment() {
        // The host activity is finished first. From here on the context comes from
        // SoldaVioSdkApplication.currentActivity, not from this fragment's activity.
        activity.finish();
        Activity currentActivity = SoldaVioSdkApplication.currentActivity;
        if (queryOrderOnClose) {
            SdkHelper.logDebug("支付界面关闭前，调起订单状态查询接口");
            // The server's cno is the SDK order id and is the key used to look up the verify
            // record.
            String sdkOrderId = response.data.cno;
            SQLiteDatabase database = DatabaseManager.getInstance(currentActivity).database;
            PayOrder verifyOrderRecord = null;
            String sqlCondition = "select * from order_verify_record where sdkOrderId = ?";
            // The order id is bound through the ? placeholder, not put into the SQL text.
            Cursor cursor = database.rawQuery(sqlCondition, new String[]{sdkOrderId});
            // Only the first matching row is read. With no match (no wallet was launched) the
            // record is built from this page's order.
            if (cursor.moveToFirst()) {
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                String productId = cursor.getString(cursor.getColumnIndex("productId"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                float price = cursor.getFloat(cursor.getColumnIndex("price"));
                String payType = cursor.getString(cursor.getColumnIndex("payType"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));

                verifyOrderRecord = new PayOrder();
                verifyOrderRecord.userId = userId;
                verifyOrderRecord.sdkOrderId = sdkOrderId;
                verifyOrderRecord.gameOrderId = gameOrderId;
                verifyOrderRecord.productId = productId;
                verifyOrderRecord.productName = productName;
                verifyOrderRecord.price = price;
                verifyOrderRecord.payType = payType;
                verifyOrderRecord.duration = duration;
            }
            // The cursor is closed before verification, whether or not a row matched.
            cursor.close();
            if (verifyOrderRecord == null) {
                verifyOrderRecord = new PayOrder();
                verifyOrderRecord.sdkOrderId = sdkOrderId;
                verifyOrderRecord.gameOrderId = payModel.getOrderId();
                verifyOrderRecord.productId = payModel.getProductId();
                verifyOrderRecord.productName = payModel.getProductName();
                // The fallback takes its price from the server response: a value such as "6.99"
                // becomes 6.99f, and a value that is not a number makes parseFloat throw. userId
                // and duration keep the defaults of a new PayOrder.
                verifyOrderRecord.price = Float.parseFloat(response.data.price);
                verifyOrderRecord.payType = response.data.paytype;
            }

            // currentActivity is used because this fragment's activity has already been finished.
            SdkHelper.verifyOrder(currentActivity, verifyOrderRecord);
        } else {
            SdkHelper.logDebug("关闭支付界面，无需查询订单");
            if (TextUtils.isEmpty(tipMessage)) {
                this.tipMessage = AppUtils.getStringResource(currentActivity,
                        "joy_string_tips_pay_failed");
            }
            Toast.makeText(currentActivity, tipMessage, Toast.LENGTH_SHORT).show();
            // 没有进行验证，就认为是充值失败
            if (SdkHelper.payListener != null) {
                // The failure callback gets the game order id, the product id and the same message
                // shown in the toast.
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),
                        payModel.getProductId(), this.tipMessage);
                SdkHelper.payListener.onFailure(payCallBackModel);
            }
        }
    }
}
