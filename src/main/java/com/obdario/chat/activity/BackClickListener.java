package com.obdario.chat.activity;

import android.view.View;

/**
 * The back icon of the chat settings: closes the screen through finish(), so the intimacy change
 * check there runs.
 */
class BackClickListener implements View.OnClickListener {
    private final ChatSettingActivity activity;

    BackClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
