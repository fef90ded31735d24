/*
 * On click, opens CarBarnActivity for the user shown in UserInfoDetailFragment3, passing that
 * user's id and nickname as the userid and nickname extras.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.view.View;

import com.obdario.live.car.CarBarnActivity;

class CarBarnClickListener implements View.OnClickListener {
    final UserInfoDetailFragment3 fragment;

    CarBarnClickListener(UserInfoDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fragment that is not attached returns null here, and the click is then dropped.
        if (null != fragment.getActivity()) {
            Intent intent = new Intent(fragment.getActivity(), CarBarnActivity.class);
            intent.putExtra("userid", fragment.userInfo.getUserid());
            intent.putExtra("nickname", fragment.userInfo.getNickname());
            fragment.getActivity().startActivity(intent);
        }
    }
}
