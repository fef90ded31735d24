/*
 * Profile header for a user detail screen. It builds an avatar or photo banner, a three-column
 * honor grid, a guard-angel panel, a sign-sound view and a row of zhouxing icons. Callers get the
 * shared UserinfoHeaderBean from getUserinfoHeaderBean(), and refresh() draws whatever that bean
 * holds at the time of the call. refresh() does nothing unless the view's context is a
 * UserInfoDetailActivity, and the click handlers read that activity's userInfo as well. Banner and
 * avatar clicks turn album entries into DragUserAlbumInfo items and open the photo viewer through
 * MiscUtils.startPhotos at a chosen position.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.image.config.ImageOptions;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder3;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 用户详情正面封面
 */
public class UserinfoHeaderView2 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.BannerListener {

	UserinfoBannerView bannerView;
	UserinfoSignSoundView signSoundView;
	UserinfoGuardAngelView guardAngelView;
	View                   dividerView;
	FrameLayout avatarContainer;
	ImageView      avatarView;
    ImageView      avatarLargeView;
	View           spaceView;
	/**
	 * Slots filled in order by setZhouXing. When the first entry's type is "1", that entry goes to
	 * chaoxingView and every later entry moves one slot left.
	 */
	ImageView      zhouxingView1;
	ImageView      zhouxingView2;
	ImageView      zhouxingView3;
	ImageView      zhouxingView4;
	ImageView      zhouxingView5;
	ImageView      chaoxingView;
	RecyclerView recyclerView;

	/**
	 * Used only for the zhouxing icons: a failed load shows the square header placeholder, and
	 * results are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.common_def_image_header_square).cacheInMemory(true).cacheOnDisk(true)
			.build();
	/**
	 * URLs of the last single-avatar load. loadAvatar compares against them so that an unchanged
	 * avatar is not fetched again; the empty start values make the first non-empty avatar always
	 * load.
	 */
	private String lastAvatarUrl 	  = "";
	private String lastAvatarLargeUrl = "";
	MultiTypeAdapter       adapter;
	    /**
	     * Backing list owned by adapter. refresh() clears and refills this same instance and then
	     * notifies, so the field must never be reassigned or the grid stops seeing updates.
	     */
	    Items                  honorItems  = new Items();
	private UserinfoHeaderHonorBinder3 honorBinder;
	private UserinfoHeaderBean headerBean = new UserinfoHeaderBean();

	public UserinfoHeaderView2(@NonNull Context context) {
		this(context, null);
	}

	public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view, finds every child and attaches the listeners. It also
	 * sets up the honor grid with a MultiTypeAdapter that maps UserHonor items to honorBinder.
	 */
	public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		RequestOptions requestOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.onlyRetrieveFromCache(true).override(Integer.MIN_VALUE);
		LayoutInflater.from(context).inflate(R.layout.userinfoheaderview2, this);
		bannerView = (UserinfoBannerView) findViewById(R.id.userinfoBannerView);
		bannerView.setOnUserinfoBannerListener(this);
		signSoundView = (UserinfoSignSoundView) findViewById(R.id.userinfoSignSoundView);
		guardAngelView = (UserinfoGuardAngelView) findViewById(R.id.guardAngelView);
		dividerView = findViewById(R.id.view_divider);
		avatarContainer = (FrameLayout) findViewById(R.id.fl_avatar);
		// The cast needs the avatar container's parent in the layout to be a RelativeLayout.
		// Setting its height to the screen width makes the avatar area as tall as the screen is
		// wide.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)avatarContainer.getLayoutParams();
		params.height = ApplicationBase.screenWidth;
		avatarContainer.setLayoutParams(params);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		avatarLargeView = (ImageView) findViewById(R.id.iv_avatar_large);
		avatarView.setOnClickListener(this);
		spaceView = findViewById(R.id.view_space);
		zhouxingView1 = (ImageView) findViewById(R.id.iv_zhouixng_1);
		zhouxingView2 = (ImageView) findViewById(R.id.iv_zhouixng_2);
		zhouxingView3 = (ImageView) findViewById(R.id.iv_zhouixng_3);
		zhouxingView4 = (ImageView) findViewById(R.id.iv_zhouixng_4);
		zhouxingView5 = (ImageView) findViewById(R.id.iv_zhouixng_5);
		chaoxingView = (ImageView) findViewById(R.id.iv_chaoxing);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new MultiTypeAdapter(honorItems);
		honorBinder = new UserinfoHeaderHonorBinder3();
		adapter.register(UserHonor.class, honorBinder);
		// Three columns, vertical: for example, seven honors lay out as rows of 3, 3 and 1.
		GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 刷新显示
	 */
	public void refresh() {
		// Any other host, for example a preview context, leaves the view and its visibility
		// untouched.
		if (!(getContext() instanceof UserInfoDetailActivity)) {
			return;
		}
		UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
		setVisibility(VISIBLE);
		loadAvatar();
		// When the profile hides its counts, both the grid and the divider are removed. Otherwise
		// the divider follows the bean's isShowBottomLine flag.
		if (CommonUtils.isInvisibleTo(activity.userInfo, "user_count_invisible")) {
			recyclerView.setVisibility(GONE);
			dividerView.setVisibility(GONE);
		} else {
			dividerView.setVisibility(headerBean.isShowBottomLine()?VISIBLE:GONE);
			recyclerView.setVisibility(VISIBLE);
			// 如果荣耀墙没图片，使用另外一种布局
			if (AppUtils.isNotEmpty(headerBean.getUserHonors()) && honorBinder != null) {
				// The flag starts true and is cleared by the first honor that has an icon. An
				// empty honor list skips this block, so the flag keeps whatever value the previous
				// refresh left.
				honorBinder.allIconsEmpty = true;
				for (UserHonor honor :headerBean.getUserHonors()) {
					if (StringUtils.hasText(honor.getIcon())) {
						honorBinder.allIconsEmpty = false;
						break;
					}
				}
			}
			// The contents are replaced, not merged, so honors that were dropped from the bean
			// disappear from the grid.
			honorItems.clear();
			honorItems.addAll(headerBean.getUserHonors());
			adapter.notifyDataSetChanged();
		}

		// The preference defaults to "0", so the guard panel and its spacer stay hidden unless
		// "angel_enable" holds some other value and the badge is not hidden from the viewer.
		if (CommonUtils.isInvisibleTo(activity.userInfo, "badge_invisible")
				|| "0".equals(AppHelper.getStringPref("angel_enable", "0"))) {
			guardAngelView.setVisibility(GONE);
			spaceView.setVisibility(GONE);
		} else {
			spaceView.setVisibility(VISIBLE);
			guardAngelView.setVisibility(VISIBLE);
			guardAngelView.bindGuardInfo(headerBean.isFromCache(), headerBean.getWatch_angle());
		}
		signSoundView.setData(headerBean.getSignSoundBean());
		setZhouXing(headerBean);
	}

	/**
	 * Maps list entries to icon views by index and only ever switches views to VISIBLE. An icon
	 * shown by an earlier call stays visible even if the new list is shorter. Entries past index 5
	 * are ignored.
	 */
	private void setZhouXing(UserinfoHeaderBean userinfoBean){
		if (AppUtils.isNotEmpty(userinfoBean.getZhouxing())){
				boolean isNewZhouxing = false;
				for (int i =0;i<userinfoBean.getZhouxing().size() ;i++){
					LiveZhouxing liveZhouxing = userinfoBean.getZhouxing().get(i);
					String url = liveZhouxing.getImage();
					// Only the first entry's type chooses the layout. "1" selects the chaoxing
					// layout, any other non-empty type selects the plain one, and an empty type
					// leaves it false. Example: three entries where the first has type "1" go to
					// chaoxingView, zhouxingView1 and zhouxingView2.
					if(i==0){
						String type = liveZhouxing.getType();
						if (StringUtils.hasText(type)) {
							if ("1".equals(type)) {
								isNewZhouxing = true;
							}else{
								isNewZhouxing = false;
							}
						}
					}
					// An entry without an image URL is skipped but still uses up its index, so
					// later entries keep their own slots.
					if (!StringUtils.isEmptyText(url)) {
						switch (i) {
							case 0:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?chaoxingView:zhouxingView1, displayOptions);
								if (isNewZhouxing) {
									chaoxingView.setVisibility(View.VISIBLE);
								}else{
									zhouxingView1.setVisibility(View.VISIBLE);
								}
								break;
							case 1:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?zhouxingView1: zhouxingView2, displayOptions);
								if (isNewZhouxing) {
									zhouxingView1.setVisibility(View.VISIBLE);
								}else {
									zhouxingView2.setVisibility(View.VISIBLE);
								}
								break;
							case 2:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?zhouxingView2: zhouxingView3, displayOptions);
								if (isNewZhouxing) {
									zhouxingView2.setVisibility(View.VISIBLE);
								}else {
									zhouxingView3.setVisibility(View.VISIBLE);
								}
								break;
							case 3:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?zhouxingView3: zhouxingView4, displayOptions);
								if (isNewZhouxing) {
									zhouxingView3.setVisibility(View.VISIBLE);
								}else {
									zhouxingView4.setVisibility(View.VISIBLE);
								}
								break;
							case 4:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?zhouxingView4: zhouxingView5, displayOptions);
								if (isNewZhouxing) {
									zhouxingView4.setVisibility(View.VISIBLE);
								}else {
									zhouxingView5.setVisibility(View.VISIBLE);
								}
								break;
							// In both layouts a sixth entry loads into zhouxingView5, and that
							// view's visibility is not changed here.
							case 5:
								ImageLoader.getInstance().displayImage(url, isNewZhouxing?zhouxingView5: zhouxingView5, displayOptions);
								break;
							default:
								break;
						}
					}
				}
		}
	}

	/**
	 * Hides the header when the profile could not be loaded; refresh() shows it again.
	 */
	public void showEmpty() {
		setVisibility(GONE);
	}

	public void clearBannerAlbums(){
		if (bannerView != null&&bannerView.albumList!=null) {
			bannerView.albumList.clear();
		}
	}

	/**
	 * Release has to come before start so the banner restarts from a clean state.
	 */
	public void releaseBanner() {
		if (bannerView != null) {
			bannerView.releaseBannerView();
			bannerView.startBanner();
		}
	}

	@Override
	public void onBannerPageSelected(View containerView, PagerAdapter adapter, int position) {
	}

	/**
	 * 加载封面
	 */
	public void loadAvatar() {
		// With photos, the banner is shown instead of the single avatar: a bean marked destroyed
		// only restarts the existing banner, and otherwise the avatar and photos are handed to it.
		// Without photos, the banner is hidden and the avatar and large avatar are loaded as a
		// pair.
		if (headerBean != null) {
			if (AppUtils.isNotEmpty(headerBean.getPhotos())) {
				bannerView.setVisibility(VISIBLE);
				if (headerBean.isDestroy()) {
					bannerView.releaseBannerView();
					bannerView.startBanner();
				} else {
					bannerView.setAlbumInfo(headerBean.getAvatar(), headerBean.getPhotos());
				}
			} else {
				// 如果此次加载的封面和上次不一样才更新
				bannerView.setVisibility(GONE);
				// Reloads when either URL changed. Example: the last values are "a.jpg" and
				// "A.jpg" and the bean now holds "a.jpg" and "B.jpg", so this reloads. The
				// null-to-empty conversion on the bean side keeps a null URL from throwing here.
				if (!StringUtils.nullToEmpty(headerBean.getAvatar()).equals(lastAvatarUrl) || !StringUtils.nullToEmpty(headerBean.getAvatar_large()).equals(lastAvatarLargeUrl)) {
					lastAvatarUrl = headerBean.getAvatar();
					lastAvatarLargeUrl = headerBean.getAvatar_large();
						// Clears the old large image first so that it never shows next to a new
						// small avatar while loading.
						avatarLargeView.setImageResource(0);
					// When the small avatar is cached, it loads with the universal image loader
					// and the large image follows only after the small one completes. On failure
					// in this path the large image is not requested.
					if (AppUtils.isImageCached(StringUtils.nullToEmpty(headerBean.getAvatar()))) {
						ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(headerBean.getAvatar()), avatarView, ImageOptions.defaultOptions, new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(headerBean.getAvatar_large()), avatarLargeView, ImageOptions.defaultOptions);
							}
						});
					} else {
						// Uncached avatars go through ImageLoader2, which loads the large image
						// after the small one either completes or fails.
						loadImagePair(
								StringUtils.nullToEmpty(headerBean.getAvatar()),
								headerBean.getAvatar_large(),
								avatarView,
								avatarLargeView);
					}
				}
			}
		}
	}

	/**
	 * 获取显示在封面的用户Bean信息
	 */
	public UserinfoHeaderBean getUserinfoHeaderBean() {
		return headerBean;
	}

	/**
	 * Loads resourceLoadedUrl into viewLoaded and, after that load completes or fails, loads
	 * resource into view. Ordering the two loads this way lets the smaller image appear first. A
	 * cancelled first load never starts the second.
	 */
	public void loadImagePair(final String resourceLoadedUrl, final String resource, final ImageView viewLoaded, final ImageView view) {
		ImageLoader2.getInstance().displayImage(AppContext.context, resourceLoadedUrl, viewLoaded, 0, new ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				LogUtils.i("UserinfoHeaderBinder", "加载完成");
				ImageLoader2.getInstance().displayImage(AppContext.context, resource, view, 0, null);
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView) {
				ImageLoader2.getInstance().displayImage(AppContext.context, resource, view, 0, null);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {

			}
		});
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		protected ViewHolder() {
			super(null);
		}

	}

	/**
	 * Builds an entry for the user's own avatar and inserts it at index 0 of the given list,
	 * shifting every other entry by one. The praise count is parsed from getPictrues, and an empty
	 * or non-numeric value gives 0.
	 */
	private void insertSelfAlbumInfo(List<UserAlbumInfo> albumInfoList, UserInfo userInfo) {
		UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
		userAlbumInfo.userid = userInfo.getUserid();
		userAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
		userAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
		try {
			userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues())? "0": userInfo.getPictrues());
		} catch (NumberFormatException e) {
			userAlbumInfo.m_praiseCount = 0;
		}
		// m_id -1 marks this synthetic avatar entry, and onBannerClick checks for it so the entry
		// is not inserted twice.
		userAlbumInfo.m_id = -1;
		userAlbumInfo.m_myTreadCount = 0;
		userAlbumInfo.m_ord = -1;
		userAlbumInfo.m_myPraiseCount = 0;
		userAlbumInfo.status = "1";
		userAlbumInfo.is_praise = "0";
		albumInfoList.add(0, userAlbumInfo);
	}

	/**
	 * Example: "12" gives 12, while null, "" or "abc" give 0.
	 */
	private static long parseCount(String count) {
		try {
			return Long.parseLong(TextUtils.isEmpty(count) ? "0" : count);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Banner点击事件实现
	 */
	@Override
	public void onBannerClick(int position) {
		// Any exception while building the album list is logged and swallowed, so a click that
		// goes wrong does nothing.
		try {
			if (headerBean != null && AppUtils.isNotEmpty(headerBean.getPhotos()) && getContext() != null
					&& getContext() instanceof UserInfoDetailActivity) {
				UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
				if (activity.userInfo == null || StringUtils.isEmptyText(activity.userInfo.getUserid())) {
					return;
				}
				// Starts from the bean's album list. If the click lies beyond the photo count,
				// this list is used unchanged.
				List<UserAlbumInfo> albumInfoList = headerBean.getUserAlbumInfos();
				int arraySize = headerBean.getPhotos().size();
				// 打开的是相册
				if (arraySize > position) {
					// The clicked photo's m_id is used to find the same photo in the full album
					// list, whose indexes differ from the banner's.
					UserAlbumInfo album = headerBean.getPhotos().get(position);
					if (AppUtils.isEmpty((Object) albumInfoList)) {
						albumInfoList = AlbumRepository.loadAlbumInfos(activity.userInfo.getUserid());
					}
					if (AppUtils.isNotEmpty(albumInfoList)) {
						UserAlbumInfo firstAlbumInfo = albumInfoList.get(0);
						// The avatar entry is added only when the first entry is not already the
						// m_id -1 marker. A null first entry skips the insert.
						if (firstAlbumInfo != null && firstAlbumInfo.m_id != -1) {
							insertSelfAlbumInfo(albumInfoList, activity.userInfo);
						}
						// Example: photos [id 5, id 7], click at 1, album list [id 5, id 7]
						// becomes [avatar -1, 5, 7] and position becomes 2. If no m_id matches,
						// position keeps the banner index.
						for (int i = 0; i < albumInfoList.size(); i++) {
							UserAlbumInfo albumInfo = albumInfoList.get(i);
							if (album.m_id == albumInfo.m_id) {
								position = i;
								break;
							}
						}
					} else {
						// With no album data at all, the banner photos themselves become the list
						// and the click index applies directly.
						albumInfoList = headerBean.getPhotos();
					}
				}
				if (AppUtils.isNotEmpty(albumInfoList)) {
					// Checks the remapped position against the list actually used, not the photo
					// count.
					if (position < albumInfoList.size() && albumInfoList.get(position) != null) {
						UserPhotos userPhotos = new UserPhotos();
						ArrayList<DragUserAlbumInfo> userAlbumInfos = new ArrayList<>();
						for (int i = 0; i < albumInfoList.size(); i++) {
							UserAlbumInfo albumInfo2 = albumInfoList.get(i);
							DragUserAlbumInfo drag = new DragUserAlbumInfo();
							drag.userid = activity.userInfo.getUserid();
							drag.m_icoNetWorkUrl = albumInfo2.m_icoNetWorkUrl;
							drag.m_id = albumInfo2.m_id;
							drag.m_imageNetWorkUrl = albumInfo2.m_imageNetWorkUrl;
							drag.m_myPraiseCount = albumInfo2.m_myPraiseCount;
							drag.m_myTreadCount = albumInfo2.m_myTreadCount;
							drag.m_ord = albumInfo2.m_ord;
							drag.m_praiseCount = albumInfo2.m_praiseCount;
							drag.status = albumInfo2.status;
							drag.price = albumInfo2.price;
							drag.share = albumInfo2.share;
							drag.is_praise = albumInfo2.is_praise;
							drag.unlock_times = albumInfo2.unlock_times;
							userAlbumInfos.add(drag);
						}
						userPhotos.setAlbumInfos(userAlbumInfos);

						// Opens the viewer at the remapped position with mode 2, while avatar
						// clicks use mode 1.
						if (StringUtils.hasText(activity.userInfo.getUserid()) && position>=0 && userAlbumInfos.size() > position) {
							MiscUtils.startPhotos(userPhotos, position, activity.userInfo.getNickname(), 2);
						}
					}
				}
			}
		} catch (Exception e) {
			AppHelper.logError("onBannerClick==" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onClick(View view) {
		// Only the avatar image is wired to this listener, and nothing happens unless the user has
		// a large avatar URL.
		if (view.getId() == R.id.iv_avatar) {
			if (headerBean == null) {
				return;
			}
			if (view.getContext() instanceof UserInfoDetailActivity) {
				UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
				UserInfo userinfo = activity.userInfo;
				if (userinfo != null && !StringUtils.isEmptyText(userinfo.getAvatar_large())) {
					List<?> albumBeanList = activity.albumBlogBean.getUserinfoImageBeans();
					// For the current user the first album entry is the cover and is skipped
					// below, so at least two entries are needed. Other users need one. Example:
					// the current user with [cover, p1] gets the viewer list [avatar, p1].
					boolean haveAlbum = CommonUtils.isCurrentUser(headerBean.getUserid())?albumBeanList.size() >= 2:albumBeanList.size() >= 1;
					if (haveAlbum) {
						UserPhotos usePhotos = new UserPhotos();
						ArrayList<DragUserAlbumInfo> userAlbumInfos = new ArrayList<>();
						// The viewer list always begins with the avatar itself, marked by m_id -1
						// and m_type 1, and opens at index 0.
						DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
						userAlbumInfo.userid = activity.userInfo.getUserid();
						userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
						userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
						userAlbumInfo.m_praiseCount = parseCount(activity.userInfo.getPictrues());
						userAlbumInfo.m_id = -1;
						userAlbumInfo.m_myTreadCount = 0;
						userAlbumInfo.m_ord = -1;
						userAlbumInfo.m_myPraiseCount = 0;
						userAlbumInfo.status = "1";
						userAlbumInfo.m_type = 1;
						userAlbumInfos.add(userAlbumInfo);
						for (int i = 0; i < albumBeanList.size(); i++) {
							// 若为自己的则跳过封面图
							if (CommonUtils.isCurrentUser(headerBean.getUserid()) && i == 0) {
								continue;
							}
							DragUserAlbumInfo dragAlbum = new DragUserAlbumInfo();
							// Entries of any other type are skipped without a gap, so the viewer
							// index still matches the list.
							if (albumBeanList.get(i) instanceof UserAlbumInfo) {
								UserAlbumInfo drag = (UserAlbumInfo) albumBeanList.get(i);
								dragAlbum.userid = activity.userInfo.getUserid();
								dragAlbum.m_icoNetWorkUrl = drag.m_icoNetWorkUrl;
								dragAlbum.m_id = drag.m_id;
								dragAlbum.m_imageNetWorkUrl = drag.m_imageNetWorkUrl;
								dragAlbum.m_myPraiseCount = drag.m_myPraiseCount;
								dragAlbum.m_myTreadCount = drag.m_myTreadCount;
								dragAlbum.m_ord = drag.m_ord;
								dragAlbum.m_praiseCount = drag.m_praiseCount;
								dragAlbum.status = drag.status;
								dragAlbum.price = drag.price;
								dragAlbum.is_praise = drag.is_praise;
								dragAlbum.unlock_times = drag.unlock_times;
								userAlbumInfos.add(dragAlbum);
								
							}
						}
						usePhotos.setAlbumInfos(userAlbumInfos);
						if (StringUtils.hasText(activity.userInfo.getUserid())) {
							MiscUtils.startPhotos(usePhotos, 0, activity.userInfo.getNickname(), 1);
						}
					} else {
						// Without album entries, the viewer opens on the avatar alone.
						UserPhotos usePhotos = new UserPhotos();
						ArrayList<DragUserAlbumInfo> userAlbumInfos = new ArrayList<>();
						DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
						userAlbumInfo.userid = activity.userInfo.getUserid();
						userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
						userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
						userAlbumInfo.m_praiseCount = parseCount(activity.userInfo.getPictrues());
						userAlbumInfo.m_id = -1;
						userAlbumInfo.m_myTreadCount = 0;
						userAlbumInfo.m_ord = -1;
						userAlbumInfo.m_myPraiseCount = 0;
						userAlbumInfo.status = "1";
						userAlbumInfo.m_type = 1;
						userAlbumInfos.add(userAlbumInfo);
						usePhotos.setAlbumInfos(userAlbumInfos);
						if (StringUtils.hasText(activity.userInfo.getUserid())) {
							MiscUtils.startPhotos(usePhotos, 0, activity.userInfo.getNickname(), 1);
						}
					}
				}
			}
		}
	}

}
