package com.obdario.login.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Releasing a touch on "get a name" asks for a random nickname of the gender shown.
 */
class UserDetail2NameTouchListener implements View.OnTouchListener {
    final UserDetailActivity2 activity;

    UserDetail2NameTouchListener(UserDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.saveGender(this.activity.sexView.getText().toString());
        }
        return false;
    }
}
