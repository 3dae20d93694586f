/*
 * Keeps the underline drawn by UnderlineSpan and recolors the register link text with the
 * joy_theme color. It sits on the same text range as RegisterSpan, which handles the tap.
 */
package soldavio.account;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import soldavio.util.AppUtils;

/**
 * 注册超链接，设置字体颜色
 */
public class UnderlineLinkSpan extends UnderlineSpan {

    public final LoginFragment fragment;

    public UnderlineLinkSpan(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent call sets the underline first; the color set afterwards changes only the text
        // color.
        super.updateDrawState(ds);
        // 设置特定颜色
        ds.setColor(AppUtils.getColorResource(this.fragment.activity, "joy_theme"));
    }
}
