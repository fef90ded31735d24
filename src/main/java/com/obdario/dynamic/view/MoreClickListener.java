package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 DynamicListActivity
 */
class MoreClickListener implements View.OnClickListener {
    /**
     * Opens the follow / report menu for the user whose dynamics are shown.
     */
    final DynamicListActivity activity;
    final String userid;

    MoreClickListener(DynamicListActivity activity, String userid) {
        this.activity = activity;
        this.userid = userid;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu(userid);
    }
}
