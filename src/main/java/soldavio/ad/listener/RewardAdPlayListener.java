package soldavio.ad.listener;

/**
 * Marker interface with no methods. RewardAdFailureForwarder's onAdPlayFailed is not an override
 * of it.
 */
public interface RewardAdPlayListener {
}
