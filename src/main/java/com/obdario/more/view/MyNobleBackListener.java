/*
 * Click handler that closes MyNobleActivity by finishing it; it stores only that activity.
 */
package com.obdario.more.view;

import android.view.View;

class MyNobleBackListener implements View.OnClickListener {
    final MyNobleActivity activity;

    MyNobleBackListener(MyNobleActivity myNobleActivity) {
        this.activity = myNobleActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
