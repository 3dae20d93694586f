package soldavio.download;

import android.net.Uri;

/**
 * Receives either the Uri of a loaded image or an integer error code.
 */
public interface ImageLoadListener {
    void onUriReady(Uri uri);

    void onErrorCode(int error);
}
