package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 Multipic_LookBigImage
 */
class FrameClickListener implements View.OnClickListener {
    /**
     * A tap outside the pictures closes the viewer.
     */
    final Multipic_LookBigImage activity;

    FrameClickListener(Multipic_LookBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
