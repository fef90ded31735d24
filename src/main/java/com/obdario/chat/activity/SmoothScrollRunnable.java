/*
 * Scrolls the activity's message list by startX minus endX pixels over 300 ms. For example, startX
 * 500 and endX 200 give a scroll distance of 300 pixels.
 */
package com.obdario.chat.activity;

class SmoothScrollRunnable implements Runnable {

        final NewChatActivity activity;
        final int endX;
        final int startX;

        SmoothScrollRunnable(NewChatActivity activity, int startX, int endX) {
            this.activity = activity;
            this.startX = startX;
            this.endX = endX;
        }

        @Override
        public void run() {
            activity.messageListView.smoothScrollBy(startX - endX, 300);
        }
    }
