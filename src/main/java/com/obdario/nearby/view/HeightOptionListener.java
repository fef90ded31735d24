/*
 * Handles a selection in the two-column height picker. The lower bound is read from the activity's
 * own heightList, and the upper bound from the second-column lists passed in as data. The result
 * reaches the activity as a key and a '|'-joined value under "height".
 */
package com.obdario.nearby.view;

import android.view.View;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.picker.helper.OPViewHelper;

import java.util.List;

/**
 * MarriageConditionActivity 中身高选择器的选中回调。
 */
class HeightOptionListener implements OPViewHelper.PickerSelectListener {
    final MarriageConditionActivity activity;

    HeightOptionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        String heightMin = "";
        // Unlike the age and education listeners, there is no early exit. An out-of-range first
        // index just leaves the minimum empty, and the activity is still updated.
        if (this.activity.heightList.size() > options1) {
            heightMin = this.activity.heightList.get(options1);
        }
        String heightMax = "";
        List list;
        List subList;
        // The maximum is data[options1][options2], taken only when data is a List, the sublist is
        // non-empty and options2 is in range; otherwise it stays empty.
        if ((data instanceof List) && (list = (List) data).size() > options1 && AppUtils.isNotEmpty(subList = (List) list.get(options1)) && subList.size() > options2) {
            heightMax = (String) subList.get(options2);
        }
        // Equal bounds show a single value; different bounds are combined by concatThree.
        String key = StringUtils.nullToEmpty(heightMin).equals(heightMax) ? heightMin : CommonHelper.concatThree(heightMin, "", heightMax);
        // The stored value always carries both ends around a '|', even when one or both are empty.
        MarriageConditionActivity.updateItem(this.activity, "height", key, heightMin.replace("", "") + '|' + heightMax.replace("", ""));
    }
}
