/*
 * Holds one lazily created, process-wide holder for the DatabaseHelper and the writable database
 * it opens. Callers share that same database object through getInstance.
 */
package soldavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

/*
* 数据库管理类
* */
public class DatabaseManager {

    /**
     * volatile makes the instance fully built before other threads can see it, which the
     * double-checked locking in getInstance relies on.
     */
    public static volatile DatabaseManager instance;

    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
        // Opening the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade
        // once, when the manager is built.
        this.database = databaseHelper.getWritableDatabase();
    }

    public static DatabaseManager getInstance(Context context) {
        // A null context falls back to the application context, then to the dispatcher's
        // context.
        if (context == null) {
            context = SoldaVioSdkApplication.appContext;
            if (context == null) {
                context = SoldaVioSdkApplication.dispatcher.appContext;
            }
        }

        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // The application context is stored rather than the passed one, so the shared
                    // instance never holds an activity. Later calls ignore their context argument.
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
