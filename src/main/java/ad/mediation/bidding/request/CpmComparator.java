/*
 * Orders bid items by cpm from highest to lowest using Double.compare on the swapped values, so a
 * NaN cpm sorts first and equal values keep the sort's stable order.
 */
package ad.mediation.bidding.request;

import ad.mediation.config.BidAdItem;

import java.util.Comparator;

/**
 * cpm大的排在前面
 */
class CpmComparator implements Comparator<BidAdItem> {
    @Override
    public int compare(BidAdItem bidAdItem1, BidAdItem bidAdItem2) {
        double cpm1 = bidAdItem1.getCpm();
        double cpm2 = bidAdItem2.getCpm();

        // Descending by cpm; equal values return 0.
        return Double.compare(cpm2, cpm1);
    }
}
