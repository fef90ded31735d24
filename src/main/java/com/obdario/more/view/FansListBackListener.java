/*
 * Click handler that closes FansListActivity by finishing it; it holds only that activity.
 */
package com.obdario.more.view;

import android.view.View;

class FansListBackListener implements View.OnClickListener {
    final FansListActivity activity;

    FansListBackListener(FansListActivity fansListActivity) {
        this.activity = fansListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
