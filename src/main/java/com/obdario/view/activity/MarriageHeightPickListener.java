/*
 * The mate-height range picked in the profile editor: stored as "min|max" in centimetres (e.g.
 * "160|180"), shown as "160cm-180cm"; "不限" at either end is kept as it is.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

class MarriageHeightPickListener implements OPViewHelper.PickerSelectListener {

    final UserBaseInfoActivity activity;

    MarriageHeightPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        List<String> heights = activity.marriageHeightOptions;
        if (heights == null || options1 < 0 || options1 + options2 >= heights.size()) {
            return;
        }
        String min = heights.get(options1);
        String max = heights.get(options1 + options2);
        activity.ensureMarriageConditions();
        UserInfo.MarriageCondition conditions = activity.userInfo.getMarriage_conditions();
        if (conditions.getMarriage_height() == null) {
            conditions.setMarriage_height(new UserInfo.MarriageCondition.MarriageConditionData());
        }
        String name = min.equals(max) ? min : min + "-" + max;
        conditions.getMarriage_height().setName(name);
        conditions.getMarriage_height().setValue(min.replace("cm", "") + "|" + max.replace("cm", ""));
        activity.updateItemValue(26, name);
        activity.markChangedAndReload();
    }
}
