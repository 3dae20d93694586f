// Stand-in for outside code `com.t` that the game calls before Activity.onCreate; it has no other trace, so it does nothing.
package com;

import android.app.Activity;

public class t {
    public static void run(Activity activity) {
    }
}
