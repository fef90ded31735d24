/*
 * Turns a two-level picker choice into a hometown. options1 picks the province, and option2 picks
 * the city within that province's city list. Both are stored on the activity's userInfo and shown
 * in row 24, and then the form is marked changed.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.picker.helper.OPViewHelper;

import java.util.List;

import core.core.core.core.utils.AppUtils;

class HometownPickListener implements OPViewHelper.PickerSelectListener {

    final UserBaseInfoActivity activity;

    HometownPickListener(UserBaseInfoActivity userBaseInfoActivity) {
        this.activity = userBaseInfoActivity;
    }

    @Override
    public void onOptionsSelect(Object data, int options1, int option2, int options3, View v) {
        // Province and city fall back to an empty string when an index is out of range, so a
        // partial pick still saves whatever part is valid.
        String city = "";
        String province = OPViewHelper.getInstance().getProvinceList().size() > options1 ? (String) OPViewHelper.getInstance().getProvinceList().get(options1) : "";
        if (OPViewHelper.getInstance().getCityList().size() > options1) {
            // getCityList is indexed by province position, and each entry is a list of that
            // province's city names.
            List<String> tempList = (List) OPViewHelper.getInstance().getCityList().get(options1);
            if (AppUtils.isNotEmpty(tempList) && tempList.size() > option2) {
                city = tempList.get(option2);
            }
        }
        this.activity.userInfo.setHometown_p(province);
        this.activity.userInfo.setHometown_c(city);
        // Show the province only once when it is also the city
        if (StringUtils.nullToEmpty(province).equals(city)) {
            this.activity.updateItemValue(24, this.activity.userInfo.getHometown_p());
        } else {
            // Example: province A with city B displays as AB, with no separator.
            this.activity.updateItemValue(24, this.activity.userInfo.getHometown_p() + this.activity.userInfo.getHometown_c());
        }
        this.activity.markChangedAndReload();
    }
}
