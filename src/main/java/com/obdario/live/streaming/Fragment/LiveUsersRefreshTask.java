package com.obdario.live.streaming.Fragment;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Polls the audience list of the room on the timer, on the main thread.
 */
class LiveUsersRefreshTask extends TimerTask {
    private final ContentFragment fragment;

    LiveUsersRefreshTask(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.requestLiveList();
            }
        });
    }
}
