/*
 * Drives the get-code button of ModifyPasswordFragment's codeEditText during the resend countdown
 * that SendCodeCallback starts after a code is sent. Each tick disables the button and shows the
 * remaining seconds in gray on the bordered background. Finish re-enables the button and restores
 * the normal background, label and color. Both steps do nothing once the fragment's activity is
 * null, so a countdown that outlives the screen touches no views.
 */
package soldavio.account2;

import soldavio.util.AppUtils;
import soldavio.util.CountDownHelper.CountDownListener;

public class CountDownCallback implements CountDownListener {
    /**
     * Used only to reach its fragment field; none of the callback's own methods are called from
     * here.
     */
    public final SendCodeCallback callback;

    public CountDownCallback(final SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCountDownTick(int secondsUntilFinished) {
        if(callback.fragment.activity != null) {
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setEnabled(false);
            int bgSrc = AppUtils.getDrawableId(
                    callback.fragment.activity
                    , "joy_btn_get_code_border"
            );
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setBackgroundResource(bgSrc);

            // Concatenating with an empty string turns the int into text, so 59 is shown as "59".
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setText("" + secondsUntilFinished);
            int textColor = AppUtils.getColorResource(
                    callback.fragment.activity
                    , "joy_gray"
            );
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setTextColor(textColor);
        }
    }

    @Override
    public void onCountDownFinish() {
        // Reverses the tick branch and leaves the button in the same idle look that the fragment's
        // own resume listener sets on finish.
        if(callback.fragment.activity != null) {
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setEnabled(true);
            int bgSrc = AppUtils.getDrawableId(
                    callback.fragment.activity
                    , "joy_btn_get_code"
            );
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setBackgroundResource(bgSrc);

            String codeText = AppUtils.getStringResource(
                    callback.fragment.activity
                    , "joy_string_btn_title_get_verify_code"
            );
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setText(codeText);
            int textColor = AppUtils.getColorResource(
                    callback.fragment.activity
                    , "joy_verify_code_color"
            );
            callback.fragment
                    .codeEditText
                    .rightButton
                    .setTextColor(textColor);
        }
    }
}
