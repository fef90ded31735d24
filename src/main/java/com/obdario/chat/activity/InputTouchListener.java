/*
 * On a finger-down while the bottom panel is showing, collapses the panel. It returns false, so
 * the touched view still gets the event and handles it as usual.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/** 按下时若底部面板展开则收起 */
    class InputTouchListener implements View.OnTouchListener {

        final NewChatActivity activity;

        InputTouchListener(NewChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && activity.keyboardPanelHelper.isPanelShowing())
                activity.hideBottomPanel();
            return false;
        }
    }
