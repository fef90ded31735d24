/*
 * Click handler that closes MyBlogActivity by calling finish.
 */
package com.obdario.dynamic.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final MyBlogActivity activity;

    FinishClickListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
