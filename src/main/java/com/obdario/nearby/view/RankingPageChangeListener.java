/*
 * Reacts to page selection in NearByActivityNew's ranking pager by reading the RankingListType at
 * the selected position. A type named "city" sets the activity's defaultAddress to "1". For any
 * other type, if the preference key_filter_flag followed by the type's type value is true, the
 * activity refreshes the filter data for that page. The scroll callbacks do nothing.
 */
package com.obdario.nearby.view;

import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;

import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.ranking.entity.RankingListType;

class RankingPageChangeListener implements ViewPager.OnPageChangeListener {

    final NearByActivityNew activity;

    RankingPageChangeListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CommonHelper.logIntMessage(" position:",position,5,"NearByActivityNew");


        // Page positions are used directly as indices into rankingList, and a null entry leaves
        // the selection with no effect.
        if (activity.rankingList != null && activity.rankingList.get(position) != null) {
            RankingListType rankingListType = activity.rankingList.get(position);
            AppLogs.log(5, "NearByActivityNew", " RankingListType :" + rankingListType);
            if (rankingListType != null
                    && StringUtils.isNotEmpty(rankingListType.getName())
                    && "city".equals(rankingListType.getName())) {
                activity.defaultAddress = "1";
            } else {
                if (rankingListType == null) {
                    return;
                }
                // The key is the prefix with the type appended; e.g. a type of 3 reads
                // key_filter_flag3.
                if (activity.preferences.getBooleanValue(CommonHelper.newBuilderFrom("key_filter_flag").append(rankingListType.getType()).toString())) {
                    AppLogs.log(5, "NearByActivityNew", "第一次筛选条件查询~~~");
                    activity.refreshFilterData(position, rankingListType.getType());
                }
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
