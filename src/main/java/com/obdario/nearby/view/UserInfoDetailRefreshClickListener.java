/*
 * Click handler that calls UserInfoDetailFragment2.openPublish.
 */
package com.obdario.nearby.view;

import android.view.View;

/**
 * UserInfoDetailFragment2 的按钮点击回调。
 */
class UserInfoDetailRefreshClickListener implements View.OnClickListener {
    final UserInfoDetailFragment2 fragment;

    UserInfoDetailRefreshClickListener(UserInfoDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openPublish();
    }
}
