/*
 * Click handler that toggles selection of the picture shown, where a flag of 1 means selected.
 * Each change adjusts selectedCount and broadcasts PIC_SELECT_ACTION with the picture's
 * m_saveName. The broadcast carries event_tag 1 for select or 2 for deselect, and the buttons are
 * refreshed afterwards.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

import com.iliaohl.R;
import com.obdario.control.util.ToastHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.constants.BroadcastActions;

/**
 * Multipic_LookBigImage 中"选中/取消当前图片"按钮点击事件。
 */
class LookBigImageSelectClickListener implements View.OnClickListener {

    final Multipic_LookBigImage image;

    LookBigImageSelectClickListener(Multipic_LookBigImage image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // With no current picture the click does nothing.
        if (image.currentAlbumInfo != null) {
            String m_saveName;
            Intent intent;
            if (image.currentAlbumInfo.flag == 1) {
                image.currentAlbumInfo.flag = 0;
                // selectedCount changes together with flag in both branches, keeping it equal to
                // the number of flagged pictures.
                image.chooseSize--;
                m_saveName = image.currentAlbumInfo.m_saveName;
                intent = new Intent(BroadcastActions.PIC_SELECT_ACTION);
                intent.putExtra("pic_path", m_saveName);
                intent.putExtra("event_tag", 2);
                ApplicationBase.instance.sendBroadcast(intent);
            } else {
                // At most 9 pictures may be selected. At 9, a toast is shown and the method
                // returns before flag, count or broadcast change, so refreshButtons is skipped as
                // well.
                if (image.chooseSize >= 9) {
                    ToastHelper.show(image, ResourceUtil.getString(R.string.dynampic_pic_max), 1);
                    return;
                }
                image.currentAlbumInfo.flag = 1;
                image.chooseSize++;
                m_saveName = image.currentAlbumInfo.m_saveName;
                intent = new Intent(BroadcastActions.PIC_SELECT_ACTION);
                intent.putExtra("pic_path", m_saveName);
                intent.putExtra("event_tag", 1);
                ApplicationBase.instance.sendBroadcast(intent);
            }
            image.refreshButtons();
        }
    }
}
