/*
 * Turns an OkHttp reply for the archive file address into a ResultCallback outcome. onFailure
 * handles transport errors. onResponse separates non-200 statuses, empty bodies, bodies that are
 * not JSON, and JSON whose server code is or is not 1, and each case ends in exactly one callback
 * call. Every branch checks callback for null, so a null callback only logs. activity is used only
 * to look up localized error text.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;
import soldavio.response.AddressResponse;
import soldavio.util.AppUtils;

/**
 * @Summary: 存档文件地址回调
 */
public final class AddressResponseCallback implements Callback {

    // 请求回调
    public final ResultCallback callback;

    // Activity
    public final Activity activity;

    public AddressResponseCallback(ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The stack trace goes to standard error and the localized message to the SDK error log;
        // msg is null when the exception carries no message.
        e.printStackTrace();
        String msg = e.getLocalizedMessage();
        SdkHelper.logError(msg);
        if (callback != null) {
            // Network failures are reported as code 100000 with the exception message.
            callback.onFailure(100000, msg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read in full before the status check and decoded with the platform default
        // charset.
        String result = new String(response.body().bytes());
        // Only exactly 200 counts; other 2xx codes such as 204 fall to the non-200 branch.
        if (response.code() == 200){
            SdkHelper.logDebug("response code = 200");
            if (!TextUtils.isEmpty(result)) {
                // The full response body, including the address, goes to the debug log.
                SdkHelper.logDebug("返回数据：" + result);
                AddressResponse addressResponse;
                try {
                    // Gson reports malformed JSON with JsonParseException or its subclasses, and
                    // the catch below covers them.
                    addressResponse = new Gson().fromJson(result, AddressResponse.class);
                } catch (JsonParseException e) {
                    // A body that is not JSON, such as an error page, is reported as code 100002.
                    String msg = AppUtils.getStringResource(activity, "joy_string_tips_response_data_convert_failed");
                    SdkHelper.logError(msg);
                    if (callback != null) {
                        callback.onFailure(100002, msg);
                    }
                    return;
                }
                int code = addressResponse.code;
                if (code == 1) {
                    if (callback != null) {
                        // Only server code 1 is success. The whole AddressResponse is passed on,
                        // and ArchiveAddressCallback casts it back.
                        callback.onSuccess(addressResponse);
                    }
                }else{
                    if (callback != null) {
                        // Any other server code is passed on unchanged with the server's msg, so
                        // callers receive server codes and the local 100000-series codes through
                        // the same onFailure.
                        callback.onFailure(code, addressResponse.msg);
                    }
                }
            } else {
                // A 200 response with an empty body is reported as code 100001.
                String msg = AppUtils.getStringResource(activity, "joy_string_tips_response_data_empty");
                SdkHelper.logError(msg);
                if (callback != null) {
                    callback.onFailure(100001, msg);
                }
            }
        } else {
            SdkHelper.logError("response code = " + response.code());
            SdkHelper.logError("response message = " + response.message());
            if (callback != null) {
                // On a non-200 status the HTTP code itself is passed instead of a server code.
                callback.onFailure(response.code(), response.message());
            }
        }
    }
}
