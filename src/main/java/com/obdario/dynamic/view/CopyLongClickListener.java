/*
 * Long-click handler that copies the text of the details screen's content view to the clipboard.
 */
package com.obdario.dynamic.view;

import android.view.View;

class CopyLongClickListener implements View.OnLongClickListener {

    final Dynamic_Details_Activity activity;

    CopyLongClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.copyToClipboard(activity.contentView.getText().toString());
        // Returning true marks the long click as consumed, so no further long-click handling
        // follows.
        return true;
    }
}
