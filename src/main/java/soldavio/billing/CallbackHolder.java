package soldavio.billing;

/**
 * Wraps a SkuDetails callback so tasks can carry it as one object.
 */
public class CallbackHolder {
    public final BillingManager.SkuDetailsCallback callback;

    public CallbackHolder(BillingManager.SkuDetailsCallback callback) {
        this.callback = callback;
    }
}
