package soldavio.billing;

/**
 * Wraps a purchase flow's query handler so tasks can carry it as one object.
 */
public class CallbackHolder {
    public final PurchaseFlow.ProductQueryHandler callback;

    public CallbackHolder(PurchaseFlow.ProductQueryHandler callback) {
        this.callback = callback;
    }
}
