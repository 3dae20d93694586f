/*
 * Pairs an Activity with an ActivityListener in two final fields; the class implements
 * GdprTipsDialog.GdprListener but adds no methods of its own.
 */
package soldavio.activity;

import android.app.Activity;

import soldavio.dialog2.GdprTipsDialog;

public final class ActivityBinding implements GdprTipsDialog.GdprListener {
    public final Activity activity;
    public final ActivityListener listener;

    public ActivityBinding(Activity activity, ActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
