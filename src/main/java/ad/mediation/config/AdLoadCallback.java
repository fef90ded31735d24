package ad.mediation.config;

/**
 * The load callback of one ad source in a bidding request: which source slot it loads.
 */
public interface AdLoadCallback {

    String getAdNetworkSlotId();
}
