/*
 * Shows the web checkout page for a purchase and reports a user cancel to the game. payModel and
 * payInfo must be set before onStart, which builds a signed query URL from them, loads it and
 * hands page events to PayUrlClient. The back button finishes the host activity and sends a
 * failure callback, while the help button pushes the help centre fragment.
 */
package soldavio.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldavio.account2.HelpCenterFragment;
import soldavio.base.BaseFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.response.OrderResponse;
import soldavio.util.AppUtils;
import soldavio.util.Md5Util;
import soldavio.util.ServerUrl;

public class PayCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Game-supplied purchase details: its order and product ids go into every failure callback,
     * and a non-empty description replaces the server product name in the URL.
     */
    public SoldaVioSdkPayModel payModel;
    public OrderResponse payInfo;

    public View rootView;
    public Button backButton;
    public Button helpButton;
    public WebView webView;
    public TextView versionText;

    @Override
    public void onClick(View v) {
        // Cancelling finishes the host activity first, so the toast uses the application's current
        // activity instead, and a registered game listener gets the cancel text as the failure
        // message.
        if (backButton == v) {
            activity.finish();
            // 用户取消充值提示
            final Activity activity = SoldaVioSdkApplication.currentActivity;
            final String message = AppUtils.getStringResource(activity, "joy_string_tips_pay_cancel");
            SdkHelper.logDebug(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (SdkHelper.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                        payModel.getOrderId(),
                        payModel.getProductId(),
                        message);
                SdkHelper.payListener.onFailure(callBackModel);
            }
        } else if (helpButton == v) {
            // 帮助中心——HelpCenterFragment
            HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
            showFragment(helpCenterFragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.logDebug("SoldaVioPayCenterNewFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SdkHelper.logDebug("SoldaVioPayCenterNewFragment onCreateView");

        // The view is inflated once and kept, so later onCreateView calls on this instance return
        // the same WebView and buttons instead of rebuilding them.
        if (rootView == null) {
            rootView = inflater.inflate(AppUtils.getLayoutId(activity, "joy_fragment_pay_center_new_layout"), container, false);

            backButton = (Button) rootView.findViewById(AppUtils.getViewId(activity, "backButton"));
            helpButton = (Button) rootView.findViewById(AppUtils.getViewId(activity, "helpButton"));
            webView = (WebView) rootView.findViewById(AppUtils.getViewId(activity, "webView"));
            versionText = (TextView) rootView.findViewById(AppUtils.getViewId(activity, "versionTextView"));

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);

            final String versionString = String.format("v%s", "10.6");
            versionText.setText(versionString);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners and the page load live in onStart, so each start reattaches the buttons, opens
        // a new loading dialog and reloads the checkout page.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        SdkHelper.logDebug("SoldaVioPayCenterNewFragment onStart");

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        // Falls back to the server product name when the game passed no description, so both map
        // entries then carry the same text.
        String productDesc = payModel.getProductDesc();
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = payInfo.data.productname;
        }
        String productName = payInfo.data.productname;
        final String price = payInfo.data.price;
        final String param = payInfo.data.param;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productDesc", productDesc);
        paramMap.put("s", "PayApi.webPayViewNew");
        paramMap.put("param", param);
        paramMap.put("price", price);
        paramMap.put("clineVersion", "v10.6");
        paramMap.put("productName", productName);

        // The sign is the MD5 of the raw values joined in sorted key order (clineVersion, param,
        // price, productDesc, productName, s), giving "v10.6" + param + price + desc + name +
        // "PayApi.webPayViewNew"; a key or value changed here but not in the URL below no longer
        // matches.
        List<String> keys = new ArrayList<String>(paramMap.keySet());
        Collections.sort(keys);
        String signText = "";
        for (String name : keys) {
            signText += paramMap.get(name);
        }
        final String sign = Md5Util.md5(signText);

        // Only description and name are URL-encoded, and only after signing, so the sign covers
        // the unencoded text; if encoding throws, the raw strings go into the URL.
        Formatter formatter = new Formatter();
        try {
            productDesc = URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        formatter.format("https://phalapi.gamesdk.example/?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s", productDesc, "PayApi.webPayViewNew", param, price, "v10.6", productName, sign);
        String payUrl = formatter.toString();

        SdkHelper.logDebug(payUrl);

        webView.loadUrl(ServerUrl.of(payUrl));

        // 添加webview的事件监听
        webView.setWebViewClient(new PayUrlClient(this, loadingDialog));
    }
}
