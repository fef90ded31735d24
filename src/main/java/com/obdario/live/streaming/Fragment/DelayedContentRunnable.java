/*
 * When run, reloads the room details only while the fragment still has an activity; a detached
 * fragment skips the load.
 */
package com.obdario.live.streaming.Fragment;

/**
 * The delayed refresh of the room details.
 */
class DelayedContentRunnable implements Runnable {
    private final ContentFragment fragment;

    DelayedContentRunnable(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.loadRoomDetail();
        }
    }
}
