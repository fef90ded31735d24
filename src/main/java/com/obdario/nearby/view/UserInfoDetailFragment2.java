/*
 * Builds and drives a user detail screen: a collapsing header, a two-page pager with an info page
 * and a post-list page, a publish button with a pulse animation, a car badge, a bottom bar and a
 * delayed red-packet overlay. onCreateView builds the view tree once and caches it in rootView.
 * avatar and typeName reach the header and the post-list page only if setUserArgs runs before that
 * first build. openPublish starts an image picker with request code 188, and onPictureResult turns
 * its result into compressed files for the publish screen. startPublishAnimation, AnimHandler and
 * onDestroy share the animatorSet and animHandler fields.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import com.rensavio.android.data.db.table.draft.DraftDao;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.image.config.ImageOptions;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragment;
import com.obdario.view.ImageSizeConfig;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Several views and infoFragment are public fields. The listeners created in onCreateView, and
 * infoFragment, receive this fragment itself.
 */
public class UserInfoDetailFragment2 extends BaseFragment implements View.OnClickListener{

    RelativeLayout publishLayout;
    LinearLayout publishContainer;
    ImageView animBgFirst;
    ImageView animBgSecond;
    public UserinfoTitleView titleView;
    UserinfoBottomView bottomView;
    public UserinfoHeaderView2 headerView;
    ImageView carShowView;
    public ViewPager viewPager;
    private AppBarLayout appBarLayout;

    public RensaVioTabLayout tabLayout;
    private UserInfoPagerAdapter pagerAdapter;

    /**
     * Starts as an empty object rather than null. Because the field is public and can be replaced,
     * the later methods still check it for null.
     */
    public UserInfo userInfo = new UserInfo();

    /**
     * Reset to 0 each time the publish animation is rebuilt.
     */
    int animCount = 0;
    /**
     * Parsed from the release-button config. A value of 0 means no animation set is built at all.
     */
    int repeatNum = 0;
    AnimatorSet animatorSet;
    AnimHandler animHandler;

    private View rootView;

    /**
     * The order is fixed: index 0 is infoFragment and index 1 is the post-list page. loadBlogList
     * depends on index 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Goes into the post-list page's arguments and decides whether the bottom bar shows. It stays
     * empty until setUserArgs sets it.
     */
    String typeName = "";
    /**
     * Created with the fragment so that setUserArgs can pass parameters to it before any view
     * exists.
     */
    public UserInfoFragment2New infoFragment = new UserInfoFragment2New();


    /**
     * An item's index here is taken as its tab's position. The update methods find the post tab by
     * the name "blog" and then call getTabAt with that same index.
     */
    public List<CustomTabItem> tabItems = new ArrayList<>();
    private String avatar;
    boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached tree. It is first removed from its old parent, because a
        // view with a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_userinfo_detail_new2, container, false);
            publishLayout = rootView.findViewById(R.id.rel_btn);
            publishLayout.setOnClickListener(new PublishClickListener(this));
            publishContainer = rootView.findViewById(R.id.ll_publish);
            animBgFirst = rootView.findViewById(R.id.iv_animation_bg1);
            animBgSecond = rootView.findViewById(R.id.iv_animation_bg2);
            titleView = (UserinfoTitleView) rootView.findViewById(R.id.userinfoTitleView);
            bottomView = rootView.findViewById(R.id.userinfoBottomView);
            headerView = rootView.findViewById(R.id.userinfoHeaderView2);
            // Minimum header height is the 50dp title plus the status bar. For example, at density
            // 3 with a 72px status bar this is 150 + 72 = 222px.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            int titleHeight = ScreenUtils.dip2px(ApplicationBase.instance, 50);
            headerView.setMinimumHeight(titleHeight + statusBarHeight);
            carShowView = rootView.findViewById(R.id.iv_car_show);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbarLayout);
            appBarLayout.addOnOffsetChangedListener(new UserInfoDetailFragment2OffsetListener(this));
            viewPager.addOnPageChangeListener(new UserInfoDetailFragment2PageListener(this));
            tabLayout = (RensaVioTabLayout) rootView.findViewById(R.id.tabLayout);
            new LinearLayoutManager(getActivity()).setOrientation(LinearLayoutManager.VERTICAL);

            // The avatar is read only here. A later setUserArgs call updates the field but not
            // this header bean.
            headerView.getUserinfoHeaderBean().setAvatar(StringUtils.emptyIfNull(avatar));

            infoFragment.setDetailFragment(this);
            fragments.add(infoFragment);
            Fragment fragment = new DynamicListFragmentNew();
            Bundle bundle = new Bundle();
            // indexFrom is 2 when CommonHelper.isEqualToToken accepts typeName, otherwise 1. Null
            // is turned into an empty string before the check.
            bundle.putString("type_name", typeName);
            if (CommonHelper.isEqualToToken(AppHelper.nullToEmpty(typeName)))
                bundle.putInt("indexFrom", 2);
            else
                bundle.putInt("indexFrom", 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);

            pagerAdapter = new UserInfoPagerAdapter(getActivity());
            pagerAdapter.setDataList(fragments);
            viewPager.setAdapter(pagerAdapter);
            // Page titles from the adapter are empty strings. The visible tab titles come from
            // tabItems, set just below.
            tabLayout.setupWithViewPager(viewPager, false);
            tabItems.clear();
            tabItems.add(new CustomTabItem("资料", "info"));
            tabItems.add(new CustomTabItem("动态", "blog"));
            tabLayout.setTabItems(tabItems);


            // The config default "1" opens the post-list page (index 1) without a scroll
            // animation. Any other value leaves page 0 selected.
            String type = ConfigManager.getInstance().getString("common_key_userinfo_deault_tab", "1");
            if ("1".equals(type))
                viewPager.setCurrentItem(1, false);
        }
        return rootView;
    }



    /**
     * Gives every page an empty title and returns each stored fragment unchanged.
     */
    private class UserInfoPagerAdapter extends BaseFragmentPagerAdapter {


        public UserInfoPagerAdapter(FragmentActivity context) {
            super(context);
        }



        @Override
        public CharSequence getPageTitle(int position, Object item) {
            Fragment fragment = (Fragment) item;
            return defaultTitle();
        }

        @Override
        public Fragment getItemFragment(int position, Object item) {
            Fragment fragment = (Fragment) item;
            return resolveFragment(fragment);
        }

        public CharSequence defaultTitle() {
            return "";
        }

        public Fragment resolveFragment(Fragment fragment) {
            return fragment;
        }

    }





    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive. If it
     * has been collected, messages are dropped. Message 1 restarts the set only when it is not
     * already running. Message 2 cancels it and restores the resting look.
     */
    static class AnimHandler extends Handler {
        WeakReference<UserInfoDetailFragment2> fragmentRef;

        public AnimHandler(UserInfoDetailFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            UserInfoDetailFragment2 fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    if(fragment.animatorSet!=null){
                        if(!fragment.animatorSet.isRunning()){
                            fragment.animatorSet.start();
                        }
                    }
                    break;
                case 2:
                    if(fragment.animatorSet!=null){
                        // Cancelling leaves the properties wherever the animation stopped, so they
                        // are set back by hand: container fully opaque at scale 1, and both halo
                        // images transparent.
                        fragment.animatorSet.cancel();
                        fragment.publishContainer.setAlpha(1f);
                        fragment.animBgFirst.setAlpha(0f);
                        fragment.animBgSecond.setAlpha(0f);
                        fragment.publishContainer.setScaleX(1f);
                        fragment.publishContainer.setScaleY(1f);
                    }
                    break;
            }
        }
    }

    // 发布按钮动画，重复次数取自配置
    void startPublishAnimation() {
        // Runs only when the publish button is visible and the config has a release-button entry
        // for my_blog. A repeat count of 0 skips building anything.
        if (publishLayout.getVisibility() == View.VISIBLE && ApplicationBase.getAppConfig().getRelease_button_conf() != null
                && ApplicationBase.getAppConfig().getRelease_button_conf().getMy_blog() != null) {
            repeatNum = StringUtils.parseInt(ApplicationBase.getAppConfig().getRelease_button_conf().getMy_blog().getRepeat_num());
            if (repeatNum != 0) {
                animCount = 0;
                animHandler = new AnimHandler(this);
                animatorSet = new AnimatorSet();
                ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(publishContainer, "scaleX", 0.5f, 1f);
                ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(publishContainer, "scaleY", 0.5f, 1f);
                scaleXIn.setInterpolator(new DecelerateInterpolator());
                scaleXIn.setDuration(300);
                scaleYIn.setInterpolator(new DecelerateInterpolator());
                scaleYIn.setDuration(300);
                ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(publishContainer, "scaleX", 1f, 0.5f);
                ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(publishContainer, "scaleY", 1f, 0.5f);
                scaleXOut.setInterpolator(new DecelerateInterpolator());
                scaleXOut.setDuration(250);
                scaleYOut.setInterpolator(new DecelerateInterpolator());
                scaleYOut.setDuration(250);
                // Timeline from the set's start: the container grows from 0.5 to 1 over 0–300ms.
                animatorSet.play(scaleXIn).with(scaleYIn);
                // The shrink depends on both the 2550ms delay and the end of the grow at 300ms, so
                // it runs from 2550 to 2800ms. That makes the whole set last 2800ms.
                animatorSet.play(scaleXOut).with(scaleYOut).after(2550).after(scaleXIn);
                ObjectAnimator firstAlpha = ObjectAnimator.ofFloat(animBgFirst, "alpha", 0.45f, 0f);
                firstAlpha.setDuration(1000);
                firstAlpha.setInterpolator(new LinearInterpolator());
                ObjectAnimator firstScaleX = ObjectAnimator.ofFloat(animBgFirst, "scaleX", 1f, 1.35f);
                ObjectAnimator firstScaleY = ObjectAnimator.ofFloat(animBgFirst, "scaleY", 1f, 1.35f);
                firstScaleX.setInterpolator(new DecelerateInterpolator());
                firstScaleX.setDuration(1000);
                firstScaleY.setInterpolator(new DecelerateInterpolator());
                firstScaleY.setDuration(1000);
                // First halo grows to 1.35 from 666 to 1666ms. Its fade from 0.45 runs from 1000
                // to 2000ms.
                animatorSet.play(firstScaleX).with(firstScaleY).after(666);
                animatorSet.play(firstAlpha).after(1000);
                ObjectAnimator secondAlpha = ObjectAnimator.ofFloat(animBgSecond, "alpha", 0.45f, 0f);
                secondAlpha.setDuration(1000);
                secondAlpha.setInterpolator(new LinearInterpolator());
                ObjectAnimator secondScaleX = ObjectAnimator.ofFloat(animBgSecond, "scaleX", 1f, 1.35f);
                ObjectAnimator secondScaleY = ObjectAnimator.ofFloat(animBgSecond, "scaleY", 1f, 1.35f);
                secondScaleX.setInterpolator(new DecelerateInterpolator());
                secondScaleX.setDuration(1000);
                secondScaleY.setInterpolator(new DecelerateInterpolator());
                secondScaleY.setDuration(1000);
                // Second halo is offset by about a third of a second: it grows from 1333 to 2333ms
                // and fades from 1666 to 2666ms. This gives a staggered double ripple.
                animatorSet.play(secondScaleX).with(secondScaleY).after(1333);
                animatorSet.play(secondAlpha).after(1666);
                animatorSet.start();
                // PublishAnimatorListener receives this fragment and is attached to the same set
                // that AnimHandler restarts and cancels.
                animatorSet.addListener(new PublishAnimatorListener(this));
            }
        }
    }

    /**
     * If a saved draft exists, it opens the publish screen directly so the draft can be continued.
     * Otherwise it opens the image picker for 1 to 9 images. Request code 188 is the value
     * onPictureResult checks for.
     */
    void openPublish() {
        if (DraftDao.getInstance().getDraft() != null) {
            Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
            startActivity(intent);
        } else {
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())//全部类型-PictureMimeType.ofAll()、图片-ofImage()、视频-ofVideo()、音频-ofAudio()
                    .theme(R.style.picture_white_style)//主题（黑色-picture_default_ablum_style、白色-picture_white_style、自定义、自定义需在style声明主题R.style.picture.white.style）
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照
                    .isZoomAnim(true)// 选择/预览图片时 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(null)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188);
        }
    }

    /**
     * Cancels the set and clears every queued handler message, so no message can restart the
     * animation after destruction. Both fields are set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }
    }

    /**
     * Count "0" gives the plain post title, and any other text is appended to it. For example,
     * "12" gives the title followed by 12. Null becomes empty and appends nothing. Only the first
     * tab named "blog" changes. Exceptions are reported through postCrashHint and not rethrown.
     */
    public void updateBlogTitle(String blogCount) {
        try {
            blogCount = AppHelper.nullToEmpty(blogCount);
            if (tabItems.size() >= 2) {
                for (int i = 0; i < tabItems.size(); i++) {
                    CustomTabItem tabItem = tabItems.get(i);
                    if ("blog".equals(tabItem.getName())) {
                        if ("0".equals(blogCount)) {
                            tabItem.setTitle("动态");
                        } else {
                            tabItem.setTitle("动态" + blogCount);
                        }
                        // The item's title is always updated, but the on-screen text changes only
                        // when the tab exists and its custom view is a CustomTabItemView.
                        TabLayout.Tab  mTab = tabLayout.getTabAt(i);
                        if (null != mTab && mTab.getCustomView() instanceof CustomTabItemView) {
                            ((CustomTabItemView) mTab.getCustomView()).getTv_title().setText(AppHelper.nullToEmpty(tabItem.getTitle()));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("UserInfoDetailFragment2 异常：").append(e.getLocalizedMessage()).toString());
        }
    }

    /**
     * The car badge shows only when the car id is non-empty and not "0"; otherwise it is hidden.
     * The picture loads only when a URL is present. The click handler reads userInfo when tapped,
     * so it sends the values current at that moment.
     */
    public void updateCarShow() {
        if (userInfo != null && userInfo.getCar() != null) {
            if (StringUtils.isNotEmpty(userInfo.getCar().getId()) && !"0".equals(userInfo.getCar().getId())) {
                carShowView.setVisibility(View.VISIBLE);
                carShowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CarBarnActivity.class);
                            intent.putExtra("userid", userInfo.getUserid());
                            intent.putExtra("nickname", userInfo.getNickname());
                            getActivity().startActivity(intent);
                        }
                    }
                });
                if (StringUtils.isNotEmpty(userInfo.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carShowView, ImageOptions.carDisplayOptions);
                }
            } else {
                carShowView.setVisibility(View.GONE);
            }
        } else {
            carShowView.setVisibility(View.GONE);
        }

    }

    /**
     * Hidden when CommonUtils.isCurrentUser accepts typeName. Otherwise it is shown and getAccost
     * is called on it.
     */
    public void updateBottomView() {
        if (CommonUtils.isCurrentUser(typeName)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.getAccost();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Sends EVENT_CODE_0008 with no payload and resets the bottom bar. Only when userInfo is
     * present does it then send EVENT_CODE_0040 carrying that object.
     */
    public void sendRefreshEvent() {
        EventMessage message = new EventMessage("EVENT_CODE_0008");
        EventBusHelper.getInstance().sendEvent(message);
        bottomView.reset();
        if (userInfo != null) {
            message = new EventMessage("EVENT_CODE_0040", userInfo);
            EventBusHelper.getInstance().sendEvent(message);
        }
    }

    /**
     * Same title rule as updateBlogTitle, but it uses userInfo's blog count. It returns early when
     * AppHelper.hasText rejects the count, or when fewer than two tab items exist, as before
     * onCreateView fills them.
     */
    public void updateBlogCount() {
        try {
            if (userInfo == null || !AppHelper.hasText(userInfo.getBlog_count()) || tabItems.size() < 2)
                return;
            for (int i = 0; i < tabItems.size(); i++) {
                CustomTabItem tabItem = tabItems.get(i);
                if ("blog".equals(tabItem.getName())) {
                    if ("0".equals(userInfo.getBlog_count())) {
                        tabItem.setTitle("动态");
                    } else {
                        tabItem.setTitle("动态" + userInfo.getBlog_count());
                    }
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (null != tab && tab.getCustomView() instanceof CustomTabItemView)
                        ((CustomTabItemView) tab.getCustomView()).getTv_title().setText(AppHelper.nullToEmpty(tabItem.getTitle()));
                    break;
                }
            }
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("UserInfoDetailFragment2 异常：").append(e.getLocalizedMessage()).toString());
        }
    }

    /**
     * Loads the blog page (index 1) again: its view is made anew, and a new view fetches the
     * first page of posts.
     */
    void loadBlogList() {
        // Detach and attach need the fragment to be added to a manager, hence the isAdded guard.
        // commitAllowingStateLoss lets this run even after state has been saved.
        if (fragments.size() > 1 && fragments.get(1).isAdded()) {
            Fragment blog = fragments.get(1);
            blog.getParentFragmentManager().beginTransaction().detach(blog).attach(blog).commitAllowingStateLoss();
        }
    }

    /// 设置用户参数
    public void setUserArgs(String avatar, String typeName, String directTypeParam, int indexFrom) {
        // Both values are kept for onCreateView, while infoFragment gets its parameters
        // immediately.
        this.avatar = avatar;
        this.typeName = typeName;
        infoFragment.setUserParams(avatar, typeName, directTypeParam, indexFrom);
    }

    /**
     * A null packet is ignored. Otherwise, after one second on a Handler bound to the calling
     * thread's looper, the overlay is shown, but only when the host is a UserInfoDetailActivity.
     * Exceptions are reported through postCrashHint.
     */
    public void showRedPacket(final LiveRedPacket redPacket) {
        if (redPacket == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() instanceof UserInfoDetailActivity) {
                        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                        final FrameLayout container = rootView.findViewById(R.id.fl_userinfodetail_container);
                        container.setVisibility(View.VISIBLE);
                        SystemRedPacketShowFragment systemRedPacketShowFragment = new SystemRedPacketShowFragment();
                        systemRedPacketShowFragment.setActionCallback(new ActionCallback() {
                            @Override
                            public void onAction(int what, Object obj) {
                                if (what == 1) {
                                    // Action 1 closes the overlay: the fragment is found by its
                                    // class-name tag and removed, and the container is hidden.
                                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                                    if (fragment != null) {
                                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                                        transaction.remove(fragment);
                                        transaction.commitAllowingStateLoss();
                                    }
                                    container.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAction(int what, Object obj, Object o1, Object o2) {

                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", redPacket);
                        systemRedPacketShowFragment.setArguments(bundle);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        // Added under its class-name tag, which is the tag the close action
                        // searches for. It is also put on the back stack under the same name.
                        transaction.add(R.id.fl_userinfodetail_container, systemRedPacketShowFragment, SystemRedPacketShowFragment.class.getName()).addToBackStack(SystemRedPacketShowFragment.class.getName());
                        transaction.commitAllowingStateLoss();
                        // The container is moved out of this fragment's layout into the activity's
                        // content view at full size, so it covers the whole screen.
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                } catch (Exception e) {
                    AppHelper.postCrashHint(CommonHelper.newBuilderFrom("红包显示异常==").append(e.getLocalizedMessage()).toString());
                }
            }
        }, 1000);
    }

    /**
     * Request codes other than 188 go to infoFragment, whatever the result code. For 188, anything
     * other than RESULT_OK, or an empty selection, does nothing.
     */
    public void onPictureResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 188) {
            infoFragment.handleActivityResult(requestCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                // Only the first item's type decides the branch. If it is a video, just that one
                // path is sent to the publish screen.
                if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
                        intent.putExtra("videPath", selectList.get(0).getPath());
                        startActivity(intent);
                    }
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList list = new ArrayList<>();
                    // Each image is compressed into the upload folder and added only when
                    // saveBitmap returns true. For example, three picks with one failed save give
                    // two album entries.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        LogUtils.log("UserInfoDetailFragment2", CommonHelper.newBuilderFrom("getPath==").append(media.getPath()).toString());
                        String fileName = MediaManager.getFileName(media.getPath());
                        // Built from FileUtil.uploadPath, a slash and the picked file's name, so
                        // two picks with the same file name map to the same target path.
                        final String upfilepath = CommonHelper.appendThreeReturn(new StringBuilder(), FileUtil.uploadPath, "/", fileName);
                        LogUtils.log("UserInfoDetailFragment2", "getPath==upfilepath===" + upfilepath);
                        if (MediaManager.saveBitmap(media.getPath(), upfilepath, new CompressSize(ImageSizeConfig.compressWidth, ImageSizeConfig.compressHeight), 0, 50)) {
                            if (!StringUtils.isEmpty(upfilepath)) {
                                UserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                                userAlbumInfo.m_saveName = upfilepath;
                                list.add(userAlbumInfo);
                            }
                        }
                    }
                    userPhotos.setAlbumInfos(list);
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), Dynamic_PublicActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
