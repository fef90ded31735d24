package com.obdario.login.activity;

import android.text.Editable;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

/**
 * Colours the line under the invitation code: grey while empty, purple once a code is entered.
 */
class UserDetail2InviteCodeWatcher extends SimpleTextWatcher {
    final UserDetailActivity2 activity;

    UserDetail2InviteCodeWatcher(UserDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.lineFour.setBackgroundColor((editable == null || editable.length() <= 0) ? this.activity.getResources().getColor(R.color.color_b3b3b3) : this.activity.getResources().getColor(R.color.purple13));
    }
}
