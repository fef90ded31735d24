package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 Multipic_LookBigImage
 */
class RightButtonListener implements View.OnClickListener {
    /**
     * Picking mode: marks the picture on screen as chosen (flag 1) or not (flag 0), keeps the
     * chosen count in step and redraws the check mark and the counters.
     */
    final Multipic_LookBigImage activity;

    RightButtonListener(Multipic_LookBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentAlbumInfo == null) {
            return;
        }
        if (activity.currentAlbumInfo.flag == 1) {
            activity.currentAlbumInfo.flag = 0;
            if (activity.chooseSize > 0) {
                activity.chooseSize--;
            }
        } else {
            activity.currentAlbumInfo.flag = 1;
            activity.chooseSize++;
        }
        activity.refreshButtons();
    }
}
