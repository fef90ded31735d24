/*
 * Lets a second control call proceed() only in the states where the main action button would also
 * call proceed().
 */
package com.obdario.view.activity;

import android.view.View;

import com.iliaohl.R;

// activityType 为 0 或 1001、或按钮文字为 R.string.ms_camera_retry 时不处理，其余调用 proceed()。
class ShowYourPhotoRetryClickListener implements View.OnClickListener {
    final ShowYourPhotoActivity activity;

    ShowYourPhotoRetryClickListener(ShowYourPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // These are exactly the cases ShowYourPhotoCameraClickListener handles itself, so this
        // control never duplicates the camera or close actions.
        if (activity.activityType == 0
                || activity.activityType == 1001
                || activity.getResources().getString(R.string.ms_camera_retry).equals(activity.actionButton.getTextView().getText().toString())) {
            return;
        }
        activity.proceed();
    }
}
