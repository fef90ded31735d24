/*
 * Turns a tap on a feed row's pictures into one of two screens. With hasVideo set, a one-entry
 * list holding the post opens the video list at index 0. Otherwise each showable picture becomes a
 * DragUserAlbumInfo entry in a UserPhotos album, and the big-image viewer opens on it with the
 * post passed along.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码抽取自 BlogListNewAdapter: a tap on a picture of a feed row opens the post's video, or its
 * pictures full screen at the one tapped.
 */
class ImageClickListener implements MultiImageView.OnItemClickListener {

    final BlogListNewAdapter adapter;
    final BlogEntity item;
    final boolean hasVideo;

    ImageClickListener(BlogListNewAdapter adapter, BlogEntity item, boolean hasVideo) {
        this.adapter = adapter;
        this.item = item;
        this.hasVideo = hasVideo;
    }

    @Override
    public void onItemClick(View view, int position) {
        Context context = view.getContext();
        // The video screen needs an Activity to start from; from any other context the tap does
        // nothing.
        if (hasVideo) {
            if (context instanceof Activity) {
                ArrayList<BlogEntity> videoList = new ArrayList<>();
                videoList.add(item);
                MiscUtils.openBlogVideoList((Activity) context, videoList, 0);
            }
            return;
        }
        List<BlogImageEntity> pictures = item.getPictures();
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
        for (BlogImageEntity picture : pictures) {
            // A picture with neither a large nor a local address cannot be shown and is left out
            // of the album.
            if (TextUtils.isEmpty(picture.getLarge()) && TextUtils.isEmpty(picture.getLocal())) {
                continue;
            }
            DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
            // The large address wins, and the local file path is the fallback.
            albumInfo.m_imageNetWorkUrl = TextUtils.isEmpty(picture.getLarge()) ? picture.getLocal() : picture.getLarge();
            albumInfo.m_icoNetWorkUrl = picture.getThumb();
            // Every entry carries the same post's praise count and id, so the viewer can act on
            // the post from any picture.
            albumInfo.m_praiseCount = StringUtils.parseCount(item.getPraises());
            albumInfo.blog_id = item.getId();
            albumInfos.add(albumInfo);
        }
        if (albumInfos.isEmpty()) {
            return;
        }
        UserPhotos album = new UserPhotos();
        album.setAlbumInfos(albumInfos);
        // Math.min caps the index at the last kept entry: a tap at position 4 with 3 kept entries
        // opens index 2.
        MiscUtils.openBigImages(album, Math.min(position, albumInfos.size() - 1), 1, 0, item);
    }
}
