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
    public void onOptionsSelect(Object obj, int i, int i1, int i2, View view) {
        if (OPViewHelper.getInstance().getIncomeList().size() > i) {
            String val = (String) OPViewHelper.getInstance().getIncomeList().get(i);
            MarriageConditionActivity.updateItem(this.activity, "income", val, this.activity.resolveValue(val, "income"));
        }
    }
}
