/*
 * Shows a launch screen that picks one stored ad for the current launch mode, displays it as an
 * image or a web page, and then routes to the main tab screen or the login screen. onCreate reads
 * ads from AdInfoDao and deletes expired ones. It marks the first unshown, already-started ad as
 * shown, and resets every mark once all ads have been shown, so ads rotate across launches.
 * showAd, or onResult for ad data delivered as a map, places the view in adContainer and reveals
 * closeButton, and scheduleAdSkip posts a timed jump. Every exit goes through goToNextScreen,
 * which always finishes this activity; resumed and launchOnResume gate the later jumps so they
 * happen only while this page is in the foreground.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iliaohl.R;
import com.obdario.ad.entity.AdInfo;
import com.obdario.data.dao.AdInfoDao;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.service.IICallService;
import com.obdario.view.BaseObdaRioActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.image.config.ImageOptions;
import com.obdario.pushlib.PushManager;
import com.obdario.account.biz.LoginBiz;
import com.rensavio.im.manager.ImManager;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.launch.AppLauncher;
import app.helper.GiftCheckHelper;
import core.core.core.core.utils.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
@Route(path = "/app/AppStartPager")
public class AppStartPager extends BaseObdaRioActivity implements ResultCallback {

	public WebView adWebView; // 广告web页面
	public ImageView adImageView; // 广告image


	private RelativeLayout adContainer;
	private AdInfoDao adStore;
	private TextView closeButton;
	/**
	 * Set true in onResume and false in onStop; the delayed skip task checks it, so a timer firing
	 * while another screen is in front does nothing.
	 */
	private boolean resumed;
	private String adId = "";
	private String adStyle = "";
	/**
	 * Duration in whole seconds as text; for example "5" makes scheduleAdSkip post a jump after
	 * 5000 ms, while empty or non-positive text posts nothing.
	 */
	private String adDuration = "";
	private String showFront = "";
	private String adHref = ""; // 广告的点击链接
	private int showFrontMode = 0; // 启动模式，用于查询对应的广告
	private String launchTag = "";
	/**
	 * Set after a click on the image ad opens its link, so that when the user comes back onResume
	 * moves on instead of showing the ad again.
	 */
	private boolean launchOnResume;
	/** The jump scheduleAdSkip posted last; a later call replaces it. */
	private Runnable adSkipTask;

	/**
	 * Started on its own thread from onCreate, so fetching the server config runs off the main
	 * thread while the launch screen is built.
	 */
	static class WarmUpRunnable implements Runnable {
		@Override
		public void run() {
			LoginBiz.fetchServerConfig();
		}
	}

	/**
	 * Three outcomes: with a token and isblank 0 it opens MainTabActivity and forwards launchTag;
	 * with a token and a nonzero isblank it only calls GiftCheckHelper.handleGiftCheck; without a
	 * token it opens LoginNewActivity. All three finish this activity.
	 */
	private void goToNextScreen() {
		if (StringUtils.isNotEmptyString(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
			boolean bl = ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0;
			if (bl) {
				Intent mainIntent = new Intent(AppStartPager.this, MainTabActivity.class);
				mainIntent.putExtra("common_key_tag", launchTag);
				startActivity(mainIntent);
			}else {
				GiftCheckHelper.handleGiftCheck();
			}
		}else {
			startActivity(new Intent(AppStartPager.this, LoginNewActivity.class));
		}
		finish();
	}

	/**
	 * Posts the jump on closeButton's message queue, in place of one posted earlier. It is called
	 * when an image or page is attached and again at the end of onCreate, and the posted task does
	 * nothing unless resumed is still true when it fires.
	 */
	private void scheduleAdSkip() {
		if (closeButton != null && !StringUtils.isEmptyString(adDuration) && StringUtils.parseIntOrZero(adDuration) > 0) {
			closeButton.removeCallbacks(adSkipTask);
			adSkipTask = new Runnable() {
				@Override
				public void run() {
					if (resumed) {
						goToNextScreen();
					}
				}
			};
			// Seconds to milliseconds, e.g. "3" gives 3000.
			closeButton.postDelayed(adSkipTask, StringUtils.parseIntOrZero(adDuration) * 1000);
		}
	}

	/**
	 * Builds a web view with JavaScript enabled and single-column layout, plus an empty image
	 * view; neither is attached to adContainer until its content is ready.
	 */
	@SuppressLint("ResourceAsColor")
	private void setupAdViews(){
		adWebView = new WebView(this);
		adWebView.setVerticalScrollBarEnabled(false);
		adWebView.setHorizontalScrollBarEnabled(false);
		adWebView.setBackgroundColor(getResources().getColor(R.color.common_yellow));
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		adWebView.getSettings().setLoadWithOverviewMode(true);
		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The web view is attached only after the page has finished loading, so a page
				// still loading is never shown half-drawn.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// A view can have only one parent, and addView throws if it is still attached
				// elsewhere, so it is detached first.
				if (adWebView.getParent() != null){
					((RelativeLayout) adWebView.getParent()).removeView(adWebView);
				}
				adContainer.removeAllViews();
				adContainer.addView(adWebView, params);
				closeButton.setVisibility(View.VISIBLE);
				scheduleAdSkip();
				onAdReady();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Records the failure for the current adId in the store; this callback does not
				// leave the screen itself.
				adStore.markAdFailed(adId);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load of a page whose certificate failed.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView web, String url) {
				// http and https links are always consumed: they are swallowed when logged out or
				// when isblank is set, and are otherwise handed to SchemeHandler, whose result
				// decides. Any other scheme returns false, so the WebView loads it itself.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					if (!isLoggedIn() || !isAdAllowed()) {
						return true;
					}else {
						return SchemeHandler.handleUrl(url, AppStartPager.this);
					}
				} else {
					return false;
				}
			}
		});
		adImageView = new ImageView(this);
	}

	/**
	 * Uses the same isblank test as goToNextScreen, where 0 means allowed.
	 */
	private boolean isAdAllowed() {
        return ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0;
	}

	private boolean isLoggedIn() {
		return StringUtils.isNotEmptyString(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the close button is visible, which is whenever an ad is on screen.
		if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		needCheckAppStatus  = false;
		AppLauncher.getInstance().setLaunchType(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start_pager);
		LogUtils.logInfo(0,TAG,"启动","AppStartPager onCreate");
		Intent intent = getIntent();
		// When the page is started from the launcher but is not the root of its task, the app's
		// task already exists; finishing here returns to it instead of rerunning the launch flow.
		if(!isTaskRoot()
				&& intent != null&& intent.hasCategory(Intent.CATEGORY_LAUNCHER)
				&& intent.getAction() != null&& intent.getAction().equals(Intent.ACTION_MAIN)){
			finish();
			return;
		}
		showFrontMode = getIntent().getIntExtra("showFront", 0);
		launchTag = getIntent().getStringExtra("common_key_tag");
		setRootViewFitsSystemWindows(false);
		getStatusBarHelper().setEnabled(false);
		adContainer = (RelativeLayout) findViewById(R.id.ad_box);
		closeButton = (TextView) findViewById(R.id.close);
		if (AppHelper.getBooleanPref("agreement_dialog_show", false)) {
			CommonUtils.initMiitSdk();
		}
		new Thread(new WarmUpRunnable()).start();
		ImManager.getInstance().initYunxin();
		// The app's background service (call and foreground state) runs from the app's start.
		startService(new Intent(this, IICallService.class));

		adStore = new AdInfoDao(DatabaseProvider.getInstance().getDatabaseByName("1000000000"), ApplicationBase.instance);
		// Only a launch mode of 1 queries key "1"; any other mode uses "0".
		List<AdInfo> list = adStore.queryAds(showFrontMode==1?"1":"0");
		// Seconds, because it is compared with the ad's start and end times.
		long time = System.currentTimeMillis()/1000;
		AdInfo adinfo = null;
		// Walks the ads in order: expired ones are deleted, and the first with tag 0 whose start
		// has passed is marked 1, saved and chosen. For example, at time 1000, ad A ending at 900
		// is deleted, ad B with tag 1 is skipped, and ad C with tag 0 starting at 800 is chosen.
		if (AppUtils.isNotEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				AdInfo info = list.get(i);
				if (info == null) continue;
				if (time > info.getEnd_time()) {
					adStore.deleteAd(info.getId());

				} else if (info.getAd_tag() == 0 && time > info.getStart_time()) {
					AppLogs.log(5, TAG, "id_" + info.getId());
					info.setAd_tag(1);
					adStore.updateAd(info);
					adinfo = info;
					break;
				}
			}
		}
		// On API 26 the views are built only when an ad was chosen; on every other level they are
		// built before the choice.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setupAdViews();
		}
		if (adinfo != null) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
				setupAdViews();
			}
			showAd(adinfo);
		} else {
			goToNextScreen();
		}

		// When no ad in the list still has tag 0, every tag is reset to 0. For example, once all
		// three ads of a list have been shown, the next launch starts the rotation over.
		boolean flag = true;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAd_tag() == 0) {
				flag = false;
				break;
			}
		}
		if(flag) {//循环一轮，重置
			for (int i = 0; i < list.size(); i++) {
				AdInfo info = list.get(i);
				if (info == null) continue;
				info.setAd_tag(0);
				adStore.updateAd(info);
			}
		}
		// Skips the ad immediately.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextScreen();
			}
		});
		PushManager.getInstance().init(ApplicationBase.instance);

		// Request code 2.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},2);
			}
		}
		// Posts a timer here only if showAd has already set adDuration.
		scheduleAdSkip();
		// Milliseconds spent in onCreate.
		ApplicationBase.pageCreateTime = System.currentTimeMillis() - start;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Returning from a link opened by the image ad goes straight on.
		if (launchOnResume) {
			goToNextScreen();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	private void onAdReady() {

	}

    /**
     * If the store is null, it moves on at once. Otherwise a non-empty show_front other than "0"
     * skips the ad. Style "image" attaches the image view and loads src. Style "html" starts a
     * page load whose display waits for onPageFinished. Any other style clears the store and moves
     * on.
     */
    public void showAd(AdInfo adInfo) {
		AppLogs.log(5, "Sam_", "adInfo_id==" + adInfo.getId());
		if (adStore != null) {
			this.adStore.prepare();
			showFront = adInfo.getShow_front();

			if(StringUtils.isNotEmptyString(showFront) && !"0".equals(showFront))
				goToNextScreen();
			else {
				adId = adInfo.getId();

				String adType = adInfo.getType();
				String adContent = adInfo.getContent();
				showFront = adInfo.getShow_front();
				adStyle = adInfo.getStyle();
				adDuration = adInfo.getDuration();

				if("image".equals(adStyle)){
					String src = "";
					if(!StringUtils.isEmptyString(adInfo.getSrc()))
						src = adInfo.getSrc();
					if(!StringUtils.isEmptyString(adInfo.getHref()))
						adHref = adInfo.getHref();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					// FIT_XY stretches the image to fill the container, ignoring its aspect ratio.
					adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (adImageView.getParent() != null){
						((RelativeLayout) adImageView.getParent()).removeView(adImageView);
					}
					adContainer.removeAllViews();
					adContainer.addView(adImageView, params);
					closeButton.setVisibility(View.VISIBLE);
					scheduleAdSkip();
					ImageLoader.getInstance().displayImage(src, adImageView, ImageOptions.defaultOptions);

					// Clicks act only when logged in and allowed; they open adHref through
					// SchemeHandler and set launchOnResume.
					adImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isLoggedIn() || !isAdAllowed()) {
							}else {
								SchemeHandler.handleUrl(AppStartPager.this.adHref, AppStartPager.this);
								launchOnResume = true;
							}
						}
					});

				} else if("html".equals(adStyle)){
					String url = "";
					if(!StringUtils.isEmptyString(adInfo.getUrl())) url = adInfo.getUrl();
					// The page is attached and the skip timer started later, in onPageFinished.
					adWebView.loadUrl(url);
				} else {
					this.adStore.clear();
					goToNextScreen();
				}
			}
		} else {
			goToNextScreen();
		}
	}

	@Override
	public void onResult(int statusCode, Map<String, Object> dataMap) {
		String resultCode = String.valueOf((Integer)dataMap.get("resultCode"));
		String url = "";
		resultCode = "" + resultCode;
		url = (String)dataMap.get("url");
		adDuration = (String) dataMap.get("duration");
		adId = (String) dataMap.get("id");
		String adType = (String) dataMap.get("type");
		adStyle = (String) dataMap.get("style");
		String adContent = (String) dataMap.get("content");
		showFront = (String) dataMap.get("show_front");
		if (!"0".equals(showFront) && !"1".equals(showFront)) {
			adStore.deleteAd(adId);
			goToNextScreen();
		} else {
			if (!"0".equals(showFront)) {
				goToNextScreen();
			} else if (resultCode.equals("0")) {
				if("image".equals(adStyle)){
					String src = "";
					if(dataMap.containsKey("src"))
						src = (String)dataMap.get("src");
					if(dataMap.containsKey("href"))
						adHref = (String)dataMap.get("href");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					if (adImageView.getParent() != null){
						((RelativeLayout) adImageView.getParent()).removeView(adImageView);
					}
					adContainer.removeAllViews();
					adContainer.addView(adImageView, params);
					closeButton.setVisibility(View.VISIBLE);
					scheduleAdSkip();
					ImageLoader.getInstance().displayImage(src, adImageView, ImageOptions.defaultOptions);

					// Unlike showAd, this click handler has no login or isblank check and does not
					// set launchOnResume.
					adImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SchemeHandler.handleUrl(AppStartPager.this.adHref, AppStartPager.this);
						}
					});

				} else if("html".equals(adStyle)){
					adWebView.loadUrl(url);
				} else {
                    AppStartPager.this.adStore.clear();
                    goToNextScreen();
				}
			} else {
				adStore.deleteAd(adId);
				goToNextScreen();
			}
		}
	}
}
