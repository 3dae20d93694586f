/*
 * Receives the identifier callback from the mdid library and stores the OAID in the private
 * preferences file that AppUtils.getOaidFromPrefs reads back, under the same file name and key.
 */
package soldavio.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import soldavio.ad.forward.SdkHelper;

public final class OaidListener implements IIdentifierListener {
    public final Context context;

    public OaidListener(Context context) {
        this.context = context;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // A null supplier leaves any stored OAID untouched; isSupported is not checked, so an OAID
        // is saved whenever a supplier arrives.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        idSupplier.getVAID();
        idSupplier.getAAID();
        SdkHelper.logDebug(
            "SoldaVioMdidUtil OnSupport oaid == " + oaid);
        SharedPreferences.Editor editor = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE).edit();
        editor.putString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", oaid);
        // commit writes synchronously, so the value is on disk before the callback returns.
        editor.commit();
    }
}
