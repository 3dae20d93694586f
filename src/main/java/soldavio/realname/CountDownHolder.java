/*
 * Keeps the one anti-addiction timer in a singleton, so that starting a new countdown can cancel
 * the previous one first.
 */
package soldavio.realname;

import android.os.CountDownTimer;

/**
 * 防沉迷计时器
 */
public class CountDownHolder {

    public CountDownTimer timer;

    /** 计时回调 */
    public interface TimerCallback {
    }

    public static class SingletonHolder {
        public static final CountDownHolder INSTANCE = new CountDownHolder();
    }
}
