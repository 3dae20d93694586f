/*
 * Passes the init result callback to the fused init, so later callbacks such as AdInitCallback can
 * reach the activity through parent.
 */
package soldavio.init;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;

public class InitCallbackHolder implements SoldaVioSdkInterfaceImpl.InitCallback {
    public final SdkInitializer.InitResultCallback parent;

    public InitCallbackHolder(SdkInitializer.InitResultCallback callback) {
        parent = callback;
    }
}
