/*
 * Shows a non-cancelable dialog in which the user types an activation code. The sure button reads
 * the text and rejects empty input with a toast. Otherwise it shows a loading dialog and sends the
 * code with the account id as an async request, whose reply goes to an ActivationResultCallback
 * built from the dialog handler and that loading dialog. The cancel button closes the dialog,
 * clears the current user and reopens the login activity. Both buttons cast listener to
 * ActivationDialogHandler, and cancel also casts that handler's check-callback listener to
 * LoginSuccessHandler, so a listener of another type throws.
 */
package soldavio.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import soldavio.activation.ActivationCheckCallback;
import soldavio.activation.ActivationDialogHandler;
import soldavio.activation.ActivationListener;
import soldavio.activation.ActivationResultCallback;
import soldavio.ad.forward.SdkHelper;
import soldavio.cache.SessionState;
import soldavio.init.LoginSuccessHandler;
import soldavio.loading.LoadingDialog;
import soldavio.request.ActivationCodeVoidAdapter;
import soldavio.request.ActivationCodeRequest;
import soldavio.util.AppUtils;

/**
 * 激活码输入窗口界面
 */
public class ActivationCodeDialog extends Dialog {
    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 监听回调接口
     */
    public ActivationCodeListener listener;

    /**
     * 整个视图的对象
     */
    public View contentView;

    /**
     * 取消按钮
     */
    public Button cancelButton;

    /**
     * 确定按钮
     */
    public Button sureButton;

    /**
     * 输入激活码的文本框对象
     */
    public SoldaVioCustomEditText codeEditText;

    /**
     * 是否显示取消按钮
     */
    public boolean showCancelButton = false;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public ActivationCodeDialog(Context context) {
        // The theme is looked up by its resource name at runtime, so a style of that name must
        // exist in the app's resources.
        super(context, AppUtils.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = AppUtils.getLayoutId(context, "joy_dialog_activation_code_layout");

        // No parent is given when inflating, and show() later casts this root to ConstraintLayout,
        // so the layout's root must be one.
        contentView  = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        View bgView = contentView.findViewById(AppUtils.getViewId(context, "bgView"));
        cancelButton = (Button) contentView.findViewById(AppUtils.getViewId(context, "cancelButton"));
        sureButton   = (Button) contentView.findViewById(AppUtils.getViewId(context, "sureButton"));
        codeEditText = (SoldaVioCustomEditText)contentView.findViewById(AppUtils.getViewId(context, "codeEditText"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not a listener is set; the navigation below runs
                // only when a listener and its chained ActivationListener are both present.
                cancel();
                if (listener != null) {
                    // The listener is reached through ActivationDialogHandler's check callback;
                    // any other ActivationCodeListener implementation fails this cast.
                    ActivationListener activationListener = ((ActivationDialogHandler) listener).checkCallback.listener;

                    if (activationListener != null) {
                        // 返回登录界面
                        LoginSuccessHandler handler = (LoginSuccessHandler) activationListener;
                        // The saved user is cleared and the session account reset to an empty
                        // string before the login screen opens, so that screen starts without the
                        // old account.
                        SdkHelper.clearCurrentUser(handler.loginContext.activity);
                        SessionState.currentAccount = "";
                        Intent intent = new Intent(handler.loginContext.activity, SoldaVioLoginActivity.class);
                        handler.loginContext.activity.startActivity(intent);
                        // Passing 0 for both animations switches the transition off, so the login
                        // screen appears at once.
                        handler.loginContext.activity.overridePendingTransition(0, 0);
                    }
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read on every click, so a code typed after an empty-input toast
                    // is picked up on the next press.
                    String code = codeEditText.getText();
                    ActivationDialogHandler dialogHandler = (ActivationDialogHandler) listener;
                    SdkHelper.logDebug("输入的激活码是：" + code);
                    // Null or empty input stops here: an error is logged and toasted, the dialog
                    // stays open and no request is sent.
                    if (TextUtils.isEmpty(code)) {
                        String tips = AppUtils.getStringResource(dialogHandler.checkCallback.activity,
                                                                 "joy_string_tips_activation_code_cannot_be_empty");
                        SdkHelper.logError(tips);
                        Toast.makeText(dialogHandler.checkCallback.activity, tips, Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading dialog is shown before the request and handed to the result
                        // callback, which receives it along with the dialog handler.
                        LoadingDialog loadingDialog = new LoadingDialog(dialogHandler.checkCallback.activity);
                        loadingDialog.show();
                        ActivationCheckCallback checkCallback = dialogHandler.checkCallback;
                        Activity activity = checkCallback.activity;
                        String accountId = checkCallback.account;
                        // The request body is built from the activity, the account id and the
                        // typed code, and the reply reaches resultCallback through
                        // ActivationCodeVoidAdapter.
                        ActivationResultCallback resultCallback = new ActivationResultCallback(dialogHandler, loadingDialog);
                        // 提交激活码进行校验
                        SdkHelper.sendAsyncRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=activationCode",
                                              new ActivationCodeRequest(activity, accountId, code).build(),
                                              new ActivationCodeVoidAdapter(resultCallback));
                    }
                }
            }
        });

        // The back key and outside touches do not close the dialog, so the user has to leave
        // through one of its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so the buttons and contentView used below
        // are already set.
        super.show();

        String btnTextColor = "";
        String btnTextColor1 = "";
        if (!TextUtils.isEmpty(btnTextColor)) {
            String colorString = btnTextColor;
            int colorId = AppUtils.getDrawableId(context, colorString);
            sureButton.setBackgroundResource(colorId);
        }
        if (!TextUtils.isEmpty(btnTextColor1)) {
            String colorString = btnTextColor1;
            int colorId = AppUtils.getDrawableId(context, colorString);
            cancelButton.setBackgroundResource(colorId);
        }

        // showCancelButton is false by default, so the cancel button is hidden unless a caller
        // sets the flag before show().
        if (!showCancelButton) {
            cancelButton.setVisibility(View.GONE);
            ConstraintLayout constraintLayout = (ConstraintLayout)contentView;

            // 先移除再添加，将按钮移到最上层
            sureButton.setId(View.generateViewId());
            constraintLayout.removeView(sureButton);
            constraintLayout.addView(sureButton);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            // The cloned constraints are kept and only the sure button's left edge is tied to
            // bgView's left edge, then the set is applied back to the layout.
            constraintSet.connect(sureButton.getId(),
                                  ConstraintSet.LEFT,
                                  AppUtils.getViewId(context, "bgView"),
                                  ConstraintSet.LEFT);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * 监听回调接口
     */
    public interface ActivationCodeListener {

    }
}
