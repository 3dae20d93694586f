/*
 * Updates BindPhoneFragment's get-code button from CountDownHelper. While the countdown ticks, it
 * disables the button and gives it the border background, gray text and the remaining count. When
 * the countdown ends, it enables the button again with its normal background, title and color. It
 * reaches the fragment through the SendCodeCallback that started the countdown.
 */
package soldavio.account;

import soldavio.util.AppUtils;
import soldavio.util.CountDownHelper;

public class CountdownTickListener implements CountDownHelper.CountDownListener {
    /**
     * Only its bindPhoneFragment field is read.
     */
    public final SendCodeCallback owner;

    public CountdownTickListener(SendCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCountDownTick(int time) {
        BindPhoneFragment bindPhoneFragment = owner.bindPhoneFragment;
        // Skipped when the fragment's activity is null, since each resource lookup below is given
        // that activity.
        if (null != bindPhoneFragment.activity) {
            bindPhoneFragment.codeEditText.rightButton.setEnabled(false);
            int resId = AppUtils.getDrawableId(
                    owner.bindPhoneFragment.activity, "joy_btn_get_code_border");
            owner.bindPhoneFragment.codeEditText.rightButton.setBackgroundResource(resId);
            // The button shows the seconds left, for example "42", and stays disabled until
            // onCountDownFinish.
            owner.bindPhoneFragment.codeEditText.rightButton.setText(
                    "" + time);
            int color = AppUtils.getColorResource(
                    owner.bindPhoneFragment.activity, "joy_gray");
            owner.bindPhoneFragment.codeEditText.rightButton.setTextColor(color);
        }
    }

    @Override
    public void onCountDownFinish() {
        BindPhoneFragment bindPhoneFragment = owner.bindPhoneFragment;
        // Same null check as onCountDownTick; the button is enabled again only while activity is
        // set.
        if (null != bindPhoneFragment.activity) {
            bindPhoneFragment.codeEditText.rightButton.setEnabled(true);
            // 获取验证码
            int resId = AppUtils.getDrawableId(
                    owner.bindPhoneFragment.activity, "joy_btn_get_code");
            owner.bindPhoneFragment.codeEditText.rightButton.setBackgroundResource(resId);
            String text = AppUtils.getStringResource(owner.bindPhoneFragment.activity, "joy_string_btn_title_get_verify_code");
            owner.bindPhoneFragment.codeEditText.rightButton.setText(text);
            int color = AppUtils.getColorResource(owner.bindPhoneFragment.activity, "joy_verify_code_color");
            owner.bindPhoneFragment.codeEditText.rightButton.setTextColor(color);
        }
    }
}
