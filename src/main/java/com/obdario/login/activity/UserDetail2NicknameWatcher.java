package com.obdario.login.activity;

import android.text.Editable;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

/**
 * Colours the line under the nickname: grey while empty, purple once a name is entered.
 */
class UserDetail2NicknameWatcher extends SimpleTextWatcher {
    final UserDetailActivity2 activity;

    UserDetail2NicknameWatcher(UserDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.lineOne.setBackgroundColor((editable == null || editable.length() <= 0) ? this.activity.getResources().getColor(R.color.color_b3b3b3) : this.activity.getResources().getColor(R.color.purple13));
    }
}
