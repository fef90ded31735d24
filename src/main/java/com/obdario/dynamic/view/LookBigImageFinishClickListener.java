/*
 * Click handler for the close button that finishes Multipic_LookBigImage directly, with no
 * selection or save step first.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Multipic_LookBigImage 中"关闭"按钮点击事件。
 */
class LookBigImageFinishClickListener implements View.OnClickListener {

    final Multipic_LookBigImage image;

    LookBigImageFinishClickListener(Multipic_LookBigImage image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        image.finish();
    }
}
