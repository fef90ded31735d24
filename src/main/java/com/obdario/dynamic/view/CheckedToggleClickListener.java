/*
 * Click handler in the details screen that unchecks the comment checkbox if it is checked, then
 * hides the soft keyboard for the comment input.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.obdario.common.util.MiscUtils;

class CheckedToggleClickListener implements View.OnClickListener {

    final Dynamic_Details_Activity activity;

    CheckedToggleClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.commentCheckBox != null && activity.commentCheckBox.isChecked()) {
            // toggledOff is set before setChecked(false), so anything run by that change already
            // sees it as true.
            activity.toggledOff = true;
            activity.commentCheckBox.setChecked(false);
        }

        if (activity.commentInput != null) {
            // The keyboard is hidden on every click, whether or not the box was checked.
            MiscUtils.hideSoftKeyboard(activity, activity.commentInput);
        }
    }
}
