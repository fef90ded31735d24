package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码抽取自 Multipic_LookBigImage
 */
class MoreButtonListener implements View.OnClickListener {
    /**
     * Opens the menu of the picture on screen (send, save, share, report on another's blog); the
     * picks are handled by ImageMenuClickListener, as for a long press on the picture.
     */
    final Multipic_LookBigImage activity;

    MoreButtonListener(Multipic_LookBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String imageUrl = activity.currentAlbumInfo == null ? null : activity.currentAlbumInfo.m_saveName;
        ListDialog listDialog = new ListDialog(activity);
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        items.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        items.add(new ListDialogBinder.ListDialogBean(2, "分享"));
        if (activity.blogEntity != null && !UserSession.getInstance().getUserId().equals(activity.blogEntity.getUserid())) {
            items.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }
        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new ImageMenuClickListener(activity, imageUrl));
        listDialog.show();
    }
}
