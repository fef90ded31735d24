/*
 * When an image finishes loading, it blurs the bitmap through BitmapUtils.blurBitmap with 30. It
 * then rounds the corners with a radius of 10 dp, converted to pixels through DensityUtil with the
 * application instance, and sets the result on the view captured at construction, which must be an
 * ImageView. The loader's own view argument is ignored, and start, failure and cancel change
 * nothing.
 */
package com.obdario.ranking.views.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RankingAvatarLoadingListener implements ImageLoadingListener {
    final View v;

    RankingAvatarLoadingListener(RankingListFragment.RankingListAdapter adapter, View v) {
        super();
        this.v = v;
    }

    @Override public void onLoadingStarted(String uri, View view) {

    }

    @Override public void onLoadingFailed(String uri, View view, FailReason failReason) {

    }

    @Override public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        ((ImageView) v).setImageBitmap(
                BitmapUtils.toRoundCorner(BitmapUtils.blurBitmap(bitmap, 30),
                        (float) DensityUtil.dip2px(ApplicationBase.instance, 10.0F)));
    }

    @Override public void onLoadingCancelled(String uri, View view) {

    }
}
