/*
 * Receives the result of a crash report upload and only logs success or failure under the
 * SdkCrashCollect tag. Nothing is retried or stored.
 */
package soldavio.crash;

import android.util.Log;

import soldavio.request.ResultCallback;

/**
 * 崩溃上传的结果回调
 */
public final class CrashUploadCallback implements ResultCallback {
    @Override
    public void onFailure(int code, String message) {
        Log.d("SdkCrashCollect", "奔溃信息上传失败：" + message);
    }

    @Override
    public void onSuccess(Object data) {
        Log.d("SdkCrashCollect", "奔溃信息上传成功");
    }
}
