package ad.mediation.bidding.request;

import com.bytedance.msdk.api.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads loaded and the failures of each mediation slot's current bidding request. A new request
 * of a slot clears what the slot had.
 */
class BiddingCache {

    /** How many load layers a request may use (pre_load_sort_control) when not configured. */
    static final int DEFAULT_PRE_LOAD_SORT_CONTROL = 2;

    private static final BiddingCache INSTANCE = new BiddingCache();

    private final Map<String, List<BiddingAdEntry>> entries = new HashMap<>();
    private final Map<String, Map<String, AdError>> failures = new HashMap<>();
    private final Map<String, Integer> preLoadSortControl = new HashMap<>();

    private BiddingCache() {
    }

    static BiddingCache getInstance() {
        return INSTANCE;
    }

    synchronized void startRequest(String slotId, long startTime) {
        entries.put(slotId, new ArrayList<BiddingAdEntry>());
        failures.put(slotId, new HashMap<String, AdError>());
    }

    synchronized void addEntry(String slotId, BiddingAdEntry entry) {
        List<BiddingAdEntry> list = entries.get(slotId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(slotId, list);
        }
        list.add(entry);
    }

    synchronized void addFailure(String slotId, String networkSlotId, long startTime, AdError error) {
        Map<String, AdError> map = failures.get(slotId);
        if (map == null) {
            map = new HashMap<>();
            failures.put(slotId, map);
        }
        map.put(networkSlotId, error);
    }

    /** The loaded ads of the slot's current request. */
    synchronized List<BiddingAdEntry> getEntries(String slotId) {
        List<BiddingAdEntry> list = entries.get(slotId);
        return list == null ? new ArrayList<BiddingAdEntry>() : new ArrayList<>(list);
    }

    /** The loaded ad of the source slot in the slot's current request, or null. */
    synchronized BiddingAdEntry getEntry(String slotId, String networkSlotId) {
        for (BiddingAdEntry e : getEntries(slotId)) {
            if (e.callback != null && networkSlotId != null && networkSlotId.equals(e.callback.getAdNetworkSlotId())) {
                return e;
            }
        }
        return null;
    }

    synchronized int getPreLoadSortControl(String slotId) {
        Integer value = preLoadSortControl.get(slotId);
        return value == null ? DEFAULT_PRE_LOAD_SORT_CONTROL : value;
    }

    synchronized void setPreLoadSortControl(String slotId, int layers) {
        preLoadSortControl.put(slotId, layers);
    }
}
