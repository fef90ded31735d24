/*
 * Click handler that closes the owning MyRelativeBlogActivity by calling its finish method
 * whenever a bound view is tapped.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class BackClickListener implements View.OnClickListener {
    final MyRelativeBlogActivity activity;

    BackClickListener(MyRelativeBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
