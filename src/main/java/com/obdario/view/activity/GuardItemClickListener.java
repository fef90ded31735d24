/*
 * Opens a guard's profile when a row of the guard list is tapped. It copies the id, avatar and
 * nickname from the tapped UserGuardInfo into a new UserBaseInfo and passes that to
 * UserInfoDetailActivity. This happens only when the guard is not anonymous or is the signed-in
 * user.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.weihua.tools.SharePreferenceHelp;

class GuardItemClickListener implements AdapterView.OnItemClickListener {

    final GuardListActivity activity;

    GuardItemClickListener(GuardListActivity guardListActivity) {
        this.activity = guardListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter must hold UserGuardInfo items, because any other type fails this cast.
        UserGuardInfo info = (UserGuardInfo) adapterView.getItemAtPosition(position);
        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.setUserid(info.getUserid());
        userInfo.setAvatar(info.getAvatar());
        userInfo.setNickname(info.getNickname());
        // Only non-anonymous guards, or the current user, open the profile page
        if (info.getAnonymity().equals("0") || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(info.getUserid())) {
            Intent intent = new Intent(this.activity, UserInfoDetailActivity.class);
            intent.putExtra("distance", userInfo.getDistance());
            intent.putExtra("userid", userInfo.getUserid());
            // The whole UserBaseInfo goes along as an extra, as well as its separate distance and
            // userid values.
            intent.putExtra("userInfo", userInfo);
            this.activity.startActivity(intent);
        }
    }
}
