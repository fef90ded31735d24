/*
 * Maps the three-button leave dialog onto the fragment: follow the current user and close the
 * activity, just close it, or do nothing and stay.
 */
package com.obdario.live.streaming.Fragment;

import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;

/**
 * Buttons of the follow-before-leaving dialog: follow and leave, leave, or stay.
 */
class TipsDialogListener implements LiveTipsFragmentDialog_ThreeButton.ButtonListener {
    private final ContentFragment fragment;

    TipsDialogListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onOk(String content) {
        // The follow request is sent before finishing, using the fragment's currentUserId2.
        fragment.followUser("", fragment.currentUserId2);
        leave();
    }

    @Override
    public void onReply() {
        leave();
    }

    /**
     * Does nothing when the fragment is detached and has no activity.
     */
    private void leave() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
