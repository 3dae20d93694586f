// Stand-in for the Unity engine's platform flags.
package com.unity3d.player;

import android.os.Build;

class PlatformSupport {
    static final boolean NOUGAT_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
}
