/*
 * Orders bid items by ascending loadSort and, when loadSort is equal, by ascending showSort,
 * returning the plain int difference. Example: (1,5) against (1,2) gives 3, so the second item
 * comes first.
 */
package ad.mediation.bidding.request;

import ad.mediation.config.BidAdItem;

import java.util.Comparator;

/**
 * 小的排在前面
 */
class LoadSortComparator implements Comparator<BidAdItem> {
    @Override
    public int compare(BidAdItem bidAdItem1, BidAdItem bidAdItem2) {
        int loadSort1;
        int loadSort2;

        //分组一样
        if (bidAdItem1.getLoadSort() == bidAdItem2.getLoadSort()) {
            loadSort1 = bidAdItem1.getShowSort();
            loadSort2 = bidAdItem2.getShowSort();
        } else {//分组不一样
            loadSort1 = bidAdItem1.getLoadSort();
            loadSort2 = bidAdItem2.getLoadSort();
        }

        return loadSort1 - loadSort2;
    }
}
