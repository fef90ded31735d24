/*
 * Handles a selection in the single-column income picker. It forwards the chosen entry and its
 * resolved value to the activity under "income".
 */
package com.obdario.nearby.view;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;

/**
 * MarriageConditionActivity 中月收入选择器的选中回调。
 */
class IncomeOptionListener implements OPViewHelper.PickerSelectListener {
    final MarriageConditionActivity activity;

    IncomeOptionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        // An index outside the shared income list is ignored, so a stale picker position cannot
        // cause an out-of-bounds read.
        if (OPViewHelper.getInstance().getIncomeList().size() > options1) {
            String val = (String) OPViewHelper.getInstance().getIncomeList().get(options1);
            // The picked string serves as the display key, and resolveValue gives the stored value
            // for "income".
            MarriageConditionActivity.updateItem(this.activity, "income", val, this.activity.resolveValue(val, "income"));
        }
    }
}
