/*
 * Account hub screen shown inside the hosting activity. onCreateView inflates one of two layouts
 * chosen by game id, caches the views, loads the background image and hides buttons according to
 * session flags. onStart wires the clicks and fills in the current account name. onClick sends
 * each button to a child fragment, a dialog, a browser or closing the activity. The logout branch
 * depends on ssyxMode, which is set only during inflation, so it relies on onCreateView having
 * run.
 */
package soldavio.account2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

import java.util.Objects;

import soldavio.account.BindPhoneFragment;
import soldavio.account.RealNameFragment;
import soldavio.base.BaseFragment;
import soldavio.cache.SessionState;
import soldavio.ad.forward.AdManager;
import soldavio.ad.forward.SdkHelper;
import soldavio.dialog2.TipsDialog;
import soldavio.download.ImageLoadListener;
import soldavio.login.LoginInfo;
import soldavio.util.AppUtils;
import soldavio.util.DoubleClickUtils;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Cached root. After the first onCreateView, the same views, layout choice and ssyxMode are
     * reused.
     */
    public View rootView;
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    public TextView accountTextView;
    public Button modifyPwdButton;
    public Button bindingPhoneButton;
    public Button realNameButton;
    public Button logoutButton;
    public TextView versionTextView;

    /**
     * True only when the alternative layout was inflated. In that case the logout button opens a
     * web page instead of the logout dialog, and the account-change flag is not applied to it.
     */
    public boolean ssyxMode = false;

    @Override
    public void onClick(View v) {
        // Closes the hosting activity first, then notifies the listener stored in SdkHelper, if
        // one is set, with a callback model built from null.
        if(backButton == v) {
            this.activity.finish();

            // 回调
            SoldaVioSdkOpenUserCenterListener openUserCenterListener = SdkHelper.openUserCenterListener;
            if(openUserCenterListener != null) {
                SoldaVioSdkOpenUserCenterCallBackModel callBackModel = new SoldaVioSdkOpenUserCenterCallBackModel(
                        null
                );
                openUserCenterListener
                        .onClosed(callBackModel);
            }
        } else if(helpButton == v) {
            // A boolean read through AppUtils.getMetaBoolean decides what the help button does:
            // true opens the AppLovin mediation debugger, false opens the help center fragment.
            if(AppUtils.getMetaBoolean(this.activity
                    ,"SoldaVioShowMediationDebugger")) {
                // 显示聚合广告调试面板
                AdManager adManager = AdManager.Holder.instance;
                // Throws NullPointerException before the debugger opens if the ad manager holder
                // has no instance yet.
                Objects.requireNonNull(adManager);
                AppLovinSdk.getInstance(this.activity).showMediationDebugger();
            } else {
                this.showFragment(new HelpCenterFragment(), true);
            }
        } else if(modifyPwdButton == v) {
            // 防止狂点"修改密码"
            if(DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // 判断是否绑定了手机
            LoginInfo user = SdkHelper.getCurrentUser(this.activity);
            // Changing the password needs a bound phone, because ModifyPasswordFragment sends the
            // SMS code to it. Without one, only a long toast appears and no screen opens.
            if(TextUtils.isEmpty(user.phone)) {
                final String needBindTips = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_modify_pwd_need_phone"
                );
                Toast.makeText(
                        this.activity
                        , needBindTips
                        , Toast.LENGTH_LONG
                )
                        .show();

                return;
            }

            this.showFragment(new ModifyPasswordFragment(), true);
        } else if(bindingPhoneButton == v) {
            // 防止狂点"绑定手机"
            if(DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            // 假如用户已经绑定的话，则显示一个已经绑定手机的提示，并进入解绑页面.
            LoginInfo loginInfo = SdkHelper.getCurrentUser(this.activity);
            // An empty phone opens the bind flow with no arguments. A bound phone is shown in a
            // toast, and the same fragment opens with "phone" set and "unbind" set to true.
            if(TextUtils.isEmpty(loginInfo.phone)) {
                this.showFragment(new BindPhoneFragment(), true);
            } else {
                final String boundPhoneTips = String.format(
                        "%s%s"
                        , AppUtils.getStringResource(
                                this.activity
                                , "joy_string_tips_has_bind_phone"
                        )
                        , loginInfo.phone
                );

                Toast.makeText(this.activity, boundPhoneTips, Toast.LENGTH_LONG)
                        .show();

                // 已绑定手机时进入解绑页面
                BindPhoneFragment unbindFragment = new BindPhoneFragment();
                Bundle unbindArgs = new Bundle();
                unbindArgs.putString("phone", loginInfo.phone);
                unbindArgs.putBoolean("unbind", true);
                unbindFragment.setArguments(unbindArgs);
                this.showFragment(unbindFragment, true);
            }
        } else if(realNameButton == v) {
            // 防止狂点"实名认证"
            if(DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Passes the stored real-name flag as "hasReal". Because RealNameFragment.listener is
            // static, the listener assigned below replaces any earlier one, and the new fragment's
            // result goes to it.
            LoginInfo loginInfo = SdkHelper.getCurrentUser(this.activity);
            RealNameFragment realNameFragment = new RealNameFragment();
            Bundle args = new Bundle();
            args.putBoolean(
                    "hasReal"
                    , loginInfo.isReal
            );
            realNameFragment.setArguments(args);
            this.showFragment(realNameFragment, true);

            RealNameFragment.listener = new RealNameFragment.RealNameListener() {
                @Override
                public void onSuccess(LoginInfo callUserInfo) {
                    int age = 0;
                    // An empty age stays 0. Otherwise the text must be digits: "18" gives 18,
                    // while any other text makes parseInt throw NumberFormatException.
                    if(!TextUtils.isEmpty(callUserInfo.age)) {
                        age = Integer.parseInt(callUserInfo.age);
                    }
                    new SoldaVioSdkRealNameCallBackModel(
                            true
                            , callUserInfo.isAdult
                            , age
                    );
                }

                @Override
                public void onCancel() {

                }
            };
        } else if(logoutButton == v) {
            // 防止狂点"切换账号"
            if(DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Outside ssyxMode, a confirm dialog asks before logging out. Sure logs out through
            // the SDK with a null argument and finishes the activity; cancel does nothing.
            if(!ssyxMode){
                TipsDialog tipsDialog  = new TipsDialog(this.activity);
                tipsDialog.content = AppUtils.getStringResource(
                        this.activity
                        , "joy_string_tips_if_sure_logout"
                );
                tipsDialog.showCancelButton =true;
                tipsDialog.listener = new TipsDialog.TipsDialogListener(){
                    @Override
                    public void onSure(View view) {
                        OKJOYSDK.getInstance().logout(null);
                        // 切换账号时立即结束这个页面
                        UserCenterFragment.this.activity.finish();
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                };
                tipsDialog.show();
            }else{
                // In ssyxMode, the button opens a fixed web page through a chooser. If no activity
                // can handle the view intent, a toast asks the user to install a browser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://link.vendor.example/lp/54er9G0000.html");
                intent.setData(uri);
                // resolveActivity is called again inside the branch only to log the handler's
                // class name; the chooser is opened with the original intent.
                if (intent.resolveActivity(this.activity.getPackageManager()) != null){
                    Log.i("vendor_sdk_log","componentName == " + intent.resolveActivity(this.activity.getPackageManager()).getClassName());
                    this.activity.startActivity(Intent.createChooser(intent, "请选择打开的浏览器"));
                }else {
                    Toast.makeText(this.activity, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            // A game id of "78", compared ignoring case, selects the alternative layout and turns
            // on ssyxMode; every other id uses the standard layout.
            if (AppUtils.getGameId(this.activity).equalsIgnoreCase("78")) {
                rootView  = inflater.inflate(
                        AppUtils.getLayoutId(
                                this.activity
                                , "joy_fragment_ssyx_user_center_layout"
                        )
                        , container
                        , false
                );
               ssyxMode = true;
            } else {
                rootView = inflater.inflate(
                        AppUtils.getLayoutId(
                                this.activity
                                , "joy_fragment_user_center_layout"
                        )
                        , container
                        , false
                );
            }
            bgImageView = rootView.findViewById(
                    AppUtils.getViewId(this.activity,"bgImageView") )
            ;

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
            accountTextView = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "accountTextView"
                    )
            );
            modifyPwdButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "modifyPwdButton"
                    )
            );
            bindingPhoneButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "bindingPhoneButton"
                    )
            );
            realNameButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "realNameButton"
                    )
            );
            logoutButton = rootView.findViewById(
                    AppUtils.getViewId(
                            this.activity
                            , "logoutButton"
                    )
            );
            versionTextView = rootView.findViewById(AppUtils.getViewId(
                    this.activity,"versionTextView"
            ));
            //用户中心背景图
            SdkHelper.loadGameHeadImage(
                    activity,
                    SessionState.gameHeadImageUrl,
                    new ImageLoadListener() {
                        // The loader reports either a fallback resource id or a ready URI, and
                        // whichever arrives is shown in bgImageView.
                        @Override
                        public void onFallbackImage(int res) {
                            bgImageView.setImageResource(res);
                        }

                        @Override
                        public void onUriReady(Uri originalUri) {
                            bgImageView.setImageURI(originalUri);
                        }
                    }

            );

            // Hides logout when account change is closed for this session. In ssyxMode the button
            // stays visible, since there it opens the web page.
            if(!ssyxMode){
                // 账号切换功能关闭时，用户中心隐藏切换账号按钮
                if(SessionState.isAccountChangeClosed){
                    SdkHelper.logDebug("SDK账号切换功能已关闭");
                    logoutButton.setVisibility(View.GONE);
                }else{
                    SdkHelper.logDebug("SDK账号切换功能未关闭");
                }
            }
            String versionText = String.format("v%s",
                    "10.6");
            versionTextView.setText( versionText);
            realNameButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are set again on each start, and the account line is rebuilt each time, so a
        // changed user shows up after returning to this screen.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        final String accountStrFormat = AppUtils.getStringResource(
                this.activity
                , "joy_string_tips_current_account"
        );
        // With no stored user, the name is empty and the label shows only the prefix text.
        LoginInfo info = SdkHelper.getCurrentUser(this.activity);
        String userName = info != null ? info.userName : "";
        final String accountTxt = String.format(
                "%s%s"
                , accountStrFormat
                , userName
        );

        accountTextView.setText(accountTxt);
    }
}
