/*
 * Keeps one process-wide list of activities; push appends, keeping duplicates and never removing
 * any.
 */
package soldavio.activity2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        activities.add(activity);
    }

}
