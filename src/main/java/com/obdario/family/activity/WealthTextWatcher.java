package com.obdario.family.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the wealth level of the condition to save in step with its field; an empty or unreadable
 * field counts as 0.
 */
class WealthTextWatcher implements TextWatcher {
    final ApplyLimit4FamilyActivity activity;

    WealthTextWatcher(ApplyLimit4FamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.activity.originalBean == null) {
            return;
        }
        int value = 0;
        try {
            value = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        this.activity.originalBean.setWealthValue(value);
    }
}
