// Stand-in for the Unity engine's holder of the render surface, its player and the render state.
package com.unity3d.player;

import android.view.SurfaceView;

class Q {
    final SurfaceView a;
    final UnityPlayer b;
    final w c;

    Q(SurfaceView surfaceView, UnityPlayer player, w state) {
        a = surfaceView;
        b = player;
        c = state;
    }
}
