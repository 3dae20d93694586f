/*
 * Watches the checkout page in PayCenterFragment and turns an okgamepay:<type> navigation into a
 * server order request. The request carries the current user, the product from payInfo and the
 * role and server data from the game model. Its answer goes through PayOrderResponseAdapter to
 * PayResultHandler, which shares the fragment and a new loading dialog.
 */
package soldavio.payment;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.PayOrderResponseAdapter;
import soldavio.request.PayOrderRequest;

public class PayUrlClient extends WebViewClient {

    public final PayCenterFragment payFragment;
    public final LoadingDialog loadingDialog;

    public PayUrlClient(PayCenterFragment fragment, final LoadingDialog dialog) {
        this.payFragment = fragment;
        this.loadingDialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Either a finished page or a load error hides the dialog opened in
        // PayCenterFragment.onStart.
        if (loadingDialog.isShowing()) {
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

        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Load errors are toasted and logged but leave the page in place.
        String errorString = error.getDescription().toString();

        Toast.makeText(payFragment.activity, errorString, Toast.LENGTH_SHORT).show();
        SdkHelper.logError(errorString);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        SdkHelper.logDebug("url == " + url);

        if (url.startsWith("okgamepay:")) {
            // For okgamepay:wxpay, split gives [okgamepay, wxpay] and wxpay becomes the pay type;
            // a bare okgamepay: yields one element, so no order is sent, yet the URL is still
            // consumed.
            String[] param = url.split(":");
            if (param.length >= 2) {
                String payType = param[1];
                SdkHelper.logDebug("支付方式：" + payType);
                // A separate dialog covers the order request; PayResultHandler cancels it when the
                // server answers.
                LoadingDialog payLoadingDialog = new LoadingDialog(payFragment.activity);
                payLoadingDialog.show();

                LoginInfo currentUser = SdkHelper.getCurrentUser(payFragment.activity);
                PayOrderRequest orderRequest = new PayOrderRequest(
                        payFragment.activity,
                        currentUser.userId,
                        payFragment.payInfo.data.productid,
                        payType,
                        payFragment.payModel.getOrderId(),
                        payFragment.payModel.getRoleId(),
                        payFragment.payModel.getRoleName(),
                        payFragment.payModel.getServerId(),
                        payFragment.payModel.getServerName(),
                        payFragment.payModel.getRoleLevel(),
                        payFragment.payModel.getExtraInfo()
                );

                SdkHelper.sendAsyncRequest(
                        payFragment.activity,
                        "https://sdk.gamesdk.example/common/?ct=pay&ac=order",
                        orderRequest.buildParams(),
                        new PayOrderResponseAdapter(new PayResultHandler(payFragment, payLoadingDialog))
                );
            }

            // Returning true keeps the WebView from trying to load the custom scheme itself.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
