/*
 * Closes FriendsActivity whenever the view it is attached to is clicked.
 */
package com.obdario.me.view.activity;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final FriendsActivity activity;

    FinishActivityClickListener(FriendsActivity friendsActivity) {
        this.activity = friendsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
