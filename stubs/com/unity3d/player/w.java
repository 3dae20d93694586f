// Stand-in for the Unity engine's render state: its context and the snapshot view shown while the surface is away.
package com.unity3d.player;

import android.content.Context;

class w {
    final Context a;
    v b;

    w(Context context) {
        a = context;
    }
}
