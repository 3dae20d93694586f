/*
 * Receives an OkHttp download result and, on HTTP 200, streams the body into an app-private file
 * named fileName. Any other status closes the response and logs its code and message without
 * writing anything. A network failure only prints and logs the exception.
 */
package soldavio.download;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.ad.forward.SdkHelper;

public final class ImageDownloadCallback implements Callback {
    public final Activity activity;
    public final String fileName;
    public final File imageFile;

    public ImageDownloadCallback(final Activity activity, final String fileName, final File file) {
        this.activity = activity;
        this.fileName = fileName;
        this.imageFile = file;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        e.printStackTrace();
        SdkHelper.logError(String.format("SDK游戏图下载失败：%s", e.getLocalizedMessage()));
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // Only exactly 200 is saved; every other code, other 2xx codes included, takes the else
        // branch.
        if (response.code() == 200) {
            SdkHelper.logDebug("SDK游戏图下载响应成功");
            InputStream is = response.body().byteStream();
            byte[] buf = new byte[1024];

            int len = 0;
            FileOutputStream fos = null;

            try {
                // MODE_PRIVATE overwrites an existing file of that name, so a repeated download
                // replaces the earlier image instead of appending to it.
                fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SdkHelper.logError(String.format("SDK游戏图保存失败：%s", e.getLocalizedMessage()));
                // After a read or write error, imageFile is deleted so no partly written image
                // stays at that path.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            } finally {

                // Both streams are closed even after an error; an IOException thrown by close
                // leaves onResponse.
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            response.close();
            SdkHelper.logError(String.format("SDK游戏图下载响应失败：code = %s message = %s",
                    response.code(),
                    response.message()));
        }
    }
}
