// Stand-in for the app fork of youth banner: shows a love-story picture (its large image) with Glide.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

public class LoveHistoryBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object source = path instanceof PhotoBean ? ((PhotoBean) path).getLarge() : path;
        Glide.with(context).load(source).into(imageView);
    }
}
