/*
 * Applies an income choice from the picker. It updates row 30, reloads user info, writes the text
 * into the marriage-condition income entry, and marks the form changed.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.picker.helper.OPViewHelper;
import com.obdario.user.model.UserInfo;

class IncomePickListener implements OPViewHelper.PickerSelectListener {

    final UserBaseInfoActivity activity;

    IncomePickListener(UserBaseInfoActivity userBaseInfoActivity) {
        this.activity = userBaseInfoActivity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int option2, int options3, View v) {
        // A pick past the end of the income list is dropped without any update.
        if (OPViewHelper.getInstance().getIncomeList().size() > options1) {
            String incomeName = (String) OPViewHelper.getInstance().getIncomeList().get(options1);
            this.activity.updateItemValue(30, incomeName);
            this.activity.reloadUserInfo();
            // The income entry is created when absent so both setters below have a target, and
            // name and value receive the same text.
            if (this.activity.userInfo.getMarriage_conditions().getMarriage_income() == null) {
                this.activity.userInfo.getMarriage_conditions().setMarriage_income(new UserInfo.MarriageCondition.MarriageConditionData());
            }
            this.activity.userInfo.getMarriage_conditions().getMarriage_income().setName(incomeName);
            this.activity.userInfo.getMarriage_conditions().getMarriage_income().setValue(incomeName);
            this.activity.markChangedAndReload();
        }
    }
}
