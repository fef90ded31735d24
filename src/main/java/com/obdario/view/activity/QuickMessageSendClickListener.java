/*
 * Sends the typed quick message through QuickMessageAsyncTask, skipping input that is blank once
 * trimmed.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.chat.asynctask.QuickMessageAsyncTask;
import com.obdario.common.util.StringUtils;

class QuickMessageSendClickListener implements View.OnClickListener {
    final SetNewQuickMessageActivity activity;

    QuickMessageSendClickListener(SetNewQuickMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isBlank(activity.messageEdit.getText().toString().trim())) {
            // The text is trimmed again when building the arguments, so surrounding spaces are
            // never sent; the first two arguments are fixed values.
            new QuickMessageAsyncTask(activity).start(new String[]{"1", "", activity.messageEdit.getText().toString().trim()});
        }
    }
}
