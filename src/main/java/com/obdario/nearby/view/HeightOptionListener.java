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
    public void onOptionsSelect(Object obj, int i, int i1, int i2, View view) {
        String height1 = "";
        if (this.activity.heightList.size() > i) {
            height1 = (String) this.activity.heightList.get(i);
        }
        String height2 = "";
        List list;
        List subList;
        if ((obj instanceof List) && (list = (List) obj).size() > i && AppUtils.isNotEmpty(subList = (List) list.get(i)) && subList.size() > i1) {
            height2 = (String) subList.get(i1);
        }
        String key = StringUtils.nullToEmpty(height1).equals(height2) ? height1 : CommonHelper.concatThree(height1, "", height2);
        MarriageConditionActivity.updateItem(this.activity, "height", key, height1.replace("", "") + '|' + height2.replace("", ""));
    }
}
