/*
 * Collects a real name and ID card number, checks that both are filled and that a user is logged
 * in, then sends them in an asynchronous real-name request whose result goes through
 * RealNameCallback and RealNameResultHandler. The arguments read in onCreate shape the screen:
 * forced binding hides the back button, and an already verified user sees the stored name and ID
 * locked, with the confirm button hidden. The typed text is copied into savedRealName and
 * savedIdCard in onPause and written back in onResume, so it is kept when the user leaves the
 * fragment and comes back. A static RealNameListener, shared by all instances, is told when the
 * user backs out of the login or payment flow.
 */
package soldavio.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.account2.HelpCenterFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.base.BaseFragment;
import soldavio.dialog2.TipsDialog;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.RealNameRequest;
import soldavio.request.RealNameResultHandler;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;

/*
 * 实名认证
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once per instance; later onCreateView calls return this view and skip the whole
     * setup block, including the verified-user prefill.
     */
    public View rootView;

    public Button backButton;              // 返回
    public Button helpButton;              // 帮助中心
    public SoldaVioCustomEditText nameEditText;       // 真实姓名
    public SoldaVioCustomEditText idCardEditText;     // 身份证号码
    public Button sureButton;              // 确定

    /**
     * These four flags come only from the arguments bundle and stay false when there is no bundle
     * or no key.
     */
    public boolean fromLogin;              // 是否在登录时切换为此页
    public boolean mustBind;               // 是否强制绑定
    public boolean fromPay;                // 是否在支付时切换为此页
    public boolean hasRealName;            // 是否已实名认证

    /**
     * Text held between onPause and onResume; for a verified user it starts as the stored name and
     * ID, so onResume shows them again.
     */
    public String savedRealName;
    public String savedIdCard;


    public static void setListener(RealNameListener listener) {
        RealNameFragment.listener = listener;
    }
    /**
     * Static, so one listener serves every instance and stays set until it is replaced; it may be
     * null, which onClick checks.
     */
    public static RealNameListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            fromLogin = bundle.getBoolean("isLogin", false);
            mustBind = bundle.getBoolean("isMust", false);
            fromPay = bundle.getBoolean("isPay", false);
            hasRealName = bundle.getBoolean("hasReal", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            // The layout and view ids are looked up by resource name through AppUtils.
            rootView = inflater.inflate(AppUtils.getLayoutId(activity, "joy_fragment_real_name_layout"), container, false);

            backButton = rootView.findViewById(AppUtils.getViewId(activity, "backButton"));
            helpButton = rootView.findViewById(AppUtils.getViewId(activity, "helpButton"));
            nameEditText = rootView.findViewById(AppUtils.getViewId(activity, "nameEditText"));
            idCardEditText = rootView.findViewById(AppUtils.getViewId(activity, "idCardEditText"));
            sureButton = rootView.findViewById(AppUtils.getViewId(activity, "sureButton"));
            // 强制绑定隐藏返回按钮
            if (mustBind) {
                backButton.setVisibility(View.GONE);
            }

            if (hasRealName) {
                LoginInfo loginInfo = SdkHelper.getCurrentUser(activity);
                // The fields and the saved buffers get the same values, because onResume
                // overwrites the fields with the buffers.
                nameEditText.setText(loginInfo.realName);
                idCardEditText.setText(loginInfo.idCard);
                savedRealName = loginInfo.realName;
                savedIdCard = loginInfo.idCard;

                // 编辑框不可点击
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
                sureButton.setVisibility(View.GONE);
            } else {
                // 限制姓名和身份证号的输入
                SdkHelper.setInputFilters(nameEditText.getEditText());
                SdkHelper.setInputFilters(idCardEditText.getEditText());
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the buffers always hold the latest typed text for onResume to
        // put back.
        savedRealName = nameEditText.getText();
        savedIdCard = idCardEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the text buffered in onPause or, for a verified user, the values set in
        // onCreateView.
        nameEditText.setText(savedRealName);
        idCardEditText.setText(savedIdCard);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached on each start; the views already exist because onCreateView runs
        // before onStart.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // 异常结束切换
            if (fromLogin || fromPay) {
                // From login or payment, the whole host activity is closed first and the listener
                // is then told of the cancel; from any other entry the back button only goes back
                // one fragment.
                activity.finish();
                if (null != listener) {
                    listener.onCancel();
                }
            } else {
                goBack();
            }
        } else if (helpButton == v) {
            showFragment(new HelpCenterFragment(), true);
        } else if (sureButton == v) {
            // 连点过滤
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Checks run in the order name, ID, login; the first failure logs a string resource
            // message, shows it in a short toast and returns without sending a request.
            String realName = nameEditText.getText();
            if (TextUtils.isEmpty(realName)) {
                String msg = AppUtils.getStringResource(activity, "joy_string_tips_real_name_cannot_be_empty");
                SdkHelper.logError(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            String idCard = idCardEditText.getText();
            if (TextUtils.isEmpty(idCard)) {
                String msg = AppUtils.getStringResource(activity, "joy_string_tips_id_card_cannot_be_empty");
                SdkHelper.logError(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            final LoginInfo loginInfo = SdkHelper.getCurrentUser(activity);
            if (TextUtils.isEmpty(loginInfo.userId)) {
                String msg = AppUtils.getStringResource(activity, "joy_string_tips_not_logged_in");
                SdkHelper.logError(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // 开始认证
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            String url = "https://sdk.gamehub.example/common/?ct=user&ac=realName";
            RealNameCallback resultCallback = new RealNameCallback(this, loadingDialog, loginInfo, realName, idCard);
            RealNameResultHandler resultHandler = new RealNameResultHandler(resultCallback);

            // The request parameters are built from the current user's id and the two entered
            // values.
            SdkHelper.sendAsyncRequest(activity, url,
                    new RealNameRequest(activity, loginInfo.userId, realName, idCard).buildParams(), resultHandler);
        }
    }


    /**
     * Shows the message in a tips dialog; confirming it does nothing further, so the user stays on
     * this fragment.
     */
    public static void showErrorDialog(RealNameFragment fragment, String msg) {
        // RealNameDialogListener receives the fragment and the no-op callback; it is assigned
        // after show(), so the dialog is already visible when it gets its listener.
        NoOpConfirmCallback callback = new NoOpConfirmCallback(fragment);
        Activity activity = fragment.activity;
        TipsDialog dialog = new TipsDialog(activity);
        dialog.content = msg;
        dialog.show();
        dialog.listener = new RealNameDialogListener(fragment, callback);
    }

    /**
     * 实名认证页面切换的监听器
     */
    public interface RealNameListener {
        /**
         * 实名认证成功
         * @param loginInfo 当前用户信息
         */
        void onSuccess(LoginInfo loginInfo);

        /**
         * 取消实名认证
         */
        void onCancel();
    }

    /**
     * 提示框的回调
     */
    public interface ConfirmCallback {
        void onDone();
    }

}
