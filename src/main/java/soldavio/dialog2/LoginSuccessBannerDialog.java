/*
 * Shows a banner pinned to the top of the window on a transparent background, greeting the user
 * after login. Callers set userName and registered before show(), which appends either the
 * welcome-back or the register-success string to the name. An empty name leaves the layout's own
 * text unchanged.
 */
package soldavio.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soldavio.util.AppUtils;

/**
 * 登录成功后的弹窗界面
 */
public class LoginSuccessBannerDialog extends Dialog {
    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 整个视图的对象
     */
    public View contentView;

    /**
     * 显示登录成功文本信息的控件对象
     */
    public TextView messageText;

    /**
     * 是否为注册成功
     */
    public boolean registered;
    /**
     * 用户名
     */
    public String userName;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public LoginSuccessBannerDialog(Context context) {
        // A separate named style is used here instead of the tips dialog style.
        super(context, AppUtils.getStyleId(context, "SoldaVioLoginSuccessBannerDialogStyle"));
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = AppUtils.getLayoutId(context, "joy_dialog_login_success_banner_layout");

        contentView  = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        // Top gravity places the banner at the top of the screen, and the transparent background
        // leaves only the layout visible.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        messageText = (TextView) contentView.findViewById(AppUtils.getViewId(context, "textView"));
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so messageText exists before it is used
        // below.
        super.show();

        if (!TextUtils.isEmpty(userName)) {
            String suffix = AppUtils.getStringResource(context, "joy_string_tips_welcome_back");
            String text   = String.format("%s%s", userName, suffix);

            // 账号注册成功
            if (registered) {
                // When registered is true the welcome-back text is replaced, so the name is
                // followed by the register-success string instead.
                suffix = AppUtils.getStringResource(context, "joy_string_tips_register_success");
                text   = String.format("%s%s", userName, suffix);
            }

            messageText.setText(text);
        }
    }

}
