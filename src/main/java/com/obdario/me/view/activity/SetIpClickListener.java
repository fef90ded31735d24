/*
 * Opens SetIpActivity whenever the attached view is clicked, using MeActivity both as the intent's
 * context and as the activity that starts it.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.more.view.SetIpActivity;

class SetIpClickListener implements View.OnClickListener {
    final MeActivity activity;

    SetIpClickListener(MeActivity meActivity) {
        this.activity = meActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SetIpActivity.class);
        MeActivity meActivity = this.activity;
        meActivity.startActivity(intent);
    }
}
