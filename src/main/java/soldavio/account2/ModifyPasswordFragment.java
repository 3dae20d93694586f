/*
 * Screen for resetting the signed-in user's password with an SMS code. onCreateView inflates the
 * layout once and caches the views. onStart wires every click to onClick, prefills the phone and
 * re-attaches any running resend countdown. onPause and onResume carry typed text across a pause.
 * The code button posts an SMS request whose result goes to SendCodeCallback, which starts the
 * shared countdown. The confirm button validates the fields and posts an edit-password request
 * whose result goes to ChangePasswordCallback. Both callbacks read this fragment's public fields
 * (activity, codeEditText, goBack), so renaming or changing those fields affects them too.
 */
package soldavio.account2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.base.BaseFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.BaseResponseAdapter;
import soldavio.request.EditPasswordRequest;
import soldavio.request.SmsCodeVoidAdapter;
import soldavio.request.SmsCodeRequest;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;
import soldavio.util.CountDownHelper.CountDownListener;
import soldavio.util.CountDownHelper;

public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener{

    public Button backButton;
    public Button helpButton;

    public SoldaVioCustomEditText phoneEditText;
    /**
     * Its rightButton is the get-code button, which CountDownCallback and the listener in onStart
     * disable, relabel and recolor while a countdown runs.
     */
    public SoldaVioCustomCodeEditText codeEditText;
    /**
     * pwdEditText and repwdEditText each use their rightButton as a show/hide toggle, tracked by
     * pwdVisible and repwdVisible.
     */
    public SoldaVioCustomEditText pwdEditText;
    public SoldaVioCustomEditText repwdEditText;
    public Button sureButton;

    /**
     * Cached so that onCreateView inflates and looks up the views only on the first call; later
     * calls return the same tree with any state it holds.
     */
    public View rootView;

    /**
     * These values are taken in onPause and written back in onResume. savedPhone is also set in
     * onStart, so the onResume that follows keeps the prefilled number instead of putting back an
     * older saved value.
     */
    public String savedPhone;
    public String savedCode;
    public String savedPwd;
    public String savedRepwd;

    /**
     * Both start false and are flipped on each tap of the matching rightButton. They are never
     * reset when the view is reused.
     */
    public boolean pwdVisible;
    public boolean repwdVisible;

    @Override
    public void onClick(View v) {
        // Matches v against the cached views by identity. A click from any other view falls
        // through every branch and does nothing.
        if(backButton == v) {
            this.goBack();
        } else if(helpButton == v) {
            this.showFragment(new HelpCenterFragment(), true);
        } else if(codeEditText.rightButton == v) {
            final String phone = phoneEditText.getText();
            if(TextUtils.isEmpty(phone)) {
                final String emptyTips = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_phone_cannot_be_empty"
                );
                SdkHelper.logError(emptyTips);

                Toast.makeText(
                        this.activity
                        , emptyTips
                        , Toast.LENGTH_SHORT
                )
                        .show();

                return;
            }

            // The dialog is created per request and handed to the callback, so two quick taps can
            // create two dialogs, each closed by its own callback.
            final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
            loadingDialog.show();

            // 发送请求
            SdkHelper.sendAsyncRequest(
                    this.activity
                    , "https://sdk.vendor.example/common/?ct=sms&ac=send"
                    , new SmsCodeRequest(
                            this.activity
                            , phone
                            , "find"
                    ).build()
                    , new SmsCodeVoidAdapter(
                            new SendCodeCallback(this, loadingDialog)
                    )
            );
        } else if(pwdEditText.rightButton == v) {
            // Flips the flag, then chooses the icon and input type from the new value: true gives
            // the not-display icon with "password", false keeps the display icon with "text".
            pwdVisible = !pwdVisible;
            int imageSrc = AppUtils.getDrawableId(
                    this.activity
                    , "joy_icon_pwd_display"
            );
            if(pwdVisible) {
                imageSrc = AppUtils.getDrawableId(
                        this.activity
                        , "joy_icon_pwd_not_display"
                );
                pwdEditText.setInputType("password");
            } else {
                pwdEditText.setInputType("text");
            }

            // Moves the cursor to the end of the existing text after the input type changes. It is
            // skipped when the field is empty, because there is no text to move past.
            if(!TextUtils.isEmpty(pwdEditText.getText())) {
                pwdEditText.getEditText()
                        .setSelection(
                                pwdEditText.getText().length()
                        );
            }

            pwdEditText.rightButton.setBackgroundResource(imageSrc);
        } else if(repwdEditText.rightButton == v) {
            // The same toggle for the confirmation field, driven by its own repwdVisible flag so
            // the two fields switch independently.
            repwdVisible = !repwdVisible;
            int imageSrc = AppUtils.getDrawableId(
                    this.activity
                    , "joy_icon_pwd_display"
            );
            if(repwdVisible) {
                imageSrc = AppUtils.getDrawableId(
                        this.activity
                        , "joy_icon_pwd_not_display"
                );
                repwdEditText.setInputType("password");
            } else {
                repwdEditText.setInputType("text");
            }

            if(!TextUtils.isEmpty(repwdEditText.getText())) {
                repwdEditText.getEditText()
                        .setSelection(
                                repwdEditText.getText().length()
                        );
            }

            repwdEditText.rightButton.setBackgroundResource(imageSrc);
        } else if(sureButton == v) {
            // 防止狂点"确定"
            if(DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // Checks run in a fixed order and stop at the first failure with a single toast:
            // phone, code, password present, password length, confirmation present, then match. No
            // request is sent unless every check passes.
            final String phone = phoneEditText.getText();
            if(TextUtils.isEmpty(phone)) {
                String emptyTips = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_phone_cannot_be_empty"
                );
                Toast.makeText(
                        this.activity
                        , emptyTips
                        , Toast.LENGTH_SHORT
                )
                        .show();

                return;
            }

            final String code = codeEditText.getText();
            if(TextUtils.isEmpty(code)) {
                String emptyHint = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_verify_code_cannot_be_empty"
                );
                Toast.makeText(
                        this.activity
                        , emptyHint
                        , Toast.LENGTH_SHORT
                )
                        .show();

                return;
            }

            final String password = pwdEditText.getText();
            if(TextUtils.isEmpty(password)) {
                String emptyHint = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_password_cannot_be_empty"
                );
                Toast.makeText(
                        this.activity
                        , emptyHint
                        , Toast.LENGTH_SHORT
                )
                        .show();

                return;
            }
            // The length must be 6 to 16 characters inclusive. For example, "abc12" (5) fails
            // here, "abc123" (6) passes, and a 17-character value fails the next check.
            if(password.length() < 6) {
                String minPwdHint = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_passwrod_min_length"
                );
                Toast.makeText(this.activity, minPwdHint, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if(password.length() > 16) {
                String maxPwdHint = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_passwrod_max_length"
                );
                Toast.makeText(
                        this.activity
                        , maxPwdHint
                        , Toast.LENGTH_SHORT
                )
                        .show();
                return;
            }

            // An empty confirmation shows the same message as an empty password; there is no
            // separate text for it.
            String repwd = repwdEditText.getText();
            if(TextUtils.isEmpty(repwd)) {
                String emptyHint = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_password_cannot_be_empty"
                );
                Toast.makeText(
                        this.activity
                        , emptyHint
                        , Toast.LENGTH_SHORT
                )
                        .show();

                return;
            }

            // Compared with equals, so every character counts: "Abc123" and "abc123" differ, and
            // so does a trailing space.
            if(!password.equals(repwd)) {
                final String twoPwdDiff = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_two_pwd_diff"
                );
                Toast.makeText(this.activity, twoPwdDiff, Toast.LENGTH_SHORT)
                        .show();

                return;
            }

            // With no stored user, nothing is sent and no message appears. The user id comes from
            // the stored user, while the phone, code and both passwords come from the fields.
            LoginInfo loginInfo = SdkHelper.getCurrentUser(this.activity);
            if(loginInfo != null) {
                // The dialog, the stored LoginInfo and the accepted password go to
                // ChangePasswordCallback, which closes the dialog on either result and saves the
                // password only on success.
                final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
                loadingDialog.show();

                // 发送请求
                SdkHelper.sendAsyncRequest(
                        this.activity
                        , "https://sdk.vendor.example/common/?ct=user&ac=editPassword"
                        , new EditPasswordRequest(
                                this.activity
                                , loginInfo.userId
                                , phone
                                , code
                                , password
                                , repwd
                        ).build()
                        , new BaseResponseAdapter(
                                new ChangePasswordCallback(
                                        this
                                        , loadingDialog
                                        , loginInfo
                                        , password
                                )
                        )
                );
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and lookups happen once. Passing false for attach leaves adding the view to
        // the container to the fragment machinery.
        if(rootView == null) {
            rootView = inflater.inflate(
                    AppUtils.getLayoutId(
                            this.activity
                            , "joy_fragment_modify_password_layout"
                    )
                    , container
                    , false
            );
            // View ids are resolved from their string names through AppUtils, so each name here
            // must match an id in the layout.
            backButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "backButton"
                    )
            );
            helpButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "helpButton"
                    )
            );
            phoneEditText = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "phoneEditText"
                    )
            );
            codeEditText = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "codeEditText"
                    )
            );
            pwdEditText = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "pwdEditText"
                    )
            );
            repwdEditText = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "repwdEditText"
                    )
            );
            sureButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "sureButton"
                    )
            );
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captures the typed text so that onResume can restore it when this screen becomes active
        // again.
        savedPhone = phoneEditText.getText();
        savedCode = codeEditText.getText();
        savedPwd = pwdEditText.getText();
        savedRepwd = repwdEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onStart, so these values replace whatever onStart put in the fields,
        // including the phone prefill, which is why onStart also updates savedPhone.
        phoneEditText.setText(savedPhone);
        codeEditText.setText(savedCode);
        pwdEditText.setText(savedPwd);
        repwdEditText.setText(savedRepwd);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set again on every start. setOnClickListener replaces the previous listener, so repeated
        // starts do not stack handlers.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        pwdEditText.rightButton.setOnClickListener(this);
        repwdEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Applied to the inner edit fields on each start, before any prefill text is set.
        SdkHelper.setInputFilters(phoneEditText.getEditText());
        SdkHelper.setInputFilters(codeEditText.getEditText());
        SdkHelper.setInputFilters(pwdEditText.getEditText());
        SdkHelper.setInputFilters(repwdEditText.getEditText());

        // Prefills only when a stored user exists and has a non-empty phone; otherwise the field
        // keeps its current text.
        LoginInfo loginInfo = SdkHelper.getCurrentUser(this.activity);
        if(loginInfo != null) {
            if(!TextUtils.isEmpty(loginInfo.phone)) {
                phoneEditText.setText(loginInfo.phone);

                savedPhone = loginInfo.phone;
            }
        }

        // 检测是否有倒计时，如果有需要恢复
        CountDownHelper.SingletonHolder.INSTANCE
                .resumeCountDown(
                        new CountDownListener() {
                            // This listener repeats what CountDownCallback does but reaches the
                            // views through this fragment directly. Resuming with it lets a
                            // countdown started earlier keep driving the button after the screen
                            // is rebuilt or shown again.
                            @Override
                            public void onCountDownTick(int secondsUntilFinished) {
                                if(ModifyPasswordFragment.this.activity != null) {
                                    codeEditText.rightButton.setEnabled(false);
                                    int bgSrc = AppUtils.getDrawableId(
                                            ModifyPasswordFragment.this.activity
                                            , "joy_btn_get_code_border"
                                    );
                                    codeEditText.rightButton.setBackgroundResource(bgSrc);

                                    // Shows the remaining seconds as text, for example 42 becomes
                                    // "42", while the button stays disabled until finish.
                                    codeEditText.rightButton.setText("" + secondsUntilFinished);
                                    int textColor = AppUtils.getColorResource(
                                            ModifyPasswordFragment.this.activity
                                            , "joy_gray"
                                    );
                                    codeEditText.rightButton.setTextColor(textColor);
                                }
                            }

                            @Override
                            public void onCountDownFinish() {
                                if(ModifyPasswordFragment.this.activity != null) {
                                    // Restores the enabled button with the get-code label,
                                    // background and color, matching CountDownCallback's finish
                                    // step.
                                    codeEditText.rightButton.setEnabled(true);
                                    int bgSrc = AppUtils.getDrawableId(
                                            ModifyPasswordFragment.this.activity
                                            , "joy_btn_get_code"
                                    );
                                    codeEditText.rightButton.setBackgroundResource(bgSrc);

                                    String codeText = AppUtils.getStringResource(
                                            ModifyPasswordFragment.this.activity
                                            , "joy_string_btn_title_get_verify_code"
                                    );
                                    codeEditText.rightButton.setText(codeText);
                                    int textColor = AppUtils.getColorResource(
                                            ModifyPasswordFragment.this.activity
                                            , "joy_verify_code_color"
                                    );
                                    codeEditText.rightButton.setTextColor(textColor);
                                }
                            }
                        }
                );
    }
}
