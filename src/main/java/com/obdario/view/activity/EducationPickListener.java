/*
 * Applies an education choice from the picker to UserBaseInfoActivity. It updates row 29, reloads
 * user info, writes the text into the marriage-condition education entry, and then marks the form
 * changed.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;
import com.obdario.user.model.UserInfo;

class EducationPickListener implements OPViewHelper.PickerSelectListener {

    final UserBaseInfoActivity activity;

    EducationPickListener(UserBaseInfoActivity userBaseInfoActivity) {
        this.activity = userBaseInfoActivity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int option2, int options3, View v) {
        // An index past the end of the education list is ignored, so an out-of-range pick changes
        // nothing.
        if (OPViewHelper.getInstance().getEducationList().size() > options1) {
            String education = (String) OPViewHelper.getInstance().getEducationList().get(options1);
            this.activity.updateItemValue(29, education);
            this.activity.reloadUserInfo();
            // The entry is created when absent so the name and value setters below have an object
            // to write to.
            if (this.activity.userInfo.getMarriage_conditions().getMarriage_education() == null) {
                this.activity.userInfo.getMarriage_conditions().setMarriage_education(new UserInfo.MarriageCondition.MarriageConditionData());
            }
            // Name and value both receive the display text, because the picker supplies no
            // separate code.
            this.activity.userInfo.getMarriage_conditions().getMarriage_education().setName(education);
            this.activity.userInfo.getMarriage_conditions().getMarriage_education().setValue(education);
            this.activity.markChangedAndReload();
        }
    }
}
