/*
 * Maps app bar states onto NearByActivityNew: COLLAPSED marks the activity collapsed, and every
 * other state, whether expanded or part-way, marks it expanded. Each change logs, calls
 * onExpandStateChanged, sets the shared appBarExpanded flag, then calls the matching collapse or
 * expand hook, in that order.
 */
package com.obdario.nearby.view;

import app.helper.CommonHelper;

import com.rensavio.obdario.commonlibrary.view.AppBarStateChangeListener;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.google.android.material.appbar.AppBarLayout;

class AppBarCollapseListener extends AppBarStateChangeListener {
    final NearByActivityNew activity;

    AppBarCollapseListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        if (State.COLLAPSED == state) {
            LogUtils.debug("NearByActivityNew", CommonHelper.newBuilderFrom("折叠，").append(appBarLayout.getHeight()).toString());
            activity.onExpandStateChanged(false);
            // The flag is written after onExpandStateChanged, so code reached from that call still
            // reads the old appBarExpanded value.
            activity.appBarExpanded = false;
            activity.onAppBarCollapsed();
        } else {
            LogUtils.debug("NearByActivityNew", "展开，或者中间");
            activity.onExpandStateChanged(true);
            activity.appBarExpanded = true;
            activity.onAppBarExpanded();
        }
    }
}
