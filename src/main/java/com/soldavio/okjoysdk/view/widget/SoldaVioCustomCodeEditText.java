/*
 * Builds an input row from a layout holding an icon, an EditText and a right-side button, then
 * sets each part from XML attributes read through AppUtils. Construction sets, in order, the icon
 * and its visibility, a text colour based on night mode, a smaller grey hint, the input type, and
 * the button's visibility, background and label. A TextWatcher copies every edit into the public
 * text field, which getText returns. setText pushes a value the other way, into the EditText.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;

/**
 * @describe：自定义验证码控件
 */
public class SoldaVioCustomCodeEditText extends ConstraintLayout {

    public EditText editText;
    public Button rightButton;
    public ImageView iconImageView;

    public View rootView;
    /**
     * Mirrors the EditText content. It is null until the user types or setText is called, because
     * construction never assigns it.
     */
    public String text;

    public SoldaVioCustomCodeEditText(Context context) {
        this(context, null);
    }

    public SoldaVioCustomCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化属性
        initAttributes(context, attrs);

    }

    // 自定义布局
    public final void initAttributes(final Context context,AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(AppUtils.getLayoutId(context,"joy_layout_custom_edit_text_code"), this,true);
        iconImageView = rootView.findViewById(AppUtils.getViewId(context,"iconImageView"));
        editText = rootView.findViewById(AppUtils.getViewId(context,"editText"));
        rightButton = rootView.findViewById(AppUtils.getViewId(context,"rightButton"));

        // A null result keeps the image the layout itself supplies.
        Drawable iconImage = AppUtils.resolveAttribute(context, attrs, "joy_icon_image", Drawable.class, null);
        if (iconImage != null) {
            iconImageView.setImageDrawable(iconImage);
        }
        boolean visibility = AppUtils.resolveAttribute(context, attrs, "joy_icon_image_visibility", Boolean.class, true);
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space; the default is
        // visible.
        iconImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);

        if (SdkHelper.isNightMode(context)){
            int color = Color.parseColor("#FFFFFF");
            editText.setTextColor(color);
        }else {
            int color = Color.parseColor("#000000");
            editText.setTextColor(color);
        }
        String hint = AppUtils.resolveAttribute(context, attrs, "joy_hint", String.class, "");
        // An empty or missing hint skips this block, so the layout's own hint and hint colour
        // stay.
        if (!TextUtils.isEmpty(hint)){
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
            //更改字体大小，boolean dip,如果为true，表示前面的字体大小单位为dip，否则为像素。
            ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // 利用spannable构造一个改变字体大小的字符串
            SpannedString spannedString = new SpannedString(ss);
            //设置提示文本字体大小
            editText.setHint(spannedString);
            //设置提示文本字体颜色
            editText.setHintTextColor(Color.rgb(106,104,104));
        }
        String editTextType = AppUtils.resolveAttribute(context, attrs, "joy_input_type", String.class, "");
        // Only these four values change the input type; an empty or any other string keeps the
        // type set in the layout. Password combines the text class with the password variation, so
        // typed characters are masked.
        if ("phone".equals(editTextType)){
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if ("text".equals(editTextType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if ("password".equals(editTextType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else if ("number".equals(editTextType)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        boolean buttonVisibility = AppUtils.resolveAttribute(context, attrs, "joy_button_visibility", Boolean.class, false);
        // When joy_button_visibility is absent the button defaults to hidden.
        rightButton.setVisibility(buttonVisibility ? View.VISIBLE : View.GONE);

        Drawable buttonImage = AppUtils.resolveAttribute(context, attrs, "joy_button_image", Drawable.class, null);
        if (buttonImage != null) {
            rightButton.setBackground(buttonImage);
        }

        String buttonText = AppUtils.resolveAttribute(context, attrs, "joy_button_text", String.class, "");
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(buttonText)){
            rightButton.setText(buttonText);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including ones made by setText, so text follows the
                // EditText content after each edit.
                text = s.toString();
            }
        });
    }

    public EditText getEditText(){
        return editText;
    }
    public String getText(){
        return text;
    }

    /**
     * Stores the value in text first. A null or empty value only updates that field and leaves the
     * shown content as it was. A non-empty value is written to the EditText, whose watcher then
     * sets text again to the same string.
     */
    public void setText(String text){
        this.text = text;
        if (! TextUtils.isEmpty(text)){
            editText.setText(text);
        }
    }

    /**
     * Passes the set to ConstraintLayout unchanged and only adds a debug log line.
     */
    @Override
    public void setConstraintSet(ConstraintSet constraintSet) {
        super.setConstraintSet(constraintSet);
        SdkHelper.logDebug("setConstraintSet");
    }
}
