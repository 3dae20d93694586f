// Stand-in for the TouTiao sub-package SDK's HumeSDK: the channel a packer writes into the APK.
// This build carries none, so callers fall back to the manifest's ad id.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
