/*
 * Shared static plumbing for the SDK. The game-supplied listeners and one loading dialog live in
 * public static fields. The logged-in user is stored as Gson JSON in SharedPreferences, UTF-8 text
 * files are read from and written to internal or external storage, and order rows are kept in two
 * SQLite tables on the database that DatabaseManager shares. Network calls for notices, ad reports
 * and pay status all go through sendAsyncRequest. It form-encodes RequestParams with
 * buildQueryString and runs a PostRequestTask on a new thread, with a Handler bound to the calling
 * thread. Logging through logError and logDebug is gated by the static logEnabled flag.
 */
package soldavio.ad.forward;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.cache.SessionState;
import common.DataCallback;
import soldavio.database.DatabaseManager;
import soldavio.billing.PurchaseOrder;
import soldavio.download.ImageDownloadCallback;
import soldavio.download.ImageLoadListener;
import soldavio.order.PayOrder;
import soldavio.http.RequestParams;
import soldavio.loading.LoadingDialog;
import soldavio.login.LoginInfo;
import soldavio.notice.LoadingNoticeCallback;
import soldavio.notice.NoticeCallback;
import pay.PaymentStatusCallback;
import soldavio.request.AdEventRequest;
import soldavio.request.PayStatusRequest;
import soldavio.request.AdReportVoidAdapter;
import soldavio.request.NoticeRequest;
import soldavio.request.NoticeResponseAdapter;
import soldavio.request.PostRequestTask;
import soldavio.request.PayStatusResponseAdapter;
import soldavio.request.ResponseListener;
import soldavio.request.ResultCallback;
import soldavio.response.OrderStatusResponse;
import soldavio.util.AppUtils;
import soldavio.util.Md5Util;
import soldavio.util.ServerUrl;
import soldavio.util.SpaceInputFilter;
import soldavio.util.SpecialCharInputFilter;

/**
 * Every member is static and the static fields are shared across the whole process, so the class
 * is used without instances.
 */
public class SdkHelper {

    /**
     * Callbacks the game registers, kept in static fields so other SDK classes can reach them;
     * each stays null until it is assigned.
     */
    public static SoldaVioSdkInitListener initListener;
    public static SoldaVioSdkAdInitListener adInitListener;
    public static SoldaVioSdkLoginListener loginListener;
    public static SoldaVioSdkLogoutListener logoutListener;
    public static SoldaVioSdkExitListener exitListener;
    public static SoldaVioSdkSubmitRoleListener submitRoleListener;
    public static SoldaVioSdkPayListener payListener;
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener;
    public static SoldaVioSdkGamePointListener gamePointListener;
    public static SoldaVioSdkRewardAdListener rewardAdListener;
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener;
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener;
    public static SoldaVioSdkArchivesGetFileListener archivesGetFileListener;


    /**
     * 保存当前登录用户的信息
     */
    public static void saveCurrentUser(Context context, LoginInfo userModel) {
        // A null model returns before anything is written, so the previously stored user remains.
        if (userModel == null) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(userModel);
        logDebug("保存当前用户信息：" + json);


        // The preference file name and key must match those in clearCurrentUser and
        // getCurrentUser, because all three share this single stored JSON string.
        SharedPreferences settings = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", json);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 清除当前用户的登录信息
     */
    public static void clearCurrentUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Logout writes an empty string instead of removing the key; getCurrentUser treats an
        // empty value the same as no user.
        editor.putString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", "");
        editor.commit();
    }

    public static LoginInfo getCurrentUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE);
        String value = settings.getString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", "");

        // A missing key and a cleared value both default to "", so both give null here.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Gson gson = new Gson();
        // The stored JSON is parsed back into LoginInfo; a value that is not valid JSON for that
        // type makes Gson throw, and nothing here catches it.
        return gson.fromJson(value, LoginInfo.class);
    }

    /**
     * 当前用户 ID，未登录时返回空字符串
     */
    public static String getCurrentUserId(Context context) {
        LoginInfo userModel = getCurrentUser(context);
        // Callers get "" rather than null when no user is stored, so a string comparison needs no
        // null check.
        return userModel != null ? userModel.userId : "";
    }


    /**
     * 从私有空间读取文件内容
     * @param context 上下文件
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readInternalFile(Context context, String filePath) {
        // Null is returned for a null context, an empty path, a missing file or any read error,
        // and callers cannot tell these cases apart.
        if (context == null) {
            logError("SoldaVioAppFileUtil getString context is null");
            return null;
        } else if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppFileUtil getString fileName is null");
            return null;
        }
        // The existence check uses the same directory that openFileInput reads from. A name
        // containing a path separator is rejected by openFileInput, and the catch below turns that
        // into null.
        String fileFullPath = context.getFilesDir().getAbsolutePath() + File.separator + filePath;
        File file = new File(fileFullPath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream ins = null;
        String text = null;
        try {
            ins = context.openFileInput(filePath);
            // The bytes are decoded together, so a character split between chunks stays whole.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // Reads in 512-byte chunks; a 1300-byte file arrives as 512, 512 and 276 bytes, and
            // read returns -1 at the end.
            byte[] bytes = new byte[512];
            int bytesRead;
            while ((bytesRead = ins.read(bytes)) > -1) {
                content.write(bytes, 0, bytesRead);
            }
            // The whole buffer is decoded once as UTF-8, matching the encoding saveInternalFile
            // writes.
            text = content.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or reading discards partial content, so the caller never
            // sees a truncated file.
            text = null;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * 保存文件到私有空间
     * @param context 上下文件
     * @param filePath 文件路径
     * @param fileContent 文件内容
     */
    public static boolean saveInternalFile(Context context, String filePath, String fileContent) {
        // Empty content is refused as well, so this method cannot create an empty file; false
        // means nothing was written.
        if (context == null) {
            logError("SoldaVioAppFileUtil saveString context is null");
            return false;
        } else if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppFileUtil saveString fileName is null");
            return false;
        } else if (TextUtils.isEmpty(fileContent)) {
            logError("SoldaVioAppFileUtil saveString fileContent is null");
            return false;
        }

        FileOutputStream ots = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE replaces any existing file of the same name rather than appending to
            // it.
            ots = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            ots.write(fileContent.getBytes("utf-8"));
            // The flag is set only after the write returns, so a failure while closing still
            // leaves the result true.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ots != null) {
                try {
                    ots.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }


    /**
     * 从外部存储空间读取文件内容
     * @param context 上下文
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readExternalFile(Context context, String filePath) {
        if (context == null) {
            logError("SoldaVioAppExternalStorageFileUtil getString context is null");
            return null;
        } else if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppExternalStorageFileUtil getString filePath is null");
            return null;
        } else if (!AppUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            logError("SoldaVioAppExternalStorageFileUtil getString 未获取权限：READ_EXTERNAL_STORAGE");
            return null;
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            logError("SoldaVioAppExternalStorageFileUtil getString 外部存储不可读取");
            return null;
        }

        // filePath is resolved relative to the external storage root; for example "game/save.txt"
        // becomes root/game/save.txt.
        String rootPath = String.format("%s", Environment.getExternalStorageDirectory().getAbsolutePath());
        File file = new File(rootPath, filePath);
        String fileFullPath = file.toString();

        logDebug(String.format("filePath == %s", fileFullPath));

        // A missing file is logged with its full path, so a wrong relative path shows up in the
        // debug log.
        if (!file.exists()) {
            logError(String.format("SoldaVioAppExternalStorageFileUtil getString 文件不存在：%s", fileFullPath));
            return null;
        }

        // try-with-resources closes the stream on every path, including the early return with the
        // decoded text.
        try (InputStream ins = new FileInputStream(fileFullPath)) {
            // The bytes are decoded together, so a character split between chunks stays whole.
            ByteArrayOutputStream fileStr = new ByteArrayOutputStream();
            byte[] bytes = new byte[512];
            int bytesRead;
            while ((bytesRead = ins.read(bytes)) > -1) {
                fileStr.write(bytes, 0, bytesRead);
            }
            return fileStr.toString("utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O error has been printed; callers see the same null as for the
        // guard failures above.
        return null;
    }


    /**
     * 保存内容到外部存储空间
     * @param context 上下文
     * @param filePath 文件路径
     * @param fileContent 文件内容
     */
    public static void saveExternalFile(Context context, String filePath, String fileContent) {
        // Nothing is returned, so every failure below is visible only through the log.
        if (context == null) {
            logError("SoldaVioAppExternalStorageFileUtil saveString context is null");
            return;
        } else if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppExternalStorageFileUtil saveString filePath is null");
            return;
        } else if (TextUtils.isEmpty(fileContent)) {
            logError("SoldaVioAppExternalStorageFileUtil saveString fileContent is null");
            return;
        } else if (!AppUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            logError("SoldaVioAppExternalStorageFileUtil saveString 未获取权限：WRITE_EXTERNAL_STORAGE");
            return;
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logError("SoldaVioAppExternalStorageFileUtil saveString 外部存储不可写入");
            return;
        }

        String rootPath = String.format("%s", Environment.getExternalStorageDirectory().getAbsolutePath());
        File file = new File(rootPath, filePath);

        logDebug(String.format("filePath == %s", file.toString()));

        // Missing parent directories are created first. If mkdirs fails, that is only logged, and
        // the open below then throws FileNotFoundException, which is caught.
        File folder = file.getParentFile();
        if (!folder.exists()) {
            logDebug("创建路径：" + folder);
            boolean created = folder.mkdirs();
            if (!created) {
                logError("SoldaVioAppExternalStorageFileUtil saveString 创建路径失败：" + folder);
            }
        }

        try (OutputStream ous = new FileOutputStream(file)) {
            // getBytes() uses the platform default charset, which on Android is UTF-8, so
            // readExternalFile's UTF-8 decoding reads it back unchanged.
            ous.write(fileContent.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 写入订单订阅内容到数据库
     */
    public static void insertOrderVerifyRecord(Context context, PayOrder orderModel) {
        // Every database method here takes the shared SQLiteDatabase from the DatabaseManager
        // singleton and wraps its single statement in its own transaction.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        // setTransactionSuccessful is reached only after the insert, and endTransaction in finally
        // commits or rolls back. A null orderModel throws inside the try and ends in a rollback.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", orderModel.userId);
            values.put("sdkOrderId", orderModel.sdkOrderId);
            values.put("gameOrderId", orderModel.gameOrderId);
            values.put("productId", orderModel.productId);
            values.put("productName", orderModel.productName);
            values.put("price", orderModel.price);
            values.put("payType", orderModel.payType);
            values.put("duration", orderModel.duration);

            // insert reports constraint failures by returning -1 instead of throwing, so such a
            // failure still commits an empty transaction with no row added.
            db.insert("order_verify_record", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            logError("订单信息存入数据库出错");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 查询订单信息
     */
    public static PurchaseOrder queryBillingRecord(Context context, String orderId) {
        PurchaseOrder purchaseOrder = null;

        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        // A bound argument is used rather than string concatenation; if several rows share an
        // sdkOrderId, only the first one is read.
        String sql = "select * from joy_google_billing_record_table where sdkOrderId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{orderId});
        // When no row matches, null is returned, and callers must handle that before using the
        // order.
        if (cursor.moveToFirst()) {
            String purchaseToken = cursor.getString(cursor.getColumnIndex("purchaseToken"));
            String productType = cursor.getString(cursor.getColumnIndex("productType"));
            String productId = cursor.getString(cursor.getColumnIndex("productId"));
            String productName = cursor.getString(cursor.getColumnIndex("productName"));
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
            String googleOrderId = cursor.getString(cursor.getColumnIndex("googleOrderId"));
            // Price is read back as a float, the same type that insertBillingRecord stores.
            float price = cursor.getFloat(cursor.getColumnIndex("price"));
            int purchaseState = cursor.getInt(cursor.getColumnIndex("purchaseState"));
            int verifyFailTime = cursor.getInt(cursor.getColumnIndex("verifyFailTime"));
            int assisted = cursor.getInt(cursor.getColumnIndex("assisted"));

            purchaseOrder = new PurchaseOrder();
            purchaseOrder.purchaseToken = purchaseToken;
            purchaseOrder.productType = productType;
            purchaseOrder.productId = productId;
            purchaseOrder.productName = productName;
            purchaseOrder.userId = userId;
            // sdkOrderId comes from the argument rather than the column, which is equivalent
            // because the WHERE clause matched it.
            purchaseOrder.sdkOrderId = orderId;
            purchaseOrder.gameOrderId = gameOrderId;
            purchaseOrder.googleOrderId = googleOrderId;
            purchaseOrder.purchaseState = purchaseState;
            purchaseOrder.price = price;
            purchaseOrder.verifyFailTime = verifyFailTime;
            purchaseOrder.assisted = assisted;
        }

        cursor.close();

        return purchaseOrder;
    }


    /**
     * setFilters replaces every filter already on the EditText, including any length limit.
     * SpaceInputFilter runs before SpecialCharInputFilter.
     */
    public static void setInputFilters(EditText editText) {
        // 添加Filter，过滤特殊字符
        editText.setFilters(new InputFilter[] {new SpaceInputFilter(), new SpecialCharInputFilter()});
    }


    /**
     * 插入订单信息
     */
    public static void insertBillingRecord(Context context, PurchaseOrder purchaseOrder) {
        // The same twelve columns are written by updateBillingRecord, so a schema change must be
        // made in both methods.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("purchaseToken", purchaseOrder.purchaseToken);
            values.put("productType", purchaseOrder.productType);
            values.put("productId", purchaseOrder.productId);
            values.put("productName", purchaseOrder.productName);
            values.put("userId", purchaseOrder.userId);
            values.put("sdkOrderId", purchaseOrder.sdkOrderId);
            values.put("gameOrderId", purchaseOrder.gameOrderId);
            values.put("googleOrderId", purchaseOrder.googleOrderId);
            values.put("purchaseState", purchaseOrder.purchaseState);
            values.put("price", purchaseOrder.price);
            values.put("verifyFailTime", purchaseOrder.verifyFailTime);
            values.put("assisted", purchaseOrder.assisted);

            // Nothing checks whether a row with the same sdkOrderId already exists;
            // queryBillingRecord returns only the first match.
            db.insert("joy_google_billing_record_table", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            logError("数据库插入订单信息出错");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Every column of the rows whose sdkOrderId matches is overwritten. If no row matches, nothing
     * changes and no row is inserted.
     */
    public static void updateBillingRecord(Context context, PurchaseOrder purchaseOrder) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("purchaseToken", purchaseOrder.purchaseToken);
            values.put("productType", purchaseOrder.productType);
            values.put("productId", purchaseOrder.productId);
            values.put("productName", purchaseOrder.productName);
            values.put("userId", purchaseOrder.userId);
            values.put("sdkOrderId", purchaseOrder.sdkOrderId);
            values.put("gameOrderId", purchaseOrder.gameOrderId);
            values.put("googleOrderId", purchaseOrder.googleOrderId);
            values.put("purchaseState", purchaseOrder.purchaseState);
            values.put("price", purchaseOrder.price);
            values.put("verifyFailTime", purchaseOrder.verifyFailTime);
            values.put("assisted", purchaseOrder.assisted);

            String[] whereArgs = { purchaseOrder.sdkOrderId };
            db.update("joy_google_billing_record_table", values, "sdkOrderId = ?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            logError("数据库更新订单信息出错");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除订单信息
     */
    public static void deleteBillingRecord(Context context, String sdkOrderId) {
        // Removes every row with this sdkOrderId; an unknown id deletes nothing and is not
        // reported.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        db.beginTransaction();
        try {
            String[] whereArgs = { sdkOrderId };
            db.delete("joy_google_billing_record_table", "sdkOrderId = ?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            logError("数据库删除订单信息出错");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新订单
     */
    public static void updatePurchaseState(Context context, String sdkOrderId, int purchaseState) {
        // Only purchaseState changes, so the other columns keep the values stored by
        // insertBillingRecord; errors are only printed, not passed to logError.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("purchaseState", purchaseState);

            String[] whereArgs = { sdkOrderId };
            db.update("joy_google_billing_record_table", values, "sdkOrderId = ?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * This targets order_verify_record, the table filled by insertOrderVerifyRecord, and not the
     * billing table.
     */
    public static void updateOrderDuration(Context context, String sdkOrderId, int duration) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        SQLiteDatabase db = databaseManager.database;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("duration", duration);

            String[] whereArgs = { sdkOrderId };
            db.update("order_verify_record", values, "sdkOrderId = ?", whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }





    /**
     * The result always arrives through the callback. A missing URL or a cache miss yields a
     * fallback drawable immediately, and a cached file yields its Uri. A cache miss also starts a
     * download, so the image can be found in the cache on a later call.
     */
    public static void loadGameHeadImage(final Activity context, String imageUrl, final ImageLoadListener callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            logError("SDK后台未配置SDK游戏图");

            if (callback != null) {
                // Resource ids are looked up by name; in landscape orientation the landscape
                // variant replaces the portrait one.
                int resId = AppUtils.getDrawableId(context, "joy_game_head_image");

                boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                callback.onFallbackImage(isLandscape ? AppUtils.getDrawableId(context, "joy_game_head_image_landscape") : resId);
            }
            return;
        }

        logDebug(String.format("SDK游戏图下载地址：%s", imageUrl));

        // The cache file name is guessed from the URL, so two URLs whose names resolve the same
        // share one cached file.
        String fileName = URLUtil.guessFileName(imageUrl, null, null);

        logDebug(String.format("SDK游戏图文件名：%s", fileName));

        String cachePath = context.getFilesDir().getAbsolutePath();
        File file = new File(cachePath, fileName);

        logDebug(String.format("SDK游戏图缓存路径：%s", file.toString()));

        // Existence alone decides a cache hit; the file's age and the current URL are not
        // compared.
        if (file.exists()) {
            logDebug("SDK游戏图已缓存");

            if (callback != null) {
                Uri uri = Uri.fromFile(file);
                callback.onUriReady(uri);
            }
        } else {
            logDebug("SDK游戏图未缓存");

            if (callback != null) {
                int resId = AppUtils.getDrawableId(context, "joy_game_head_image");

                boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                callback.onFallbackImage(isLandscape ? AppUtils.getDrawableId(context, "joy_game_head_image_landscape") : resId);
            }

            // A new OkHttpClient is created per download, and enqueue runs the call off the
            // calling thread. ImageDownloadCallback receives the target name and File.
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(ServerUrl.of(imageUrl)).build();
            httpClient.newCall(request).enqueue(new ImageDownloadCallback(context, fileName, file));
        }
    }


    /**
     * 显示公告
     */
    public static void showNotice(Activity activity, NoticeCallback resultCallback) {
        // While SessionState.isNoticeShowing is set, no request is sent and the caller is told at
        // once that the notice has finished.
        if (SessionState.isNoticeShowing) {
            if (resultCallback != null) {
                resultCallback.onNoticeFinished();
            }
            return;
        }

        // The dialog is shown before the request and handed to LoadingNoticeCallback, which is
        // wrapped by NoticeResponseAdapter so the response reaches the caller's NoticeCallback.
        LoadingDialog progressDialog = new LoadingDialog(activity);
        progressDialog.show();

        ResponseListener responseListener = new NoticeResponseAdapter(new LoadingNoticeCallback(progressDialog, activity, resultCallback));
        sendAsyncRequest(activity,
                "https://sdk.game-platform.example/common/?ct=info&ac=notice",
                new NoticeRequest(activity).buildParams(), responseListener);
    }






    /**
     * 上报广告事件
     */
    public static void reportAd(Context context, String adType, String eventType, String extend, ResultCallback<Void> resultCallback) {
        // AdReportVoidAdapter turns the raw response into a ResultCallback<Void>, so callers learn
        // only whether the report succeeded.
        ResponseListener responseListener = new AdReportVoidAdapter(resultCallback);
        sendAsyncRequest(context,
                "https://sdk.game-platform.example/common/?ct=system&ac=adReport",
                (new AdEventRequest(context, adType, eventType, extend)).buildParams(),
                responseListener);
    }


    /**
     * 查询订单支付状态
     */
    public static void queryPayStatus(Context context, String orderId, ResultCallback<OrderStatusResponse> payStatusListener) {
        // The order id is packed into the request by PayStatusRequest, and
        // PayStatusResponseAdapter maps the reply to OrderStatusResponse.
        ResponseListener responseListener = new PayStatusResponseAdapter(payStatusListener);
        sendAsyncRequest(context, "https://sdk.game-platform.example/common/?ct=pay&ac=status", new PayStatusRequest(context, orderId).buildParams(), responseListener);
    }


    /**
     * 校验单子
     */
    public static void verifyOrder(Activity activity, PayOrder payOrder) {
        // Uses the shared static dialog: a new one is shown only when the field is null and the
        // activity is not finishing. While the field is non-null, later calls show no new dialog.
        if(progressDialog == null && !activity.isFinishing()) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();
        }

        // The status lookup uses the order's sdkOrderId, and PaymentStatusCallback receives both
        // the activity and the full order to act on the result.
        queryPayStatus(activity, payOrder.sdkOrderId, new PaymentStatusCallback(activity, payOrder));
    }




    /**
     * 异步向后台发送请求
     *  @param context           上下文
     * @param url               接口 URL
     * @param params            参数
     * @param responseListener  回调
     */
    public static void sendAsyncRequest(Context context, String url, String params, ResponseListener responseListener) {
        // Parameters are logged in full when logging is enabled, including everything the request
        // builders put into them.
        logDebug("请求接口：" + url);
        logDebug("请求参数：" + params);

        // The no-argument Handler binds to the calling thread's Looper and throws on a thread that
        // has none, so requests must start from a Looper thread such as the main thread.
        final Handler handler = new Handler();
        // Each request gets its own new thread, with no pooling or limit on concurrent requests.
        new Thread(new PostRequestTask(url, params, handler, responseListener, context)).start();
    }

    public static void sendAsyncRequest(Context context, String url, RequestParams params, ResponseListener responseListener) {
        // Converts the parameter map with buildQueryString, then follows the same path as the
        // String overload.
        sendAsyncRequest(context, url, buildQueryString(params), responseListener);
    }


    /**
     * 是否开启 SDK 日志：true-日志打印，false-日志不打印
     */
    public static boolean logEnabled = false;

    /**
     * A null message is skipped, and both log methods share one tag so all SDK output can be
     * filtered together.
     */
    public static void logError(String message) {
        if (logEnabled && message != null) {
            Log.e("game_sdk_log", message);
        }
    }

    public static void logDebug(String message) {
        if (logEnabled && message != null) {
            Log.d("game_sdk_log", message);
        }
    }

    /**
     * logEvent(String, Bundle) is found by reflection, so any object with that method works. A
     * null object or a missing method is caught and printed, and these Log.i calls ignore
     * logEnabled.
     */
    public static void logFirebaseEvent(Object firebaseAnalytics, String key, Bundle param) {
        try {
            Log.i("game_sdk_log", String.format("SoldaVioFirebaseAnalyticsUtil logEvent: %s", key));
            Method logEventMethod = firebaseAnalytics.getClass().getMethod("logEvent", String.class, Bundle.class);
            logEventMethod.invoke(firebaseAnalytics, key, param);
        } catch (Exception e) {
            Log.i("game_sdk_log", "使用反射，忽略这个问题：");
            e.printStackTrace();
        }
    }


    /**
     * 是否是夜间模式
     *
     * @return true-夜间模式 false-白天模式
     */
    public static boolean isNightMode(Context context) {
        // The night bits are masked out of uiMode and compared with UI_MODE_NIGHT_YES, so the
        // other bits, such as the UI mode type, do not affect the result.
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Shared with verifyOrder, and possibly with other classes, since the field is public and
     * static.
     */
    public static LoadingDialog progressDialog;
    public static DataCallback<LoginInfo> insideLoginListener;


    /**
     * 读取Stream到Text
     * @param inputStream 输入流
     */
    public static String readStreamToString(InputStream inputStream) {
        // Returns "" when an exception occurs; in that case the stream is left open because the
        // close is skipped.
        String text = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = bufferedReader.readLine()) != null) {
                // Lines are appended without separators and the result is trimmed, so the lines
                // "a" and " b " become "a b".
                sb.append(line);
            }
            String result = sb.toString().trim();
            inputStream.close();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }


    public static String buildQueryString(RequestParams params) {
        // An empty map yields an empty string rather than a lone "=" or "&".
        if (params.size() == 0) {
            return "";
        }

        // The counter keeps a leading "&" off the first pair.
        int index = 0;
        String queryStr = "";
        // Pair order follows the iteration order of the RequestParams key set.
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        for(String key : keys) {
            // A null value stays null and is concatenated as the text "null", so key k becomes
            // "k=null".
            String value = params.get(key);
            try {
                // Form encoding, so "&", "+", "=" and "%" in a value reach the server whole.
                value = value == null ? null : URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // For example, a = "1 2" and b = "x&y" produce "a=1+2&b=x%26y"; keys are not encoded.
            if (index == 0) {
                queryStr = key + "=" + value;
            } else {
                queryStr += "&" + key + "=" + value;
            }
            index++;
        }
        return queryStr;
    }



    /**
     * MD5(gameId=游戏ID&userCode=当前用户SDK ID + 密钥)
     * @param gameId 游戏 ID
     * @param userCode 当前用户 SDK ID
     * @return 签名
     */
    public static String buildSign(String gameId, String userCode) {
        // The fixed suffix is appended directly after userCode with no separator; for example,
        // gameId "7" and userCode "u1" hash "gameId=7&userCode=u1" followed by the suffix.
        return Md5Util.md5("gameId=" + gameId + "&userCode=" + userCode + "YOUR_SIGN_SECRET");
    }
}
