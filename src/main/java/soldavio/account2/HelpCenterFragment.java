/*
 * Help-center screen with back, customer-service, user-agreement and privacy-policy buttons.
 * onCreateView inflates and caches the layout once and hides the agreement and policy buttons.
 * onStart routes every button to onClick, so onCreateView must run first. Customer service shows a
 * loading dialog and sends an async request whose handler wraps CustomerInfoCallback around
 * CustomerServiceCallback, which receives both this fragment and the dialog. The agreement and
 * policy requests report to UserAgreementCallback and PrivacyPolicyCallback, which open a
 * ProtocolFragment with the returned title and URL.
 */
package soldavio.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import soldavio.account.ProtocolFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.customerinfo.CustomerInfoCallback;
import soldavio.loading.LoadingDialog;
import soldavio.request.CustomerServiceRequest;
import soldavio.request.CustomerServiceResultHandler;
import soldavio.request.PrivacyPolicyRequest;
import soldavio.request.PrivacyPolicyResultHandler;
import soldavio.request.UserAgreementRequest;
import soldavio.request.UserAgreementResultHandler;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;
import soldavio.base.BaseFragment;

public class HelpCenterFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public Button customServiceButton;
    public Button userAgreementButton;
    public Button privacyAgreementButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // 加载布局
            int resId = AppUtils.getLayoutId(activity, "joy_fragment_help_center_layout");
            rootView = inflater.inflate(resId, container, false);

            // 绑定控件ID
            int backButtonId = AppUtils.getViewId(activity, "backButton");
            backButton = rootView.findViewById(backButtonId);
            int customServiceButtonId = AppUtils.getViewId(activity, "customServiceButton");
            customServiceButton = rootView.findViewById(customServiceButtonId);
            int userAgreementButtonId = AppUtils.getViewId(activity, "userAgreementButton");
            userAgreementButton = rootView.findViewById(userAgreementButtonId);
            int privacyAgreementButtonId = AppUtils.getViewId(activity, "privacyAgreementButton");
            privacyAgreementButton = rootView.findViewById(privacyAgreementButtonId);

            // 隐藏用户协议按钮和隐私政策按钮
            userAgreementButton.setVisibility(View.GONE);
            // Both buttons keep their listeners in onStart and their branches in onClick; only
            // their visibility changes here.
            privacyAgreementButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set each time the fragment starts, and all of them share this fragment's
        // onClick.
        backButton.setOnClickListener(this);
        customServiceButton.setOnClickListener(this);
        userAgreementButton.setOnClickListener(this);
        privacyAgreementButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the cached fields, so a view from another
        // inflation would match none of them.
        if (backButton == v) { // 返回上一层按钮
            goBack();
        } else if (customServiceButton == v) { // 客服
            // 防止重复点击
            if (DoubleClickUtils.isFastDoubleClick()) {
                // A quick repeat tap returns here before any dialog or request is made; the
                // agreement and policy branches guard the same way.
                return;
            }
            // 出现提示框
            LoadingDialog dialog = new LoadingDialog(activity);
            // The dialog goes to CustomerServiceCallback, which cancels it on failure.
            dialog.show();

            CustomerServiceCallback customerServiceCallback = new CustomerServiceCallback(this, dialog);
            CustomerInfoCallback infoCallback = new CustomerInfoCallback(customerServiceCallback, activity);

            // 网络请求
            SdkHelper.sendAsyncRequest(activity, "https://sdk.example/common/?ct=info&ac=customerService", new CustomerServiceRequest(activity).buildParams(), new CustomerServiceResultHandler(infoCallback));
        } else if (userAgreementButton == v) { // 用户协议按钮
            // 防止重复点击
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            UserAgreementCallback userAgreementCallback = new UserAgreementCallback(this);
            // 网络请求
            SdkHelper.sendAsyncRequest(activity, "https://sdk.example/common/?ct=info&ac=protocol", new UserAgreementRequest(activity).buildParams(), new UserAgreementResultHandler(userAgreementCallback));
        } else if (privacyAgreementButton == v) { // 隐私政策
            // 防止重复点击
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // 游戏ID为91时直接打开固定的隐私政策页面
            String gameId = AppUtils.getGameId(activity);
            // For this game ID the policy page opens locally from a fixed title and URL, with no
            // network request; equalsIgnoreCase needs getGameId to return a non-null value.
            if (gameId.equalsIgnoreCase("91")) {
                ProtocolFragment protocolFragment = new ProtocolFragment(); 
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "https://policy.example/privacyPolicy.html");
                protocolFragment.setArguments(bundle);
                showFragment(protocolFragment, true);
            } else {
                // Other game IDs fetch the title and URL from the server, and
                // PrivacyPolicyCallback opens the page on success.
                PrivacyPolicyCallback privacyPolicyCallback = new PrivacyPolicyCallback(this);
                // 网络请求
                SdkHelper.sendAsyncRequest(activity, "https://sdk.example/common/?ct=info&ac=policy", new PrivacyPolicyRequest(activity).buildParams(), new PrivacyPolicyResultHandler(privacyPolicyCallback));
            }
        }
    }
}
