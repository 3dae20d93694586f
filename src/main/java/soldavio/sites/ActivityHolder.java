package soldavio.sites;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityHolder {
    /**
     * Static reference; nothing in this class ever clears it.
     */
    public static Activity currentActivity;

    static {
        new ArrayList<>();
    }
}
