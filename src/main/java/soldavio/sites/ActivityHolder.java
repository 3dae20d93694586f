/*
 * Holds one static Activity reference that any code can read or overwrite.
 */
package soldavio.sites;

import android.app.Activity;

public class ActivityHolder {
    public static Activity currentActivity;
}
