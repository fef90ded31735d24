/*
 * Restyles LoginActivity's clear button, next button and underline as the watched field changes.
 * It uses a fixed minimum of six characters rather than the configurable limits of the password
 * screen.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.util.SimpleTextWatcher;

class LoginPasswordTextWatcher extends SimpleTextWatcher {
    final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.common.util.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Null or empty input hides the clear icon, disables next and greys both next and the
        // underline.
        if (editable == null || editable.length() <= 0) {
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.nextButton.setEnabled(false);
            this.activity.nextButton.setTextColor(this.activity.getResources().getColor(R.color.theme_666666));
            this.activity.bottomView.setBackgroundColor(this.activity.getResources().getColor(R.color.color_b3b3b3));
            return;
        }
        this.activity.clearButton.setVisibility(View.VISIBLE);
        // For example, five characters leave next disabled and grey, and six enable it and turn it
        // purple13.
        boolean longEnough = editable.length() >= 6;
        this.activity.nextButton.setEnabled(longEnough);
        this.activity.nextButton.setTextColor(longEnough ? this.activity.getResources().getColor(R.color.purple13) : this.activity.getResources().getColor(R.color.theme_666666));
        this.activity.bottomView.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
        if (editable.length() > 15) {
            this.activity.mobileInput.setText(editable.toString().substring(0, 15));
            this.activity.mobileInput.setSelection(this.activity.mobileInput.getText().toString().length());
        }
    }
}
