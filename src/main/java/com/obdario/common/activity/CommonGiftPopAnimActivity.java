/*
 * Plays a gift animation as overlay content. onCreate loads the gift image from the URL extra with
 * Universal Image Loader. When the bitmap arrives, it builds a ChatGiftAnimation for a count of
 * one or less, or a GiftAnimationView for larger counts, adds it full-screen and records it in
 * giftViews. A missing URL or a failed or cancelled load finishes the activity. onPause posts
 * removal of every recorded view and clears the list.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iliaohl.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物动画
 *
 */
public class CommonGiftPopAnimActivity extends Activity {
	/**
	 * 礼物动画及图片显示
	 */
	private DisplayImageOptions displayOptions = CommonHelper.imageOptionsDisk(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Every animation view added as content, kept so that onPause can detach them.
	 */
	private List<View> giftViews = new ArrayList<View>();

	/**
	 * Gift count as text from the intent; an empty value is treated as "1" before parsing.
	 */
	private String giftNumber;

	/**
	 * Clears the view's animation listener before detaching it. Any view that is not a
	 * ChatGiftAnimation is cast to GiftAnimationView. Removal is posted to a Handler on the
	 * calling thread's looper, so it runs after the current message rather than in the middle of
	 * it.
	 */
	final void removeGiftAnimationView(final View giftView) {

		if (null != giftView) {
			if (giftView instanceof ChatGiftAnimation) {
				((ChatGiftAnimation) giftView).animationListener = null;
			} else {
				((GiftAnimationView) giftView).setAnimationListener(null);
			}
			ViewGroup parent = (ViewGroup) giftView.getParent();
			if (null != parent) {
				final ViewGroup pg = parent;
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						pg.removeView(giftView);
					}
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_gift_pop_anim);
		String url = getIntent().getStringExtra("gift_image_url");
		giftNumber = getIntent().getStringExtra("gift_number");
		// Defaults to 1 when absent; only 1 makes isposition true, which both animation types
		// receive.
		int type = getIntent().getIntExtra("type", 1);
		final boolean isposition = type == 1;
		if (!StringUtils.isEmpty(url)) {
			// The new ImageView is only a load target; the bitmap used is the one handed to
			// onLoadingComplete.
			ImageLoader.getInstance().displayImage(url, new ImageView(this), displayOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					finish();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					AppLogs.log(5, "tester", CommonHelper.newBuilderFrom("启动时间2:").append(System.currentTimeMillis()).toString());
					if (TextUtils.isEmpty(giftNumber)) {
						giftNumber = "1";
					}
					// For example, "1" or "0" gives a single ChatGiftAnimation, while "5" gives a
					// GiftAnimationView built with count 5.
					if (Integer.parseInt(giftNumber) <= 1) {
						ChatGiftAnimation giftView = new ChatGiftAnimation(CommonGiftPopAnimActivity.this);
						giftView.setGiftResource(loadedImage);
						giftView.animationListener = new ChatGiftAnimListener(CommonGiftPopAnimActivity.this);
						giftView.playAnimation(isposition);
						giftViews.add(giftView);
						CommonGiftPopAnimActivity.this.addContentView(giftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
					} else {
						final GiftAnimationView giftAnimationView = new GiftAnimationView(CommonGiftPopAnimActivity.this, loadedImage, Integer.parseInt(giftNumber), isposition);
						giftAnimationView.setAnimationListener(new CarGridAdapter(CommonGiftPopAnimActivity.this, giftAnimationView));
						// Posted to the view's own queue, which runs once addContentView below has
						// attached it.
						giftAnimationView.post(new BackClickListener(CommonGiftPopAnimActivity.this, giftAnimationView));
						giftViews.add(giftAnimationView);
						CommonGiftPopAnimActivity.this.addContentView(giftAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only views still attached get a posted removal; views without a parent are just dropped
		// when the list is cleared.
		for (int i = 0; i < giftViews.size(); i++) {
			View view = giftViews.get(i);
			final ViewGroup pg = (ViewGroup) view.getParent();
			if (null != pg) {
				Handler handler = new Handler();
				handler.post(new RemoveGiftViewRunnable(this, pg, view));
			}
		}
		giftViews.clear();
	}
}
