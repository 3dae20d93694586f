/*
 * Runs one shared countdown at a time through the singleton. startCountDown begins only when no
 * timer is active. Each tick stores the whole seconds left in remainingSeconds and passes them to
 * the listener. resumeCountDown cancels any timer and restarts from the stored seconds with a new
 * listener. onFinish clears timer so a later start can run, while remainingSeconds keeps its last
 * tick value.
 */
package soldavio.util;

import android.os.CountDownTimer;

public class CountDownHelper {
	public static class SingletonHolder {
		public static final CountDownHelper INSTANCE = new CountDownHelper();
	}

	public CountDownTimer timer;

	public int remainingSeconds;

	public interface CountDownListener {
		void onCountDownFinish();

		public void onCountDownTick(int seconds);
	}

	public void resumeCountDown(final CountDownListener callback) {
		// With no time recorded, or none left, there is nothing to resume.
		if (this.remainingSeconds <= 0) {
			return;
		}
		if  (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

		CountDownTimer countDownTimer = new CountDownTimer(this.remainingSeconds * 1000, 1000) {
			@Override
			public void onFinish() {
				if (callback != null) {
					callback.onCountDownFinish();
				}
				CountDownHelper.this.timer = null;
			}

			@Override
			public void onTick(long remained) {
				// The long is cast to int and then divided, which truncates: 2,950 ms left gives
				// 2.
				CountDownHelper.this.remainingSeconds = (int) remained / 1000;
				if (callback != null) {
					callback.onCountDownTick(CountDownHelper.this.remainingSeconds);
				}
			}
		};
		this.timer = countDownTimer.start();
	}

	public void startCountDown(int duration, final CountDownListener callback) {
		// A call while a timer runs is ignored, listener included.
		if (this.timer == null) {
			CountDownTimer countDownTimer = new CountDownTimer(duration * 1000, 1000L) {
				@Override
				public void onFinish() {
					if (callback != null) {
						callback.onCountDownFinish();
					}
					CountDownHelper.this.timer = null;
				}

				@Override
				public void onTick(long remained) {
					CountDownHelper.this.remainingSeconds = (int) remained / 1000;
					if (callback != null) {
						callback.onCountDownTick(CountDownHelper.this.remainingSeconds);
					}
				}
			};
			this.timer = countDownTimer.start();
		}
	}
}
