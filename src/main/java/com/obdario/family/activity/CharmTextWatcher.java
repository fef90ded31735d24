package com.obdario.family.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the charm level of the condition to save in step with its field; an empty or unreadable
 * field counts as 0.
 */
class CharmTextWatcher implements TextWatcher {
    final ApplyLimit4FamilyActivity activity;

    CharmTextWatcher(ApplyLimit4FamilyActivity activity) {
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
        this.activity.originalBean.setCharmValue(value);
    }
}
