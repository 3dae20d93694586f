/*
 * Ends the app when the user confirms the dialog shown for a closed init status. It finishes the
 * activity reached through the init callback, kills the processes named after the package, then
 * calls System.exit(0).
 */
package soldavio.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import soldavio.dialog2.TipsDialog;

public class ExitListener implements TipsDialog.TipsDialogListener {

    public final SdkInitializer.InitResultCallback parent;

    public ExitListener(SdkInitializer.InitResultCallback callback) {
        parent = callback;
    }

    @Override
    public void onSure(View v) {
        Activity activity = parent.initializer.parent.checker.activity;
        try {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only processes whose name equals the package name exactly are collected, so
            // processes with a suffixed name are left out; a null or empty list gives no pids.
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            Iterator iterator = null;
            if ((processList != null) && (!processList.isEmpty())) {
                iterator = processList.iterator();
            }
            List<Integer> pidList = new java.util.ArrayList();

            if (null != iterator) {
                String packageName = activity.getPackageName();
                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                    if (info.processName.equals(packageName)) {
                        pidList.add(info.pid);
                    }
                }
            }

            // The activity is finished before any process is killed, and pid entries of 0 are
            // skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }

            for(int pid : pidList) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
            // Any exception is only printed, and the steps after the one that threw are not run.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(View v) {

    }
}
