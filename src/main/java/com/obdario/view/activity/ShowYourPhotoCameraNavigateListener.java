/*
 * Opens the camera route with the same two extras the main action button sends, with no condition
 * on screen state.
 */
package com.obdario.view.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

// 点击打开拍照页
class ShowYourPhotoCameraNavigateListener implements View.OnClickListener {
    /**
     * The activity argument is not stored, because this listener reads no screen state.
     */
    ShowYourPhotoCameraNavigateListener(ShowYourPhotoActivity activity) {
    }

    @Override
    public void onClick(View view) {
        // Only the exact config value "1" turns the verify line on; any other value, including
        // null, leaves it off.
        boolean isShowAvatarVerifyLine = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
        ARouter.getInstance().build("/picture/CameraActivity")
                .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                .withBoolean("KEY_BOOLEAN", isShowAvatarVerifyLine)
                .navigation();
    }
}
