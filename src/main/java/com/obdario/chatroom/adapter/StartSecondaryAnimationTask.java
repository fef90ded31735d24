package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * The type Start secondary animation task.
 *
 */
class StartSecondaryAnimationTask implements Runnable {

    final ChatRoomMessageAdapter.ViewHolder holder;

    /**
     * Instantiates a new Start secondary animation task.
     *
     * @param chatRoomMessageAdapter the chat room message adapter
     * @param viewHolder             the view holder
     */
    StartSecondaryAnimationTask(ChatRoomMessageAdapter chatRoomMessageAdapter, ChatRoomMessageAdapter.ViewHolder viewHolder) {
        holder = viewHolder;
    }

    /**
     * Starts the secondary image's frame animation only when its background is an
     * AnimationDrawable. Any other background, or none, is left untouched.
     */
    public void run() {
        Drawable drawable = holder.leftSoundProgress.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            holder.leftSoundProgress.setFocusable(true);
            animation.start();
        }
    }
}
