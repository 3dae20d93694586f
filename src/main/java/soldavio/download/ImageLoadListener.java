package soldavio.download;

import android.net.Uri;

/**
 * Receives either the Uri of a loaded image or the drawable id of the fallback image.
 */
public interface ImageLoadListener {
    void onUriReady(Uri uri);

    void onFallbackImage(int resId);
}
