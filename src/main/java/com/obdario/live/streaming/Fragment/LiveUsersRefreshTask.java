package com.obdario.live.streaming.Fragment;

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
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.requestLiveList();
            }
        });
    }
}
