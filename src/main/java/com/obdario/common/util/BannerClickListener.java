/*
 * Each click reads the banner's tag from the gift bean at that moment and passes it, with the
 * activity, to SchemeHandler.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.view.View;

import com.obdario.common.entity.GiftBean;
import com.obdario.common.scheme.SchemeHandler;

/**
 * Opens the link of a gift panel's banner.
 */
class BannerClickListener implements View.OnClickListener {

    private final GiftBean giftBean;
    private final Activity activity;

    BannerClickListener(GiftBean giftBean, Activity activity) {
        this.giftBean = giftBean;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing banner or an empty tag makes the click do nothing.
        if (giftBean.getBanner() != null && !StringUtils.isEmpty(giftBean.getBanner().getTag())) {
            SchemeHandler.handleUrl(giftBean.getBanner().getTag(), activity);
        }
    }
}
