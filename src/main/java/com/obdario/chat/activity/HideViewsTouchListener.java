/*
 * On any touch of the attached view, closes the expression and more panels in the chat screen.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class HideViewsTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    HideViewsTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.expressionLayout.setVisibility(View.GONE);
        this.activity.moreLayout.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still scrolls or clicks as
        // usual.
        return false;
    }
}
