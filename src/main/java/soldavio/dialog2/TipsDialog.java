/*
 * Shows a general confirm dialog whose text, sure-button label, cancel visibility and listener are
 * set by the caller before show(). Each button closes the dialog and forwards the click to onSure
 * or onCancel of the listener. After layout, a posted task sets the text's gravity from its line
 * count and pads short text with blank lines. When the cancel button is hidden, the sure button is
 * reattached and its left edge realigned to the background image.
 */
package soldavio.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import soldavio.util.AppUtils;

/**
 * 自定义弹窗类
 */
public class TipsDialog extends Dialog {
    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 监听回调接口
     */
    public TipsDialogListener listener;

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
     * 内容显示控件对象
     */
    public TextView contentText;

    /**
     * 内容文本
     */
    public String content;
    /**
     * 确认按钮文本
     */
    public String sureText;

    /**
     * 是否显示取消按钮
     */
    public boolean showCancelButton = false;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public TipsDialog(Context context) {
        // Uses the same named style as the activation and consent dialogs.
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

        int layoutId = AppUtils.getLayoutId(context, "joy_dialog_custom_tips_layout");

        contentView  = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);

        ImageView bgImageView = (ImageView) contentView.findViewById(AppUtils.getViewId(context, "bgImageView"));
        cancelButton = (Button) contentView.findViewById(AppUtils.getViewId(context, "cancelButton"));
        sureButton   = (Button) contentView.findViewById(AppUtils.getViewId(context, "sureButton"));
        contentText  = (TextView)contentView.findViewById(AppUtils.getViewId(context, "contentTextView"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog before calling the listener, so a listener that
                // shows another dialog does not stack it over this one.
                cancel();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onSure(v);
                }
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The task runs after the view is laid out, so getLineCount reflects wrapped text; show()
        // sets content synchronously before the task runs.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentText.getLineCount();

                // One line is centered both ways; two or more lines are centered only vertically.
                if (lineCount > 1) {
                    // 多行文本垂直居中、水平靠左
                    contentText.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    // 单行文本居中
                    contentText.setGravity(Gravity.CENTER);
                }

                // 行数较少时，上下各留一个空行
                if (lineCount <= 2) {
                    // The padded text is rebuilt from content, not from the current text, so it is
                    // never padded twice; without content the layout's own text is padded.
                    contentText.setText("\n" + (TextUtils.isEmpty(content) ? contentText.getText() : content) + "\n");
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }

        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }

        // showCancelButton defaults to false, so the cancel button is hidden unless a caller
        // enables it before show().
        if (!showCancelButton) {
            cancelButton.setVisibility(View.GONE);
            ConstraintLayout constraintLayout = (ConstraintLayout)contentView;

            // 先移除再添加，将按钮移到最上层
            sureButton.setId(View.generateViewId());
            constraintLayout.removeView(sureButton);
            constraintLayout.addView(sureButton);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            // Only the sure button's left edge is constrained, to bgImageView's left edge; its
            // other constraints come from the cloned layout.
            constraintSet.connect(sureButton.getId(),
                    ConstraintSet.LEFT,
                    AppUtils.getViewId(context, "bgImageView"),
                    ConstraintSet.LEFT);
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * 自定义弹窗回调接口
     */
    public interface TipsDialogListener {
        /**
         * 确定按钮被点击时触发
         *
         * @param v 被点击的控件
         */
        void onSure(View v);

        /**
         * 取消按钮被点击时触发
         *
         * @param v 被点击的控件
         */
        void onCancel(View v);
    }
}
