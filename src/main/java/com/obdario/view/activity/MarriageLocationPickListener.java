/*
 * Handles a province and city picker result for the marriage-location condition of the user shown
 * in UserBaseInfoActivity. The picked indices are looked up in OPViewHelper's province list and in
 * that province's city list, and an index out of range gives empty text. The condition objects are
 * created if missing before anything is written to them. The display name is sent to the activity
 * handler with code 27 and stored as the location name, the raw pair is stored as the value, and
 * then the activity is marked changed and reloaded.
 */
package com.obdario.view.activity;

import android.view.View;

import core.core.core.core.utils.AppUtils;

import app.helper.CommonHelper;

import com.obdario.common.util.StringUtils;
import com.obdario.picker.helper.OPViewHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

class MarriageLocationPickListener implements OPViewHelper.PickerSelectListener {
    final UserBaseInfoActivity activity;

    MarriageLocationPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(Object date, int options1, int options2, int options3, View v) {
        // The province index also selects the city sub-list, so options2 is only meaningful inside
        // the province chosen by options1.
        String opt1tx = OPViewHelper.getInstance().getProvinceList().size() > options1 ? (String) OPViewHelper.getInstance().getProvinceList().get(options1) : "";
        String opt2tx = "";
        if (OPViewHelper.getInstance().getCityList().size() > options1) {
            List<String> cities = (List) OPViewHelper.getInstance().getCityList().get(options1);
            if (AppUtils.isNotEmpty(cities) && cities.size() > options2) {
                opt2tx = cities.get(options2);
            }
        }
        activity.ensureMarriageConditions();
        if (activity.userInfo.getMarriage_conditions().getMarriage_location() == null) {
            activity.userInfo.getMarriage_conditions().setMarriage_location(new UserInfo.MarriageCondition.MarriageConditionData());
        }
        // When city and province match, or both are empty, a single name is shown, so the same
        // region is not shown twice; for example province "X" with city "X" shows "X".
        if (StringUtils.emptyIfNull(opt1tx).equals(opt2tx)) {
            activity.sendHandlerMessage(27, opt1tx);
            activity.userInfo.getMarriage_conditions().getMarriage_location().setName(opt1tx);
        } else {
            String opt1tx_ = CommonHelper.concatPair(opt1tx, opt2tx);
            // When no city was picked the joined pair is dropped and the province alone is shown
            // and stored.
            if ("".equals(opt2tx)) {
                opt1tx_ = opt1tx;
            }
            activity.sendHandlerMessage(27, opt1tx_);
            activity.userInfo.getMarriage_conditions().getMarriage_location().setName(opt1tx_);
        }

        // The stored value always joins both parts with an empty middle piece, even when the
        // displayed name was shortened above.
        String updaData = CommonHelper.concatThree(opt1tx, "", opt2tx);
        activity.userInfo.getMarriage_conditions().getMarriage_location().setValue(updaData);
        activity.markChangedAndReload();
    }
}
