package com.obdario.chat.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.iliaohl.R;
import com.obdario.common.util.DelayCallback;

class DotsAnimationListener implements DelayCallback {

    final AudioChatActivity activity;
    final String text;

    DotsAnimationListener(AudioChatActivity audioChatActivity, String str) {
        this.activity = audioChatActivity;
        this.text = str;
    }

    @Override
    public void onDelay(long l) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
        long j = l % 3;
        if (j == 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 2, this.text.length(), 33);
        } else if (j == 1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 1, this.text.length(), 33);
        }
        this.activity.statusText.setText(spannableStringBuilder);
    }
    
}
