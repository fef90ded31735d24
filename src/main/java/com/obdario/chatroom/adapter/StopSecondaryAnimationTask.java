package com.obdario.chatroom.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * The type Stop secondary animation task.
 *
 */
class StopSecondaryAnimationTask implements Runnable {

    final AnimationDrawable animation;

    final ChatRoomMessageAdapter.ViewHolder holder;

    /**
     * Instantiates a new Stop secondary animation task.
     *
     * @param chatRoomMessageAdapter the chat room message adapter
     * @param animDrawable           the anim drawable
     * @param viewHolder             the view holder
     */
    StopSecondaryAnimationTask(ChatRoomMessageAdapter chatRoomMessageAdapter, AnimationDrawable animDrawable, ChatRoomMessageAdapter.ViewHolder viewHolder) {
        animation = animDrawable;
        holder = viewHolder;
    }

    /**
     * A null animation is allowed. The secondary image and its background are cleared either way,
     * so the view always ends up blank.
     */
    public void run() {
        if (animation != null) {
            animation.stop();
        }
        holder.leftSoundProgress.setImageDrawable(null);
        holder.leftSoundProgress.setBackgroundDrawable(null);
    }
}
