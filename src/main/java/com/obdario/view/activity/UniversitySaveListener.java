/*
 * Save button for the university picker. It sends the choice through SaveUniversityTask only when
 * the scene is "3" and a university is selected. On a non-null reply it posts an event on the
 * event bus and shows the reply content as a toast. In every case the activity finishes at once,
 * without waiting for the task.
 */
package com.obdario.view.activity;

import android.view.View;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserInfo;
import com.obdario.view.asynctask.SaveUniversityTask;

class UniversitySaveListener implements View.OnClickListener {

    final UniversitySelectActivity activity;

    UniversitySaveListener(UniversitySelectActivity universitySelectActivity) {
        this.activity = universitySelectActivity;
    }

    @Override
    public void onClick(View v) {
        if ("3".equals(this.activity.scene)) {
            // The new UserInfo carries only the selected university, so no other profile data is
            // copied into it.
            UserInfo userInfo = new UserInfo();
            if (this.activity.selectedUniversity != null) {
                userInfo.setUniversityBean(this.activity.selectedUniversity);
                new SaveUniversityTask(new AfterAscTaskListener() {
                    @Override
                    public void doAfterAscTask(BaseBean bean) {
                        if (bean != null) {
                            CommonHelper.postEventPair("nearby_EVENT_CODE_002", "obdario://setuniversity", EventBusHelper.getInstance());
                            ToastUtils.show(bean.content);
                        }
                    }
                }).execute(new UserInfo[]{userInfo});
            }
        }
        // Finishing here does not wait for the task, so the toast and event can arrive after the
        // screen has closed.
        this.activity.finish();
    }
}
