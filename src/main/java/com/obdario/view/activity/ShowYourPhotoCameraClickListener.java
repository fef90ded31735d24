/*
 * Drives the main action button of ShowYourPhotoActivity, choosing one of three outcomes from
 * activityType and the button's current label.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

// activityType 为 1001 或按钮文字为 R.string.ms_camera_retry 时打开拍照页；
// activityType 为 0 时关闭 SetYourPhotoActivity 和本页；其余调用 proceed()。
class ShowYourPhotoCameraClickListener implements View.OnClickListener {
    final ShowYourPhotoActivity activity;

    ShowYourPhotoCameraClickListener(ShowYourPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The label is compared with the ms_camera_retry text, so a button showing that text opens
        // the camera whatever activityType is; e.g. activityType 0 with that label still goes to
        // the camera.
        if (activity.activityType == 1001
                || activity.getResources().getString(R.string.ms_camera_retry).equals(activity.actionButton.getTextView().getText().toString())) {
            // The verify line is on only when the config value is exactly "1"; KEY_DATA is true
            // when the user's gender equals UserInfo.MAN.
            boolean isShowAvatarVerifyLine = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
            ARouter.getInstance()
                    .build("/picture/CameraActivity")
                    .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                    .withBoolean("KEY_BOOLEAN", isShowAvatarVerifyLine)
                    .navigation();
        } else if (activity.activityType == 0) {
            // SetYourPhotoActivity is finished through ActivityStack before this screen, so both
            // close together.
            ActivityStack.getInstance().finishActivity(SetYourPhotoActivity.class);
            activity.finish();
        } else {
            activity.proceed();
        }
    }
}
