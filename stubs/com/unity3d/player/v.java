// Stand-in for the Unity engine's snapshot view: it shows the last frame copied from the surface.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.PixelCopy;
import android.view.View;

class v extends View implements PixelCopy.OnPixelCopyFinishedListener {
    final w b;
    Bitmap a;

    v(w state, Context context) {
        super(context);
        b = state;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (a != null) {
            canvas.drawBitmap(a, 0, 0, null);
        }
    }
}
