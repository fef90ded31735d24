/*
 * Loads images for banner slides and picks how to draw each one from the runtime type of the path
 * object. A BlogTopEntity gets side padding and a rounded-corner image. A UserAlbumInfo is drawn
 * one of two ways, chosen by whether its width is at least its height. Any other path type leaves
 * the ImageView untouched. The optional LoadCompleteListener is told the album URL after an album
 * image finishes loading; blog images and failed loads never notify it.
 */
package com.obdario.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.support.text.log.LogText;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageResourceListener;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.image.config.ImageOptions;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.loader.ImageLoader;

import core.core.core.core.utils.AppUtils;

public class CommonImageLoader  extends ImageLoader {

	/**
	 * Log tag used for the size trace and for crop failures.
	 */
	private static String TAG ="CommonImageLoader";

	/**
	 * Set only by the one-argument constructor and may be null, so every callback checks it before
	 * use.
	 */
	private LoadCompleteListener commonImageLoaderListener;

	public CommonImageLoader() {}

	public CommonImageLoader(LoadCompleteListener listener) {
		this.commonImageLoaderListener = listener;
	}

	/**
	 * Picks the loader and scale type from the type of path; a null path matches neither
	 * instanceof test and does nothing.
	 */
	@Override
	public void displayImage(Context context, Object path, final ImageView imageView) {
		if(path instanceof BlogTopEntity){
			// Adds 4dp of padding on the left and right only, converted to pixels for the current
			// density.
			imageView.setPadding(DensityUtil.dpToPx(ApplicationBase.instance,4.0F),0,DensityUtil.dpToPx(ApplicationBase.instance,4.0F),0);
			BlogTopEntity blog = (BlogTopEntity)path;
			// Corner radius is 5dp in pixels; safeString wraps the ad picture URL before it
			// reaches the loader.
			ImageLoader2.getInstance().loadRoundImage(ApplicationBase.instance, StringUtils.safeString(blog.getAdpic()), imageView,DensityUtil.dpToPx(ApplicationBase.instance,5.0F));
		}else if(path instanceof UserAlbumInfo){
			UserAlbumInfo userAlbumInfo = (UserAlbumInfo)path;
			// The white background shows through wherever the scaled bitmap does not cover the
			// view.
			imageView.setBackgroundResource(R.color.white);
			LogText.appendAndLog(LogText.builder("WIDTH==").append(userAlbumInfo.width).append(" HEIGHT==" ),userAlbumInfo.height,TAG);
			final String url = userAlbumInfo.m_imageNetWorkUrl;
			// Landscape or square images, such as 800x600 or 500x500, take this branch; a 600x800
			// portrait image goes to the FIT_XY square-crop branch below.
			if(userAlbumInfo.width >= userAlbumInfo.height) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A cached image is shown straight through Universal Image Loader with the album
				// options; otherwise ImageLoader2 loads it.
				boolean isCached = AppUtils.isImageCached(StringUtils.safeString(url));
				if(isCached) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringUtils.safeString(url), imageView, ImageOptions.albumOptions,new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if(commonImageLoaderListener!=null){
								// Reports the raw url field, not the safeString result, so the
								// listener gets the same value the entity holds.
								commonImageLoaderListener.onUrlLoaded(url);
							}
						}
					});
				} else {
                    // Only onLoadingComplete has a body, so start, failure and cancel go
                    // unreported.
                    ImageLoader2.getInstance().loadImage(AppContext.context, StringUtils.safeString(url), imageView, true, new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if(commonImageLoaderListener!=null){
                                commonImageLoaderListener.onUrlLoaded(url);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
			}else{
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				final String headUrl = StringUtils.safeString(url);
				// loadBitmap is not given the view, so the bitmap is set by hand below after
				// cropSquare.
				ImageLoader2.getInstance().loadBitmap(headUrl, new ImageResourceListener() {
					@Override
					public void onResourceReady(String s, @NonNull Object o, View view) {
						// The resource is cast to Bitmap; any other type would throw here, outside
						// the try block.
						Bitmap loadedImage = (Bitmap) o;
						try {
							if(loadedImage!=null){
								imageView.setImageBitmap(CommonUtils.cropSquare(loadedImage));
							}
						} catch (Exception e) {
							Log.e(TAG, "cropSquare failed for " + headUrl, e);
							return;
						}
						// Runs only when cropping did not throw; crop exceptions are logged and
						// returned from above.
						if(commonImageLoaderListener!=null){
							// Reached only when the crop did not throw, including when the bitmap
							// was null and nothing was set.
							commonImageLoaderListener.onUrlLoaded(url);
						}
					}

					@Override
					public void onLoadingFailed(String s, View view) {

					}
				});
			}
		}
	}

	/**
	 * Callback receiving the album URL once its image has been shown.
	 */
	public interface LoadCompleteListener {
		void onUrlLoaded(String completeUrl);
	}

}
