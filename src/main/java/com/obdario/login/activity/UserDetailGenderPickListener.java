/*
 * Picker callback for UserDetailActivity that acts only when built with genderIndex 0. It shows
 * the picked label in sexView, recolours titleLayout and shows a short toast saying that gender
 * cannot be changed after registration.
 */
package com.obdario.login.activity;

import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.iliaohl.R;
import com.obdario.register.presenter.RegistPresenterImpl;
import com.obdario.user.model.UserInfo;

import java.util.List;

class UserDetailGenderPickListener implements OnOptionsSelectListener {
    final UserDetailActivity activity;
    final int genderIndex;
    final List genderOptions;

    UserDetailGenderPickListener(UserDetailActivity activity, int genderIndex, List genderOptions) {
        this.activity = activity;
        this.genderIndex = genderIndex;
        this.genderOptions = genderOptions;
    }

    @Override // com.bigkoo.pickerview.listener.OnOptionsSelectListener
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (this.genderIndex == 0) {
            // The raw option list's element is cast to CharSequence, so each entry has to be text.
            this.activity.sexView.setText((CharSequence) this.genderOptions.get(options1));
            // The gender value is recomputed through the presenter only while
            // genderManuallySelected is false. Otherwise just the label changes, and
            // genderValueView keeps its earlier value.
            if (!this.activity.genderManuallySelected) {
                // The presenter is cast to RegistPresenterImpl, so any other presenter type would
                // throw ClassCastException here.
                this.activity.gender = ((RegistPresenterImpl) this.activity.presenter).getGenderValue("".equals(this.activity.sexView.getText().toString()) ? UserInfo.MAN : UserInfo.WOMAN);
                this.activity.genderValueView.setText(this.activity.gender);
            }
            this.activity.titleLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.purple13));
            Toast.makeText(this.activity, "注册完成后不能修改性别", Toast.LENGTH_SHORT).show();
        }
    }
}
