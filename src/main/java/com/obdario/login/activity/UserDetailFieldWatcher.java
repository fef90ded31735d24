/*
 * Text watcher for UserDetailActivity that colours fieldLine purple13 while the watched field has
 * text, and grey (color_b3b3b3) when it is empty or null.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

class UserDetailFieldWatcher extends SimpleTextWatcher {
    final UserDetailActivity activity;

    UserDetailFieldWatcher(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (editable == null || editable.length() <= 0) {
            this.activity.fieldLine.setBackgroundColor(this.activity.getResources().getColor(R.color.color_b3b3b3));
        } else {
            this.activity.fieldLine.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
        }
    }
}
