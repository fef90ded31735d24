/*
 * Wraps a Banner carousel with three overlays (a small avatar, a large avatar and a page counter)
 * that cover it until the album's first image has loaded. setAlbumInfo stores the list, loads the
 * avatar into the overlay and, once that load ends, hands the list to the carousel through
 * setBanerImages. The CommonImageLoader built in the constructor gets this view as its listener,
 * and onUrlLoaded hides the overlays when the reported URL is the first album image.
 * pendingRefresh and indicatorHidden carry that hand-off between the two paths. Loader callbacks
 * are posted on the shared handler so releaseBannerView can drop them, and clicks and page changes
 * go to the single BannerListener.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import core.core.core.core.utils.AppUtils;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.image.BitmapCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingCallback;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.iliaohl.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.image.config.ImageOptions;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.Banner;
import com.youth.banner.c.b_2;

import java.util.List;

public class UserinfoBannerView extends FrameLayout implements b_2, View.OnClickListener, CommonImageLoader.LoadCompleteListener {

    private Banner banner;
    private BannerListener bannerListener;
    /**
     * Set by setBanerImages and cleared by onUrlLoaded when the first album image arrives, which
     * then hides all overlays.
     */
    private boolean pendingRefresh = false;
    /**
     * Package-private so BannerItem can set the cropped bitmap on it.
     */
    ImageView  avatarView ;
    ImageView  largeAvatarView ;
    TextView numIndicator;
    /**
     * Replaced on each setAlbumInfo call, after the comparison. Loader callbacks read this field
     * when they fire, so they use the latest list rather than the one in force when their load
     * began.
     */
    public List<UserAlbumInfo> albumList;
    /**
     * Set once the carousel has its list or the overlays are hidden; while true, the second branch
     * of onUrlLoaded no longer applies.
     */
    private boolean indicatorHidden = false;
    /**
     * Created on the constructing thread, so its posts run on that thread's looper. It is shared
     * with BannerItem and cleared by releaseBannerView.
     */
    Handler handler = new Handler();

    public UserinfoBannerView(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout, so the lookups below find the views among its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.userinfo_banner_view, this);

        banner = (Banner) findViewById(R.id.banner);



        // Both durations come from the after-bean in seconds and reach the banner in milliseconds.
        int avatar_stop_time = getAvatar_stop_time();
        int album_stop_time = getAlbum_stop_time();

        banner.c(avatar_stop_time);
        banner.b(album_stop_time);

        banner.a(2);
        //设置图片加载器
        banner.a(new CommonImageLoader(this)).a(this);


        // Only the exact string "0" passes false; any other value, including null, passes true.
        if ("0".equals(ApplicationBase.getAfterBean().getAvatar_rotation())){
            banner.a(false);
        }else {
            banner.a(true);
        }
        banner.setLazyLoad(true);

        avatarView = findViewById(R.id.iv_banner_avatar);
        largeAvatarView= findViewById(R.id.iv_banner_avatar_large);
        // The large avatar stays hidden until setAlbumInfo takes the single-avatar path.
        largeAvatarView.setVisibility(View.GONE);

        avatarView.setOnClickListener(this);
        largeAvatarView.setOnClickListener(this);

        numIndicator = findViewById(R.id.tv_numIndicator);

    }

    public void startBanner() {
        // Guards against findViewById having found no banner in the layout.
        if (banner != null) {
            banner.a();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.e();
        }
    }

    /**
     * Stops the carousel and drops the loader callbacks still posted; startBanner starts the
     * carousel again.
     */
    public void releaseBannerView() {
        stopBanner();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts the after-bean avatar stop time from seconds to milliseconds. For example, "2.5"
     * gives 2500. Any fraction of a millisecond is cut off by the int cast, and zero, a negative
     * value or any exception gives 3000.
     */
    private int getAvatar_stop_time() {
        try {
            float avatar_stop_time = StringUtils.toFloat(ApplicationBase.getAfterBean().getAvatar_stop_time());
            if (avatar_stop_time > 0.0f) {
                avatar_stop_time *= 1000f;
            } else {
                avatar_stop_time = 3000;
            }
            return (int) avatar_stop_time;
        } catch (Exception e) {
            return 3000;
        }

    }

    /**
     * Same conversion as getAvatar_stop_time, applied to the album stop time; for example, "4"
     * gives 4000.
     */
    private int getAlbum_stop_time() {
        try {
            float album_stop_time = StringUtils.toFloat(ApplicationBase.getAfterBean().getAlbum_stop_time());
            if (album_stop_time > 0.0f) {
                album_stop_time *= 1000f;
            } else {
                album_stop_time = 3000;
            }
            return (int) album_stop_time;
        } catch (Exception e) {
            return 3000;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        if (bannerListener != null) {
            bannerListener.onBannerClick(position);
        }
    }




    @Override
    public void a(View page, PagerAdapter adapter, int position) {
        if (bannerListener != null) {
            bannerListener.onBannerPageSelected(page, adapter, position);
        }
    }

    /**
     * Both overlays report a click on position 0, and only when AppUtils.isNotEmpty(albumList) holds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner_avatar:
            case R.id.iv_banner_avatar_large:
                if (bannerListener != null) {

                    if (AppUtils.isNotEmpty(albumList)){
                        bannerListener.onBannerClick(0);
                    }



                }
                break;
        }
    }

    /**
     * Returns true when the stored list is null, the sizes differ, or some URL at the same index
     * differs. Returns false when AppUtils.isNotEmpty(list) fails or all URLs match. Null entries on either side
     * are skipped in the comparison.
     */
    private boolean isSameAlbum(List<UserAlbumInfo> list){
        if (!AppUtils.isNotEmpty(list)){
            return false;
        }
        if (albumList != null) {
            if (list.size() == albumList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    NetWorkImageInfoBase newImage= list.get(i);
                    NetWorkImageInfoBase storedImage = albumList.get(i);
                    // nullToEmpty is applied only to the new URL, so a null stored URL never
                    // matches: a new null URL becomes "", and "".equals(null) is false, so the
                    // method returns true.
                    if (newImage != null && storedImage != null && !StringUtils.nullToEmpty(newImage.m_imageNetWorkUrl).equals(storedImage.m_imageNetWorkUrl)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    public void setAlbumInfo(final String avatar, final List<UserAlbumInfo> list) {
        try {
            // The comparison must run before albumList is overwritten on the next line, or every
            // call would compare the list with itself. A true result means the list is new or its
            // URLs changed.
            boolean isSame = isSameAlbum(list);
            albumList = list;
            if (AppUtils.isNotEmpty(list) && list.get(0) != null) {
                // A true result with two or more entries takes the carousel path below, and a true
                // result with exactly one entry shows nothing. A false result (same URLs as
                // before) takes the single-avatar path.
                if (isSame) {

                    if (list.size() > 1) {
                        avatarView.setVisibility(View.VISIBLE);
                        if (list.size() > 1) {
                            numIndicator.setVisibility(View.VISIBLE);
                            // For three entries the counter reads "1/3".
                            numIndicator.setText("1/" + list.size());
                        } else {
                            numIndicator.setVisibility(View.GONE);
                        }

                        final UserAlbumInfo userAlbumInfo = list.get(0);
                        // A first entry that is wide or square is center-cropped and loaded
                        // straight into the view. A taller one is loaded as a bitmap and cropped
                        // square.
                        if (userAlbumInfo.width >= userAlbumInfo.height) {
                            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // A cached avatar goes through the universal image loader, where only
                            // a completed load feeds the carousel. Otherwise ImageLoader2 feeds
                            // the carousel both on completion and on failure.
                            final boolean b_ImageCached = AppUtils.isImageCached(StringUtils.nullToEmpty(avatar));
                            if (b_ImageCached) {
                                ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(avatar), avatarView, ImageOptions.avatarOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        setBanerImages(albumList);
                                    }
                                });
                            } else {
                                ImageLoader2.getInstance().displayImage(AppContext.context, StringUtils.nullToEmpty(avatar), avatarView, 0, new ImageLoadingCallback() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }
                                    @Override
                                    public void onLoadingFailed(String imageUri, View view) {
                                        setBanerImages(albumList);

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        setBanerImages(albumList);

                                    }
                                });
                            }
                        } else {
                            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The carousel is set when a bitmap arrives, and also when the load
                            // fails.
                            ImageLoader2.getInstance().loadImage(StringUtils.nullToEmpty(avatar), new BitmapCallback() {
                                @Override
                                public void onLoaded(String imageUri, @NonNull Object bitmap, View view) {
                                    if (bitmap != null) {
                                        Bitmap b = (Bitmap) bitmap;
                                        // A cropping failure is swallowed so the carousel is still
                                        // set on the line after this block.
                                        try {
                                            avatarView.setImageBitmap(CommonUtils.cropSquare(b));
                                        } catch (Exception e) {

                                        }
                                        setBanerImages(albumList);

                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    setBanerImages(albumList);
                                }
                            });
                        }


                    } else {//头像没有相册
                        // Both overlays are shown. The small one gets the first entry's icon URL,
                        // and the large one gets that entry's full image URL, loaded after the
                        // icon.
                        avatarView.setVisibility(View.VISIBLE);
                        largeAvatarView.setVisibility(View.VISIBLE);
                        numIndicator.setVisibility(View.GONE);
                        final UserAlbumInfo userAlbumInfo = list.get(0);

                        if (userAlbumInfo != null) {
                            if (userAlbumInfo.width >= userAlbumInfo.height) {
                                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                largeAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // A cached icon uses the universal image loader and loads the
                                // large image once the icon completes.
                                final boolean b_ImageCached = AppUtils.isImageCached(StringUtils.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl));
                                if (b_ImageCached) {
                                    ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), avatarView, ImageOptions.avatarOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            LogUtil.log("UserinfoBannerView", "onLoadingComplete_CACHE");

                                            ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(userAlbumInfo.m_imageNetWorkUrl), largeAvatarView, ImageOptions.avatarOptions);
                                        }
                                    });
                                } else {
                                    ImageLoader2.getInstance().displayImage(AppContext.context, StringUtils.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), avatarView, 0, new ImageLoadingCallback() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view) {
                                            // Posted on the handler so releaseBannerView can drop
                                            // the pending large-image load. The large image is
                                            // tried whether the icon load failed or completed.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ImageLoader2.getInstance().displayImage(AppContext.context, StringUtils.nullToEmpty(userAlbumInfo.m_imageNetWorkUrl), largeAvatarView, 0, null);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });

                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        LogUtil.log("UserinfoBannerView", "onLoadingComplete_WIDTH>=HEIGHT");

                                                        ImageLoader2.getInstance().displayImage(AppContext.context, StringUtils.nullToEmpty(userAlbumInfo.m_imageNetWorkUrl), largeAvatarView, 0, null);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });

                                        }
                                    });
                                }
                            } else {
                                avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                                largeAvatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // BannerItem crops the icon into avatarView and then posts its
                                // BannerImageLoadTask.
                                ImageLoader2.getInstance().loadImage(StringUtils.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), new BannerItem(this, userAlbumInfo));
                            }

                        }
                    }
                }
            }


        } catch (Exception e) {
            // Any exception above is logged, and the list goes straight to the carousel, skipping
            // the avatar overlay.
            LogUtil.log("UserinfoBannerView", "error==" + e.getLocalizedMessage());
            setBanerImages(list);
        }
    }


    /**
     * Hands a non-empty list to the carousel and sets pendingRefresh so onUrlLoaded hides the
     * overlays when the first image arrives. A BannerHideTask is posted on avatarView after the
     * avatar stop time, e.g. 3000 ms when the setting is missing or zero. A null or empty list
     * does nothing.
     */
    private void setBanerImages(List<UserAlbumInfo> list) {
        if (AppUtils.isNotEmpty(list)) {
            pendingRefresh = true;
            banner.a(list).b().d();

            indicatorHidden = true;
            int avatar_stop_time = getAvatar_stop_time();
            avatarView.postDelayed(new BannerHideTask(this), avatar_stop_time);
        }
    }


    public void setOnUserinfoBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }


    @Override
    public void onUrlLoaded(String url) {

        // Acts only on the first album entry's full image URL, with a null url compared as empty.
        // The first branch runs after setBanerImages. The second branch hides overlays that are
        // still showing when no hand-off is pending.
        if (albumList != null && albumList.size() > 0 && AppHelper.nullToEmpty(url).equals(albumList.get(0).m_imageNetWorkUrl)) {
            if (pendingRefresh) {//图片加载成功后显示轮播
                pendingRefresh = false;
                indicatorHidden = true;

                avatarView.setVisibility(GONE);
                largeAvatarView.setVisibility(GONE);
                numIndicator.setVisibility(GONE);
            } else if (avatarView.getVisibility() == VISIBLE && !indicatorHidden) {
                indicatorHidden = true;

                avatarView.setVisibility(GONE);
                largeAvatarView.setVisibility(GONE);
                numIndicator.setVisibility(GONE);

            }
        }
    }


    /**
     * Receives carousel page changes and taps; taps on either overlay arrive as position 0.
     */
    public interface BannerListener {
        void onBannerPageSelected(View page, PagerAdapter adapter, int position);

        void onBannerClick(int position);
    }
}
