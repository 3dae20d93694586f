/*
 * Returns "" to reject an insertion whose source equals the string " "; returning null keeps any
 * other change as typed, so "a b" passes.
 */
package soldavio.util;

import android.text.InputFilter;
import android.text.Spanned;

public final class SpaceInputFilter implements InputFilter {
	public SpaceInputFilter() {
	}

	@Override
	public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (charSequence.equals(" ")) {
            return "";
        }
        return null;
    }
}
