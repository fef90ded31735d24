/*
 * Once a first image load completes, starts a second display request that puts the bean's large
 * avatar into the holder's avatar view, using the shared avatar options.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.image.config.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadingListener extends SimpleImageLoadingListener {
    final UserinfoHeaderBean bean;
    final UserinfoHeaderBinder.ViewHolder holder;

    AvatarLoadingListener(UserinfoHeaderBinder binder, UserinfoHeaderBean bean, UserinfoHeaderBinder.ViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The super call runs first, so the base listener's completion handling happens before the
        // new request.
        super.onLoadingComplete(imageUri, view, loadedImage);
        // nullToEmpty passes an empty string instead of null when the bean has no large avatar
        // URL.
        ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(bean.getAvatar_large()), holder.avatarView, ImageOptions.avatarOptions);
    }
}
