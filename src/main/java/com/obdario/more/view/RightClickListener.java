/*
 * Click handler on PrivilegeActivity that opens MyNobleActivity with an explicit intent that
 * carries no extras.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

class RightClickListener implements View.OnClickListener {
    final PrivilegeActivity activity;

    RightClickListener(PrivilegeActivity privilegeActivity) {
        this.activity = privilegeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MyNobleActivity.class));
    }
}
