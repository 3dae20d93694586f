/*
 * Forwards a SurfaceView's lifecycle callbacks through the object held in field a. On creation and
 * on change it passes the new Surface to a.b.updateGLDisplay. On destruction it first copies the
 * surface's last frame into a bitmap through PixelCopy, when NOUGAT_SUPPORT is set, and then
 * passes null instead of a surface.
 */
package com.unity3d.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

class P implements SurfaceHolder.Callback {
  final Q a;

  P(Q q) {
    a = q;
  }

  @Override
  public void surfaceChanged(
      SurfaceHolder surfaceHolder, int format, int width, int height) {
    a.b.updateGLDisplay(0, surfaceHolder.getSurface());
    // The changed event is sent only after the new surface has been handed to updateGLDisplay.
    a.b.sendSurfaceChangedEvent();
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    a.b.updateGLDisplay(0, surfaceHolder.getSurface());
    w renderState = a.c;
    ViewGroup container = a.b;
    // Attach the stored view to the container if it has no parent yet
    View renderView = renderState.b;
    if (renderView != null && renderView.getParent() == null) {
      container.addView(renderState.b);
      container.bringChildToFront(renderState.b);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    w renderState = a.c;
    SurfaceView surfaceView = a.a;
    if (PlatformSupport.NOUGAT_SUPPORT) {
      if (renderState.b == null) {
        renderState.b = new v(renderState, renderState.a);
      }
      v snapshotView = renderState.b;
      // Copy the surface contents into a bitmap before the surface goes away
      Bitmap bitmap = Bitmap.createBitmap(
          surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
      snapshotView.a = bitmap;
      // PixelCopy works asynchronously; its result is delivered to snapshotView on the main thread
      // through this Handler.
      PixelCopy.request(
          surfaceView, bitmap, snapshotView, new Handler(Looper.getMainLooper())
      );
    }
    // Runs on every API level, after any copy request has been queued.
    a.b.updateGLDisplay(0, null);
  }
}
