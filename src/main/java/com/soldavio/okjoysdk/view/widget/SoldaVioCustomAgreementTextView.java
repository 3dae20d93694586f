/*
 * Inflates an agreement row, a toggle button plus a text label, into this ConstraintLayout and
 * keeps its checked state in the public field agreed. XML attributes read through AppUtils set the
 * starting state and the label's text and size. Each button click flips agreed and swaps the
 * button background between the selected and normal drawables, so the flag and the drawable stay
 * in step.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

public class SoldaVioCustomAgreementTextView extends ConstraintLayout {
    public Button agreeButton;
    public TextView agreementTextView;
    /**
     * True means agreed. It is overwritten from joy_is_agree during construction, which defaults
     * to true, and each button click flips it.
     */
    public boolean agreed = false;

    public View rootView;

    public SoldaVioCustomAgreementTextView(Context context) {
        this(context, null);
    }

    public SoldaVioCustomAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化属性
        initAttributes(context,attrs);
    }

    // 自定义布局
    public final void initAttributes(final Context context,AttributeSet attrs) {
        // With attachToRoot true the inflater returns this view, so rootView is this layout and
        // the ID lookups below search its newly added children.
        rootView = LayoutInflater.from(context).inflate(AppUtils.getLayoutId(context,"joy_textview_custom_agreement"), this,true);
        agreeButton = rootView.findViewById(AppUtils.getViewId(context,"agreeButton"));
        agreementTextView = rootView.findViewById(AppUtils.getViewId(context,"textView"));

        agreed = AppUtils.resolveAttribute(context, attrs, "joy_is_agree", Boolean.class, true);
        int drawId = AppUtils.getDrawableId(context,"joy_btn_agree_selected");
        if (!agreed) {
            drawId = AppUtils.getDrawableId(context,"joy_btn_agree_normal");
        }
        agreeButton.setBackgroundResource(drawId);

        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                agreed = !agreed;

                int drawId = AppUtils.getDrawableId(context,"joy_btn_agree_normal");
                if (agreed) {
                    drawId = AppUtils.getDrawableId(context,"joy_btn_agree_selected");
                }
                agreeButton.setBackgroundResource(drawId);
            }
        });

        String text = AppUtils.resolveAttribute(context, attrs, "joy_text", String.class, "");
        agreementTextView.setText(text);
        // White text in night mode and black otherwise; the colour is applied once, during
        // construction.
        if (SdkHelper.isNightMode(context)){
            int color = Color.parseColor("#FFFFFF");
            agreementTextView.setTextColor(color);
        }else {
            int color = Color.parseColor("#000000");
            agreementTextView.setTextColor(color);
        }
        Integer textSize = AppUtils.resolveAttribute(context, attrs, "joy_text_size", Integer.class, 14);
        // setTextSize(float) reads its value in scaled pixels, so the default of 14 gives 14sp
        // text.
        agreementTextView.setTextSize(textSize);
    }

}
