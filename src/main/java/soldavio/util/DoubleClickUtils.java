/*
 * Treats a call within 500 ms of the last accepted click as a repeat. Rejected calls leave
 * lastClickTime unchanged, so steady rapid taps still pass once every 500 ms.
 */
package soldavio.util;

import android.util.Log;

public class DoubleClickUtils {
    public static long lastClickTime;

    public static boolean isFastDoubleClick() {
		long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            Log.i("SoldaVioDoubleClickUtil", "过快重复点击");
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
