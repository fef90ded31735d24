package com.obdario.nearby.view;

import android.view.View;

/**
 * The publish button of the profile's blog tab opens the publish flow.
 */
class PublishClickListener implements View.OnClickListener {
    final UserInfoDetailFragment2 fragment;

    PublishClickListener(UserInfoDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPublish();
    }
}
