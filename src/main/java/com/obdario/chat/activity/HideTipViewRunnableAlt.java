/*
 * Sets the chat activity's tip view to GONE when run, the same action HideTipViewRunnable
 * performs.
 */
package com.obdario.chat.activity;

import android.view.View;

    class HideTipViewRunnableAlt implements Runnable {

        final NewChatActivity activity;

        HideTipViewRunnableAlt(NewChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.tipView.setVisibility(View.GONE);
        }
    }
