/*
 * Builds a user profile screen from a header view, title and bottom bars, and a RecyclerView whose
 * rows are section beans picked from an ordered candidate list. onCreateView inflates once and
 * fixes the section order by page style. It then paints whatever is cached locally and starts
 * network tasks, whose results come back through onResult (keyed by request code) or
 * doAfterAscTask (keyed by bean type). Binder methods fill section beans and set their filled
 * flags, and refreshItemList copies the filled sections into the adapter's items and redraws.
 * Event-bus messages and screen results handed to onFragmentMessageEvent and handleActivityResult
 * patch the shared userInfo and section beans in place.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.table.dao.UserCacheDao;
import com.rensavio.android.data.db.table.dao.UserPhotosDao;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.ActivityHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.asynctask.GiftListAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.account.biz.FollowCache;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.model.entity.AlbumChangeEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardListAsyncTask;
import com.obdario.more.asynctask.UserBlogListAsyncTask;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.nearby.asynctask.UserAlbumAsyncTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserExtBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.model.bean.userinfo.LikeMeMessage;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoAuthBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoIntroduceBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMessageBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoTagBinder;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.asynctask.SetSignTextAsyncTask;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.model.bean.RemarkBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements three callback interfaces so its tasks can report back: ResultCallback.onResult gets
 * map results tagged with the code given to each task constructor (2, 10, 12, 13),
 * AfterAscTaskListener.doAfterAscTask gets typed beans, and the click listener serves the
 * red-packet image. dispatchTouchEvent, onFragmentMessageEvent and handleActivityResult are not
 * framework callbacks; they act only when the host calls them.
 */
public class UserInfoDetailFragment3 extends BaseFragment implements ResultCallback, AfterAscTaskListener, View.OnClickListener {
    private String avatarUrl;
    /**
     * Profile owner's id, empty until setUserArgs stores whatever it is given, including null. It
     * is compared against the session user in many places to switch between own-profile and
     * visitor layouts.
     */
    private String userId = "";
    /**
     * Sent as the last argument of the user-info request, with null sent as an empty string.
     */
    public String extra = "";
    View rootView;
    /**
     * Starts as an empty record, but loadCachedUserInfo replaces it with the cache lookup, which
     * may be null. After that only a non-null argument to bindUserInfo replaces it, which is why
     * the code checks it for null throughout.
     */
    public UserInfo userInfo = new UserInfo();
    private Gson gson = new Gson();
    private JsonParser jsonHelper = new JsonParser();
    /**
     * Backing list of the adapter. refreshItemList clears it and rebuilds it from sectionList, so
     * anything added to it directly is gone after the next refresh.
     */
    private Items items = new Items();
    /**
     * Ordered candidate sections, filled once in onCreateView. A section reaches the screen only
     * when its isDataFilled() is true at refresh time.
     */
    private List<UserinfoBase> sectionList = new ArrayList<>();
    /**
     * Set by the nearby_EVENT_CODE_010 event. onResume then re-requests user info once and clears
     * it.
     */
    private boolean needRefreshOnResume;
    /**
     * Local store that loadCachedUserInfo reads for a previously saved record of this user.
     */
    private FollowCache userInfoStore = new FollowCache();
    //直播红包
    ImageView redPacketImage;
    private ImageView carImage;
    /**
     * Tracks the red-packet image visibility: bindUserInfo sets it from show_redbag_icon, and the
     * EVENT_CODE_0067 "all" message clears it.
     */
    boolean redPacketShown;

    /**
     * Read again on every onCreateView. "4" selects the style-4 header, title, bottom bar and
     * section order, and any other value gives the views style "3". Only an exact "3" or "4" adds
     * the sign-text, noble and family sections.
     */
    private String pageStyle;
    private AppBarLayout mAppBarLayout;
    UserinfoTitleView3 titleView;
    UserinfoBottomView bottomView;
    private UserinfoBottomView2 bottomView2;
    RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    /**
     * The header sits outside the RecyclerView. Its header bean is filled directly by
     * bindUserInfo, the cache loader and the avatar event.
     */
    UserinfoHeaderView3 headerView;
    /**
     * One row bean per section is kept as a field and reused across refreshes. Binders mutate
     * these instances and set their filled flag instead of creating new beans, so the objects held
     * by sectionList stay current.
     */
    UserinfoMessageBean headerMessage = new UserinfoMessageBean();
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlock = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    UserinfoAuthBinder.UserinfoAuthBean authBlock = new UserinfoAuthBinder.UserinfoAuthBean();
    UserinfoTagBinder.UserinfoTagBean tagBlock = new UserinfoTagBinder.UserinfoTagBean();
    UserinfoIntroduceBinder.UserinfoIntroduceBean introduceBlock = new UserinfoIntroduceBinder.UserinfoIntroduceBean();
    UserinfoSignTextBinder3.SignTextBean signTextBlock = new UserinfoSignTextBinder3.SignTextBean();
    UserinfoLabelBinder3.UserinfoLabelBean labelBlock = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoLabelBinder3.UserinfoLabelBean hobbyBlock = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoMiddleBinder3.LiveBean liveBlock = new UserinfoMiddleBinder3.LiveBean();
    UserinfoMiddleBinder3.NobleBean nobleBlock = new UserinfoMiddleBinder3.NobleBean();
    UserinfoMiddleBinder3.FamilyBean familyBlock = new UserinfoMiddleBinder3.FamilyBean();
    UserinfoGuardBinder3.UserinfoGuardBean guardBlock = new UserinfoGuardBinder3.UserinfoGuardBean();
    UserinfoMedalBinder3.UserinfoMedalBean medalBlock = new UserinfoMedalBinder3.UserinfoMedalBean();
    UserinfoGiftBinder3.UserinfoGiftBean giftBlock = new UserinfoGiftBinder3.UserinfoGiftBean();
    /**
     * A 60 dp white spacer row, appended after the sections only when viewing another user. Its
     * pixel size is computed once, at field initialization, from the application instance.
     */
    SpaceBean spaceBlock = new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 60f), R.color.white);

    /**
     * Latest guard, medal and gift results, kept so a later bindUserInfo can rebind those sections
     * without requesting them again.
     */
    private GuardBean guardBean;
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private List<MyGift> giftList;
    /**
     * Set on an ACTION_DOWN passed to dispatchTouchEvent; this class never clears it.
     */
    boolean touched = false;
    /**
     * Makes requestAboutMe run after the first user-info response but not on later refetches.
     */
    private boolean firstLoad = true;

    /**
     * Kinds of pending profile edit. pendingEditType holds one of them, or -1 for none, and
     * pendingUserInfo carries only the edited field. doAfterAscTask reads both when a
     * SetUserInfoBean result arrives.
     */
    private int EDIT_TAGS = 1;
    private int EDIT_SIGN_TEXT = 2;
    private int pendingEditType = -1;
    private UserInfo pendingUserInfo;

    /**
     * The title view rewrites the red-packet image's RelativeLayout params to line up with its
     * edit button, and the params are then assigned back. setLayoutParams is what makes the view
     * lay itself out again; mutating the params alone would not move it. The cast requires the
     * image's parent to be a RelativeLayout, and every titleView.setData call in this class is
     * followed by this method.
     */
    private void adjustRedPacketLayout() {
        if (redPacketImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPacketImage.getLayoutParams();
            titleView.alignEditButton(layoutParams);
            redPacketImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses an exact string comparison, so a null or any other style counts as not style 4.
     */
    private boolean isPageStyle4() {
        return "4".equals(pageStyle);
    }

    /**
     * Skips the request when the activity is null or not alive according to
     * ActivityHelper.isAlive, so no result is bound into a screen that is gone.
     */
    private void requestAlbumBlogs() {
        if (getActivity() == null || !ActivityHelper.isAlive(getActivity())) {
            return;
        }
        // Code 13 routes the response to onResult, which rebinds the latest-posts row.
        UserBlogListAsyncTask task = new UserBlogListAsyncTask(this, 13);
        task.execute(String.valueOf(userId), "0", "5");
    }

    private void requestAlbumInfo() {
        // Code 10 makes onResult call bindAlbumSection(true), which reads albums from
        // AlbumRepository rather than from the result map.
        UserAlbumAsyncTask task = new UserAlbumAsyncTask(this, 10);
        task.executeTask(new String[]{userId});
    }

    private void requestUserInfo() {
        // getLocation() must return at least two entries, and element 1 is sent before element 0.
        // The response arrives at onResult with code 2, both on first load and on every refetch
        // triggered by events or screen results.
        Double[] locations = ApplicationBase.getLocation();
        new UpdateLocationTask(this, 2)
                .executeTask(
                        new String[]{
                                String.valueOf(userId),
                                String.valueOf(locations[1]),
                                String.valueOf(locations[0]),
                                StringUtils.nullToEmpty(extra)});
    }

    /**
     * 获取自我介绍信息
     */
    private void requestAboutMe() {
        // Hides the introduction when the response or its data is null, or when a visitor views a
        // profile with an empty description; the owner sees the section even with no description.
        // A failure leaves the section as it was. The list is refreshed only once the adapter
        // exists.
        new UserAboutMeInfoAsyncTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo = (UserAboutMeInfoAsyncTask.UserAboutMeInfo) obj;
                if (userAboutMeInfo == null || userAboutMeInfo.getData() == null) {
                    introduceBlock.setDataFilled(false);
                } else if (!CommonUtils.isCurrentUser(userId)
                        && AppHelper.isNullOrEmptyString(userAboutMeInfo.getData().getDescription())) {
                    introduceBlock.setDataFilled(false);
                } else {
                    introduceBlock.setTitle("自我介绍");
                    introduceBlock.setSelf(CommonUtils.isCurrentUser(userId));
                    introduceBlock.setUserId(userId);
                    introduceBlock.setUserAboutMeInfo(userAboutMeInfo);
                    introduceBlock.setShowBottomLine(true);
                    introduceBlock.setDataFilled(true);
                }
                if (adapter != null)
                    refreshItemList();
            }

            @Override
            public void onFailure(NetError netError) {

            }
        }, userId).executeTask(new String[0]);
    }

    /**
     * Every filled section first gets its bottom line back, so a section that was last in an
     * earlier pass shows it again. Example: [header filled, latest-posts not filled, live filled]
     * gives items [header, live]; live, being last, loses its bottom line, and a visitor then gets
     * the spacer appended. The adapter is dereferenced, so this can only run after onCreateView
     * has created it.
     */
    private void refreshItemList() {
        items.clear();
        UserinfoBase base;
        for (int i = 0; i < sectionList.size(); i++) {
            base = sectionList.get(i);
            if (base.isDataFilled()) {
                base.setShowBottomLine(true);
                items.add(base);
            }
        }
        if (items.size() > 0) {
            ((UserinfoBase) items.get(items.size() - 1)).setShowBottomLine(false);
        }
        if (!CommonUtils.isCurrentUser(userId)) {
            items.add(spaceBlock);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the host activity's userInfo field pointing at the same object as this fragment's,
     * including when it is null. It is called wherever the field is reassigned.
     */
    private void syncUserInfoToActivity() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            ((UserInfoDetailActivity) getActivity()).userInfo = userInfo;
        }
    }

    /**
     * Must run before onCreateView, which reads userId and avatarUrl while building the views. A
     * null avatar becomes empty, while id and extra are stored unchanged.
     */
    public void setUserArgs(String avatarUrl, String id, String extra, int position) {
        this.avatarUrl = StringUtils.nullToEmpty(avatarUrl);
        this.userId = id;
        this.extra = extra;
    }

    /**
     * Posts EVENT_CODE_0008 and resets both bottom bars. It then posts EVENT_CODE_0040 with the
     * current record, but only when one exists.
     */
    public void resetViews() {
        EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0008");
        EventBusHelper.getInstance().sendEvent(eventMessage);
        bottomView.reset();
        bottomView2.reset();
        if (userInfo != null) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0040", userInfo));
        }
    }

    /**
     * Only ACTION_DOWN is recorded; every other action is ignored.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touched = true;
        }
    }

    /**
     * Fills the screen from local stores before any network result, in this order: cached record,
     * header photos, cached latest posts, album, then bindUserInfo. bindUserInfo refreshes the
     * list once at the end. A null userId turns into the text "null" through StringBuilder.append.
     */
    public void loadCachedUserInfo() {
        userInfo = userInfoStore.getUserInfo(new StringBuilder().append(userId).toString());
        if (userInfo != null) {
            // Marks the record as cached, so bindUserInfo reads header counts, certification and
            // basic info from UserCacheDao instead of the record itself. The cached distance is
            // also blanked.
            userInfo.setFromCache(true);
            userInfo.setDistance("");
        }
        syncUserInfoToActivity();

        if (!StringUtils.isEmpty(userId)) {
            String photosString = UserPhotosDao.getInstance().getPhotosJson(userId);
            if (!StringUtils.isEmpty(photosString)) {
                // The photos JSON is parsed as a list of UserAlbumInfo. An empty result leaves the
                // header's current photos in place.
                ArrayList photos = (ArrayList) new JsonParser().fromJsonByType(photosString, new TypeToken<ArrayList<UserAlbumInfo>>() {
                }.getType());
                if (AppUtils.isNotEmpty(photos))
                    headerView.getUserinfoHeaderBean().setPhotos(photos);
            }
        }

        // Cached posts come from the user bean kept in preferences under the "userid" key, and the
        // count shown is the list size; three cached posts give "3". With refresh false nothing is
        // redrawn here, and bindUserInfo's final refresh shows the row.
        String blogJson = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid").getBlogJson(userId);
        if (!TextUtils.isEmpty(blogJson)) {
            ArrayList blogList = gson.fromJson(blogJson, new TypeToken<ArrayList<BlogBaseEntity>>() {
            }.getType());
            if (AppUtils.isNotEmpty(blogList))
                bindBlogSection(blogList, String.valueOf(blogList.size()), false);
            else
                bindBlogSection(null, "", false);
        } else
            bindBlogSection(null, "", false);

        bindAlbumSection(false);

        bindUserInfo(userInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_packet_big:
                titleView.clickEditButton();
                break;
        }
    }

    /**
     * rootView is kept across calls. On a repeat call the old view is only detached from its
     * previous parent, because Android rejects adding a view that already has one, and nothing is
     * rebuilt or requested. Only the first call inflates, wires the adapter, orders sections,
     * loads the cache and starts the requests; pageStyle is re-read either way.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_userinfo_detail_new3, container, false);

            mAppBarLayout = rootView.findViewById(R.id.appbarLayout);

            headerView = rootView.findViewById(R.id.userinfoHeaderView3);
            // The own profile with show_like_sum "1" uses four honor columns; every other case
            // uses three.
            if (CommonUtils.isCurrentUser(userId) && "1".equals(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getShow_like_sum()))) {
                headerView.setHonorsSpanCount(4);
            } else
                headerView.setHonorsSpanCount(3);
            if (isPageStyle4()) {
                headerView.setPageStyle("4");
            } else {
                headerView.setPageStyle("3");
            }
            headerView.getUserinfoHeaderBean().setAvatar(avatarUrl);

            titleView = rootView.findViewById(R.id.userinfoTitleView);
            if (isPageStyle4()) {
                titleView.setPageStyle("4");
            } else {
                titleView.setPageStyle("3");
            }
            bottomView = rootView.findViewById(R.id.userinfoBottomView);
            bottomView.setButtonBackground(R.drawable.userinfo_bottom_accost_button);
            // The recommend view is switched on only when userpage_video_type is "2".
            bottomView.toggleRecommendView("2".equals(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_video_type())));
            bottomView2 = rootView.findViewById(R.id.userinfoBottomView2);

            redPacketImage = rootView.findViewById(R.id.iv_red_packet_big);
            redPacketImage.setOnClickListener(this);

            carImage = rootView.findViewById(R.id.iv_car_show);

            recyclerView = rootView.findViewById(R.id.userinfo_recyclerView);
            adapter = new MultiTypeAdapter(items);
            adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
            UserinfoMessageBinder userinfoMessageBinder = new UserinfoMessageBinder();
            // Ignores fast repeated taps and taps before any record exists. The owner opens the
            // help page for the tapped honor, but only while online. A visitor gets a dialog built
            // from the current record.
            userinfoMessageBinder.setHonorClickListener(helpName -> {
                if (userInfo != null) {
                    if (ClickUtils.isFastClick()) return;
                    if (CommonUtils.isCurrentUser(userId)) {
                        /* 荣耀值荣耀等级帮助页 */
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast("网络异常，请检查网络");
                            return;
                        }
                        startActivity(new Intent(getContext(), SetHelpActivity.class).putExtra("helpName", helpName));
                    } else {
                        new HonorDialog(mContext, helpName, userInfo).show();
                    }
                }
            });
            adapter.register(UserinfoMessageBean.class, userinfoMessageBinder);
            adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder3());
            adapter.register(UserinfoAuthBinder.UserinfoAuthBean.class, new UserinfoAuthBinder());
            // Row classes with no registration of their own, such as the live, noble and family
            // beans, fall back to this binder through the Object.class entry.
            adapter.register(Object.class, new UserinfoMiddleBinder3());// 直播、贵族、家族项
            adapter.register(UserinfoSignTextBinder3.SignTextBean.class, new UserinfoSignTextBinder3());//个性签名
            adapter.register(UserinfoLabelBinder3.UserinfoLabelBean.class, new UserinfoLabelBinder3());
            adapter.register(UserinfoGuardBinder3.UserinfoGuardBean.class, new UserinfoGuardBinder3());
            adapter.register(UserinfoMedalBinder3.UserinfoMedalBean.class, new UserinfoMedalBinder3());
            adapter.register(UserinfoGiftBinder3.UserinfoGiftBean.class, new UserinfoGiftBinder3());
            adapter.register(UserinfoTagBinder.UserinfoTagBean.class, new UserinfoTagBinder());
            adapter.register(UserinfoIntroduceBinder.UserinfoIntroduceBean.class, new UserinfoIntroduceBinder());
            // Spacer rows get a binder registered through CommonHelper.
            CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
            recyclerView.setAdapter(adapter);

            // The own profile shows no bottom bar. Style 4 shows bottomView2 and any other style
            // shows bottomView; only the visible bar gets getAccost().
            if (CommonUtils.isCurrentUser(userId)) {
                bottomView.setVisibility(View.GONE);
                bottomView2.setVisibility(View.GONE);
            } else if (isPageStyle4()) {
                bottomView.setVisibility(View.GONE);
                bottomView2.setVisibility(View.VISIBLE);
                bottomView2.getAccost();
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomView.getAccost();
                bottomView2.setVisibility(View.GONE);
            }

            // The section order is built only when the host is UserInfoDetailActivity; any other
            // host leaves sectionList empty, so a visitor would see only the spacer. Style 4
            // order: info, latest posts, [album], live, auth, basic, introduction, noble, family,
            // labels, sign text, guard, medal, gift. Style 3 places sign text after the
            // introduction, and noble and family after the labels.
            if (getActivity() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                if (isPageStyle4())
                    sectionList.add(headerMessage);//个人信息
                sectionList.add(albumBlock);//最新动态
                // The personal album row is listed only on the session user's own profile. The
                // session id must be non-null here because equals is called on it.
                if (UserSession.getInstance().getUserId().equals(userId)) {
                    sectionList.add(activity.albumBlogBean);//个人相册
                }

                sectionList.add(liveBlock);//直播
                sectionList.add(authBlock);//认证信息
                sectionList.add(tagBlock);//基本资料
                sectionList.add(introduceBlock);//自我介绍
                if ("3".equals(pageStyle))
                    sectionList.add(signTextBlock);//个性签名
                if ("4".equals(pageStyle)) {
                    sectionList.add(nobleBlock);//贵族
                    sectionList.add(familyBlock);//家族
                }
                sectionList.add(labelBlock);//标签
                if ("3".equals(pageStyle)) {
                    sectionList.add(nobleBlock);//贵族
                    sectionList.add(familyBlock);//家族
                }
                if ("4".equals(pageStyle)) {
                    sectionList.add(signTextBlock);//个性签名
                }
                "3".equals(pageStyle);
                sectionList.add(guardBlock);//守护
                sectionList.add(medalBlock);//勋章
                sectionList.add(giftBlock);//礼物
            }
            // Cached data is bound first, and the requests below then overwrite sections as their
            // responses arrive, in whatever order they finish.
            loadCachedUserInfo();//本地数据

            requestUserInfo();// 服务端用户数据
            requestAlbumInfo();// 用户相册
            requestAlbumBlogs();// 用户最新动态
            // The guard list reports through doAfterAscTask, and the avatar list through a
            // separate callback object. The offset listener is attached to app bar scrolling.
            new GuardListAsyncTask(this).executeTask(new String[]{userId, "0", "5"});//守护
            new AvatarListAsyncTask(userId, new UserInfoDetailFragment3AvatarCallback(this)).executeTask(new String[]{});
            mAppBarLayout.addOnOffsetChangedListener(new FragmentOffsetListener(this));

        }
        return rootView;
    }

    /**
     * Releases the bottom bars and the title's event-bus registration. It stops the header's watch
     * animation with -1, marks the header bean destroyed and releases its banner. bottomView and
     * titleView are dereferenced without checks, so this relies on onCreateView having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomView.release();
        bottomView2.release();
        titleView.unregisterEventBus();
        if (headerView != null) {
            if (headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
                headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
            }
            headerView.getUserinfoHeaderBean().setDestroy(true);
            headerView.releaseBanner();
        }
        LogUtils.log("UserInfoDetailFragment3", "onDestroy");
    }

    /**
     * Acts only when hosted by UserInfoDetailActivity; under any other host every code is ignored.
     * Each case either re-requests data or patches userInfo and section beans in place.
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            switch (eventMessage.getCode()) {
                case "EVENT_CODE_0009":// 请求礼物
                    requestGiftList("0", "20");
                    break;
                case "EVENT_CODE_0010":// 请求最新动态
                    requestAlbumBlogs();
                    break;
                case "EVENT_CODE_0011":// 请求用户资料
                    requestUserInfo();
                    break;
                case "EVENT_CODE_0021":// 相册数量、分享数、点赞数更新
                    if (eventMessage.getData() instanceof AlbumChangeEvent) {
                        AlbumChangeEvent eventBean = (AlbumChangeEvent) eventMessage.getData();
                        // Index 0 only increments the picture count string and stops, for example
                        // "5" becomes "6" and an empty count becomes "1". Any other index is
                        // shifted down by one to address the album row's image list, and the
                        // shifted value is written back into the event object. For example, index
                        // 3 updates list entry 2.
                        if (eventBean.getIndex() == 0) {
                            if (userInfo != null) {
                                if (!TextUtils.isEmpty(userInfo.getPictrues())) {
                                    userInfo.setPictrues(String.valueOf(1l + Long.parseLong(userInfo.getPictrues())));
                                } else {
                                    userInfo.setPictrues(String.valueOf(1l + Long.parseLong("0")));
                                }
                            }
                            break;
                        }
                        int index = eventBean.getIndex() - 1;
                        eventBean.setIndex(index);
                        // Indexes past the end of the list are skipped, and so are entries that
                        // are not DragUserAlbumInfo. Type 1 adds one share, with an empty share
                        // counting as 0, and type 2 adds one praise.
                        if (AppUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) && activity.albumBlogBean.getUserinfoImageBeans().size() > index) {
                            Object object = activity.albumBlogBean.getUserinfoImageBeans().get(index);
                            if (object instanceof DragUserAlbumInfo) {
                                DragUserAlbumInfo image = (DragUserAlbumInfo) object;
                                if (eventBean.getType() == 1) {
                                    image.share = String.valueOf(Integer.parseInt(!TextUtils.isEmpty(image.share) ? image.share : "0") + 1);
                                } else if (eventBean.getType() == 2) {
                                    image.m_praiseCount = image.m_praiseCount + 1;
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0028":// 备注修改
                    if (eventMessage.getData() instanceof RemarkBean) {
                        RemarkBean data = (RemarkBean) eventMessage.getData();
                        String userid = StringUtils.nullToEmpty(data.getUserid());

                        // Applies only when the remark belongs to the displayed user. A null
                        // userid in the event becomes empty and matches no record with an id.
                        if (userInfo != null && userid.equals(userInfo.getUserid())) {
                            String remark = StringUtils.nullToEmpty(data.getRemark());
                            userInfo.setRemark(remark);
                            titleView.setData(userInfo);
                            adjustRedPacketLayout();
                        }
                    }
                    break;
                case "EVENT_CODE_0041":// 头像更新
                    if (eventMessage.getData() instanceof UserInfo) {
                        UserInfo data = (UserInfo) eventMessage.getData();
                        // Updates both the record and the header bean. The first header photo is
                        // overwritten with the new small and large URLs before the banner photos
                        // are cleared and the header is redrawn. me_EVENT_CODE_002 is posted
                        // whenever the payload is a UserInfo, even if nothing here was updated.
                        if (headerView.getUserinfoHeaderBean() != null && adapter != null && userInfo != null) {
                            userInfo.setAvatar_large(StringUtils.nullToEmpty(data.getAvatar_large()));
                            userInfo.setAvatar(StringUtils.nullToEmpty(data.getAvatar()));
                            headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils.nullToEmpty(data.getAvatar_large()));
                            headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(data.getAvatar()));
                            if (AppUtils.isNotEmpty(headerView.getUserinfoHeaderBean().getPhotos())) {
                                UserAlbumInfo userAlbumInfo = headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                userAlbumInfo.m_icoNetWorkUrl = StringUtils.nullToEmpty(data.getAvatar());
                                userAlbumInfo.m_imageNetWorkUrl = StringUtils.nullToEmpty(data.getAvatar_large());
                            }
                            headerView.clearBannerPhotos();
                            headerView.refreshUserInfo();
                        }
                        CommonHelper.postEvent("me_EVENT_CODE_002", EventBusHelper.getInstance());
                    }
                    break;
                case "EVENT_CODE_0049": {// 红包数据
                    // The payload is cast without a type check, and a null payload is ignored.
                    // Otherwise the red packet is shown one second later, by a runnable posted on
                    // a Handler bound to the calling thread's looper.
                    LiveRedPacket liveRedPacket = (LiveRedPacket) eventMessage.getData();
                    if (liveRedPacket == null) break;
                    new Handler().postDelayed(new RedPacketShowRunnable(this, liveRedPacket), 1000L);
                }
                break;
                case "EVENT_CODE_0067":
                    if (eventMessage.getData() instanceof String) {
                        String type = (String) eventMessage.getData();
                        // "all" hides the red-packet image, and "introduce_myself" refetches the
                        // introduction; other strings do nothing.
                        if ("all".equals(type)) {
                            redPacketImage.setVisibility(View.GONE);
                            redPacketShown = false;
                        } else if ("introduce_myself".equals(type)) {
                            requestAboutMe();
                        }
                    }
                    break;
                case "EVENT_CODE_0068":// 刷新自我介绍
                    requestAboutMe();
                    break;
                case "nearby_EVENT_CODE_009":// 被心动数更新
                    if (eventMessage.getData() instanceof LikeMeMessage) {
                        LikeMeMessage message = ((LikeMeMessage) eventMessage.getData());
                        if (AppHelper.nullToEmpty(userId).equals(message.getToUserId())) {
                            //1 刷新顶部数据信息
                            if (headerView != null)
                                headerView.addHonorValue(message.getNum());
                            //2 刷新个人信息数据
                            if (AppHelper.isNotEmpty(message.getNum())) {
                                // Applies only when the liked user is the one shown. Example:
                                // beLove "12" plus num "3" gives "15", and an empty beLove counts
                                // as 0.
                                String beLove = headerMessage.getBeLove();
                                int curLove = AppHelper.isNotEmpty(beLove) ? StringUtils.toInt(beLove) : 0;
                                curLove += StringUtils.toInt(message.getNum());
                                headerMessage.setBeLove(String.valueOf(curLove));
                                if (adapter != null)
                                    refreshItemList();
                            }
                        }
                    }
                    break;
                case "nearby_EVENT_CODE_010":
                    // The refetch is deferred until the next onResume rather than started here.
                    needRefreshOnResume = true;
                    break;
                case "EVENT_CODE_0069":
                    // Refetches only when the displayed profile is the session user's own.
                    if (StringUtils.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
                        requestUserInfo();
                    }
                    break;
                case "EVENT_CODE_0016":// 关注状态更新
                    if (eventMessage.getData() instanceof Boolean) {
                        // Unboxes the Boolean payload into both the title's and the info row's
                        // follow state.
                        boolean isFollow = (boolean) eventMessage.getData();
                        if (titleView != null) {
                            titleView.setFollowed(isFollow);
                        }
                        headerMessage.setFollowed(isFollow);
                        if (adapter != null)
                            refreshItemList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the request starts, so later resumes do not refetch again.
        if (needRefreshOnResume) {
            requestUserInfo();
            needRefreshOnResume = false;
        }
    }

    /**
     * The result arrives at onResult with code 12; page and rows are passed through as given.
     */
    private void requestGiftList(String page, String rows) {
        new GiftListAsyncTask(this, 12, "userinfo")
                .execute(userId, page, rows);
    }

    /**
     * With a non-empty sign text, the row shows that text. The owner gets the row with an empty
     * text even when none is set, and visitors without one see no row.
     */
    private void bindSignText(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getSigntext())) {
            signTextBlock.setUserid(userInfo.getUserid());
            signTextBlock.setTitle("个性签名");
            signTextBlock.setSigntext(userInfo.getSigntext());
            signTextBlock.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(userId)) {
            signTextBlock.setUserid(userInfo.getUserid());
            signTextBlock.setTitle("个性签名");
            signTextBlock.setSigntext("");
            signTextBlock.setDataFilled(true);
        } else {
            signTextBlock.setDataFilled(false);
        }
    }

    /**
     * Dispatches on the type of the finished task's bean. Other bean types are ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Guard results are kept for later rebinds, bound to the guard row and shown with a full
        // refresh.
        if (bean instanceof GuardBean) {
            guardBean = (GuardBean) bean;
            bindGuardSection(guardBean);
            refreshItemList();
        } else if (bean instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) bean;
            bindMedalSection(medalListBean);
            refreshItemList();
            // After the medal row is rebound, the list is scrolled back to its first row.
            recyclerView.scrollToPosition(0);
            String json = "";
            // Only an errno of 0 is cached as JSON. Any other response saves an empty string under
            // "medal", which bindUserInfo then treats as no cache.
            if (medalListBean != null && medalListBean.getErrno() == 0) {
                json = jsonHelper.toJson(medalListBean);
            }
            UserCacheDao.getInstance().save(AppHelper.nullToEmpty(userId), "medal", AppHelper.nullToEmpty(json));
        } else if (bean instanceof SetUserInfoBean) {
            if (((SetUserInfoBean) bean).getErrno() == 0) {
                // Only the field named by pendingEditType is copied from the pending record, so
                // other fields of userInfo are untouched.
                if (userInfo != null && pendingUserInfo != null) {
                    if (pendingEditType == EDIT_TAGS) {
                        userInfo.setExt_tags(pendingUserInfo.getExt_tags());
                    }
                    if (pendingEditType == EDIT_SIGN_TEXT) {
                        userInfo.setSigntext(pendingUserInfo.getSigntext());
                    }
                }
                AppLogs.log(5, "Alex", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                // The updated record is saved to the UserCarStore opened for the preference value
                // under "userid" and published as ApplicationBase.userInfo.
                UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(userInfo);
                ApplicationBase.userInfo = userInfo;
                syncUserInfoToActivity();
                if (adapter != null) {
                    // Only the edited section is rebound, and only once the adapter exists.
                    // pendingEditType keeps its value after this.
                    if (pendingEditType != -1) {
                        if (pendingEditType == EDIT_TAGS) {
                            bindLabelSection(userInfo);
                        }
                        if (pendingEditType == EDIT_SIGN_TEXT) {
                            bindSignText(userInfo);
                        }
                        refreshItemList();
                    }
                }
            }
            // The server's message is toasted whether or not the update succeeded, as long as it
            // is non-empty.
            if (!TextUtils.isEmpty(bean.getContent()))
                ToastUtils.showText(bean.getContent());
        }
    }

    /**
     * The first switch is on request code. 1000 refetches user info when the result carries
     * isUpdateUserInfo. 1001 submits the new sign text from "interest", with the blog-sync flag
     * sent as "1" or "0", and records it as a pending sign-text edit. 1002 refetches the album.
     * Independently of that switch, a result code of 1000 with request code 0 carries selected
     * tags.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    requestUserInfo();
                }
                break;
            case 1001:
                if (data != null && userInfo != null && signTextBlock != null) {
                    String interest = data.getStringExtra("interest");
                    pendingUserInfo = new UserInfo();
                    pendingUserInfo.setSigntext(interest);
                    pendingEditType = EDIT_SIGN_TEXT;
                    boolean syncToBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                    new SetSignTextAsyncTask(this).executeTask(new String[]{interest, syncToBlog ? "1" : "0"});
                }
                break;
            case 1002:
                new UserAlbumAsyncTask(this, 10).executeTask(new String[]{userId});
                break;
            default:
                break;
        }
        // A missing Intent or a missing "selectItems" extra ends handling here.
        if (resultCode == 1000) {
            if (data == null) return;
            switch (requestCode) {
                case 0:
                    // 标签有变化时才提交
                    boolean isNetFail = false;
                    ArrayList ext_tags = (ArrayList) data.getSerializableExtra("selectItems");
                    if (ext_tags == null) return;
                    // isNetFail true means the tags are submitted. That happens when the current
                    // tags are null, when the sizes differ, or when some String tag in the current
                    // list is missing from the selection; two empty lists submit nothing. Example:
                    // current [a, b] against selection [b, a] is skipped, while against [a, c] it
                    // is submitted. A current list with no String entries also submits, because
                    // isSame stays false.
                    List tagList = userInfo.getExt_tags();
                    if (tagList == null) {
                        isNetFail = true;
                    } else if (tagList.size() == 0 && ext_tags.size() == 0) {
                        isNetFail = false;
                    } else if (tagList.size() == ext_tags.size()) {
                        boolean isSame = false;
                        for (int i = 0; i < tagList.size(); i++) {
                            Object tmp = tagList.get(i);
                            if (!(tmp instanceof String)) {
                                continue;
                            }
                            String tag = (String) tmp;
                            boolean isexist = false;
                            for (int j = 0; j < ext_tags.size(); j++) {
                                if (StringUtils.nullToEmpty((String) ext_tags.get(j)).equals(tag)) {
                                    isexist = false;
                                    break;
                                } else {
                                    isexist = true;
                                }
                            }
                            if (isexist) {
                                isSame = false;
                                break;
                            }
                            isSame = true;
                        }
                        isNetFail = !isSame;
                    } else {
                        isNetFail = true;
                    }
                    // On a change, the selection becomes the pending tag edit. It is sent only
                    // while online; offline, a tip is shown but the pending edit is still
                    // recorded.
                    if (isNetFail) {
                        pendingUserInfo = new UserInfo();
                        pendingUserInfo.setExt_tags(ext_tags);
                        pendingEditType = EDIT_TAGS;
                        UserInfo sgsUserInfo = pendingUserInfo;
                        if (NetworkUtils.isConnected()) {
                            if (sgsUserInfo != null) {
                                SetUserInfoAsyncTask task = new SetUserInfoAsyncTask(this);
                                task.executeTask(new UserInfo[]{sgsUserInfo});
                            }
                        } else if (!StringUtils.isEmpty("网络异常，请稍后再试")) {
                            ToastUtils.showTip(StringUtils.nullToEmpty("网络异常，请稍后再试"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes task results by the request code given to each task's constructor.
     */
    @Override
    public void onResult(int requestCode, Map<String, Object> result) {
        switch (requestCode) {
            case 2:// 请求个人信息
                // A fresh record is stored as three cache entries keyed by userId: a slim
                // UserExtBean under "userinfo" (distance, praise sum as zan_sum, basic-info id as
                // username, like sum), the certification list, and the basic info. Each is saved
                // as an empty string when absent. bindUserInfo reads these back on a cached load.
                UserInfo userInfoNet = (UserInfo) result.get("userInfo");
                if (userInfoNet != null) {
                    userInfoNet.setFromCache(false);
                    UserExtBean info = new UserExtBean();
                    info.setDistance(AppHelper.nullToEmpty(userInfoNet.getDistance()));
                    info.setZan_sum(AppHelper.nullToEmpty(userInfoNet.getPraise_sum()));
                    UserInfo.BasicInfo basicInfo = userInfoNet.getBasic_info();
                    if (basicInfo != null) {
                        info.setUsername(AppHelper.nullToEmpty(basicInfo.getId()));
                    }
                    info.setLike_sum(AppHelper.nullToEmpty(userInfoNet.getLike_sum()));
                    String jsonStr = jsonHelper.toJson(info);
                    UserCacheDao.getInstance().save(AppHelper.nullToEmpty(userId), "userinfo", AppHelper.nullToEmpty(jsonStr));

                    String certificationJson = "";
                    if (AppUtils.isNotEmpty(userInfoNet.getCertification_info()))
                        certificationJson = jsonHelper.toJson(userInfoNet.getCertification_info());
                    UserCacheDao.getInstance().save(AppHelper.nullToEmpty(userId), "certification_info", AppHelper.nullToEmpty(certificationJson));

                    String basicjson = "";
                    if (userInfoNet.getBasic_info() != null)
                        basicjson = jsonHelper.toJson(userInfoNet.getBasic_info());
                    UserCacheDao.getInstance().save(AppHelper.nullToEmpty(userId), "basic_info", AppHelper.nullToEmpty(basicjson));
                }
                // bindUserInfo runs before the gift and medal checks, so those checks see the
                // newly bound record. A null response leaves the previous record in place. The
                // introduction is requested after the first response only, while gifts and medals
                // are requested on every response unless the user hides them.
                bindUserInfo(userInfoNet);
                if (firstLoad) {
                    requestAboutMe();//请求自我介绍
                    firstLoad = false;
                }
                if (!CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible"))
                    requestGiftList("0", "20");//my gift
                if (!CommonUtils.isInvisibleTo(userInfo, "user_medal_invisible"))
                    new GetMedalListUserAsyncTask(this).executeTask(new String[]{String.valueOf(StringUtils.nullToEmpty(userId))});//medal list
                break;
            case 10:// 请求用户相册信息
                bindAlbumSection(true);
                break;
            case 13:// 用户最新动态
                // The "list" and "count" entries are cast without checks, and the latest-posts row
                // is redrawn in place when it is already listed.
                ArrayList<BlogBaseEntity> blogList = (ArrayList<BlogBaseEntity>) result.get("list");
                String blogCount = (String) result.get("count");
                bindBlogSection(blogList, blogCount, true);
                break;
            case 12:// 礼物
                // show_giftwall is copied only when it is a String. The gift row is then rebound
                // and the whole list refreshed.
                giftList = (List<MyGift>) result.get("result");
                Object obj = result.get("show_giftwall");
                if (obj instanceof String) {
                    String show_giftwall = (String) obj;
                    giftBlock.setShow_giftwall(show_giftwall);
                }
                bindGiftSection(giftList);
                refreshItemList();
                break;
            default:
                break;
        }
    }

    /**
     * Hidden when the user marks gifts invisible or when the list is null or empty.
     */
    private void bindGiftSection(List<MyGift> list) {
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")) {
            giftBlock.setDataFilled(false);
        } else if (AppUtils.isNotEmpty(list)) {
            giftBlock.setTitle("收到礼物");
            giftBlock.setMyGifts(list);
            giftBlock.setDataFilled(true);
        } else {
            giftBlock.setDataFilled(false);
        }
    }

    /**
     * medal_position "2" puts medals in the info row instead of the medal section. Any other
     * value, including null, uses the section, and a null userInfo defaults to "1". Both targets
     * are reset first, so a hidden or empty result clears both. Example: position "2" with five
     * medals shows them in the info row while the medal section stays hidden.
     */
    private void bindMedalSection(GetMedalListUserAsyncTask.MedalListBean medalList) {
        String showMedal = "1";
        if (userInfo != null) showMedal = userInfo.getMedal_position();
        headerMessage.setShow_medal(false);
        medalBlock.setDataFilled(false);
        if (!CommonUtils.isInvisibleTo(userInfo, "user_medal_invisible")) {
            if ("2".equals(showMedal)) {
                if (medalList != null && AppUtils.isNotEmpty(medalList.getData())) {
                    headerMessage.setShow_medal(true);
                    headerMessage.setMedalEntityList(medalList.getData());
                    headerMessage.setShow_lines(medalList.getShow_lines());
                }
            } else {
                if (medalList != null && AppUtils.isNotEmpty(medalList.getData())) {
                    medalBlock.setTitle("勋章");
                    medalBlock.setCount(medalList.getCount());
                    medalBlock.setMedalEntities(medalList.getData());
                    medalBlock.setDataFilled(true);
                }
            }
        }
    }

    /**
     * The current images are cleared and the count set before anything is decided. The row shows
     * only with both a non-empty list and a non-empty count. On the own profile a blank
     * BlogBaseEntity is inserted at position 0 and the row always shows, even with no posts. With
     * refresh, a listed row is redrawn in place through notifyItemChanged with a payload;
     * otherwise the whole list is rebuilt so a newly filled row can appear.
     */
    private void bindBlogSection(ArrayList<BlogBaseEntity> blogList, String blogCount, boolean refresh) {
        albumBlock.getUserinfoImageBeans().clear();
        albumBlock.setValue(blogCount);
        if (AppUtils.isNotEmpty(blogList) && !TextUtils.isEmpty(blogCount)) {
            albumBlock.setTitle("最新动态");
            albumBlock.setUserinfoImageBeans(blogList);
            albumBlock.setDataFilled(true);
        } else {
            albumBlock.setDataFilled(false);
        }
        if (CommonUtils.isCurrentUser(userId)) {
            albumBlock.setTitle("最新动态");
            BlogBaseEntity tempAlbumInfo = new BlogBaseEntity();
            albumBlock.getUserinfoImageBeans().add(0, tempAlbumInfo);
            albumBlock.setDataFilled(true);
        }
        if (refresh) {
            int index = 0;
            if (items.contains(albumBlock)) {
                index = items.indexOf(albumBlock);
                adapter.notifyItemChanged(index, true);
                LogUtils.log(UserInfoDetailFragment3.class.getSimpleName(), "INDEX==" + index);
            } else {
                refreshItemList();
            }
        }
    }

    /**
     * Works on the activity's albumBlogBean, which is listed only on the own profile; without a
     * UserInfoDetailActivity host nothing happens. Albums for userId come from AlbumRepository and
     * also feed the header bean, and the count shown is the list size. The own profile gets a
     * blank UserAlbumInfo at position 0, and the row always shows.
     */
    private void bindAlbumSection(boolean refresh) {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activityInDetal = (UserInfoDetailActivity) getActivity();
            activityInDetal.albumBlogBean.getUserinfoImageBeans().clear();
            ArrayList albumList = AlbumRepository.getUserAlbums(userId);
            headerView.getUserinfoHeaderBean().setUserAlbumInfos(albumList);
            if (albumList != null && albumList.size() > 0) {
                activityInDetal.albumBlogBean.setTitle("个人相册");
                activityInDetal.albumBlogBean.setValue(String.valueOf(albumList.size()));
                activityInDetal.albumBlogBean.setUserinfoImageBeans(albumList);
                activityInDetal.albumBlogBean.setDataFilled(true);
            } else {
                activityInDetal.albumBlogBean.setDataFilled(false);
            }

            if (CommonUtils.isCurrentUser(userId)) {
                activityInDetal.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo tempAlbumInfo = new UserAlbumInfo();
                activityInDetal.albumBlogBean.getUserinfoImageBeans().add(0, tempAlbumInfo);
                activityInDetal.albumBlogBean.setDataFilled(true);
            }
            if (refresh) {
                refreshItemList();
            }

        }
    }

    /**
     * The parameter shadows the field, and the field is replaced only when the argument is
     * non-null. A null argument only reloads the header avatars, but the header bean is still
     * marked filled and the list still refreshed. Cached records (isFromCache) take header counts,
     * certification and basic info from the UserCacheDao entries written by onResult code 2; fresh
     * records use their own fields.
     */
    private void bindUserInfo(UserInfo userInfo) {
        headerView.getUserinfoHeaderBean().setShowBottomLine(true);
        headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (userInfo != null) {
            this.userInfo = userInfo;
            syncUserInfoToActivity();
            //封装顶部界面
            headerView.getUserinfoHeaderBean().setUserid(userId);
            headerView.getUserinfoHeaderBean().setGender(userInfo.getGender());
            headerView.getUserinfoHeaderBean().setRemark(userInfo.getRemark());
            headerView.getUserinfoHeaderBean().setDistance(StringUtils.nullToEmpty(userInfo.getDistance()));
            headerView.getUserinfoHeaderBean().setNickname(StringUtils.nullToEmpty(userInfo.getNickname()));
            headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(userInfo.getAvatar()));
            headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils.nullToEmpty(userInfo.getAvatar_large()));
            headerView.getUserinfoHeaderBean().setZhouxing(userInfo.getZhouxing());
            UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
            signSoundBean.setUserid(userInfo.getUserid());
            signSoundBean.setSignsound(userInfo.getSignsound());
            signSoundBean.setSignsoundtime(userInfo.getSignsoundtime());
            signSoundBean.setSoundsign_praised(userInfo.getSoundsign_praised());
            signSoundBean.setSoundsignpraise(userInfo.getSoundsignpraise());
            headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);
            headerView.getUserinfoHeaderBean().setFromCache(userInfo.isFromCache());
            headerView.getUserinfoHeaderBean().setWatch_angle(userInfo.getWatch_angle());

            // The honor list is rebuilt from scratch in a fixed order: tuhao honor, charm honor,
            // like sum, praise sum, each added only when present. The record's own honor objects
            // get their title and value overwritten.
            headerView.getUserinfoHeaderBean().getUserHonors().clear();
            if (userInfo.getTuhao_honor() != null) {
                userInfo.getTuhao_honor().setTitle("土豪值");
                userInfo.getTuhao_honor().setValue(StringUtils.nullToEmpty(userInfo.getTuhao_value()));
                headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getTuhao_honor());
            }
            if (userInfo.getCharm_honor() != null) {
                userInfo.getCharm_honor().setTitle("魅力值");
                userInfo.getCharm_honor().setValue(StringUtils.nullToEmpty(userInfo.getCharm()));
                headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getCharm_honor());
            }
            if (!TextUtils.isEmpty(userInfo.getLike_sum())) {
                UserHonor userHonor = new UserHonor();
                userHonor.setTitle("被心动");
                userHonor.setValue(StringUtils.nullToEmpty(userInfo.getLike_sum()));
                headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
            }
            if (!TextUtils.isEmpty(userInfo.getPraise_sum())) {
                UserHonor userHonor = new UserHonor();
                userHonor.setTitle("获赞数");
                userHonor.setValue(StringUtils.nullToEmpty(userInfo.getPraise_sum()));
                headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
            }

            //封装主界面
            titleView.setData(userInfo);
            bottomView.setData(userInfo);
            bottomView2.setData(userInfo);
            adjustRedPacketLayout();

            headerMessage.setUserId(userId);
            // A non-empty remark takes the place of the nickname. An isfollowed of "1" or "2" both
            // count as followed.
            headerMessage.setName(AppHelper.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtils.nullToEmpty(userInfo.getNickname()));
            headerMessage.setRedName("1".equals(userInfo.getIs_red_name()));//是否是红名
            headerMessage.setGender(userInfo.getGender());
            headerMessage.setAge(userInfo.getAge());
            headerMessage.setFollowed("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed()));//是否关注
            headerMessage.setTuhaoHonor(userInfo.getTuhao_honor());
            headerMessage.setMeiliHonor(userInfo.getCharm_honor());
            headerMessage.setGuizuInfo(userInfo.getNobility_info());
            boolean show_header_noble = "1".equals(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_show_header_nobility()));
            headerMessage.setShowGuizu(show_header_noble);//是否显示贵族头
            if (userInfo.isFromCache()) {
                // When the slim "userinfo" entry is missing or unparsable to an object, distance,
                // like count, id and praise count keep their previous values.
                String extStr = UserCacheDao.getInstance().query(AppHelper.nullToEmpty(userId), "userinfo");
                if (!AppHelper.isNullOrEmptyString(extStr)) {
                    UserExtBean info = jsonHelper.fromJson(extStr, UserExtBean.class);
                    if (info != null) {
                        headerMessage.setDistance(AppHelper.nullToEmpty(info.getDistance()));
                        headerMessage.setBeLove(AppHelper.nullToEmpty(info.getLike_sum()));
                        headerMessage.setId(AppHelper.nullToEmpty(info.getUsername()));
                        headerMessage.setBeZan(AppHelper.nullToEmpty(info.getZan_sum()));
                    }
                }
            } else {
                headerMessage.setDistance(userInfo.getDistance());//距离
                headerMessage.setBeLove(userInfo.getLike_sum());//被心动
                headerMessage.setBeZan(userInfo.getPraise_sum());//获赞数
                UserInfo.BasicInfo basicInfo = userInfo.getBasic_info();
                if (basicInfo != null) {
                    headerMessage.setId(basicInfo.getId());//ID
                }
            }

            headerMessage.setDataFilled(true);

            if (userInfo.isFromCache()) {
                // When the cached certification string is empty, authBlock keeps the filled state
                // it had before.
                String certificationStr = UserCacheDao.getInstance().query(AppHelper.nullToEmpty(userId), "certification_info");
                if (!AppHelper.isNullOrEmptyString(certificationStr)) {
                    List certificationInfoList = (List) jsonHelper
                            .fromJsonByType(certificationStr,
                                    new CertificationListType(this).getType());
                    if (AppUtils.isNotEmpty(certificationInfoList)) {
                        // 认证信息
                        authBlock.setTitle("认证信息");
                        authBlock.setUserId(userId);
                        authBlock.setSelf(CommonUtils.isCurrentUser(userId));
                        authBlock.setCertificationInfoList(certificationInfoList);
                        authBlock.setDataFilled(true);
                    } else {
                        authBlock.setDataFilled(false);
                    }
                }
            } else {
                // A fresh record with no certification entries hides the auth row.
                if (AppUtils.isNotEmpty(userInfo.getCertification_info())) {
                    // 认证信息
                    authBlock.setTitle("认证信息");
                    authBlock.setUserId(userId);
                    authBlock.setSelf(CommonUtils.isCurrentUser(userId));
                    authBlock.setCertificationInfoList(userInfo.getCertification_info());
                    authBlock.setDataFilled(true);
                } else {
                    authBlock.setDataFilled(false);
                }
            }

            if (userInfo.isFromCache()) {
                // The row limit is parsed as an int for the line count, and the ID is shown only
                // outside style 4.
                String basicInfoStr = UserCacheDao.getInstance().query(userId, "basic_info");
                if (AppHelper.isNotEmpty(basicInfoStr)) {
                    UserInfo.BasicInfo basicInfo = jsonHelper.fromJson(basicInfoStr, UserInfo.BasicInfo.class);
                    if (basicInfo != null) {
                        // 基本资料（个人信息）
                        tagBlock.setTitle("基本资料");
                        tagBlock.setId(basicInfo.getId());
                        tagBlock.setSelf(CommonUtils.isCurrentUser(userId));
                        tagBlock.setShowLines(StringUtils.toInt(basicInfo.getRow_limit()));
                        tagBlock.setShowID(!isPageStyle4());
                        tagBlock.setTags(basicInfo.getInfo_list());
                        tagBlock.setDataFilled(true);
                    } else {
                        tagBlock.setDataFilled(false);
                    }
                } else {
                    tagBlock.setDataFilled(false);
                }
            } else {
                if (AppUtils.isNotEmpty(userInfo.getBasic_info())) {
                    // 基本资料（个人信息）
                    UserInfo.BasicInfo basicInfo = userInfo.getBasic_info();
                    tagBlock.setTitle("基本资料");
                    tagBlock.setId(basicInfo.getId());
                    tagBlock.setSelf(CommonUtils.isCurrentUser(userId));
                    tagBlock.setShowLines(StringUtils.toInt(basicInfo.getRow_limit()));
                    tagBlock.setShowID(!isPageStyle4());
                    tagBlock.setTags(basicInfo.getInfo_list());
                    tagBlock.setDataFilled(true);
                } else {
                    tagBlock.setDataFilled(false);
                }
            }

            //直播
            if (userInfo.getXingguang() != null && "1".equals(userInfo.getIsliver())) {
                // The live row needs both getXingguang() data and isliver "1".
                liveBlock.setTitle("直播");
                liveBlock.setXingguang(userInfo.getXingguang());
                liveBlock.setIsliveing(userInfo.getIsliveing());
                liveBlock.setIsliver(userInfo.getIsliver());
                liveBlock.setDataFilled(true);
            } else {
                liveBlock.setDataFilled(false);
            }

            // 贵族
            if (userInfo.getNobility_info() != null && !TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())
                    && !"0".equals(StringUtils.nullToEmpty(userInfo.getNobility_info().getNobility_level()))) {
                // With a noble level that is neither empty nor "0", the owner sees the row only
                // when show_nobility_port is "1". A visitor sees it unless
                // userpage_show_header_nobility is "1", the same flag that drives
                // headerMessage.setShowGuizu. Without a level, only the owner with
                // show_nobility_port "1" gets a row, and it carries no nobility info.
                if (CommonUtils.isCurrentUser(userId)) {
                    if ("1".equals(userInfo.getShow_nobility_port())) {
                        nobleBlock.setTitle("贵族");
                        nobleBlock.setUserid(userInfo.getUserid());
                        nobleBlock.setNobility_info(userInfo.getNobility_info());
                        nobleBlock.setDataFilled(true);
                    } else {
                        nobleBlock.setDataFilled(false);
                    }
                } else if ("1".equals(AppHelper.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_show_header_nobility()))) {
                    nobleBlock.setDataFilled(false);
                } else {
                    nobleBlock.setTitle("贵族");
                    nobleBlock.setUserid(userInfo.getUserid());
                    nobleBlock.setNobility_info(userInfo.getNobility_info());
                    nobleBlock.setDataFilled(true);
                }
            } else if (CommonUtils.isCurrentUser(userId) && "1".equals(userInfo.getShow_nobility_port())) {
                nobleBlock.setTitle("贵族");
                nobleBlock.setUserid(userInfo.getUserid());
                nobleBlock.setDataFilled(true);
            } else {
                nobleBlock.setDataFilled(false);
            }

            // Overrides the choice above: when CommonUtils.hasHunlianbaoConf() is true, the noble
            // row stays only if that config's nobility_tab is "1".
            if (CommonUtils.hasHunlianbaoConf() && !"1".equals(CommonUtils.getHunlianbaoConf().getNobility_tab())) {
                nobleBlock.setDataFilled(false);
            }

            //家族
            if (userInfo.getFamily() != null && !TextUtils.isEmpty(userInfo.getFamily().getId())) {
                // A family with an id shows its details. The owner without a family gets a
                // placeholder with an empty id, and visitors see no row.
                familyBlock.setTitle("家族");
                familyBlock.setId(userInfo.getFamily().getId());
                familyBlock.setLogo(userInfo.getFamily().getLogo());
                familyBlock.setLevel(userInfo.getFamily().getLevel());
                familyBlock.setName(userInfo.getFamily().getName());
                familyBlock.setLevel_icon(userInfo.getFamily().getLevel_icon());
                familyBlock.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                familyBlock.setId("");
                familyBlock.setTitle("家族");
                familyBlock.setDataFilled(true);
            } else {
                familyBlock.setDataFilled(false);
            }

            // Same override as the noble row, keyed on the config's family_tab.
            if (CommonUtils.hasHunlianbaoConf() && !"1".equals(CommonUtils.getHunlianbaoConf().getFamily_tab())) {
                familyBlock.setDataFilled(false);
            }

            //个性签名
            bindSignText(userInfo);
            //标签
            bindLabelSection(userInfo);

            //兴趣爱好
            hobbyBlock.setTitle("兴趣爱好");
            // Hobby labels use type 8 and two lines. The owner's hobby bean is marked filled even
            // with no hobbies.
            hobbyBlock.setType(8);
            hobbyBlock.getClazzTagBeans().clear();
            if (AppUtils.isNotEmpty(userInfo.getExt_hobbys())) {
                hobbyBlock.setLabels(userInfo.getExt_hobbys());
                hobbyBlock.setShowLines(2);
                hobbyBlock.setClazzTagBeans(userInfo.getExt_hobbys());
                hobbyBlock.setSelf(CommonUtils.isCurrentUser(userId));
                hobbyBlock.setDataFilled(true);
            } else {
                if (CommonUtils.isCurrentUser(userId)) {
                    hobbyBlock.setSelf(CommonUtils.isCurrentUser(userId));
                    hobbyBlock.setDataFilled(true);
                } else {
                    hobbyBlock.setDataFilled(false);
                }
            }
            //守护
            bindGuardSection(guardBean);
            //勋章
            if (medalListBean != null) {
                // Prefers a medal result already received. Otherwise it uses the JSON cached by
                // doAfterAscTask, and with no usable cache the medal state is left as it is.
                bindMedalSection(medalListBean);
            } else {
                String medalStr = UserCacheDao.getInstance().query(AppHelper.nullToEmpty(userId), "medal");
                if (!AppHelper.isNullOrEmptyString(medalStr)) {
                    GetMedalListUserAsyncTask.MedalListBean medalListBean = jsonHelper.fromJson(medalStr, GetMedalListUserAsyncTask.MedalListBean.class);
                    if (medalListBean != null) {
                        bindMedalSection(medalListBean);
                    }
                }
            }
            // 礼物
            bindGiftSection(giftList);

            // The red-packet icon is shown only for show_redbag_icon "1". The car icon is shown
            // only for a car id that is non-empty and not "0"; it gets a click listener, and its
            // picture is loaded only when a URL exists.
            if (userInfo != null && "1".equals(AppHelper.nullToEmpty(userInfo.getShow_redbag_icon()))) {
                redPacketShown = true;
                redPacketImage.setVisibility(View.VISIBLE);
            } else {
                redPacketShown = false;
                redPacketImage.setVisibility(View.GONE);
            }
            if (userInfo != null && userInfo.getCar() != null) {
                if (StringUtils.isNotEmpty(userInfo.getCar().getId()) && !"0".equals(userInfo.getCar().getId())) {
                    carImage.setVisibility(View.VISIBLE);
                    carImage.setOnClickListener(new CarBarnClickListener(this));
                    if (StringUtils.isNotEmpty(userInfo.getCar().getPic())) {
                        ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carImage, ImageOptions.carImageOptions);
                    }
                } else {
                    carImage.setVisibility(View.GONE);
                }

            } else {
                carImage.setVisibility(View.GONE);
            }
            // Both guard-angel flags are copied from the header after its refresh.
            headerView.refreshUserInfo();
            headerMessage.setShowGuardAngel(headerView.isGuardAngelShown());
            titleView.setShowGuardAngel(headerView.isGuardAngelShown());
        } else {
            // A null record still leaves the header avatars reloaded and the list refreshed below.
            headerView.loadAvatars();
        }
        refreshItemList();
    }

    /**
     * tag_line_num becomes the line count, and 0 or less falls back to 2. Only String entries
     * become ext_tag chips, so other entries are kept in labels but get no chip. The owner with no
     * tags gets empty lists and a visible row; visitors with no tags get no row.
     */
    private void bindLabelSection(UserInfo userInfo) {
        int showLines = 0;
        labelBlock.setTitle("我的标签");
        labelBlock.setType(0);
        labelBlock.getClazzTagBeans().clear();
        if (AppUtils.isNotEmpty(userInfo.getExt_tags())) {
            labelBlock.setLabels(userInfo.getExt_tags());
            showLines = StringUtils.toInt(userInfo.getTag_line_num());
            showLines = showLines > 0 ? showLines : 2;
            labelBlock.setShowLines(showLines);
            ArrayList<ClazzTagBean> clazzTagBeans = new ArrayList<>();
            for (int i = 0; i < userInfo.getExt_tags().size(); i++) {
                Object tmp = userInfo.getExt_tags().get(i);
                if (!(tmp instanceof String)) {
                    continue;
                }
                String tag = (String) tmp;
                ClazzTagBean clazzTagBean = new ClazzTagBean();
                clazzTagBean.setName(tag);
                clazzTagBean.setType("ext_tag");
                clazzTagBeans.add(clazzTagBean);
            }
            labelBlock.setClazzTagBeans(clazzTagBeans);
            labelBlock.setSelf(CommonUtils.isCurrentUser(userId));
            labelBlock.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                labelBlock.setLabels(new ArrayList<>());
                labelBlock.setClazzTagBeans(new ArrayList<>());
                labelBlock.setDataFilled(true);
                labelBlock.setSelf(CommonUtils.isCurrentUser(userId));
            } else {
                labelBlock.setDataFilled(false);
            }
        }
    }

    /**
     * Shown only when the bean exists and its data is non-empty. A null bean, as before the guard
     * list has loaded, hides the row.
     */
    private void bindGuardSection(GuardBean guardBean) {
        if (guardBean != null && AppUtils.isNotEmpty(guardBean.getData())) {
            guardBlock.setTitle("守护者");
            guardBlock.setGuardBean(guardBean);
            guardBlock.setDataFilled(true);
        } else {
            guardBlock.setDataFilled(false);
        }
    }

}
