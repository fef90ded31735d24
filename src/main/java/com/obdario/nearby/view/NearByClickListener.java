/*
 * Click handler that opens the nearby search through NearByActivityNew.openNearSearch, whatever
 * view was clicked.
 */
package com.obdario.nearby.view;

import android.view.View;

class NearByClickListener implements View.OnClickListener {

    final NearByActivityNew activity;

    NearByClickListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNearSearch();
    }
}
