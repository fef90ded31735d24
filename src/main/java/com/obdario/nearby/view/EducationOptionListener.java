/*
 * Handles a selection in the single-column education picker. It forwards the chosen entry and its
 * resolved value to the activity under "education".
 */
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
    public void onOptionsSelect(Object data, int options1, int options2, int options3, View v) {
        // Indexes beyond the shared education list are ignored; only the first column matters
        // here.
        if (OPViewHelper.getInstance().getEducationList().size() > options1) {
            String val = (String) OPViewHelper.getInstance().getEducationList().get(options1);
            // The picked string is the display key, and resolveValue maps it to the stored value
            // for the "education" field.
            MarriageConditionActivity.updateItem(this.activity, "education", val, this.activity.resolveValue(val, "education"));
        }
    }
}
