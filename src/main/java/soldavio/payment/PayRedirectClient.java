/*
 * Watches navigation in the payment WebView, opens the WeChat or Alipay app for their deep links
 * and reacts to the page's okgamepayover: result URL. It reports the outcome back to
 * PaymentWebFragment through tipMessage, queryOrderOnClose and payFinished, and calls closePayment
 * when the flow ends. When an app launch succeeds it stores a PayOrder record for later
 * verification.
 */
package soldavio.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.order.PayOrder;
import soldavio.util.AppUtils;

public class PayRedirectClient extends WebViewClient {

    public final PaymentWebFragment payFragment;
    public final LoadingDialog loadingDialog;
    public final LoginInfo userInfo;

    public PayRedirectClient(PaymentWebFragment fragment, final LoadingDialog dialog, final LoginInfo loginInfo) {
        this.payFragment = fragment;
        this.loadingDialog = dialog;
        this.userInfo = loginInfo;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The error text is logged and kept in tipMessage rather than shown from here.
        String errorString = error.getDescription().toString();
        SdkHelper.logError(errorString);
        payFragment.tipMessage = errorString;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        SdkHelper.logDebug("url == " + url);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        if (!payFragment.payFinished && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
            try {
                PaymentWebFragment.setQueryOrderOnClose(payFragment, true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                payFragment.startActivity(intent);
            } catch (Exception e) {
                PaymentWebFragment.setQueryOrderOnClose(payFragment, false);
                e.printStackTrace();
                String message = e.getMessage();
                if (url.startsWith("weixin://")) {
                    message = AppUtils.getStringResource(payFragment.activity, "joy_string_tips_wechat_not_install");
                } else if (url.startsWith("alipays://")) {
                    message = AppUtils.getStringResource(payFragment.activity, "joy_string_tips_alipay_not_install");
                }
                payFragment.tipMessage = message;
                SdkHelper.logError(message);
            } finally {
                // Runs on both paths: a launched app marks payment finished and saves an order
                // with duration 0 built from the server response and the game model, while a
                // failed launch closes the payment screen with the not-installed tip already set.
                if (payFragment.queryOrderOnClose) {
                    SdkHelper.logDebug("调起支付界面，保存订单信息");
                    PaymentWebFragment.setPayFinished(payFragment, true);

                    PayOrder order = new PayOrder();
                    order.userId = userInfo.userId;
                    order.sdkOrderId = payFragment.response.data.cno;
                    order.gameOrderId = payFragment.payModel.getOrderId();
                    order.productId = payFragment.payModel.getProductId();
                    order.productName = payFragment.payModel.getProductName();
                    order.price = Float.parseFloat(payFragment.response.data.price);
                    order.payType = payFragment.response.data.paytype;
                    order.duration = 0;

                    SdkHelper.insertOrderVerifyRecord(payFragment.activity, order);
                } else {
                    SdkHelper.logDebug("无法调起支付界面，不保存订单信息");
                    payFragment.closePayment();
                }

            }
            return true;
        }

        final String payType = payFragment.response.data.paytype;

        // For wxpay, okgamepayover:success asks for an order query on close, and any other result
        // sets the WeChat failure tip; replace strips every occurrence of the prefix.
        if (url.startsWith("okgamepayover:") && payType.equals("wxpay")) {
            String wxcode = url.replace("okgamepayover:", "");
            if (wxcode.equals("success")) {
                PaymentWebFragment.setQueryOrderOnClose(payFragment, true);
            } else {
                PaymentWebFragment.setQueryOrderOnClose(payFragment, false);
                payFragment.tipMessage = AppUtils.getStringResource(payFragment.activity, "joy_string_tips_invoke_wechat_payment_failed");
            }

            payFragment.closePayment();
            return true;
        }

        // For alipay or huabeipay, matched ignoring case, only success changes the flag; any other
        // result leaves queryOrderOnClose as it was before closing.
        if (url.startsWith("okgamepayover:") && (payType.equalsIgnoreCase("alipay") || payType.equalsIgnoreCase("huabeipay"))) {

            String alicode = url.replace("okgamepayover:", "");
            if (alicode.equals("success")) {
                PaymentWebFragment.setQueryOrderOnClose(payFragment, true);
            }

            payFragment.closePayment();
            return true;
        }

        // Other URLs, and okgamepayover: with any other pay type, load normally in the WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
