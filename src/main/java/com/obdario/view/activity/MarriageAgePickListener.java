/*
 * The mate-age range picked in the profile editor: stored as "min|max" (e.g. "22|30"), shown as
 * "22-30岁".
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

class MarriageAgePickListener implements OPViewHelper.PickerSelectListener {

    final UserBaseInfoActivity activity;

    MarriageAgePickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        List ages = OPViewHelper.getInstance().getAgeList();
        if (ages == null || options1 < 0 || options1 + options2 >= ages.size()) {
            return;
        }
        String min = String.valueOf(ages.get(options1));
        String max = String.valueOf(ages.get(options1 + options2));
        activity.ensureMarriageConditions();
        UserInfo.MarriageCondition conditions = activity.userInfo.getMarriage_conditions();
        if (conditions.getMarriage_age() == null) {
            conditions.setMarriage_age(new UserInfo.MarriageCondition.MarriageConditionData());
        }
        String name = (min.equals(max) ? min : min + "-" + max) + "岁";
        conditions.getMarriage_age().setName(name);
        conditions.getMarriage_age().setValue(min + "|" + max);
        activity.updateItemValue(28, name);
        activity.markChangedAndReload();
    }
}
