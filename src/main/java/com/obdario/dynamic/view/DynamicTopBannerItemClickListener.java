/*
 * Item click handler for the top banner list. It takes the entity at the clicked position in the
 * adapter's data and hands its url to SchemeHandler along with the banner's context.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.dynamic.entity.BlogTopEntity;

/**
 * DynamicTopBanner 中 Banner 项单击事件。
 */
class DynamicTopBannerItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final DynamicTopBanner banner;

    DynamicTopBannerItemClickListener(DynamicTopBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast requires every item in the adapter's data to be a BlogTopEntity.
        BlogTopEntity entity = (BlogTopEntity) adapter.getData().get(position);
        SchemeHandler.handleUrl(entity.getUrl(), banner.getContext());
    }
}
