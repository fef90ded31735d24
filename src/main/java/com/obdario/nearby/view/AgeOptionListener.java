/*
 * Handles a selection in the two-column age picker of MarriageConditionActivity and pushes the
 * result back to the activity. The lower bound comes from the shared age list in OPViewHelper. The
 * upper bound comes from the second-column lists passed in as data. Both bounds are turned into a
 * display key and a stored value, and these go to MarriageConditionActivity.updateItem under
 * "age".
 */
package com.obdario.nearby.view;

import android.view.View;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.helper.OPViewHelper;

import java.util.List;

/**
 * MarriageConditionActivity 中年龄选择器的选中回调。
 */
class AgeOptionListener implements OPViewHelper.PickerSelectListener {
    final MarriageConditionActivity activity;

    AgeOptionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        // Selections whose first index falls outside the shared age list are dropped, so the
        // activity is not updated.
        if (OPViewHelper.getInstance().getAgeList().size() > options1) {
            String ageMin;
            String ageMax;
            // When the chosen first-column entry has an empty name, both bounds are left empty and
            // the second column is ignored.
            if ("".equals(((SearchParameterEntity.OptionsEntity) OPViewHelper.getInstance().getAgeList().get(options1)).getName())) {
                ageMin = "";
                ageMax = "";
            } else {
                ageMin = AppHelper.nullToEmpty(((SearchParameterEntity.OptionsEntity) OPViewHelper.getInstance().getAgeList().get(options1)).getValue());
                // The upper bound is data[options1][options2], and it is read only when data is a
                // List with both indexes in range. For example, options1 = 2 and options2 = 5 need
                // data to hold at least 3 sublists and the third to hold at least 6 entries.
                // Otherwise ageMax stays empty.
                if ((data instanceof List) && ((List) data).size() > options1 && ((List<SearchParameterEntity.OptionsEntity>) ((List) data).get(options1)) != null && ((List<SearchParameterEntity.OptionsEntity>) ((List) data).get(options1)).size() > options2) {
                    ageMax = AppHelper.nullToEmpty(((List<SearchParameterEntity.OptionsEntity>) ((List) data).get(options1)).get(options2).getValue());
                } else {
                    ageMax = "";
                }
            }
            String key;
            // Equal bounds, including both empty, collapse into a single-value key. Differing
            // bounds build a four-part key from both ends.
            if (AppHelper.nullToEmpty(ageMin).equals(ageMax)) {
                if ("".equals(ageMin)) {
                    key = ageMin;
                } else {
                    key = CommonHelper.concatPair(ageMin, "");
                }
            } else {
                key = CommonHelper.concatFour(ageMin, "", ageMax, "");
            }
            String value = CommonHelper.concatThree(ageMin, "", ageMax);
            MarriageConditionActivity.updateItem(this.activity, "age", key, value);
        }
    }
}
