/*
 * Builds and fills the header of a user profile screen: the photo banner or avatar, a grid of
 * honors, guard-angel and sign-sound sections, and rows of weekly-star badges. The constructor
 * inflates the layout, binds every child view and sets up the honor grid. Callers fill the live
 * bean from getUserinfoHeaderBean and then call refreshUserInfo, which works only when the view's
 * context is a UserInfoDetailActivity and also reads that activity's userInfo. Taps on the avatar
 * or on a banner page turn profile and album data into a list of DragUserAlbumInfo entries and
 * open the photo viewer through MiscUtils.startPhotos.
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

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.bumptech.glide.request.RequestOptions;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder3;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.image.config.ImageOptions;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.core.core.core.utils.AppUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoHeaderView3 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.BannerListener {

    /**
     * Used for every weekly-star badge image: images are cached in memory and on disk, and a
     * failed load shows the default square header drawable.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Avatar URLs from the last load in the no-banner branch of loadAvatars. They start empty, so
     * a bean whose avatars are both empty or null does not trigger a load.
     */
    private String avatarUrl = "";
    private String largeAvatarUrl = "";

    /**
     * Backing list that the honor adapter shares. refreshUserInfo refills it in place and then
     * notifies the adapter.
     */
    Items honorItems = new Items();

    public UserinfoHeaderView3(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Swaps the grid spacing to match a new column count. Any value other than 4 gets the 3-column
     * spacing, although the layout manager still takes the value as given. Only the decoration at
     * index 0 is removed, so the grid keeps a single spacing decoration.
     */
    public void setHonorsSpanCount(int spanCount) {
        if (honorsRecyclerView.getItemDecorationCount() > 0) {
            honorsRecyclerView.removeItemDecorationAt(0);
        }
        if (spanCount == 4) {
            honorsRecyclerView.addItemDecoration(spacingDecoration4);
        } else {
            honorsRecyclerView.addItemDecoration(spacingDecoration3);
        }
        layoutManager.setSpanCount(spanCount);
    }

    /**
     * Gap between honor cells: screen width, minus 20dp padding on each side, minus a 65dp cell
     * per column, shared over spanCount - 1 gaps. For a 1080px screen at density 3 and 3 columns:
     * (1080 - 120 - 585) / 2 = 187px with integer division. For 4 columns: (1080 - 120 - 780) / 3
     * = 60px. This class calls it only with 3 and 4.
     */
    private int getItemSpacing(int spanCount) {
        return (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(getContext(), 20.0F) * 2 - DensityUtil.dpToPx(getContext(), 65.0F) * spanCount) / (spanCount - 1);
    }

    /**
     * Marker annotation for parameters. It has source retention, so it is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Column {
    }

    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .onlyRetrieveFromCache(true)
                .override(Integer.MIN_VALUE);

        // Inflates the header layout directly into this FrameLayout, so the findViewById calls
        // below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.userinfoheaderview3, this);

        bannerView = findViewById(R.id.userinfoBannerView);
        bannerView.setOnUserinfoBannerListener(this);

        signSoundView = findViewById(R.id.userinfoSignSoundView);
        guardAngelView = findViewById(R.id.guardAngelView);

        dividerView = findViewById(R.id.view_divider);
        avatarLayout = findViewById(R.id.fl_avatar);
        // The cast assumes the avatar frame sits in a RelativeLayout in the inflated layout. Its
        // height is set to the full screen width.
        RelativeLayout.LayoutParams avatarLayoutLp = ((RelativeLayout.LayoutParams) avatarLayout.getLayoutParams());
        avatarLayoutLp.height = ApplicationBase.screenWidth;
        avatarLayout.setLayoutParams(avatarLayoutLp);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarLargeImage = findViewById(R.id.iv_avatar_large);
        avatarImage.setOnClickListener(this);

        spaceView = findViewById(R.id.view_space);
        zhouxingImage1 = findViewById(R.id.iv_zhouixng_1);
        zhouxingImage2 = findViewById(R.id.iv_zhouixng_2);
        zhouxingImage3 = findViewById(R.id.iv_zhouixng_3);
        zhouxingImage4 = findViewById(R.id.iv_zhouixng_4);
        zhouxingImage5 = findViewById(R.id.iv_zhouixng_5);
        chaoxingImage = findViewById(R.id.iv_chaoxing);


        honorsRecyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(honorItems);
        honorBinder = new UserinfoHeaderHonorBinder3();
        adapter.register(UserHonor.class, honorBinder);
        // The grid starts with 3 vertical columns. No spacing decoration is attached until
        // setHonorsSpanCount is called.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Both decorations are built once here from the current screen width. setHonorsSpanCount
        // only switches between them.
        spacingDecoration3 = new GridSpacingItemDecoration(3, getItemSpacing(3), 0, false, false);
        spacingDecoration4 = new GridSpacingItemDecoration(4, getItemSpacing(4), 0, false, false);
        honorsRecyclerView.setLayoutManager(layoutManager);
        honorsRecyclerView.setAdapter(adapter);
    }

    /**
     * 是否显示守护 天使
     */
    public boolean isGuardAngelShown() {
        // Reflects the visibility that refreshUserInfo last set. It is false before the view is
        // bound.
        return guardAngelView != null && guardAngelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the value "3" lets refreshUserInfo show the honor grid and its divider.
     */
    private String pageStyle;

    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    /**
     * Does nothing unless the context is a UserInfoDetailActivity, so headerBean must already be
     * filled before this call. Each section's visibility is decided again on every call from the
     * privacy flags on context.userInfo, the page style and a stored preference.
     */
    public void refreshUserInfo() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
            setVisibility(View.VISIBLE);
            loadAvatars();
            if (CommonUtils.isInvisibleTo(context.userInfo, "user_count_invisible")
                    || !"3".equals(pageStyle)) {
                honorsRecyclerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

            } else {
                dividerView.setVisibility(headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE);
                honorsRecyclerView.setVisibility(View.VISIBLE);
                // allIconsEmpty ends up true only when at least one honor exists and every icon is
                // empty. If the list is empty, the flag keeps its earlier value.
                if (AppUtils.isNotEmpty(headerBean.getUserHonors()) && honorBinder != null) {
                    honorBinder.allIconsEmpty = true;
                    for (UserHonor honor : headerBean.getUserHonors()) {
                        if (StringUtils.isNotEmpty(honor.getIcon())) {
                            honorBinder.allIconsEmpty = false;
                            break;
                        }
                    }
                }
                // Items holds the same UserHonor objects as the bean, so later changes made by
                // addHonorValue show up in the grid.
                honorItems.clear();
                honorItems.addAll(headerBean.getUserHonors());
                adapter.notifyDataSetChanged();
            }
            if (CommonUtils.isInvisibleTo(context.userInfo, "badge_invisible") ||
                    "0".equals(AppHelper.getStringPref("angel_enable", "0"))) {
                guardAngelView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            } else {
                spaceView.setVisibility(View.VISIBLE);
                //加载守护天使
                guardAngelView.setVisibility(View.VISIBLE);
                // Falls back to an empty id when the activity has no userInfo, so bindGuardInfo
                // always receives a non-null string.
                String userId = "";
                if (context.userInfo != null) {
                    userId = AppHelper.nullToEmpty(context.userInfo.getUserid());
                }
                guardAngelView.bindGuardInfo(userId, headerBean.isFromCache(), headerBean.getWatch_angle());
            }
            signSoundView.setData(headerBean.getSignSoundBean());
            setZhouXing(headerBean);
        }
    }

    /**
     * Places up to six star images. If the first entry's type is "1", the badge row uses super
     * mode: entry 0 goes to the super-star view and entry i goes to zhouxingImage i. Otherwise
     * entry i goes to zhouxingImage i + 1. For example, 3 entries with type "1" first fill the
     * super-star view, image1 and image2; with any other type they fill image1, image2 and image3.
     * Index 5 always uses image5, and entries past index 5 are ignored. This method only makes
     * views visible and never hides one.
     */
    private void setZhouXing(UserinfoHeaderBean userinfoHeaderBean) {
        boolean isSuper = false; //是否超星
        //壹周星
        if (AppUtils.isNotEmpty(userinfoHeaderBean.getZhouxing())) {
            for (int i = 0; i < userinfoHeaderBean.getZhouxing().size(); i++) {
                LiveZhouxing zhouxing = userinfoHeaderBean.getZhouxing().get(i);
                String image = zhouxing.getImage();
                // Super mode is decided from entry 0 before the empty-image check, so it applies
                // even if that entry has no image.
                if (i == 0) {
                    String type = zhouxing.getType();
                    if (StringUtils.isNotEmpty(type) && "1".equals(type)) {
                        isSuper = true;
                    } else {
                        isSuper = false;
                    }
                }
                // Skipping an empty image leaves its slot unused. Later entries keep their own
                // index-based slots instead of moving up.
                if (StringUtils.isEmpty(image)) continue;
                switch (i) {
                    case 0:
                        if (isSuper) {
                            ImageLoader.getInstance().displayImage(image, chaoxingImage, imageOptions);
                            chaoxingImage.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, zhouxingImage1, imageOptions);
                            zhouxingImage1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (isSuper) {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage1,imageOptions);
                            zhouxingImage1.setVisibility(View.VISIBLE);
                        }else {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage2,imageOptions);
                            zhouxingImage2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (isSuper) {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage2,imageOptions);
                            zhouxingImage2.setVisibility(View.VISIBLE);
                        }else {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage3,imageOptions);
                            zhouxingImage3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (isSuper) {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage3,imageOptions);
                            zhouxingImage3.setVisibility(View.VISIBLE);
                        }else {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage4,imageOptions);
                            zhouxingImage4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (isSuper) {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage4,imageOptions);
                            zhouxingImage4.setVisibility(View.VISIBLE);
                        }else {
                            ImageLoader.getInstance().displayImage(image,zhouxingImage5,imageOptions);
                            zhouxingImage5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        ImageLoader.getInstance().displayImage(image,zhouxingImage5,imageOptions);
                        zhouxingImage5.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 新增被心动
     */
    public void addHonorValue(String value) {
        // Adds the given amount to the honor whose title matches the fixed title. Both strings
        // must parse as ints, for example "12" + "3" gives "15". A parse failure is caught and
        // printed; in that case the value is left as it was and the adapter is not notified.
        try {
            //获取积分对象中的值
            if (AppUtils.isNotEmpty(headerBean.getUserHonors())) {
                List<UserHonor> userHonors = headerBean.getUserHonors();
                for (UserHonor honor : userHonors) {
                    if ("被心动".equals(honor.getTitle())) {
                        int newValue = Integer.parseInt(honor.getValue()) + Integer.parseInt(value);
                        honor.setValue(String.valueOf(newValue));
                        break;
                    }
                }
            }
            // The grid shares the same honor objects, so this refresh is enough to show the new
            // value.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Clears the banner's album list in place, so anything else that holds the same list sees it
     * empty too.
     */
    public void clearBannerPhotos() {
        if (bannerView != null) {
            List<UserAlbumInfo> albumList = bannerView.albumList;
            if (albumList != null) {
                albumList.clear();
            }
        }
    }

    /**
     * With photos, the banner is used: a bean marked destroyed only restarts the existing banner,
     * and otherwise the banner gets the avatar and photos again. Without photos, the banner is
     * hidden and the avatar pair is reloaded only when either URL differs from the last one
     * loaded.
     */
    public void loadAvatars() {
        if ( headerBean == null ) {
            return;
        }
        if ( AppUtils.isNotEmpty(headerBean.getPhotos()) ) {
            bannerView.setVisibility(View.VISIBLE);
            if (headerBean.isDestroy()) {
                bannerView.stopBanner();
                bannerView.startBanner();
            } else {
                bannerView.setAlbumInfo(headerBean.getAvatar(), headerBean.getPhotos());
            }
        } else {
            bannerView.setVisibility(View.GONE);
            if (!StringUtils.nullToEmpty(headerBean.getAvatar()).equals(avatarUrl) || !StringUtils.nullToEmpty(headerBean.getAvatar_large()).equals(largeAvatarUrl)) {
                avatarUrl = headerBean.getAvatar();
                largeAvatarUrl = headerBean.getAvatar_large();
                // 已缓存时先显示头像，加载完成后再显示大图
                avatarLargeImage.setImageResource(0);
                // If the small avatar is already in the cache, it is shown first and the large one
                // is requested in the completion callback. The callback reads headerBean when it
                // runs, so it uses the bean's URL at that time.
                if ( AppUtils.isImageCached(StringUtils.nullToEmpty(headerBean.getAvatar())) ) {
                    ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(headerBean.getAvatar()), avatarImage, ImageOptions.avatarOptions,  new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(headerBean.getAvatar_large()), avatarLargeImage, ImageOptions.avatarOptions);
                        }
                    });
                } else {
                    // If the small avatar is not cached, loading goes through ImageLoader2, which
                    // requests the large image once the small one finishes or fails.
                    loadAvatar(StringUtils.nullToEmpty(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarImage, avatarLargeImage);
                }
            }
        }
    }

    UserinfoBannerView bannerView;

    UserinfoSignSoundView signSoundView;
    UserinfoGuardAngelView3 guardAngelView;

    View dividerView;
    FrameLayout avatarLayout;
    ImageView avatarImage;

    ImageView avatarLargeImage;
    View spaceView;
    ImageView zhouxingImage1;//壹周星
    ImageView zhouxingImage2;//贰周星
    ImageView zhouxingImage3;//三周星
    ImageView zhouxingImage4;//四周星
    ImageView zhouxingImage5;//五周星
    ImageView chaoxingImage;//超星

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }

    RecyclerView honorsRecyclerView;
    MultiTypeAdapter adapter;

    private UserinfoHeaderHonorBinder3 honorBinder;

    private UserinfoHeaderBean headerBean = new UserinfoHeaderBean();

    private GridLayoutManager layoutManager;

    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return headerBean;
    }

    private GridSpacingItemDecoration spacingDecoration3; //间隔
    private GridSpacingItemDecoration spacingDecoration4; //间隔

    @Override
    public void onClick(View v) {
        // Opens the photo viewer from the avatar. It needs the activity's userInfo and a non-empty
        // large avatar URL; otherwise the tap is ignored.
        if (v.getId() == R.id.iv_avatar) {
            if ( headerBean == null ) {
                return;
            }
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity context = (UserInfoDetailActivity) v.getContext();
                if (context.userInfo == null || StringUtils.isEmpty(context.userInfo.getAvatar_large())) {
                    return;
                }

                List<?> albumInfos = context.albumBlogBean.getUserinfoImageBeans();
                // The current user needs at least 2 album entries and others need at least 1. For
                // the current user, entry 0 is skipped below, so both cases add at least one album
                // picture after the avatar.
                boolean ge = CommonUtils.isCurrentUser(headerBean.getUserid()) ? albumInfos.size() >= 2 : albumInfos.size() >= 1;
                if (ge) {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> dragInfos = new ArrayList<>();
                    // The avatar always becomes viewer entry 0, with id and order -1 and type 1.
                    // Its praise count is the parsed picture count.
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    albumInfo.userid = context.userInfo.getUserid();
                    albumInfo.m_icoNetWorkUrl = context.userInfo.getAvatar();
                    albumInfo.m_imageNetWorkUrl = context.userInfo.getAvatar_large();
                    albumInfo.m_praiseCount = parsePictrues(context.userInfo.getPictrues());
                    albumInfo.m_id = -1;
                    albumInfo.m_myTreadCount = 0;
                    albumInfo.m_ord = -1;
                    albumInfo.m_myPraiseCount = 0;
                    albumInfo.status = "1";
                    albumInfo.m_type = 1;
                    dragInfos.add(albumInfo);
                    for (int i = 0; i < albumInfos.size(); i++) {
                        // Copies every album entry for other users, and every entry except index 0
                        // for the current user. Entries that are not UserAlbumInfo are dropped.
                        // For example, another user with 3 album items gives 4 viewer entries.
                        if (!CommonUtils.isCurrentUser(headerBean.getUserid()) || i != 0) {
                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                            if (albumInfos.get(i) instanceof UserAlbumInfo) {
                                UserAlbumInfo info = (UserAlbumInfo) albumInfos.get(i);
                                dragUserAlbumInfo.userid = context.userInfo.getUserid();
                                dragUserAlbumInfo.m_icoNetWorkUrl = info.m_icoNetWorkUrl;
                                dragUserAlbumInfo.m_id = info.m_id;
                                dragUserAlbumInfo.m_imageNetWorkUrl = info.m_imageNetWorkUrl;
                                dragUserAlbumInfo.m_myPraiseCount = info.m_myPraiseCount;
                                dragUserAlbumInfo.m_myTreadCount = info.m_myTreadCount;
                                dragUserAlbumInfo.m_ord = info.m_ord;
                                dragUserAlbumInfo.m_praiseCount = info.m_praiseCount;
                                dragUserAlbumInfo.status = info.status;
                                dragUserAlbumInfo.price = info.price;
                                dragUserAlbumInfo.is_praise = info.is_praise;
                                dragUserAlbumInfo.unlock_times = info.unlock_times;
                                dragInfos.add(dragUserAlbumInfo);
                            }
                        }
                    }
                    userPhotos.setAlbumInfos(dragInfos);

                    if (StringUtils.isNotEmpty(context.userInfo.getUserid())) {
                        MiscUtils.startPhotos(userPhotos, 0, context.userInfo.getNickname(), 1);
                    }
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> dragInfos = new ArrayList<>();
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    albumInfo.userid = context.userInfo.getUserid();
                    albumInfo.m_icoNetWorkUrl = context.userInfo.getAvatar();
                    albumInfo.m_imageNetWorkUrl = context.userInfo.getAvatar_large();
                    albumInfo.m_praiseCount = parsePictrues(context.userInfo.getPictrues());
                    albumInfo.m_id = -1;
                    albumInfo.m_myTreadCount = 0;
                    albumInfo.m_ord = -1;
                    albumInfo.m_myPraiseCount = 0;
                    albumInfo.status = "1";
                    albumInfo.m_type = 1;
                    dragInfos.add(albumInfo);
                    userPhotos.setAlbumInfos(dragInfos);
                    if (StringUtils.isNotEmpty(context.userInfo.getUserid())) {
                        MiscUtils.startPhotos(userPhotos, 0, context.userInfo.getNickname(), 1);
                    }
                }
            }
        }
    }

    @Override
    public void onBannerClick(int position) {
        try {
            // Ignores the tap unless photos exist, the context is the detail activity and the user
            // has an id.
            if (headerBean == null || !AppUtils.isNotEmpty(headerBean.getPhotos()) || getContext() == null || !(getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
            if (context.userInfo == null || StringUtils.isEmpty(context.userInfo.getUserid())) {
                return;
            }
            // The banner index refers to headerBean.getPhotos(). The code maps it to an index in
            // the full album list by matching m_id.
            List<UserAlbumInfo> albumInfos = headerBean.getUserAlbumInfos();
            int noAlbumSize = headerBean.getPhotos().size();
            if (noAlbumSize > position) {
                UserAlbumInfo albumInfo = headerBean.getPhotos().get(position);
                if (AppUtils.isEmpty(albumInfos)) {
                    // Falls back to the repository's stored albums for this user when the bean has
                    // none.
                    albumInfos = AlbumRepository.getAlbumInfos(context.userInfo.getUserid());
                }
                if (AppUtils.isNotEmpty(albumInfos)) {
                    UserAlbumInfo avatarInfo = albumInfos.get(0);
                    // If the album list does not already start with the avatar entry (m_id -1),
                    // one is inserted at index 0 of that same list, so later taps find it there
                    // and do not add it again.
                    if (avatarInfo != null && avatarInfo.m_id != -1) {
                        addAvatarToAlbum(albumInfos, context.userInfo);
                    }

                    // Example: banner position 1 holds the photo with m_id 57; after the avatar is
                    // inserted, 57 sits at index 3, so the viewer opens at 3. If no id matches,
                    // the banner index is kept.
                    for (int j = 0; j < albumInfos.size(); j++) {
                        UserAlbumInfo albumInfo2 = albumInfos.get(j);
                        if (albumInfo.m_id == albumInfo2.m_id) {
                            position = j;
                            break;
                        }
                    }
                } else {
                    // Without any album list, the photos themselves are shown and the banner index
                    // is used unchanged.
                    albumInfos = headerBean.getPhotos();
                }
            }

            // The index is checked again here, because a banner index past the photos list skips
            // the mapping above.
            if (AppUtils.isNotEmpty(albumInfos) && position < albumInfos.size() && albumInfos.get(position) != null) {
                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> dragInfos = new ArrayList<>();
                for (int i = 0; i < albumInfos.size(); i++) {
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    UserAlbumInfo albumInfo = albumInfos.get(i);
                    dragUserAlbumInfo.userid = context.userInfo.getUserid();
                    dragUserAlbumInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl;
                    dragUserAlbumInfo.m_id = albumInfo.m_id;
                    dragUserAlbumInfo.m_imageNetWorkUrl = albumInfo.m_imageNetWorkUrl;
                    dragUserAlbumInfo.m_myPraiseCount = albumInfo.m_myPraiseCount;
                    dragUserAlbumInfo.m_myTreadCount = albumInfo.m_myTreadCount;
                    dragUserAlbumInfo.m_ord = albumInfo.m_ord;
                    dragUserAlbumInfo.m_praiseCount = albumInfo.m_praiseCount;
                    dragUserAlbumInfo.status = albumInfo.status;
                    dragUserAlbumInfo.price = albumInfo.price;
                    dragUserAlbumInfo.share = albumInfo.share;
                    dragUserAlbumInfo.is_praise = albumInfo.is_praise;
                    dragUserAlbumInfo.unlock_times = albumInfo.unlock_times;
                    dragInfos.add(dragUserAlbumInfo);
                }
                userPhotos.setAlbumInfos(dragInfos);

                if (StringUtils.isNotEmpty(context.userInfo.getUserid()) && position >= 0 && dragInfos.size() > position) {
                    MiscUtils.startPhotos(userPhotos, position, context.userInfo.getNickname(), 2);
                }
            }
        } catch (Exception exp) {
            // Any failure in building the viewer data is reported through the crash hint instead
            // of being thrown.
            AppHelper.postCrashHint("onBannerClick==" + exp.getLocalizedMessage());
        }
    }

    @Override
    public void onBannerPageSelected(View itemView, PagerAdapter adapter, int position) {
    }

    /**
     * The large image is requested only after the small load ends, whether it completed or failed.
     * A cancelled small load leaves the large view empty.
     */
    public void loadAvatar(String url, String largeUrl, ImageView avatar, ImageView avatarLarge) {
        ImageLoader2.getInstance().displayImage(AppContext.context, url, avatar, 0, new ImageLoadListener() {

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                ImageLoader2.getInstance().displayImage(AppContext.context, largeUrl, avatarLarge, 0, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                LogUtils.logInfo("UserinfoHeaderBinder", "加载完成");
                ImageLoader2.getInstance().displayImage(AppContext.context, largeUrl, avatarLarge, 0, null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Turns the picture-count string into a praise count. Empty or null gives 0, "12" gives 12,
     * and text that does not parse, such as "abc", also gives 0.
     */
    private static long parsePictrues(String pictrues) {
        try {
            return Long.parseLong(TextUtils.isEmpty(pictrues) ? "0" : pictrues);
        } catch (NumberFormatException numberExp) {
            return 0L;
        }
    }

    /**
     * 添加头像到相册数据
     */
    private void addAvatarToAlbum(List<UserAlbumInfo> albumInfos, UserInfo userInfo) {
        UserAlbumInfo outAlbumInfo = new UserAlbumInfo();
        outAlbumInfo.userid = userInfo.getUserid();
        outAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        outAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            outAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException numberExp) {
            outAlbumInfo.m_praiseCount = 0L;
        }
        outAlbumInfo.m_id = -1;
        outAlbumInfo.m_myTreadCount = 0;
        outAlbumInfo.m_ord = -1;
        outAlbumInfo.m_myPraiseCount = 0;
        outAlbumInfo.status = "1";
        outAlbumInfo.is_praise = "0";
        albumInfos.add(0, outAlbumInfo);
    }

    /**
     * Stops and then starts the banner again, the same pair of calls that loadAvatars makes for a
     * destroyed bean.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.stopBanner();
            bannerView.startBanner();
        }
    }

}
