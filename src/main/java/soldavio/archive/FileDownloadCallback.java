/*
 * Streams the body of a 200 response into the file at filePath and reports the outcome to a
 * ResultCallback with null data. The body is copied in 1024-byte chunks. An exception during the
 * copy deletes the partial file and reports code 100000, the same code used for transport
 * failures. A response with any other status reports that status code and message instead.
 */
package soldavio.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ad.forward.SdkHelper;
import soldavio.request.ResultCallback;

/**
 * @Desc: 存档文件下载回调
 */
public final class FileDownloadCallback implements Callback {

    // 请求回调
    public final ResultCallback callback;

    // 存档文件路径
    public final String filePath;

    public FileDownloadCallback(ResultCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        String msg = e.getLocalizedMessage();
        SdkHelper.logError(msg);
        if (callback != null) {
            callback.onFailure(100000, msg);
        }

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {

            // 文件下载
            InputStream inputStream = null;       // 输入流
            FileOutputStream outputStream = null; // 输出流

            SdkHelper.logDebug("response code = 200");
            // Reading byteStream consumes the body, and closing it in the finally block releases
            // the response.
            inputStream = response.body().byteStream();
            byte[] buf = new byte[1024];
            int fetched = 0;

            try {
                // FileOutputStream truncates any existing file at filePath and throws if the file
                // cannot be created, e.g. when its directory is missing.
                outputStream = new FileOutputStream(filePath);
                // read returns -1 only at end of stream; a read can return fewer than 1024 bytes,
                // so only fetched bytes are written.
                while ((fetched = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, fetched);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getLocalizedMessage();
                SdkHelper.logError(msg);

                // Removing the partial file keeps a truncated archive from being left at filePath
                // after a failed copy.
                if (new File(filePath).exists()){
                    new File(filePath).delete();
                }

                if (callback != null) {
                    callback.onFailure(100000, msg);
                }
            } finally {

                // stream关闭
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } else {
            // The body of a non-200 response is never read, so it is closed here to release the
            // connection.
            response.close();
            SdkHelper.logError("response code = " + response.code());
            SdkHelper.logError("response message = " + response.message());
            if (callback != null) {
                callback.onFailure(response.code(), response.message());
            }
        }
    }
}
