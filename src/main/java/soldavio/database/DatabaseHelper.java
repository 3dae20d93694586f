/*
 * Creates and upgrades the SDK's local SQLite database, which holds three tables: Google billing
 * records, user login records and web payment order verification records. Android calls onCreate
 * on a fresh install and onUpgrade when the stored version is below the one passed to the
 * constructor. onUpgrade either reruns onCreate or uses columnExists to decide whether to add a
 * column. Database errors in table creation and in column checks are caught and logged, not
 * rethrown.
 */
package soldavio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import soldavio.ad.forward.SdkHelper;

/*
* 数据库助手
* */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the database file "soldavio" at schema version 8. Raising the number makes onUpgrade run
     * on existing installs.
     */
    public DatabaseHelper(Context context) {
        this(context, "soldavio", null, 8);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is not passed on: the superclass always gets null, so SQLite uses
        // its default cursor.
        super(context, name, null, version);
    }

    /**
     * Returns true only when the table's column list has the name; false when the name is absent
     * or the query fails, for example because the table is missing.
     */
    public final boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // LIMIT 0 returns no rows but still gives the cursor the table's column names, so
            // getColumnIndex can be checked without reading any data.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            // getColumnIndex returns -1 for an unknown column, so for any other value the column
            // exists.
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                exists = true;
            }
        } catch (Exception e) {
            Log.e("error", "checkColumnExistInTable..." + e.getMessage());
        } finally {
            // The cursor is closed in finally, so it is released whether or not the query threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SdkHelper.logDebug("SoldaVioDatabaseHelper onCreate");

        // The statements run in order inside one try, so if one fails the later tables are not
        // created in this call.
        try {
            // Google支付下单记录表
            String billingRecordSql = "create table if not exists joy_google_billing_record_table (" +
                    "id integer primary key autoincrement," +
                    "userId text," +
                    "productType text," +
                    "purchaseToken text," +
                    "productId text," +
                    "productName text," +
                    "sdkOrderId text," +
                    "gameOrderId text," +
                    "googleOrderId text," +
                    "price float," +
                    "verifyFailTime integer," +
                    "assisted integer," +
                    "purchaseState integer" +
                    ")";
            db.execSQL(billingRecordSql);

            // 用户登录记录表
            String userLoginRecordSql = "create table if not exists user_login_record (" +
                    "id integer primary key autoincrement," +
                    "userId text," +
                    "userName text," +
                    "passWord text," +
                    "phone text," +
                    "loginType integer," +
                    "realName text," +
                    "idCard text," +
                    "isReal integer," +
                    "isAdult integer," +
                    "AGE integer" +
                    ")";
            db.execSQL(userLoginRecordSql);

            // 网页支付订单校验记录表
            String orderVerifyRecordSql = "create table if not exists order_verify_record (" +
                    "id integer primary key autoincrement," +
                    "userId text," +
                    "sdkOrderId text," +
                    "gameOrderId text," +
                    "productId text," +
                    "productName text," +
                    "price float," +
                    "payType text," +
                    "duration integer" +
                    ")";
            db.execSQL(orderVerifyRecordSql);
        } catch (Exception e) {
            SdkHelper.logError("SoldaVioDatabaseHelper 数据库建表异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SdkHelper.logDebug("SoldaVioDatabaseHelper onUpgrade");

        // From version 1 the tables are simply created. All its create statements use "if not exists", and
        // the billing table already includes assisted.
        if (oldVersion == 1) {
            SdkHelper.logDebug("SoldaVioDatabaseHelper 数据库版本升级：1 -> 2");
            // 补建数据表
            onCreate(db);
        } else {
            // Versions 2 to 7 only get the missing column; an install that is already at version 8
            // or above changes nothing here.
            if (oldVersion < 8) {
                // 旧版本的表中缺少 assisted 字段时补上
                if (!columnExists(db, "joy_google_billing_record_table", "assisted")) {
                    String addColumnSQL = String.format("alter table %s add %s integer", "joy_google_billing_record_table", "assisted");
                    db.execSQL(addColumnSQL);
                }
            }
        }
    }
}
