/*
 * Click handler that closes PrivilegeActivity by finishing it; it holds only that activity.
 */
package com.obdario.more.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PrivilegeActivity activity;

    BackClickListener(PrivilegeActivity privilegeActivity) {
        this.activity = privilegeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
