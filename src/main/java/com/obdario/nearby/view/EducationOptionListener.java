package com.obdario.nearby.view;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;

/**
 * MarriageConditionActivity 中教育程度选择器的选中回调。
 */
class EducationOptionListener implements OPViewHelper.PickerSelectListener {
    final MarriageConditionActivity activity;

    EducationOptionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object obj, int i, int i1, int i2, View view) {
        if (OPViewHelper.getInstance().getEducationList().size() > i) {
            String val = (String) OPViewHelper.getInstance().getEducationList().get(i);
            MarriageConditionActivity.updateItem(this.activity, "education", val, this.activity.resolveValue(val, "education"));
        }
    }
}
