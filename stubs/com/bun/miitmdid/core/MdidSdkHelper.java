// Stand-in for the MSA OAID SDK's MdidSdkHelper: answers "result delayed" (1008614) and then hands
// the listener a supplier whose OAID is derived from the device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Support is always true and VAID and AAID are empty; the real SDK reads all three
                // from the vendor's identifier service.
                listener.OnSupport(true, new IdSupplier() {
                    public String getOAID() { return oaid; }

                    public String getVAID() { return ""; }

                    public String getAAID() { return ""; }
                });
            }
        });
        return 1008614;
    }
}
