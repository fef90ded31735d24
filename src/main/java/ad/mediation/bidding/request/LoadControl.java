package ad.mediation.bidding.request;

import java.util.HashSet;
import java.util.Set;

/**
 * Ad sources (by their config id) that are switched off and skipped when loading.
 */
class LoadControl {

    private static final Set<Integer> SKIPPED = new HashSet<>();

    private LoadControl() {
    }

    static synchronized boolean shouldSkip(int sourceId) {
        return SKIPPED.contains(sourceId);
    }

    static synchronized void setSkipped(int sourceId, boolean skipped) {
        if (skipped) {
            SKIPPED.add(sourceId);
        } else {
            SKIPPED.remove(sourceId);
        }
    }
}
