/*
 * Shows a non-cancelable data-consent notice with a cancel and an agree button. Each button closes
 * the dialog and writes two flags to private shared preferences: that the notice was shown, and
 * whether the user agreed. It then calls checkPermissions on the PermissionChecker held by the
 * ActivityBinding listener, passing the same agreement value. onCreate picks portrait or landscape
 * notice text by screen orientation and turns its closing characters into a colored link handled
 * by PrivacyPolicyClickSpan. The context must be an Activity and the listener an ActivityBinding,
 * because both are cast.
 */
package soldavio.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

import soldavio.activity.ActivityBinding;
import soldavio.activity.ActivityListener;
import soldavio.util.AppUtils;
import soldavio.util.DeviceInfo;

public class GdprTipsDialog extends Dialog {
    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 监听回调接口
     */
    public GdprListener listener;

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
    public Button agreeButton;

    /**
     * 内容显示控件对象
     */
    public TextView contentText;

    /**
     * 内容文本的长度
     */
    public int contentLength;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public GdprTipsDialog(Context context) {
        // Uses the same named style as the other tips dialogs.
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

        int layoutId = AppUtils.getLayoutId(context, "joy_dialog_gdpr_tips_layout");

        contentView  = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        View bgView = contentView.findViewById(AppUtils.getViewId(context, "bgView"));
        cancelButton = (Button) contentView.findViewById(AppUtils.getViewId(context, "cancelButton"));
        // The agree button is the view with id sureButton in this layout.
        agreeButton   = (Button) contentView.findViewById(AppUtils.getViewId(context, "sureButton"));
        contentText  = (TextView)contentView.findViewById(AppUtils.getViewId(context, "contentTextView"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the preferences are written and permissions checked
                // only when a listener is set.
                cancel();
                if (listener != null) {
                    // The listener must be an ActivityBinding, whose activity supplies the
                    // preferences and whose listener receives the result.
                    ActivityBinding activityBinding = (ActivityBinding) listener;

                    // 用户点击了提示框
                    SharedPreferences.Editor editor = activityBinding.activity
                                                                     .getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE)
                                                                     .edit();
                    // Both buttons mark the notice as shown. Only soldavio_gdpr_tips_agree differs
                    // between them.
                    editor.putBoolean("soldavio_show_gdpr_tips", true);
                    // commit() writes synchronously, so the shown flag is stored before the
                    // agreement flag is written through a second editor.
                    editor.commit();

                    // 取消按钮点击，设置用户没有同意
                    editor = activityBinding.activity
                                            .getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE)
                                            .edit();
                    // Storing false records that the user declined; the shown flag above is still
                    // true.
                    editor.putBoolean("soldavio_gdpr_tips_agree", false);
                    editor.commit();

                    // When set, the binding's listener must be a PermissionChecker, and it is told
                    // that consent was refused.
                    ActivityListener activityListener = activityBinding.listener;
                    if (activityListener != null) {
                        ((SoldaVioSdkInterfaceImpl.PermissionChecker) activityListener).checkPermissions(false);
                    }
                }
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the cancel handler and differs only in storing and passing true.
                cancel();
                if (listener != null) {
                    ActivityBinding activityBinding = (ActivityBinding) listener;

                    // 用户点击了提示框
                    SharedPreferences.Editor editor = activityBinding.activity
                                                                     .getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE)
                                                                     .edit();
                    editor.putBoolean("soldavio_show_gdpr_tips", true);
                    editor.commit();

                    // 同意按钮点击，设置用户同意
                    editor = activityBinding.activity
                                            .getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE)
                                            .edit();
                    // Storing true records consent for later reads of soldavio_gdpr_tips_agree.
                    editor.putBoolean("soldavio_gdpr_tips_agree", true);
                    editor.commit();

                    ActivityListener activityListener = activityBinding.listener;
                    if (activityListener != null) {
                        ((SoldaVioSdkInterfaceImpl.PermissionChecker) activityListener).checkPermissions(true);
                    }
                }
            }
        });

        // The back key and outside touches are ignored, so one of the two buttons must record an
        // answer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String gdprKey = "joy_string_tips_gdpr_portrait";

        // The context is cast to Activity here; a non-Activity context fails before any text is
        // set.
        Configuration configuration = ((Activity) context).getResources().getConfiguration();
        int orientation = configuration.orientation;

        boolean isPortrait;
        // Any orientation other than landscape, including undefined, is treated as portrait.
        switch (orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            isPortrait = false;
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            isPortrait = true;
            break;
        default:
            isPortrait = true;
            break;
        }

        if (!isPortrait) {
            gdprKey = "joy_string_tips_gdpr_landscape";
        }

        String noticeText = AppUtils.getStringResource(context, gdprKey);
        // The full text length fixes where the link span starts and ends below.
        contentLength = noticeText.length();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(noticeText);
        // Both spans are set on the same range, so the clickable part and the colored part match.
        GdprLinkColorSpan colorSpan = new GdprLinkColorSpan(this);
        String locale = DeviceInfo.getLocale();
        PrivacyPolicyClickSpan clickSpan = new PrivacyPolicyClickSpan(this, locale);

        // 隐私政策链接位于文本末尾，中文与其他语言的长度不同
        int start = contentLength - 15;
        // For a 200-character non-zh text the span runs from 185 to 199, covering 14 characters
        // and leaving the last one out; for a 100-character zh text it runs from 95 to 99,
        // covering 4.
        int end = start + 14;
        if (locale.startsWith("zh")) {
            start = contentLength - 5;
            end = start + 4;
        }
        // SPAN_EXCLUSIVE_INCLUSIVE widens the span over text inserted at its end but not at its
        // start.
        builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentText.setText(builder);
        // LinkMovementMethod lets taps reach the ClickableSpan; without it the link would not
        // respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The highlight shown while a link is pressed comes from a named color resource.
        contentText.setHighlightColor(AppUtils.getColorResource(context, "joy_clear"));
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Gdpr弹窗回调接口
     */
    public interface GdprListener {

    }
}
