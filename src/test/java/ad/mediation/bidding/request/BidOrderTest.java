/*
 * Checks the two comparators that order bid sources: CpmComparator ranks by price with the highest
 * first, and LoadSortComparator ranks by load sort, then by show sort.
 */
package ad.mediation.bidding.request;

import static org.junit.Assert.assertEquals;

import ad.mediation.config.BidAdItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Client-side bidding: the order the ad sources are tried and ranked in. */
public class BidOrderTest {

    private static BidAdItem item(String name, String cpm, int loadSort, int showSort) {
        BidAdItem item = new BidAdItem();
        item.setAdNetworkName(name);
        item.setCpm(cpm);
        item.setLoadSort(loadSort);
        item.setShowSort(showSort);
        return item;
    }

    /**
     * Joins the network names with single spaces; trim drops the trailing one.
     */
    private static String names(List<BidAdItem> items) {
        StringBuilder out = new StringBuilder();
        for (BidAdItem item : items) {
            out.append(item.getAdNetworkName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void highestCpmBidComesFirst() {
        // Prices compare as numbers, not as text: 12 outranks 3.25, which outranks 1.5, and the
        // unparsable price goes last.
        List<BidAdItem> bids = new ArrayList<>(Arrays.asList(
                item("a", "1.5", 0, 0), item("b", "12", 0, 0), item("c", "not a price", 0, 0), item("d", "3.25", 0, 0)));
        bids.sort(new CpmComparator());
        assertEquals("b d a c", names(bids));
    }

    @Test
    public void loadGroupsComeInOrderAndShowOrderDecidesWithinAGroup() {
        // Both sources with load sort 1 come before load sort 2, and between them show sort 2
        // comes before show sort 5.
        List<BidAdItem> sources = new ArrayList<>(Arrays.asList(
                item("late", "0", 2, 0), item("second", "0", 1, 5), item("first", "0", 1, 2)));
        sources.sort(new LoadSortComparator());
        assertEquals("first second late", names(sources));
    }
}
