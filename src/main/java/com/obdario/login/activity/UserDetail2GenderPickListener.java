/*
 * Picker callback for UserDetailActivity2 that acts only when built with genderIndex 0; with any
 * other index, selections are ignored. It marks the gender as picked by hand, stores it in
 * LoginModuleManager and shows the picked label through setGender2.
 */
package com.obdario.login.activity;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.user.model.UserInfo;

import java.util.List;

class UserDetail2GenderPickListener implements OnOptionsSelectListener {
    final UserDetailActivity2 activity;
    final int genderIndex;
    final List genderOptions;

    UserDetail2GenderPickListener(UserDetailActivity2 activity, int genderIndex, List genderOptions) {
        this.activity = activity;
        this.genderIndex = genderIndex;
        this.genderOptions = genderOptions;
    }

    @Override // com.bigkoo.pickerview.listener.OnOptionsSelectListener
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (this.genderIndex == 0) {
            this.activity.genderManuallySelected = true;
            // Position 0 maps to UserInfo.MAN and any other position to UserInfo.WOMAN, so the
            // option list has to put the male entry first.
            if (options1 != 0) {
                LoginModuleManager.getInstance().setGender(UserInfo.WOMAN);
            } else {
                LoginModuleManager.getInstance().setGender(UserInfo.MAN);
            }
            // genderOptions is a raw List, so the label is cast to String; an element of any other
            // type would throw ClassCastException.
            this.activity.setGender2((String) this.genderOptions.get(options1));
        }
    }
}
