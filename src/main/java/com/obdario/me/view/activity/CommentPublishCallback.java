package com.obdario.me.view.activity;

import android.view.View;

/**
 * The back arrow of the hobby page closes it; finish hands the chosen hobbies back.
 */
class CommentPublishCallback implements View.OnClickListener {
    final HobbyLabelActivity activity;

    CommentPublishCallback(HobbyLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
