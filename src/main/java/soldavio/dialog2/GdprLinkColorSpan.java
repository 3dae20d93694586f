/*
 * Colours a span of the GDPR tips text with the joy_theme colour resource. The colour is read
 * through the dialog's context each time the span is drawn.
 */
package soldavio.dialog2;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import soldavio.util.AppUtils;

public class GdprLinkColorSpan extends UnderlineSpan {
    public final GdprTipsDialog dialog;
    public GdprLinkColorSpan(GdprTipsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only the colour applies and no underline is drawn.
        ds.setColor(AppUtils.getColorResource(dialog.context, "joy_theme"));
    }
}
