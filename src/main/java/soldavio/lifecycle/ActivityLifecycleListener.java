/*
 * Keeps SoldaVioSdkApplication.currentActivity pointing at the most recently resumed activity once
 * this listener is registered with the Application. The field is only overwritten on resume, never
 * cleared, so after a pause, stop or destroy it still refers to the last resumed activity.
 */
package soldavio.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

/**
 * @Desc: Activity生命周期监听
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleListener(SoldaVioSdkApplication application) {

    }

    /**
     * Every callback except onActivityResumed only logs under the soldavio_sdk_log tag.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityCreated: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityStarted: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityResumed: " + activity);
        // Overwritten on every resume. After switching from activity A to B, it holds B as soon as
        // B resumes, whatever order A's pause and stop callbacks arrive in.
        SoldaVioSdkApplication.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityPaused: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityStopped: " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // currentActivity is left unchanged here, even when the destroyed activity is the one
        // stored in it.
        Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityDestroyed: " + activity);
    }
}
