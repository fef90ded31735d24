/*
 * Click handler in UserInfoDetailFragment that opens CarBarnActivity for the shown user and passes
 * their id and nickname as extras.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.view.View;

import com.obdario.live.car.CarBarnActivity;

/**
 * UserInfoDetailFragment 中打开车库页面的点击回调。
 */
class UserInfoCarBarnClickListener implements View.OnClickListener {
    final UserInfoDetailFragment fragment;

    UserInfoCarBarnClickListener(UserInfoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fragment without an activity, for example one already detached, ignores the click.
        if (this.fragment.getActivity() != null) {
            Intent cIntent = new Intent(this.fragment.getActivity(), CarBarnActivity.class);
            cIntent.putExtra("userid", this.fragment.userInfo.getUserid());
            cIntent.putExtra("nickname", this.fragment.userInfo.getNickname());
            this.fragment.getActivity().startActivity(cIntent);
        }
    }
}
