// Stand-in for the app fork of youth banner: shows a SplashModel page, its lottie file (from
// assets) in the view with id lottieImage and its texts, from layout banner_item_splash.
package com.youth.banner.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iliaohl.R;
import com.youth.banner.model.SplashModel;

public class LottieLoader implements ImageLoaderInterface<View> {

    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.banner_item_splash, null, false);
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        if (!(path instanceof SplashModel)) {
            return;
        }
        SplashModel model = (SplashModel) path;
        LottieAnimationView lottie = view.findViewById(R.id.lottieImage);
        if (lottie != null && model.lottieUrl != null) {
            lottie.setAnimation(model.lottieUrl);
        }
        TextView large = view.findViewById(R.id.tv_splash_large);
        if (large != null) {
            large.setText(model.textLarge);
        }
        TextView small = view.findViewById(R.id.tv_splash_small);
        if (small != null) {
            small.setText(model.textSmall);
        }
    }
}
