/*
 * Animates trailing dots on the audio call status text. It is called repeatedly with a tick count
 * and redraws the fixed text with part of its tail tinted translucent, so the dots seem to appear
 * one by one.
 */
package com.obdario.chat.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.iliaohl.R;
import com.obdario.common.util.DelayCallback;

class DotsAnimationListener implements DelayCallback {

    final AudioChatActivity activity;
    final String text;

    DotsAnimationListener(AudioChatActivity audioChatActivity, String text) {
        this.activity = audioChatActivity;
        this.text = text;
    }

    @Override
    public void onDelay(long count) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
        // The cycle has three phases. For count 0, 3 or 6 the last two characters are tinted. For
        // count 1 or 4 only the last one is tinted. For count 2 or 5 none are tinted. The text
        // needs at least two characters, because the first span starts at length minus 2.
        long phase = count % 3;
        if (phase == 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 2, this.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (phase == 1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 1, this.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.activity.statusText.setText(spannableStringBuilder);
    }
    
}
