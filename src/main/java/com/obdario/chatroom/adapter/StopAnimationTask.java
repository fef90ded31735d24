package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * The type Stop animation task.
 *
 */
class StopAnimationTask implements Runnable {

    final AnimationDrawable animation;

    final ChatRoomMessageAdapter.ViewHolder holder;

    /**
     * Instantiates a new Stop animation task.
     *
     * @param chatRoomMessageAdapter the chat room message adapter
     * @param animDrawable           the anim drawable
     * @param viewHolder             the view holder
     */
    StopAnimationTask(ChatRoomMessageAdapter chatRoomMessageAdapter, AnimationDrawable animDrawable, ChatRoomMessageAdapter.ViewHolder viewHolder) {
        animation = animDrawable;
        holder = viewHolder;
    }

    /**
     * A null animation is allowed. The image and background are cleared either way, so the gift
     * view always ends up blank.
     */
    public void run() {
        if (animation != null) {
            animation.stop();
        }
        holder.rightSoundProgress.setImageDrawable(null);
        holder.rightSoundProgress.setBackgroundDrawable(null);
    }
}
