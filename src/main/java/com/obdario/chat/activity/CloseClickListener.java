/*
 * Handles the close button. Unless the activity intercepts the close, it hides the guide layout,
 * stopping any animation on it, and finishes the activity.
 */
package com.obdario.chat.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final NewChatActivity activity;

    CloseClickListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view) {
        // If interceptClose returns true, the activity stays open and the guide stays visible.
        if (!this.activity.interceptClose()) {
            this.activity.guideLayout.clearAnimation();
            this.activity.guideLayout.setVisibility(View.GONE);
            this.activity.finish();
        }
    }
    
}
