/*
 * Text watcher for UserDetailActivity that colours nicknameLine purple13 while the watched field
 * holds text, and grey (color_b3b3b3) when it is empty or null.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

class UserDetailInputWatcher extends SimpleTextWatcher {
    final UserDetailActivity activity;

    UserDetailInputWatcher(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        this.activity.nicknameLine.setBackgroundColor((editable == null || editable.length() <= 0) ? this.activity.getResources().getColor(R.color.color_b3b3b3) : this.activity.getResources().getColor(R.color.purple13));
    }
}
