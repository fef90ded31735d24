/*
 * Click handler that toggles the details activity's action state, then redraws detailList with
 * mode 1.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DetailsActionClickListener implements View.OnClickListener {

    final Dynamic_Details_Activity activity;

    DetailsActionClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toggle runs first, so refreshList redraws with the new state.
        activity.toggleAction();
        activity.refreshList(activity.detailList, 1);
    }
}
