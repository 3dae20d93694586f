/*
 * Shows a phone form that either binds a phone to the current user or unbinds it; the "unbind"
 * argument chooses which. Tapping the code field's right button sends an SMS code request of type
 * "bind" or "unbind". SendCodeCallback then starts a 60-tick countdown on CountDownHelper's shared
 * instance, and onStart attaches a listener to that same instance so the button shows the count.
 * The next button checks the phone and code, then posts the unbind or bind request for the user
 * from SdkHelper.getCurrentUser; UnbindPhoneCallback or BindPhoneCallback handles the reply.
 * onPause and onResume keep the typed phone and code.
 */
package soldavio.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.BindPhoneVoidAdapter;
import soldavio.request.BindPhoneRequest;
import soldavio.request.SmsCodeVoidAdapter;
import soldavio.request.SmsCodeRequest;
import soldavio.request.UnbindPhoneVoidAdapter;
import soldavio.request.UnbindPhoneRequest;
import soldavio.util.AppUtils;
import soldavio.util.CountDownHelper;
import soldavio.util.DoubleClickUtils;
import soldavio.base.BaseFragment;
import soldavio.account2.HelpCenterFragment;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    public Button backButton;
    public Button helpButton;

    public SoldaVioCustomEditText phoneEditText;
    public SoldaVioCustomCodeEditText codeEditText;
    public Button nextButton;

    /**
     * Set from the "phone" argument in onStart, and overwritten with the field's text each time a
     * code is requested.
     */
    public String phone;
    /**
     * Read from the "unbind" argument and false when no arguments are given. It chooses the SMS
     * type and which of the two requests the next button sends.
     */
    public boolean unbindFlag;
    /**
     * Written back into the fields by onResume; onStart also sets savedPhone when it prefills a
     * number.
     */
    public String savedPhone;
    public String savedCode;

    public View rootView;

    /**
     * Every branch returns or ends the method, so one tap runs exactly one action.
     */
    public void onClick(View view) {
        if (backButton == view) {
            goBack();
            return;
        }
        if (helpButton == view) {
            HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
            showFragment(helpCenterFragment, true);
            return;
        }

        // Only the phone is checked before a code is sent; the code field is not read here.
        if (codeEditText.rightButton == view) {//发送验证码
            this.phone = phoneEditText.getText();
            if (TextUtils.isEmpty(phone)) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_phone_cannot_be_empty");
                SdkHelper.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }

            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            // The SMS type follows the mode: a fragment opened with unbind=true requests an
            // "unbind" code, and otherwise a "bind" code is requested.
            String type = unbindFlag ? "unbind" : "bind";
            String url = "https://sdk.provider.example/common/?ct=sms&ac=send";
            SdkHelper.sendAsyncRequest(activity, url,
                    new SmsCodeRequest(activity, phone, type).buildParams(),
                    new SmsCodeVoidAdapter(new SendCodeCallback(this, loadingDialog))
            );
            return;

        }

        // Fast repeat taps are ignored before either request path runs.
        if (nextButton == view) {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // The unbind and bind paths make the same checks, phone first and then code. They
            // differ only in the endpoint, the request class and the callback.
            if (unbindFlag) {//解除绑定，解绑操作
                String phoneStr = phoneEditText.getText();
                if (TextUtils.isEmpty(phoneStr)) {
                    String tips = AppUtils.getStringResource(activity,
                            "joy_string_tips_phone_cannot_be_empty");
                    SdkHelper.logError(tips);
                    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = codeEditText.getText();
                if (TextUtils.isEmpty(code)) {
                    String tips = AppUtils.getStringResource(activity,
                            "joy_string_tips_verify_code_cannot_be_empty");
                    SdkHelper.logError(tips);
                    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                // current is passed to the callback, which clears the phone on this same object
                // and saves it on success.
                LoginInfo current = SdkHelper.getCurrentUser(activity);
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();

                String url = "https://sdk.provider.example/common/?ct=user&ac=unbind";
                SdkHelper.sendAsyncRequest(activity, url,
                        new UnbindPhoneRequest(activity, current.userId, phoneStr, code).buildParams(),
                        new UnbindPhoneVoidAdapter(new UnbindPhoneCallback(this, loadingDialog, current))
                );
                return;
            }

            //验证绑定手机号
            String phoneStr = phoneEditText.getText();
            if (TextUtils.isEmpty(phoneStr)) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_phone_cannot_be_empty");
                SdkHelper.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }
            String code = codeEditText.getText();
            if (TextUtils.isEmpty(code)) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_verify_code_cannot_be_empty");
                SdkHelper.logError(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }

            // current supplies the userId for the request, and BindPhoneCallback updates this same
            // object with the new phone.
            LoginInfo current = SdkHelper.getCurrentUser(activity);
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            String url = "https://sdk.provider.example/common/?ct=user&ac=bind";
            // phoneStr goes both into the request and into the callback, so the saved number is
            // exactly the one that was sent.
            SdkHelper.sendAsyncRequest(activity, url,
                    new BindPhoneRequest(activity, current.userId, phoneStr, code).buildParams(),
                    new BindPhoneVoidAdapter(new BindPhoneCallback(
                            this, loadingDialog, current, phoneStr)
                    )
            );
        }

    }

    /**
     * Inflates the layout once and reuses rootView afterwards; the view fields are bound only on
     * that first pass.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(AppUtils.getLayoutId(activity, "joy_fragment_binding_phone"), container, false);

            // bind
            backButton = rootView.findViewById(AppUtils.getViewId(activity, "backButton"));
            helpButton = rootView.findViewById(AppUtils.getViewId(activity, "helpButton"));
            phoneEditText = rootView.findViewById(AppUtils.getViewId(activity, "phoneEditText"));
            codeEditText = rootView.findViewById(AppUtils.getViewId(activity, "codeEditText"));
            nextButton = rootView.findViewById(AppUtils.getViewId(activity, "nextButton"));

        }
        return rootView;
    }

    /**
     * Runs on every start. It sets the listeners and input filters, reads the arguments and
     * attaches the countdown listener again.
     */
    public void onStart() {
        super.onStart();

        // bind event
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        SdkHelper.setInputFilters(phoneEditText.getEditText());
        SdkHelper.setInputFilters(codeEditText.getEditText());

        Bundle args = this.getArguments();
        if (args != null) {
            this.phone = args.getString("phone");
            this.unbindFlag = args.getBoolean("unbind");

            // savedPhone is set here because onResume runs next and writes savedPhone into the
            // field. Without this line the prefilled number would be replaced.
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText.setText(phone);
                savedPhone = phoneEditText.getText();
            }
        }

        // The anonymous listener makes the same button changes as CountdownTickListener, but
        // through this fragment's own fields.
        CountDownHelper.SingletonHolder.INSTANCE.resumeCountDown(
                new CountDownHelper.CountDownListener() {
                    @Override
                    public void onCountDownTick(int time) {
                        // Ticks that arrive while activity is null leave the button unchanged.
                        if (null != activity) {
                            codeEditText.rightButton.setEnabled(false);

                            int resId = AppUtils.getDrawableId(activity, "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(resId);
                            // Shows the remaining count as text; for example, time 37 shows "37".
                            codeEditText.rightButton.setText("" + time);
                            int color = AppUtils.getColorResource(activity, "joy_gray");
                            codeEditText.rightButton.setTextColor(color);
                        }
                    }

                    @Override
                    public void onCountDownFinish() {
                        if (null != activity) {
                            // Restores the enabled state, the normal background, the get-code
                            // title and its color.
                            codeEditText.rightButton.setEnabled(true);
                            // 获取验证码
                            int resId = AppUtils.getDrawableId(
                                    activity, "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(resId);
                            String text = AppUtils.getStringResource(activity, "joy_string_btn_title_get_verify_code");
                            codeEditText.rightButton.setText(text);
                            int color = AppUtils.getColorResource(activity, "joy_verify_code_color");
                            codeEditText.rightButton.setTextColor(color);
                        }
                    }
                });
    }

    /**
     * Stores the field text so that onResume can restore it.
     */
    public void onPause() {
        super.onPause();

        // 保存输入的内容（手机号/验证码）
        savedPhone = phoneEditText.getText();
        savedCode = codeEditText.getText();
    }

    public void onResume() {
        super.onResume();

        phoneEditText.setText(savedPhone);
        codeEditText.setText(savedCode);
    }
}
