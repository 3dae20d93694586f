package soldavio.billing;

/**
 * Gives a ConsumeStarter access to the BillingManager it was built with.
 */
public class BillingManagerHolder implements BillingManager.ConsumeStarter {
    public final BillingManager manager;

    public BillingManagerHolder(BillingManager manager) {
        this.manager = manager;
    }
}
