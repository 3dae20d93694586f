/*
 * Shows the login screen and starts each of three login paths: account and password, Google, and
 * Facebook. onCreateView builds the view only once and loads saved login records from the local
 * database into a dropdown list. onStart attaches the click handlers. onClick validates input and
 * sends a request, or launches a provider flow; each path ends in a callback class that closes the
 * loading dialog and, on success, finishes the activity. onPause and onResume carry the typed text
 * across pauses, and toggleAccountList keeps the dropdown's visibility and arrow rotation in step.
 */
package soldavio.account;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import soldavio.ad.forward.SdkHelper;
import soldavio.base.BaseFragment;
import soldavio.cache.SessionState;
import soldavio.database.DatabaseManager;
import soldavio.download.ImageLoadListener;
import soldavio.facebook.FacebookLoginCallback;
import soldavio.facebook.FacebookManager;
import soldavio.google.GoogleLoginManager;
import soldavio.account2.HelpCenterFragment;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.request.AccountLoginRequest;
import soldavio.request.AccountLoginResponseAdapter;
import soldavio.ui.LoginRecordAdapter;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the records in reverse of the order the query returned them. accountAdapter is given
     * this same list, so a list position indexes it directly.
     */
    public ArrayList<LoginInfo> accountRecords;
    public Button backButton;
    public ImageView backgroundImageView;
    public Button helpButton;
    public Button googleLoginButton;
    public Button facebookLoginButton;
    public ListView accountListView;
    public Button loginButton;
    public TextView registerTextView;
    public TextView versionTextView;
    public View contentView;
    public SoldaVioCustomEditText accountEditText;
    public SoldaVioCustomEditText passwordEditText;
    public LoginRecordAdapter accountAdapter;
    public boolean passwordVisible = true; // true 密码不可见, false 密码可见
    /**
     * Read by toggleAccountList to pick the rotation direction, then inverted by it. The list
     * starts hidden, so this starts false.
     */
    public boolean accountListExpanded = false;
    /**
     * Snapshot taken in onPause and written back in onResume. On the first resume both are still
     * null and are passed to setText as they are.
     */
    public String savedAccount;
    public String savedPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and all setup below run only while contentView is null. Later calls return the
        // cached view, so records are not reloaded when the fragment is shown again.
        if (contentView == null) {
            this.contentView = inflater.inflate(AppUtils.getLayoutId(this.activity, "joy_fragment_account_login_layout"), container, false);

            backgroundImageView = contentView.findViewById(AppUtils.getViewId(activity, "bgImageView"));
            backButton = contentView.findViewById(AppUtils.getViewId(activity, "backButton"));
            helpButton = contentView.findViewById(AppUtils.getViewId(activity, "helpButton"));

            accountEditText = contentView.findViewById(AppUtils.getViewId(activity, "accountEditText"));
            passwordEditText = contentView.findViewById(AppUtils.getViewId(activity, "passwordEditText"));

            accountListView = contentView.findViewById(AppUtils.getViewId(activity, "accountListView"));

            versionTextView = contentView.findViewById(AppUtils.getViewId(activity, "versionTextView"));

            googleLoginButton = contentView.findViewById(AppUtils.getViewId(activity, "googleLoginButton"));
            facebookLoginButton = contentView.findViewById(AppUtils.getViewId(activity, "facebookLoginButton"));

            // The filters are applied to the inner EditText of each custom field, not to the
            // wrapper.
            SdkHelper.setInputFilters(accountEditText.getEditText());
            SdkHelper.setInputFilters(passwordEditText.getEditText());

            loginButton = contentView.findViewById(AppUtils.getViewId(activity, "loginButton"));

            registerTextView = contentView.findViewById(AppUtils.getViewId(activity, "registerTextView"));

            // The listener receives either a fallback drawable id or a Uri, and sets whichever
            // arrives on the background image.
            SdkHelper.loadGameHeadImage(activity, SessionState.gameHeadImageUrl, new ImageLoadListener() {
                @Override
                public void onFallbackImage(int resId) {
                    backgroundImageView.setImageResource(resId);
                }

                @Override
                public void onUriReady(Uri uri) {
                    backgroundImageView.setImageURI(uri);
                }
            });

            // 读取账号登录记录
            SQLiteDatabase database = DatabaseManager.getInstance(activity).database;
            // Only rows whose loginType column equals 2 are read.
            String sql = "select * from user_login_record where loginType = " + 2;
            ArrayList<LoginInfo> records = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, null);
                // moveToFirst returns false for an empty result, which leaves records empty and
                // hides the dropdown arrow below.
                if (cursor.moveToFirst()) {
                    do {
                        String userId = cursor.getString(cursor.getColumnIndex("userId"));
                        String userName = cursor.getString(cursor.getColumnIndex("userName"));
                        String passWord = cursor.getString(cursor.getColumnIndex("passWord"));
                        String phone = cursor.getString(cursor.getColumnIndex("phone"));
                        int loginType = cursor.getInt(cursor.getColumnIndex("loginType"));
                        String realName = cursor.getString(cursor.getColumnIndex("realName"));
                        String idCard = cursor.getString(cursor.getColumnIndex("idCard"));
                        int isReal = cursor.getInt(cursor.getColumnIndex("isReal"));
                        int isAdult = cursor.getInt(cursor.getColumnIndex("isAdult"));
                        int age = cursor.getInt(cursor.getColumnIndex("AGE"));
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.userId = userId;
                        loginInfo.userName = userName;
                        loginInfo.passWord = passWord;
                        loginInfo.phone = phone;
                        // The stored int is used as an index into SoldaVioSdkLoginType.values().
                        // An out-of-range value throws; the catch swallows it, and the rows added
                        // so far stay in records without the reverse below.
                        loginInfo.loginType = SoldaVioSdkLoginType.values()[loginType];
                        loginInfo.realName = realName;
                        loginInfo.idCard = idCard;
                        // Flags are stored as ints; only exactly 1 counts as true.
                        loginInfo.isReal = isReal == 1;
                        loginInfo.isAdult = isAdult == 1;
                        loginInfo.age = String.valueOf(age);
                        records.add(loginInfo);
                    } while (cursor.moveToNext());
                }
                // Reverses the order in which the cursor returned rows, so the last row returned
                // is listed first.
                Collections.reverse(records);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on both the normal and the exception paths; it is still
                // null if rawQuery itself threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
            this.accountRecords = records;
            // With no saved records the arrow button is hidden, so an empty dropdown cannot be
            // opened.
            if (records.size() == 0) {
                accountEditText.setRightButtonVisibility(false);
            }

            accountAdapter = new LoginRecordAdapter(activity, accountRecords);

            accountListView.setAdapter(accountAdapter);

            String title = AppUtils.getStringResource(activity, "joy_string_btn_title_go_to_register");

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(title);

            // The spans cover the whole title. For an 8-character title they span 0 to 8.
            int start = 0;
            int end = title.length();

            // RegisterSpan handles the tap and UnderlineLinkSpan only styles the text.
            // LinkMovementMethod below is what lets the TextView pass taps to the ClickableSpan.
            ssb.setSpan(new RegisterSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new UnderlineLinkSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            registerTextView.setText(ssb);
            registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the press highlight of the link to the joy_clear color resource.
            registerTextView.setHighlightColor(AppUtils.getColorResource(activity, "joy_clear"));

            // 设置版本号
            String version = String.format("v%s", "10.6");
            // The version label is built from a fixed string, giving "v10.6".
            versionTextView.setText(version);

            // 登录界面隐藏返回按钮
            backButton.setVisibility(View.GONE);

            String facebookAppId = SessionState.facebookAppId;

            if (TextUtils.isEmpty(facebookAppId)) {
            }
        }
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured text is written back in onResume, which runs each time the fragment returns to
        // the foreground.
        savedAccount = accountEditText.getText();
        savedPassword = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        accountEditText.setText(savedAccount);
        passwordEditText.setText(savedPassword);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set on every start rather than once in onCreateView; setting them again
        // replaces the previous ones.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // The password field's right button is matched by identity in onClick. The account field's
        // button goes through ClickForwarder instead.
        passwordEditText.rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);

        accountEditText.setRightButtonOnClickListener(new ClickForwarder(this));

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes accountRecords directly, which holds because the adapter
                // shows that same list.
                LoginInfo item = accountRecords.get(position);
                accountEditText.setText(item.userName);
                passwordEditText.setText(item.passWord);
                // Picking an entry fills both fields and then closes the list through the same
                // toggle as the arrow.
                toggleAccountList(LoginFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches compare the clicked view by identity with the stored views; a view not listed
        // here does nothing.
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            // A manifest meta-data flag sends the help button to the AppLovin mediation debugger
            // instead of the help center.
            boolean isShow = AppUtils.getMetaBoolean(activity, "SoldaVioShowMediationDebugger");
            if (isShow) {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            } else {
                HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
                showFragment(helpCenterFragment, true);
            }
        } else if (passwordEditText.rightButton == v) {
            // Starting from true (masked), the first tap sets false and shows plain text with the
            // display icon. The next tap masks the text again with the not-display icon.
            passwordVisible = !passwordVisible;

            int resId = AppUtils.getDrawableId(activity, "joy_icon_pwd_display");
            if (passwordVisible) {
                resId = AppUtils.getDrawableId(activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }

            // Puts the caret after the last character once the input type changes. This is skipped
            // for empty text.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }

            passwordEditText.rightButton.setBackgroundResource(resId);
        } else if (loginButton == v) {

            // 防止连续点击两次
            if (DoubleClickUtils.isFastDoubleClick()) { return; }

            String username = accountEditText.getText();
            String password = passwordEditText.getText();

            // 账号不能为空
            if (TextUtils.isEmpty(username)) {
                String errorMessage = AppUtils.getStringResource(activity, "joy_string_tips_account_cannot_be_empty");
                SdkHelper.logError(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            // 密码不能为空
            if (TextUtils.isEmpty(password)) {
                String errorMessage = AppUtils.getStringResource(activity, "joy_string_tips_password_cannot_be_empty");
                SdkHelper.logError(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            // 密码最小长度限制
            if (password.length() < 6) {
                String errorMessage = AppUtils.getStringResource(activity, "joy_string_tips_passwrod_min_length");
                SdkHelper.logError(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            // 密码最大长度限制
            if (password.length() > 16) {
                String errorMessage = AppUtils.getStringResource(activity, "joy_string_tips_passwrod_max_length");
                SdkHelper.logError(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog is shown before the request and handed to the callback, which is the only
            // place this path closes it.
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            // 验证账号
            String url = "https://sdk.gamesdk.example/common/?ct=user&ac=login";
            AccountLoginRequest request = new AccountLoginRequest(activity, username, password);

            // The raw password goes to the callback so that a successful login can store it on
            // LoginInfo.
            AccountLoginCallback callback = new AccountLoginCallback(this, loadingDialog, password);
            SdkHelper.sendAsyncRequest(activity, url, request.buildParams(), new AccountLoginResponseAdapter(callback));
        } else if (googleLoginButton == v) {

            // 防止连续点击两次
            if (DoubleClickUtils.isFastDoubleClick()) { return; }

            Activity activity = this.activity;
            GoogleLoginListener listener = new GoogleLoginListener(this);
            // GoogleLoginManager's static activity and loginTarget are set before sign-in starts.
            // A null activity leaves the earlier static activity in place.
            if (activity != null) {
                GoogleLoginManager.activity = activity;
            }
            GoogleLoginManager.loginTarget = listener;

            // An existing signed-in account skips the sign-in screen, and its id token is sent
            // straight to the server.
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (lastSignedInAccount != null) {
                SdkHelper.logDebug("用户已通过 Google 登录应用");
                String idToken = lastSignedInAccount.getIdToken();
                SdkHelper.logDebug("idToken received");
                listener.verifyGoogleToken(idToken);
            } else {
                SdkHelper.logDebug("用户未通过 Google 登录应用");
                // The client id comes from session state first and falls back to manifest
                // meta-data. If both are empty, the flow stops after a toast.
                String clientId = SessionState.googleClientId;
                if (TextUtils.isEmpty(clientId)) {
                    clientId = AppUtils.getMetaData(activity, "SOLDAVIO_GOOGLE_PLAY_OAUTH2_WEB_CLIENT_ID");
                }
                if (TextUtils.isEmpty(clientId)) {
                    String errorMessage = AppUtils.getStringResource(activity, "joy_string_tips_google_play_client_id_no_config");
                    SdkHelper.logError(errorMessage);
                    SdkHelper.logError(errorMessage);
                    Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                Scope scope = new Scope("https://www.googleapis.com/auth/androidpublisher");
                // The client is stored statically on GoogleLoginManager, where the failure path
                // can later reach it for sign-out.
                GoogleLoginManager.signInClient = GoogleSignIn.getClient(activity,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId)
                                .requestScopes(scope).build());
                // The sign-in result goes to the hosting activity's onActivityResult under request
                // code 9001, so the code that handles it there must match this value.
                activity.startActivityForResult(GoogleLoginManager.signInClient.getSignInIntent(), 9001);
            }
        } else if (facebookLoginButton == v) {

            // 防止连续点击两次
            if (DoubleClickUtils.isFastDoubleClick()) { return; }

            FacebookManager facebookManager = FacebookManager.SingletonHolder.instance;
            Activity activity = this.activity;
            FacebookLoginListener listener = new FacebookLoginListener(this);

            // Both Facebook manifest entries must be present before the Facebook SDK is used; a
            // missing entry only logs and toasts.
            if (TextUtils.isEmpty(AppUtils.getMetaData(activity, "com.facebook.sdk.ApplicationId"))) {
                SdkHelper.logError("com.facebook.sdk.ApplicationId not configured");
                listener.showToast("com.facebook.sdk.ApplicationId not configured");
            } else if (TextUtils.isEmpty(AppUtils.getMetaData(activity, "com.facebook.sdk.ClientToken"))) {
                SdkHelper.logError("com.facebook.sdk.ClientToken not configured");
                listener.showToast("com.facebook.sdk.ClientToken not configured");
            } else {
                // The callback is registered on every tap, before login starts, so the result of
                // logInWithReadPermissions reaches FacebookLoginCallback through
                // facebookManager.callbackManager.
                LoginManager.getInstance().registerCallback(facebookManager.callbackManager,
                        new FacebookLoginCallback(facebookManager, listener, activity));
                AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                // A current, unexpired token skips the Facebook dialog and goes straight to server
                // verification with that token's user id.
                if (currentAccessToken != null && !currentAccessToken.isExpired()) {
                    SdkHelper.logDebug("Facebook 已登录");
                    listener.verifyFacebookToken(currentAccessToken.getUserId(), currentAccessToken.getToken());
                } else {
                    SdkHelper.logDebug("Facebook 未登录，调用登录");
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(new String[]{"public_profile"}));
                }
            }
        }
    }

    /**
     * Rotates the account field's arrow and shows or hides the list in one step, then flips
     * accountListExpanded. Opening turns the arrow from 0 to 180 degrees. Closing turns it from
     * 180 to 360, which looks the same as 0, so repeated toggles never make the arrow jump.
     */
    public static void toggleAccountList(LoginFragment fragment) {

        float fromDegrees = 0;
        float toDegrees = 0;

        if (fragment.accountListExpanded) {
            SdkHelper.logDebug("关闭列表");
            fromDegrees = 180;
            toDegrees = 360;
        } else {
            SdkHelper.logDebug("展开列表");
            fromDegrees = 0;
            toDegrees = 180;
        }

        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true); // 动画执行完成后，按照当前的状态向下执行

        fragment.accountEditText.setRightButtonAnimation(rotateAnimation);

        if (!fragment.accountListExpanded) {
            fragment.accountListView.setVisibility(View.VISIBLE);
        } else {
            fragment.accountListView.setVisibility(View.GONE);
        }

        // The flag is flipped last because both choices above read its old value.
        fragment.accountListExpanded = !fragment.accountListExpanded;
    }

    // 账号输入框右侧按钮（下拉箭头）的点击转发：展开或收起本页的账号列表
    public static class ClickForwarder implements SoldaVioCustomEditText.RightButtonClickListener {
        public final LoginFragment loginFragment;

        public ClickForwarder(LoginFragment loginFragment) {
            this.loginFragment = loginFragment;
        }
    }
}
