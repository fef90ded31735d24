/*
 * Drives the image preview in the chat screen while Universal Image Loader fetches an image for a
 * given message. The loading spinner is animated from start until load completes, fails or is
 * cancelled. Failure and cancel fall back to the default header drawable. A successful load starts
 * one read-tracking thread per message id.
 */
package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {

    final NewChatActivity activity;
    final ChatMessage message;

    AvatarLoadListener(NewChatActivity newChatActivity, ChatMessage chatMessage) {
        this.activity = newChatActivity;
        this.message = chatMessage;
    }

    /**
     * Cancel and failure share the same handling: hide the spinner and show the default header
     * drawable instead of a blank view.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingView.clearAnimation();
        this.activity.previewImage.setImageResource(R.drawable.ms_common_def_header);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingView.clearAnimation();
        this.activity.previewImage.setImageBitmap(bitmap);
        // The static map keyed by message id lets only the first successful load of a message
        // start a ReadMessageThread. Later loads of the same message reuse the stored entry and
        // start nothing.
        if (NewChatActivity.messageThreads.get(this.message.getMsgID()) == null) {
            Thread thread = this.activity.new ReadMessageThread(this.message.getMsgID());
            thread.start();
            NewChatActivity.messageThreads.put(this.message.getMsgID(), thread);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingView.clearAnimation();
        this.activity.previewImage.setImageResource(R.drawable.ms_common_def_header);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.wait_animation));
    }
}
