/*
 * RxJava consumer for PhotosActivity events. An EventMsg of type 1 shows an error dialog saying
 * the message was recalled; other types are ignored, and a non-EventMsg item fails the cast.
 */
package com.obdario.more.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class RevokeEventConsumer implements Consumer {
    final PhotosActivity activity;

    RevokeEventConsumer(PhotosActivity photosActivity) {
        this.activity = photosActivity;
    }

    @Override
    public void accept(@NonNull Object event) throws Exception {
        if (((EventMsg) event).getType() == 1) {
            this.activity.showErrorDialog("消息已撤回");
        }
    }
}
