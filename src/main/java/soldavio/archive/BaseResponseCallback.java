/*
 * Turns an OkHttp Callback into a ResultCallback for APIs whose parsed body has a code field,
 * where 1 means success. Transport errors, non-200 statuses, empty bodies, unparseable JSON and
 * any other code each become onFailure with their own code. Success calls onSuccess with null, so
 * callers get no parsed data through this path.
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
import soldavio.base.BaseResponse;
import soldavio.request.ResultCallback;
import soldavio.util.AppUtils;

/**
 * @Desc: 接口回调统一处理（带有code错误码的回调）
 */
public final class BaseResponseCallback implements Callback {

    // 请求回调
    public final ResultCallback callback;

    // activity
    public final Activity activity;

    public BaseResponseCallback(ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        String msg = e.getLocalizedMessage();
        SdkHelper.logError(msg);
        if (callback != null) {
            // 100000 marks a network-level IOException such as a timeout or a refused connection.
            callback.onFailure(100000, msg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // bytes() reads the whole body into memory and closes it, and the String is built with the
        // platform default charset.
        String result = new String(response.body().bytes());
        // Only status 200 goes down this path; any other status, including other 2xx codes, is
        // reported with the HTTP code itself.
        if (response.code() == 200) {
            SdkHelper.logDebug("response code = 200");
            if (!TextUtils.isEmpty(result)) {
                BaseResponse baseResponse;
                try {
                    baseResponse = new Gson().fromJson(result, BaseResponse.class);
                } catch (JsonParseException e) {
                    // A body that is not JSON, such as an error page, is reported as code 100002.
                    String msg = AppUtils.getStringResource(activity, "joy_string_tips_response_data_convert_failed");
                    SdkHelper.logError(msg);
                    if (callback != null) {
                        callback.onFailure(100002, msg);
                    }
                    return;
                }
                int code = baseResponse.code;
                // A parsed code of 1 is success; any other value is passed on unchanged with the
                // server's msg, e.g. code 0 with its msg text.
                if (code == 1) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(code, baseResponse.msg);
                    }
                }
            } else {
                String msg = AppUtils.getStringResource(activity, "joy_string_tips_response_data_empty");
                SdkHelper.logError(msg);
                if (callback != null) {
                    // 100001 marks a 200 response whose body is empty.
                    callback.onFailure(100001, msg);
                }
            }
        } else {
            SdkHelper.logError("response code = " + response.code());
            SdkHelper.logError("response message = " + response.message());
            if (callback != null) {
                // The HTTP status and reason phrase become the failure, e.g. 500 with "Internal
                // Server Error".
                callback.onFailure(response.code(), response.message());
            }
        }
    }
}
