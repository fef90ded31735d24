package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * The type Start animation task.
 *
 */
class StartAnimationTask implements Runnable {

    final ChatRoomMessageAdapter.ViewHolder holder;

    /**
     * Instantiates a new Start animation task.
     *
     * @param chatRoomMessageAdapter the chat room message adapter
     * @param viewHolder             the view holder
     */
    StartAnimationTask(ChatRoomMessageAdapter chatRoomMessageAdapter, ChatRoomMessageAdapter.ViewHolder viewHolder) {
        holder = viewHolder;
    }

    /**
     * Starts the gift image's frame animation only when its background is an AnimationDrawable.
     * Any other background, or none, is left as it is.
     */
    public void run() {
        Drawable drawable = holder.rightSoundProgress.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            holder.rightSoundProgress.setFocusable(true);
            animation.start();
        }
    }
}
