/*
 * Rejects any typed or pasted chunk that holds a disallowed character by returning an empty
 * replacement; returning null keeps the input as it is.
 */
package soldavio.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤特殊字符：输入中含有字母（含汉字）、数字和可见 ASCII 符号以外的字符（表情、空白等）时整段丢弃
 */
public final class SpecialCharInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // A plain space is rejected too, since ' ' is not a letter or digit and meets c <= '
            // '.
            if (!Character.isLetterOrDigit(c) && (c <= ' ' || c >= 0x7f)) {
                return "";
            }
        }
        return null;
    }
}
