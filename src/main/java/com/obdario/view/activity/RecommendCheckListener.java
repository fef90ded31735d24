/*
 * Watches the opt-in checkbox of NewRecommendAnchorActivity and logs "YF_check" only on the first
 * check in the "sendmsg" flow; checkedState is set on every change, unchecking included, so later
 * checks are never logged.
 */
package com.obdario.view.activity;

import android.widget.CompoundButton;

import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.Analytics;

class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewRecommendAnchorActivity activity;

    RecommendCheckListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (StringUtils.isNotEmpty(activity.type) && "sendmsg".equals(activity.type) && isChecked && !activity.checkedState) {
            Analytics.onEvent("YF_check");
        }
        activity.checkedState = true;
    }
}
