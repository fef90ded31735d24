/*
 * Confirms a car purchase by showing the car's name and picture from the car_name and car_pic
 * extras. Each extra is applied only when non-empty, so otherwise the layout's defaults remain.
 * The back button just closes the screen; the show button opens MainTabActivity with a live_list
 * extra and then closes this one.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CarBuySuccessActivity extends BaseActivity {
    private RelativeLayout navBar;
    private Button buttonBack;
    private Button buttonShow;
    private ImageView bgImage = null;
    private ImageView carImageView = null;
    private TextView carNameView = null;
    private DisplayImageOptions imageOptions = null;
    private String carName = "";
    private String carPicUrl = "";


    @Override
    public void onCreate(Bundle paramBundle) {
        super.initActivity(paramBundle, false);
        setContentView(R.layout.activity_car_buysuccess);
        // Fitting to system windows and the status bar helper are turned off so the layout draws
        // under the status bar; the nav bar is enlarged below to make room for it.
        getRootView().setFitsSystemWindows(false);
        getStatusBarHelper().setEnabled(false);

        this.carName = getIntent().getStringExtra("car_name");
        this.carPicUrl = getIntent().getStringExtra("car_pic");


        // RGB_565 halves the memory per pixel compared with ARGB_8888 but drops alpha; the picture
        // is cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

        navBar = (RelativeLayout) findViewById(R.id.layout_navBar);
        MiscUtils.measureScreen();
        // Both measure specs are 0, which is UNSPECIFIED mode, so the measured height is the bar's
        // natural content height.
        navBar.measure(0,View.MeasureSpec.makeMeasureSpec(0,0));
        // extend the nav bar below the status bar
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) navBar.getLayoutParams();
        int i = navBar.getMeasuredHeight();
        // Example: a 48 px bar with a 24 px status bar gets a height of 72 px, so its content sits
        // just below the status bar.
        localLayoutParams.height = (DensityUtil.getStatusBarHeight() + i);
        navBar.setLayoutParams(localLayoutParams);

        this.bgImage = ((ImageView) findViewById(R.id.car_img_bg));
        this.buttonBack = ((Button) findViewById(R.id.leftButton));
        this.buttonShow = ((Button) findViewById(R.id.button_show));
        this.carImageView = ((ImageView) findViewById(R.id.img_car_pic));
        this.carNameView = ((TextView) findViewById(R.id.tv_car_name));

        Matrix localMatrix = new Matrix();
        // A horizontal skew of 0.9 shifts each pixel right by 0.9 times its y, so a row 100 px
        // down moves 90 px.
        localMatrix.setSkew(0.9F, 0.0F);
        this.bgImage.setImageMatrix(localMatrix);

        if (StringUtils.isNotEmpty(this.carPicUrl)) {
            ImageLoader.getInstance().displayImage(this.carPicUrl, this.carImageView, this.imageOptions);
        }
        if (StringUtils.isNotEmpty(this.carName)) {
            this.carNameView.setText(this.carName);
        }

        this.buttonBack.setOnClickListener(this.clickListener);
        this.buttonShow.setOnClickListener(this.clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View paramAnonymousView) {
            switch (paramAnonymousView.getId()) {
                default:
                    return;
                case R.id.leftButton:
                    CarBuySuccessActivity.this.finish();
                    return;
                // Finishing after the start closes this screen, so pressing back from the main tab
                // does not return to it.
                case R.id.button_show:
                    Intent localIntent = new Intent(CarBuySuccessActivity.this, MainTabActivity.class);
                    localIntent.putExtra("live_list", "live_list");
                    CarBuySuccessActivity.this.startActivity(localIntent);
                    CarBuySuccessActivity.this.finish();
                    return;
            }
        }
    };

}
