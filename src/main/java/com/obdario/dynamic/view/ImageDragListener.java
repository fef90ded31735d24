/*
 * Reacts to drag reordering of the image grid in Dynamic_PublicActivity. Starting a drag scales
 * the item to 110% and, on the first drag only, calls updateDeleteIcon(false). Ending a drag
 * restores the scale and rebuilds both the album list of userPhotos and blogImages from
 * dynamicImages in their current order, then stores userPhotos.
 */
package com.obdario.dynamic.view;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.obdario.common.util.MiscUtils;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.model.entity.DragUserAlbumInfo;

/**
 * 代码抽取自 Dynamic_PublicActivity
 */
class ImageDragListener implements OnItemDragListener {
    final Dynamic_PublicActivity activity;

    ImageDragListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        viewHolder.itemView.setScaleX(1.f);
        viewHolder.itemView.setScaleY(1.f);
        // Both lists are cleared and refilled so their order matches dynamicImages at drag end; if
        // dynamicImages now reads C, A, B, both lists hold C, A, B.
        activity.userPhotos.getAlbumInfos().clear();
        activity.blogImages.clear();
        for (DynamicImageEntity dynamicImageEntity : activity.dynamicImages) {
            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
            dragUserAlbumInfo.m_saveName = dynamicImageEntity.getLocal();
            activity.userPhotos.getAlbumInfos().add(dragUserAlbumInfo);

            BlogImageEntity blogImageEntity = new BlogImageEntity();
            blogImageEntity.setLocal(dynamicImageEntity.getLocal());
            // Large is filled with the local path as well.
            blogImageEntity.setLarge(dynamicImageEntity.getLocal());
            activity.blogImages.add(blogImageEntity);
        }
        // Saved after the loop, so the stored order is the new one.
        MiscUtils.storeUserPhotos(activity.userPhotos);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        CommonHelper.logUtilsIntString("POS:", pos, "Dynamic_PublicActivity");
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.1f);
        // This listener only sets dragStarted and never clears it, so updateDeleteIcon(false) runs
        // on the first drag only.
        if (!activity.dragStarted) {
            activity.dragStarted = true;
            activity.updateDeleteIcon(false);
        }
    }
}
