package soldavio.ad.listener;

/**
 * Marker interface with no methods. The forwarders' onAdPlayFailed methods are not overrides of
 * it.
 */
public interface InterstitialAdPlayListener {
}
