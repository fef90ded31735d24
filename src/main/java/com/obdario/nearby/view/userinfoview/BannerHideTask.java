package com.obdario.nearby.view.userinfoview;

import android.view.View;

/**
 * Runnable to hide the banner's avatar views and number indicator
 */
class BannerHideTask implements Runnable {
    final UserinfoBannerView banner;

    BannerHideTask(final UserinfoBannerView banner) {
        this.banner = banner;
    }

    /**
     * Hides both avatar views and the number indicator together; nothing here shows them again.
     */
    @Override
    public void run() {
        banner.avatarView.setVisibility(View.GONE);
        banner.largeAvatarView.setVisibility(View.GONE);
        banner.numIndicator.setVisibility(View.GONE);
    }
}
