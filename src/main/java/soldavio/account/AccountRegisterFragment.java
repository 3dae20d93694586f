/*
 * Shows the account registration form and sends the register request. onCreateView inflates the
 * layout once and caches each view in a field, onStart wires the buttons to onClick, and onPause
 * and onResume carry the typed account and password across a pause. onClick checks the input,
 * shows a LoadingDialog and posts the form through SdkHelper.sendAsyncRequest. The dialog and the
 * typed password go to RegisterCallback, which handles the reply.
 */
package soldavio.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.account2.HelpCenterFragment;
import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.download.ImageLoadListener;
import soldavio.loading.LoadingDialog;
import soldavio.request.RegisterResponseAdapter;
import soldavio.request.AccountRegisterRequest;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;
import soldavio.base.BaseFragment;

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {
    public ImageView backgroundImage;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText accountEditText;
    public SoldaVioCustomEditText passwordEditText;
    public Button sureButton;

    /**
     * Starts true, and each tap on the password field's right button flips it. True goes with the
     * "password" input type and the joy_icon_pwd_not_display icon; false goes with "text" and
     * joy_icon_pwd_display.
     */
    public boolean passwordVisible = true;

    /**
     * Filled by onPause and written back into the fields by onResume.
     */
    public String savedAccount;
    public String savedPassword;

    /**
     * Kept after the first inflate, so later onCreateView calls return the same view and keep the
     * bound fields.
     */
    public View rootView;

    /**
     * Picks the action by comparing the tapped view with the bound buttons. Every branch returns
     * or ends the method, so a tap runs only one action.
     */
    public void onClick(View view) {
        if (backButton == view) {
            goBack();
            return;
        }

        if (helpButton == view) {
            showFragment(new HelpCenterFragment(), true);
            return;
        }

        if (passwordEditText.rightButton == view) {
            passwordVisible = !passwordVisible;

            // 隐藏显示密码
            int pwdVisibleResId = AppUtils.getDrawableId(
                    activity, "joy_icon_pwd_display");
            // The default icon is replaced only when the flag becomes true. For example, after the
            // first tap the flag is false, so the field switches to plain text and
            // joy_icon_pwd_display stays.
            if (passwordVisible) {
                pwdVisibleResId = AppUtils.getDrawableId(
                        activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }
            // Moves the caret after the last character once the input type has changed; skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText()
                        .setSelection(passwordEditText.getText().length());
            }
            passwordEditText.rightButton.setBackgroundResource(pwdVisibleResId);
            return;
        }

        if (sureButton == view) {
            // A repeat tap that DoubleClickUtils reports as a fast double click is dropped before
            // any check or request runs.
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // 账号
            String account = accountEditText.getText();
            // 密码
            String password = passwordEditText.getText();

            // The checks run in order: account, then password, then length. The first one that
            // fails shows its toast and stops.
            if (TextUtils.isEmpty(account)) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_account_cannot_be_empty");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_password_cannot_be_empty");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }

            // 再次校验
            int pwdLen = password.length();
            // The length must be 6 to 16 characters inclusive. A 5-character password is rejected
            // here, a 17-character one at the next check, and 6 or 16 characters pass.
            if (pwdLen < 6) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_passwrod_min_length");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }
            if (pwdLen > 16) {
                String tips = AppUtils.getStringResource(activity,
                        "joy_string_tips_passwrod_max_length");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                return;
            }

            // Shown before the request is sent; RegisterCallback cancels it on both success and
            // failure.
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            String url = "https://sdk.provider.example/common/?ct=user&ac=register";
            // The password also goes to RegisterCallback, which copies it onto the new LoginInfo.
            SdkHelper.sendAsyncRequest(activity, url,
                    new AccountRegisterRequest(activity, account, password).buildParams(),
                    new RegisterResponseAdapter(new RegisterCallback(this, loadingDialog, password)));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(AppUtils.getLayoutId(activity,
                    "joy_fragment_account_register_layout"), container, false);

            // bind
            backgroundImage = rootView.findViewById(AppUtils.getViewId(activity, "bgImageView"));
            backButton = rootView.findViewById(AppUtils.getViewId(activity, "backButton"));
            helpButton = rootView.findViewById(AppUtils.getViewId(activity, "helpButton"));
            accountEditText = rootView.findViewById(AppUtils.getViewId(activity, "accountEditText"));
            passwordEditText = rootView.findViewById(AppUtils.getViewId(activity, "passwordEditText"));
            sureButton = rootView.findViewById(AppUtils.getViewId(activity, "sureButton"));

            // The input filters are applied only when the view is first built.
            SdkHelper.setInputFilters(accountEditText.getEditText());
            SdkHelper.setInputFilters(passwordEditText.getEditText());

            // The background is the game head image for SessionState.gameHeadImageUrl. On error, the
            // listener receives a resource id to show instead.
            SdkHelper.loadGameHeadImage(activity, SessionState.gameHeadImageUrl, new ImageLoadListener() {
                @Override
                public void onFallbackImage(int resourceId) {
                    backgroundImage.setImageResource(resourceId);
                }

                @Override
                public void onUriReady(Uri uri) {
                    backgroundImage.setImageURI(uri);
                }
            });

        }
        return rootView;
    }

    /**
     * Sets the listeners on every start. The fields they use were bound in onCreateView, which
     * runs before onStart.
     */
    public void onStart() {
        super.onStart();

        // bind event
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * Stores the typed text so that onResume can put it back.
     */
    public void onPause() {
        super.onPause();

        // 保存输入的内容（账号/密码）
        savedAccount = accountEditText.getText();
        savedPassword = passwordEditText.getText();
    }

    /**
     * Runs after onStart and writes the values saved by the last onPause back into the fields.
     */
    public void onResume() {
        super.onResume();

        accountEditText.setText(savedAccount);
        passwordEditText.setText(savedPassword);
    }
}
