/*
 * Builds the info tab of a user profile page as one RecyclerView, where each section (album,
 * information, live, noble, family, signature, tags, hobbies, guards, medals, gifts) is a bean
 * that has its own binder. Cached user info and album JSON are shown first, then async tasks
 * deliver fresh data. Results with request codes come through onResult, and typed beans come
 * through doAfterAscTask; each result fills its section bean and marks it filled or empty, and
 * refreshItems rebuilds the visible list from the filled beans. The header, title and bottom views
 * belong to the detail fragment, and the loaded UserInfo is mirrored to the hosting activity.
 * setUserParams and setDetailFragment must run before onCreateView, which reads userId, sourceTag
 * and detailFragment.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.data.db.table.album.AlbumDbManager;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.asynctask.UserGiftListAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.usersettings.AlbumRepository;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.entity.AlbumChangeEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardListAsyncTask;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.nearby.asynctask.UserAlbumAsyncTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoInformationBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder3;
import com.obdario.account.biz.FollowCache;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.asynctask.UpdateSigntextAsyncTask;
import com.obdario.view.model.bean.RemarkBean;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import core.core.core.core.utils.AppUtils;

/**
 * Acts as its own callback for three paths: ResultCallback results keyed by request code (2 user
 * info, 10 album, 12 gifts), AfterAscTaskListener results dispatched by bean type, and click
 * events.
 */
public class UserInfoFragment2New extends BaseFragment implements ResultCallback, AfterAscTaskListener, View.OnClickListener {

    /**
     * The latest guard, medal and gift results are kept so fillUserInfo can apply them again when
     * user info arrives after them.
     */
    private GuardBean guardBean;
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private List<MyGift> giftList;
    /**
     * Kept across onCreateView calls so the same view and adapter are reused instead of being
     * inflated and loaded again.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private String sourceTag;
    private String userId;
    /**
     * The list the adapter displays; refreshItems clears and refills this same instance rather
     * than replacing it.
     */
    private Items items;

    /**
     * Every section bean is created once here, so onCreateView, fillUserInfo and the set*Data
     * methods all change the same instances that sit in baseItems. userId stays empty until
     * setUserParams supplies it.
     */
    public UserInfoFragment2New(){
        new Gson();
        userId = "";
        items = new Items();
        baseItems = new ArrayList<>();
        userInfoCache = new FollowCache();
        informationBean = new UserinfoInformationBinder.UserinfoInformationBean();
        liveBean = new UserinfoMiddleBinder3.LiveBean();
        nobleBean = new UserinfoMiddleBinder3.NobleBean();
        familyBean = new UserinfoMiddleBinder3.FamilyBean();
        signTextBean = new UserinfoSignTextBinder3.SignTextBean();
        myTagBean = new UserinfoLabelBinder.UserinfoLabelBean();
        hobbyBean = new UserinfoLabelBinder.UserinfoLabelBean();
        guardSection = new UserinfoGuardBinder3.UserinfoGuardBean();
        medalSection = new UserinfoMedalBinder.UserinfoMedalBean();
        giftSection = new UserinfoGiftBinder.UserinfoGiftBean();
        // Bottom spacer, 60dp converted to pixels with a white background, appended only when
        // viewing another user.
        spaceBean = new SpaceBean(DensityUtil.dip2px(ApplicationBase.appContext, 60.0F), R.color.white);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call, the cached view is detached from its old parent and returned as it is,
        // so binders are registered and data is requested only once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_userinfo2, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
            adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
            // MultiTypeAdapter falls back to a binder registered for a supertype, so this Object
            // registration catches bean classes that have no binder of their own, such as
            // LiveBean, NobleBean and FamilyBean.
            adapter.register(Object.class, new UserinfoMiddleBinder3());
            adapter.register(UserinfoSignTextBinder3.SignTextBean.class, new UserinfoSignTextBinder3());
            adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class, new UserinfoLabelBinder());
            adapter.register(UserinfoGuardBinder3.UserinfoGuardBean.class, new UserinfoGuardBinder3());
            adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class, new UserinfoMedalBinder());
            adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class, new UserinfoGiftBinder());
            adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class, new UserinfoInformationBinder());
            CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
            recyclerView.setAdapter(adapter);
            // The header avatar is preset from sourceTag so something shows before any user info
            // is loaded; fillUserInfo overwrites it later.
            detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(sourceTag));
            detailFragment.updateBottomView();
            // baseItems is filled only under UserInfoDetailActivity; in any other host
            // refreshItems finds no sections and adds only the spacer.
            if (getActivity() instanceof UserInfoDetailActivity){
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                // the section order differs between the own profile and someone else's
                if (UserSession.getInstance().getUserId().equals(userId)){
                    baseItems.add(activity.albumBlogBean);
                }
                // For example, your own profile lists album, information, signature, live, noble
                // and so on, while another user's profile lists live, information, signature,
                // noble and so on, with no album section.
                if (!UserSession.getInstance().getUserId().equals(userId)){
                    baseItems.add(liveBean);
                }

                baseItems.add(informationBean);
                baseItems.add(signTextBean);
                if (UserSession.getInstance().getUserId().equals(userId)){
                    baseItems.add(liveBean);
                }
                baseItems.add(nobleBean);
                baseItems.add(familyBean);
                baseItems.add(myTagBean);
                baseItems.add(hobbyBean);
                baseItems.add(guardSection);
                baseItems.add(medalSection);
                baseItems.add(giftSection);
            }
            // Cached data is applied before the network requests start, so the page has content
            // while they run; this call already needs detailFragment to be set.
            loadCachedUserInfo();// 设置缓存用户信息
            loadUserInfo();
            loadBlogs();
            // The guard result comes back through doAfterAscTask as a GuardBean.
            new GuardListAsyncTask( this).start(new String[]{userId, "0", "5"});
            new AvatarListAsyncTask(userId, new AvatarListCallback2(this)).start(new String[0]);
        }
        return rootView;
    }
    /**
     * Supplies the cached UserInfo by userId in loadCachedUserInfo.
     */
    private FollowCache userInfoCache;
    UserinfoInformationBinder.UserinfoInformationBean informationBean;
    UserinfoMiddleBinder3.LiveBean liveBean;
    UserinfoMiddleBinder3.NobleBean nobleBean ;
    UserinfoMiddleBinder3.FamilyBean familyBean ;
    UserinfoSignTextBinder3.SignTextBean signTextBean;
    UserinfoLabelBinder.UserinfoLabelBean myTagBean;
    UserinfoLabelBinder.UserinfoLabelBean hobbyBean ;
    UserinfoGuardBinder3.UserinfoGuardBean guardSection ;
    UserinfoMedalBinder.UserinfoMedalBean medalSection ;
    UserinfoGiftBinder.UserinfoGiftBean giftSection ;
    /**
     * Appended last by refreshItems, after all the sections.
     */
    SpaceBean spaceBean;

    /**
     * May become null when the cache has no entry; fillUserInfo and onResult replace it with fresh
     * data.
     */
    public UserInfo userInfo = new UserInfo();

    /**
     * 设置缓存用户信息
     */
    public void loadCachedUserInfo() {
        // With no cached entry this yields null. That null is then mirrored to the activity, and
        // fillUserInfo(null) shows the empty header.
        userInfo = userInfoCache.getUserInfo(userId+"");
        if (userInfo != null){
            userInfo.setFromCache(true);
            // Distance is cleared on cached data, so the header shows an empty distance until
            // fresh info arrives through onResult.
            userInfo.setDistance("");
        }
        syncUserToActivity();
        if (!StringUtils.isEmpty(userId)) {
            // Album photos saved in the database are parsed into a list of UserAlbumInfo; header
            // photos are replaced only when the parsed list is not empty.
            String photosJson = AlbumDbManager.getInstance().getPhotosJson(userId);
            if (!StringUtils.isEmpty(photosJson)){
                ArrayList<UserAlbumInfo> clazzTagBeans = (ArrayList<UserAlbumInfo>) new JsonParser().fromJson(photosJson, new UserInfoAlbumListType(this).getType());
                if (AppUtils.isNotEmpty(clazzTagBeans)){
                    detailFragment.headerView.getUserinfoHeaderBean().setPhotos(clazzTagBeans);
                }
            }
        }

        // No refresh here, because fillUserInfo ends by calling refreshItems anyway.
        updateAlbum(false);
        fillUserInfo(userInfo);
    }

    UserInfoDetailFragment2 detailFragment;
    public void setDetailFragment(UserInfoDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    /**
     * Requests the gift list for this user with request code 12; currPage and pageSize are passed
     * through as strings, and the result is handled in onResult case 12.
     */
    private void loadChatHistory(String currPage, String pageSize) {
        new UserGiftListAsyncTask(this, 12, "userinfo").execute(new String[]{this.userId, currPage, pageSize});
    }

    /**
     * Must be called before onCreateView. locationText is sent later with the user info request.
     */
    public void setUserParams(String sourceTag, String userId, String locationText,int from) {
        this.sourceTag = sourceTag;
        this.userId = userId;
        this.locationText = locationText;
    }

    /**
     * Code 1000 reloads user info only when the returned intent flags an update. Code 1001 applies
     * the new signature locally first, then sends it to the server. Code 1002 reloads the album,
     * and its result arrives as code 10.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    loadUserInfo();// 修改信息之后重新获取userInfo
                    return;
                }
                return;
            case 1001:
                // Also needs adapter, which exists only after onCreateView has run.
                if (data != null && userInfo != null && signTextBean != null) {
                    String interest = data.getStringExtra("interest");
                    boolean interestSyncToBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                    userInfo.setSigntext(interest);
                    signTextBean.setSigntext(interest);
                    adapter.notifyDataSetChanged();
                    // The sync-to-blog choice is sent as "1" or "0".
                    new UpdateSigntextAsyncTask(this).start(new String[]{interest, (interestSyncToBlog ? "1" : "0")});
                    return;
                }
                return;
            case 1002:
                new UserAlbumAsyncTask(this, 10).start(new String[]{userId});
            default:
        }
    }

    @Override
    public void onResult(int requestCode, Map<String, Object> map) {
        switch (requestCode) {
            case 2:
                UserInfo bean = (UserInfo) map.get("userInfo");
                if (bean != null)bean.setFromCache(false);
                // Fill when fresh info exists, or when it is missing and nothing is cached, which
                // shows the empty header. If fresh info is missing but cached info exists, the
                // cached view stays.
                if (bean != null || userInfo == null) fillUserInfo(bean);
                // Medals and gifts are requested only when userInfo is not invisible under the
                // "user_gift_invisible" key; medals then arrive through doAfterAscTask.
                if (!CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")) {
                    new GetMedalListUserAsyncTask( this).start(new String[]{String.valueOf(StringUtils.nullToEmpty(userId))});
                    loadChatHistory("0", "20");
                }
                break;
            case 10:
                updateAlbum(true);
                break;
            case 12:
                // The cached list is kept so a later fillUserInfo can apply it again.
                giftList = (List<MyGift>) map.get("result");
                setGiftData(giftList);
                refreshItems();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the activity's album section from AlbumRepository and gives the same list to the
     * header. For your own profile, a blank UserAlbumInfo is inserted at index 0 and the section
     * is always shown. For example, 3 photos give 4 entries while the value stays "3", since the
     * value is set before the insert; with no photos, the placeholder is the only entry.
     */
    private void updateAlbum(boolean refresh) {
        if (getActivity() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.albumBlogBean.getUserinfoImageBeans().clear();
            ArrayList<UserAlbumInfo> imagelist = AlbumRepository.getAlbum(userId);
            detailFragment.headerView.getUserinfoHeaderBean().setUserAlbumInfos(imagelist);
            if (imagelist != null && imagelist.size() > 0) {
                activity.albumBlogBean.setTitle("个人相册");
                activity.albumBlogBean.setValue(String.valueOf(imagelist.size()));
                activity.albumBlogBean.setUserinfoImageBeans(imagelist);
                activity.albumBlogBean.setDataFilled(true);
            } else {
                activity.albumBlogBean.setDataFilled(false);
            }
            if (CommonUtils.isCurrentUser(userId)){
                activity.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo br = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0,br);
                activity.albumBlogBean.setDataFilled(true);
            }
            // Only result-driven calls redraw; the cache path leaves that to fillUserInfo.
            if (refresh)refreshItems();
        }
    }

    /**
     * Hidden when userInfo is invisible under "user_gift_invisible", or when the list is null or
     * empty; otherwise shown with its title and gifts.
     */
    private void setGiftData(List<MyGift> myGifts){
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")) {
            giftSection.setDataFilled(false);
        }else {
            if (AppUtils.isNotEmpty(myGifts)) {
                giftSection.setTitle("收到礼物");
                giftSection.setMyGifts(myGifts);
                giftSection.setDataFilled(true);
            } else {
                giftSection.setDataFilled(false);
            }
        }
    }

    /**
     * Uses the same "user_gift_invisible" check as gifts. Shown only when the bean has medal data;
     * the count comes from the bean, not from the list size.
     */
    private void setMedalData(GetMedalListUserAsyncTask.MedalListBean bean){
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")) {
            medalSection.setDataFilled(false);
        }else {
            if (bean != null && AppUtils.isNotEmpty(bean.getData())) {
                medalSection.setTitle("勋章");
                medalSection.setCount(bean.getCount());
                medalSection.setMedalEntities(bean.getData());
                medalSection.setDataFilled(true);
            } else {
                medalSection.setDataFilled(false);
            }
        }
    }

    /**
     * Unlike medals and gifts, guards have no visibility check; they show whenever the bean has
     * data.
     */
    private void setGuardData(GuardBean bean){
        if (bean != null && AppUtils.isNotEmpty(bean.getData())) {
            guardSection.setTitle("守护者");
            guardSection.setGuardBean(bean);
            guardSection.setDataFilled(true);
        } else {
            guardSection.setDataFilled(false);
        }
    }

    /**
     * Keeps the order of baseItems, drops unfilled beans, and draws a bottom line under every
     * shown section except the last. For example, if only information, signature and gifts are
     * filled, three items show, the first two have lines, and the spacer follows for another
     * user's profile.
     */
    private void refreshItems(){
        this.items.clear();
        for (UserinfoBase base:this.baseItems) {
            if (base.isDataFilled()){
                base.setShowBottomLine(true);
                this.items.add(base);
            }else {
                continue;
            }
        }
        // The cast is valid because the spacer, which is not a UserinfoBase, has not been added
        // yet.
        if (this.items.size() > 0)((UserinfoBase) this.items.get(this.items.size() - 1)).setShowBottomLine(false);
        if (!CommonUtils.isCurrentUser(userId))this.items.add(spaceBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every candidate section in display order, built once in onCreateView; refreshItems filters
     * it on each redraw.
     */
    private List<UserinfoBase> baseItems;

    /**
     * Copies a UserInfo into the header, title and bottom views and into each section bean, then
     * applies the stored guard, medal and gift results again, since their visibility depends on
     * the new userInfo. A null argument keeps the previous userInfo, shows the empty header, and
     * still redraws the sections that are already filled.
     */
    private void fillUserInfo(UserInfo userInfo) {
        detailFragment.headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (userInfo != null) {
            this.userInfo = userInfo;
            syncUserToActivity();
            detailFragment.headerView.getUserinfoHeaderBean().setUserid(userId);
            detailFragment.headerView.getUserinfoHeaderBean().setGender(userInfo.getGender());
            detailFragment.headerView.getUserinfoHeaderBean().setRemark(userInfo.getRemark());
            detailFragment.headerView.getUserinfoHeaderBean().setDistance(StringUtils.nullToEmpty(userInfo.getDistance()));
            detailFragment.headerView.getUserinfoHeaderBean().setNickname(StringUtils.nullToEmpty(userInfo.getNickname()));
            detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(userInfo.getAvatar()));
            detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils.nullToEmpty(userInfo.getAvatar_large()));
            detailFragment.headerView.getUserinfoHeaderBean().setZhouxing(userInfo.getZhouxing());
            UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
            signSoundBean.setUserid(userInfo.getUserid());
            signSoundBean.setSignsound(userInfo.getSignsound());
            signSoundBean.setSignsoundtime(userInfo.getSignsoundtime());
            signSoundBean.setSoundsign_praised(userInfo.getSoundsign_praised());
            signSoundBean.setSoundsignpraise(userInfo.getSoundsignpraise());
            detailFragment.headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);
            detailFragment.headerView.getUserinfoHeaderBean().setFromCache(userInfo.isFromCache());
            detailFragment.headerView.getUserinfoHeaderBean().setWatch_angle(userInfo.getWatch_angle());
            // Cleared first so the cache pass and the network pass do not add the same honors
            // twice; they are added in the order tuhao, charm, praise count.
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().clear();
            if (userInfo.getTuhao_honor() != null){
                userInfo.getTuhao_honor().setTitle("土豪值");
                userInfo.getTuhao_honor().setValue(StringUtils.nullToEmpty(userInfo.getTuhao_value()));
                detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getTuhao_honor());
            }
            if (userInfo.getCharm_honor() != null){
                userInfo.getCharm_honor().setTitle("魅力值");
                userInfo.getCharm_honor().setValue(StringUtils.nullToEmpty(userInfo.getCharm()));
                detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getCharm_honor());
            }
            if (!TextUtils.isEmpty(userInfo.getPraise_sum())){
                UserHonor honor = new UserHonor();
                honor.setTitle("获赞数");
                honor.setValue(StringUtils.nullToEmpty(userInfo.getPraise_sum()));
                detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(honor);
            }
            detailFragment.titleView.setData(userInfo);
            detailFragment.bottomView.setData(userInfo);
            //填充基本资料
            if (AppUtils.isNotEmpty(userInfo.getInformation())) {
                informationBean.setUserid(userInfo.getUserid());
                informationBean.setGender(userInfo.getGender());
                informationBean.setInformationList(userInfo.getInformation());
                informationBean.setBasic_title(userInfo.getBasic_title());
                informationBean.setDataFilled(true);
            } else {
                informationBean.setDataFilled(false);
            }
            //填充直播
            if (userInfo.getXingguang() != null && "1".equals(userInfo.getIsliver())) {
                liveBean.setTitle("直播");
                liveBean.setXingguang(userInfo.getXingguang());
                liveBean.setIsliveing(userInfo.getIsliveing());
                liveBean.setIsliver(userInfo.getIsliver());
                liveBean.setDataFilled(true);
            } else {
                liveBean.setDataFilled(false);
            }
            //填充贵族
            if (userInfo.getNobility_info() != null && !TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level()) && !"0".equals(StringUtils.nullToEmpty(userInfo.getNobility_info().getNobility_level()))) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setNobility_info(userInfo.getNobility_info());
                nobleBean.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setDataFilled(true);
            } else {
                nobleBean.setDataFilled(false);
            }
            //填充家族
            if (userInfo.getFamily() != null && !TextUtils.isEmpty(userInfo.getFamily().getId())) {
                familyBean.setTitle("家族");
                familyBean.setId(userInfo.getFamily().getId());
                familyBean.setLogo(userInfo.getFamily().getLogo());
                familyBean.setLevel(userInfo.getFamily().getLevel());
                familyBean.setName(userInfo.getFamily().getName());
                familyBean.setLevel_icon(userInfo.getFamily().getLevel_icon());
                familyBean.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                familyBean.setId("");
                familyBean.setTitle("家族");
                familyBean.setDataFilled(true);
            } else {
                familyBean.setDataFilled(false);
            }
            //填充签名
            if (!TextUtils.isEmpty(userInfo.getSigntext())) {
                signTextBean.setUserid(userInfo.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext(userInfo.getSigntext());
                signTextBean.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                signTextBean.setUserid(userInfo.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext("");
                signTextBean.setDataFilled(true);
            } else {
                signTextBean.setDataFilled(false);
            }

            //填充我的标签
            myTagBean.setTitle("我的标签");
            // Tags are cleared before refilling so entries from a previous pass do not remain.
            myTagBean.getClazzTagBeans().clear();
            if (AppUtils.isNotEmpty(userInfo.getExt_tags())){
                // A line count of 0 or less falls back to 2 lines.
                int showLines = StringUtils.toInt(userInfo.getTag_line_num());
                showLines = showLines <= 0?2:showLines;
                myTagBean.setShowLines(showLines);
                ArrayList<ClazzTagBean> extTags = new ArrayList<>();
                for (int i = 0; i < userInfo.getExt_tags().size(); i++) {
                    Object object = userInfo.getExt_tags().get(i);
                    // Only String entries become tags; entries of any other type are skipped.
                    if (object instanceof String){
                        ClazzTagBean tag = new ClazzTagBean();
                        tag.setName((String) object);
                        tag.setType("ext_tag");
                        extTags.add(tag);
                    }
                }
                myTagBean.setClazzTagBeans(extTags);
                myTagBean.setDataFilled(true);
            }
            else if (CommonUtils.isCurrentUser(userId)) {
                myTagBean.setDataFilled(true);
            }else {
                myTagBean.setDataFilled(false);
            }

            //填充兴趣爱好
            hobbyBean.setTitle("兴趣爱好");
            hobbyBean.getClazzTagBeans().clear();
            if (AppUtils.isNotEmpty(userInfo.getExt_hobbys())){
                // Hobbies always use 2 lines, unlike tags, which use the line count from the
                // server.
                hobbyBean.setShowLines(2);
                hobbyBean.setClazzTagBeans(userInfo.getExt_hobbys());
                hobbyBean.setDataFilled(true);
            }
            else if (CommonUtils.isCurrentUser(userId)){
                hobbyBean.setDataFilled(true);
            }else {
                hobbyBean.setDataFilled(false);
            }

            //填充我的守护
            setGuardData(guardBean);
            //填充我的勋章
            setMedalData(medalListBean);
            //填充我的礼物
            setGiftData(giftList);

            if (getActivity() instanceof UserInfoDetailActivity){
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                // The car display updates only while the activity's style-two pager is on page 0.
                if (activity.styleTwoFragment.viewPager != null && activity.styleTwoFragment.viewPager.getCurrentItem() == 0){
                    activity.styleTwoFragment.updateCarShow();
                }
            }

            detailFragment.headerView.refresh();
            detailFragment.updateBlogCount();
            // Tab choice: "blog" selects page 1 and "info" selects page 0. Anything else uses the
            // config key "common_key_userinfo_deault_tab", where the default "1" selects page 1
            // and any other value selects page 0.
            if ("blog".equals(this.userInfo.getTab_type())){
                detailFragment.viewPager.setCurrentItem(1, false);
            }else if ("info".equals(this.userInfo.getTab_type())){
                detailFragment.viewPager.setCurrentItem(0, false);
            }else {
                String tab_selected = ConfigManager.getInstance().getString("common_key_userinfo_deault_tab","1");
                if ("1".equals(tab_selected)) {
                    detailFragment.viewPager.setCurrentItem(1, false);
                }else {
                    detailFragment.viewPager.setCurrentItem(0, false);
                }
            }
        } else {
            // On the empty path, sections filled earlier stay filled and still show after the
            // refreshItems below.
            detailFragment.headerView.showEmpty();
        }
        refreshItems();
    }

    /**
     * Sends userId, location element 1, location element 0 and locationText, in that order; the
     * result returns as request code 2.
     */
    private void loadUserInfo() {
        Double[] location = ApplicationBase.getLocation();
        new UpdateLocationTask(this, 2).start(new String[]{String.valueOf(userId), String.valueOf(location[1]), String.valueOf(location[0]), StringUtils.nullToEmpty(locationText)});
    }

    /**
     * Set through setUserParams; an empty value is sent when none is given.
     */
    public String locationText = "";

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof GuardBean) {
            guardBean = (GuardBean) baseBean;
            //填充我的守护
            setGuardData(guardBean);
            refreshItems();
        } else if (baseBean instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) baseBean;
            //填充我的勋章
            setMedalData(medalListBean);
            refreshItems();
        } else if (baseBean instanceof SetUserInfoBean) {
            if (baseBean.getErrno() == 0) {
                // What gets stored is this fragment's userInfo, which was already updated locally,
                // not data from the response bean.
                UserInfo bean = userInfo;
                AppLogs.log(5, "Alex", new StringBuilder("=insertUserInfo=").append(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).toString());
                UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).insertUserInfo(bean);
                ApplicationBase.userInfo = userInfo;
                syncUserToActivity();
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtils.show(baseBean.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Requests the album with request code 10, the same task used for result code 1002; its result
     * calls updateAlbum(true).
     */
    private void loadBlogs() {
        UserAlbumAsyncTask t = new UserAlbumAsyncTask(this, 10);
        t.start(new String[]{userId});
    }

    /**
     * Releases the bottom and title views and marks the header bean destroyed; this needs
     * detailFragment to be non-null. Item 0 is notified with payload true so its binder can react
     * without a full rebind, and the watch angle animation is set to -1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        detailFragment.bottomView.release();
        detailFragment.titleView.unregisterEventBus();
        if (adapter != null){
            detailFragment.headerView.getUserinfoHeaderBean().setDestroy(true);
            adapter.notifyItemChanged(0,true);
        }
        if (detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle() != null)detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
        LogUtils.log("UserInfoDetailFragment", "onDestroy");
    }

    /**
     * Every case needs the host to be UserInfoDetailActivity. Codes 0009 reload gifts, 0011
     * reloads user info, 0021 updates album counters, 0028 updates the remark, 0041 updates the
     * avatar, 0069 reloads your own profile and 0049 shows a red packet.
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        if (getActivity() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            switch (eventMessage.getEventCode()) {
                case "EVENT_CODE_0009":
                    loadChatHistory("0", "20");
                    break;
                case "EVENT_CODE_0010":

                    break;
                case "EVENT_CODE_0011":
                    loadUserInfo();
                    break;
                case "EVENT_CODE_0021":
                    if (eventMessage.getData() instanceof AlbumChangeEvent) {
                        AlbumChangeEvent albumEvent = (AlbumChangeEvent) eventMessage.getData();
                        // Index 0 only increments the picture count: for example, "5" becomes "6",
                        // and an empty count becomes "1".
                        if (albumEvent.getIndex() == 0){
                            if (userInfo != null){
                                long pictrue = Long.parseLong(!TextUtils.isEmpty(userInfo.getPictrues())?userInfo.getPictrues():"0")+1;
                                userInfo.setPictrues(String.valueOf(pictrue));
                            }
                            break;
                        }
                        // Other indexes are shifted down by one and written back into the event
                        // before lookup; for example, event index 3 reads list entry 2.
                        int position = albumEvent.getIndex() - 1;
                        albumEvent.setIndex(position);
                        if (AppUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) && activity.albumBlogBean.getUserinfoImageBeans().size() > position) {
                            Object object = activity.albumBlogBean.getUserinfoImageBeans().get(position);
                            // Only DragUserAlbumInfo entries are updated: type 1 adds one share
                            // and type 2 adds one praise.
                            if (object instanceof DragUserAlbumInfo) {
                                UserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) object;
                                int type = albumEvent.getType();
                                switch (type) {
                                    case 1:
                                        userAlbumInfo.share = String.valueOf(Integer.parseInt(!TextUtils.isEmpty(userAlbumInfo.share) ? userAlbumInfo.share : "0") + 1);
                                        break;
                                    case 2:
                                        userAlbumInfo.m_praiseCount += 1L;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0028":
                    if (eventMessage.getData() instanceof RemarkBean ) {
                        RemarkBean remark = (RemarkBean ) eventMessage.getData();
                        // The remark applies only when the event's user id matches the shown user.
                        if (this.userInfo != null && StringUtils.nullToEmpty(remark.getUserid()).equals(this.userInfo.getUserid())) {
                            this.userInfo.setRemark(StringUtils.nullToEmpty(remark.getRemark()));
                            detailFragment.titleView.setData(this.userInfo);
                        }
                    }
                    break;
                case "EVENT_CODE_0041":
                    if (eventMessage.getData() instanceof UserInfo) {
                        UserInfo newUserInfo = (UserInfo) eventMessage.getData();
                        // userInfo and the header avatar fields are updated together, and banner
                        // albums are cleared before the header refreshes.
                        if (detailFragment.headerView.getUserinfoHeaderBean() != null && adapter != null) {
                            if (userInfo != null) {
                                userInfo.setAvatar_large(StringUtils.nullToEmpty(newUserInfo.getAvatar_large()));
                                userInfo.setAvatar(StringUtils.nullToEmpty(newUserInfo.getAvatar()));
                                detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils.nullToEmpty(newUserInfo.getAvatar_large()));
                                detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(newUserInfo.getAvatar()));
                                if (AppUtils.isNotEmpty(detailFragment.headerView.getUserinfoHeaderBean().getPhotos())) {
                                    // the first photo is the avatar
                                    UserAlbumInfo userAlbumInfo = detailFragment.headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                    userAlbumInfo.m_icoNetWorkUrl = StringUtils.nullToEmpty(newUserInfo.getAvatar());
                                    userAlbumInfo.m_imageNetWorkUrl = StringUtils.nullToEmpty(newUserInfo.getAvatar_large());
                                }
                                detailFragment.headerView.clearBannerAlbums();
                                detailFragment.headerView.refresh();
                            }
                        }
                        // Posted whenever the event carries a UserInfo, even when the header or
                        // adapter is missing.
                        CommonHelper.postEvent("me_EVENT_CODE_002", EventBusHelper.getInstance());
                    }
                    break;
                case "EVENT_CODE_0069":
                    // Only your own profile reloads on this event.
                    if (StringUtils.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)){
                        loadUserInfo();
                    }
                    break;
                case "EVENT_CODE_0049":
                    // The data is cast without a type check.
                    LiveRedPacket liveRedPacket = (LiveRedPacket) eventMessage.getData();
                    activity.styleTwoFragment.showRedPacket(liveRedPacket);
                    break;
            }
        }
    }


    /**
     * Points the activity and its style-two fragment at the same userInfo object, null included.
     * It is called after every replacement so all three stay in step.
     */
    private void syncUserToActivity() {
        if (getActivity() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.userInfo = userInfo;
            activity.styleTwoFragment.userInfo = userInfo;
        }
    }

}
