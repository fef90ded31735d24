/*
 * Shows one user's profile: a header view, a title bar, a bottom bar and a RecyclerView of section
 * cards. On the first onCreateView it inflates the layout and registers a binder for each bean
 * class. It then picks which section beans go into userinfoItems, depending on whether the profile
 * belongs to the signed-in user, shows cached data through loadUserInfo and starts the background
 * loads. Results come back through onResult, keyed by an integer flag, and through doAfterAscTask,
 * keyed by bean type. Each result fills a section bean and sets its dataFilled flag, and
 * refreshItems then rebuilds the visible list from the filled beans only. Events and activity
 * results arrive from outside, and userInfo is copied onto the host UserInfoDetailActivity;
 * setUserArgs has to run before onCreateView, because userId and avatar are read there.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.rensavio.android.data.db.table.album.AlbumPhotoDao;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.iliaohl.R;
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
import com.obdario.usersettings.AlbumRepository;
import com.obdario.image.config.ImageOptions;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.AlbumChangeEvent;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.BlogListAsyncTask;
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
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.asynctask.UpdateSignTextAsyncTask;
import com.obdario.view.model.bean.RemarkBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserInfoDetailFragment extends BaseFragment implements ResultCallback, AfterAscTaskListener, View.OnClickListener {

    /**
     * Kept across view re-creation, so a second onCreateView returns the same inflated tree
     * instead of inflating again and restarting the loads.
     */
    View contentView;
    private AppBarLayout appBarLayout;
    UserinfoHeaderView2 headerView;
    UserinfoTitleView titleView;
    UserinfoBottomView bottomView;
    private ImageView carShowImage;
    /**
     * Overwritten by loadUserInfo with the cache result, which may be null; after that,
     * updateHeader replaces it only with non-null values.
     */
    public UserInfo userInfo=new UserInfo();
    private String avatar;
    private Gson gson = new Gson();
    /**
     * Empty until setUserArgs runs; every load task and every current-user check uses this value.
     */
    private String userId = "";
    public String extra = "";
    RecyclerView recyclerView;
    /**
     * The list the adapter actually shows; refreshItems rebuilds it from userinfoItems each time.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Candidate sections in display order, filled once in onCreateView; a section becomes visible
     * only while its bean reports isDataFilled.
     */
    private List<UserinfoBase> userinfoItems = new ArrayList<>();
    private FollowCache dataModel = new FollowCache();

    /**
     * Filled with blog entries by updateBlogs; the photo album section is the activity's
     * albumBlogBean, which loadAlbum fills.
     */
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    UserinfoInformationBinder.UserinfoInformationBean informationBean = new UserinfoInformationBinder.UserinfoInformationBean();
    UserinfoMiddleBinder3.LiveBean liveBean = new UserinfoMiddleBinder3.LiveBean();
    UserinfoMiddleBinder3.NobleBean nobleBean = new UserinfoMiddleBinder3.NobleBean();
    UserinfoMiddleBinder3.FamilyBean familyBean = new UserinfoMiddleBinder3.FamilyBean();
    UserinfoSignTextBinder3.SignTextBean signTextBean = new UserinfoSignTextBinder3.SignTextBean();
    UserinfoLabelBinder.UserinfoLabelBean labelBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoLabelBinder.UserinfoLabelBean hobbyBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoGuardBinder3.UserinfoGuardBean guardItemBean=new UserinfoGuardBinder3.UserinfoGuardBean();
    /**
     * The last guard, medal and gift results are kept so that updateHeader can apply them again
     * once fresh user info changes the visibility rules.
     */
    private GuardBean guardBean;
    UserinfoMedalBinder.UserinfoMedalBean medalBean=new UserinfoMedalBinder.UserinfoMedalBean();
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    UserinfoGiftBinder.UserinfoGiftBean giftBean=new UserinfoGiftBinder.UserinfoGiftBean();
    private List<MyGift> gifts;
    /**
     * Spacer 60dp high, converted to pixels, which refreshItems adds last only for other users'
     * profiles, the same case in which bottomView is visible.
     */
    SpaceBean spaceBean=new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 60.0F), R.color.white);

    /**
     * Sets touched on the first down event; nothing in this class resets it.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            touched = true;
        }
    }

    boolean touched = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse path: the cached view is detached from its old parent first, because Android
        // throws IllegalStateException when a view that already has a parent is added to another
        // one.
        if(contentView!=null){
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(contentView);
            }
        }else {
            contentView = inflater.inflate(R.layout.activity_userinfo_detail_new, container, false);

            CoordinatorLayout cl=contentView.findViewById(R.id.cl);
            appBarLayout = contentView.findViewById(R.id.appbarLayout);

            headerView = contentView.findViewById(R.id.userinfoHeaderView2);
            // The avatar passed to setUserArgs reaches the header before any data has loaded.
            headerView.getUserinfoHeaderBean().setAvatar(avatar);
            titleView=contentView.findViewById(R.id.userinfoTitleView);
            bottomView=contentView.findViewById(R.id.userinfoBottomView);
            carShowImage = contentView.findViewById(R.id.iv_car_show);
            recyclerView=contentView.findViewById(R.id.userinfo_recyclerView);
            adapter = new MultiTypeAdapter(items);
            // MultiTypeAdapter chooses a binder by the class of each item; the Object.class
            // registration serves the live, noble and family beans, which have no binder
            // registered for their own classes.
            adapter.register(UserinfoHeaderBean.class,new UserinfoHeaderBinder());
            adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
            adapter.register(Object.class, new UserinfoMiddleBinder3());
            adapter.register(UserinfoSignTextBinder3.SignTextBean.class, new UserinfoSignTextBinder3());
            adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class, new UserinfoLabelBinder());
            adapter.register(UserinfoGuardBinder3.UserinfoGuardBean.class, new UserinfoGuardBinder3());
            adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class, new UserinfoMedalBinder());
            adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class, new UserinfoGiftBinder());
            adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class, new UserinfoInformationBinder());
            CommonHelper.registerBinder(adapter, SpaceBean.class);
            recyclerView.setAdapter(adapter);

            // Your own profile gets no bottom bar; for anyone else the bar is shown and asked to
            // prepare its greeting action.
            if (CommonUtils.isCurrentUser(userId)) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomView.getAccost();
            }

            // Sections are added only under UserInfoDetailActivity; under any other host
            // userinfoItems stays empty, and refreshItems can show at most the spacer.
            if(getActivity() instanceof UserInfoDetailActivity){
                UserInfoDetailActivity activity=(UserInfoDetailActivity)getActivity();
                userinfoItems.add(albumBean);
                // The order depends on the viewer. Another user's profile lists blogs, live,
                // information, sign text, noble, family, tags, hobbies, guard, medal, gift. Your
                // own profile adds the activity's photo album after blogs and moves live after
                // sign text.
                if (UserSession.getInstance().getUserId().equals(userId)) {
                    userinfoItems.add(activity.albumBlogBean);
                }
                if (!UserSession.getInstance().getUserId().equals(userId)) {
                    userinfoItems.add(liveBean);
                }
                userinfoItems.add(informationBean);
                userinfoItems.add(signTextBean);
                if (UserSession.getInstance().getUserId().equals(userId)) {
                    userinfoItems.add(liveBean);
                }
                userinfoItems.add(nobleBean);
                userinfoItems.add(familyBean);
                userinfoItems.add(labelBean);
                userinfoItems.add(hobbyBean);
                userinfoItems.add(guardItemBean);
                userinfoItems.add(medalBean);
                userinfoItems.add(giftBean);
            }
            // Cached data is shown first, then the network loads start; their callbacks are flag 2
            // for user info, 10 for the album and 13 for blogs, while guards arrive through
            // doAfterAscTask.
            loadUserInfo();
            requestNearbyInfo();
            requestTags();
            loadBlogs();
            // Arguments are userId, offset 0 and count 5.
            new GuardListAsyncTask(this).executeOnPool(new String[]{userId,"0","5"});
            new AvatarListAsyncTask(userId, new AvatarListCallback(this)).executeOnPool(new String[0]);
            // The listener is added only inside this first-creation branch, so recreating the view
            // does not register it twice.
            appBarLayout.addOnOffsetChangedListener(new UserInfoDetailOffsetListener(this));
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bar views' resources. The header's watch animation is set to -1 and its
        // bean marked destroyed before the banner is released.
        bottomView.release();
        titleView.unregisterEventBus();
        UserinfoHeaderView2 headerView = this.headerView;
        if (headerView != null) {
            if (headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
                this.headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
            }
            this.headerView.getUserinfoHeaderBean().setDestroy(true);
            this.headerView.releaseBanner();
        }
        LogUtils.debug("UserInfoDetailFragment", "onDestroy");
    }

    private void loadBlogs() {
        // The answer arrives in onResult under flag 13 and goes to updateBlogs with isChanged
        // true; this task uses execute rather than executeOnPool.
        new BlogListAsyncTask(this, 13).execute(new String[]{String.valueOf(userId), "0", "5"});
    }

    private void requestTags() {
        // Flag 10; onResult does not read the result map for it but reloads the album from
        // AlbumRepository through loadAlbum(true).
        new UserAlbumAsyncTask(this, 10).executeOnPool(new String[]{userId});
    }

    private void requestNearbyInfo() {
        // Element 1 of the stored location is sent before element 0, and a null extra is sent as
        // an empty string.
        Double[] getlocal = ApplicationBase.getLocation();
        // Flag 2; onResult reads the fresh UserInfo from the map under the key "userInfo".
        new UpdateLocationTask(this, 2).executeOnPool(new String[]{String.valueOf(userId), String.valueOf(getlocal[1]), String.valueOf(getlocal[0]), StringUtils.nullToEmpty(extra)});
    }

    /**
     * Every filled bean first gets a bottom line, then the last one loses it so that no divider
     * follows the final section. Example: with only information and sign text filled, items is
     * [information with line, sign text without line], plus the spacer for another user's profile.
     */
    private void refreshItems(){
        items.clear();
        for(UserinfoBase item:userinfoItems){
            if(item.isDataFilled()){
                item.setShowBottomLine(true);
                items.add(item);
            }
        }
        if(items.size()>0){
            ((UserinfoBase) items.get(items.size()-1)).setShowBottomLine(false);
        }
        if(!CommonUtils.isCurrentUser(userId)){
            // The spacer is added after the last-item cast, so that cast only ever meets a
            // UserinfoBase.
            items.add(spaceBean);
        }
        // A full notify, because the list was rebuilt from scratch.
        adapter.notifyDataSetChanged();
    }


    public void loadUserInfo() {
        // Cached users are marked fromCache and get a blank distance, so the header shows no
        // distance until the flag 2 answer brings a fresh one.
        userInfo = dataModel.queryUserInfo("" + this.userId);
        if (userInfo != null) {
            userInfo.setFromCache(true);
            userInfo.setDistance("");
        }
        // The activity receives the cache result even when it is null.
        syncUserInfoToActivity();
        if (!StringUtils.isEmpty(userId)) {
            // Cached album JSON replaces the header photos only when it parses into a non-empty
            // list; otherwise the header keeps its current photos.
            String photosJson = AlbumPhotoDao.getInstance().queryPhotos(userId );
            if (!StringUtils.isEmpty(photosJson)) {
                // The result is used only when AppUtils.isNotEmpty accepts it.
                ArrayList< UserAlbumInfo> list =( ArrayList<UserAlbumInfo>)(new JsonParser().fromJson(photosJson, new AlbumListTypeToken(this).getType()));
                if (AppUtils.isNotEmpty(list)) {
                    headerView.getUserinfoHeaderBean().setPhotos(list);
                }
            }
        }
        // The blog cache for this userId is read through the user bean loaded from preferences. A
        // cached list takes its count from the list size, for example 3 entries give "3"; a
        // missing or empty cache passes null and "".
        String blogs = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid").getBlogCache(userId);
        if (!TextUtils.isEmpty(blogs)) {
            ArrayList<BlogBaseEntity> list = gson.fromJson(blogs,new BlogListTypeToken(this).getType());
            if (AppUtils.isNotEmpty(list)) {
                // isChanged is false on this path, so the list is not refreshed here; the
                // updateHeader call at the end does one refreshItems for everything.
                updateBlogs(list,String.valueOf(list.size()),false);
            }else {
                updateBlogs(null,"",false);
            }

        }else {
            updateBlogs(null,"",false);
        }
        // The album is also loaded without a refresh. updateHeader runs last and calls
        // refreshItems even when userInfo is null, in which case the header shows its empty state.
        loadAlbum(false);
        updateHeader(userInfo);

    }

    private void syncUserInfoToActivity(){
        // Keeps the activity's userInfo field pointing at the same object this fragment holds, or
        // at null.
        if(getActivity() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity activity=(UserInfoDetailActivity)getActivity();
            activity.userInfo=userInfo;
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();

    }

    public void onFragmentMessageEvent(final EventMessage<Object> event) {
        // Events are handled only while the host is UserInfoDetailActivity; under any other host
        // every code is ignored.
        if(getActivity() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity activity=(UserInfoDetailActivity)getActivity();
            switch (event.getEventCode()) {
                case "EVENT_CODE_0009":
                    // Reloads the first 20 gifts, from offset 0.
                    loadGifts("0","20");
                    break;
                case "EVENT_CODE_0010":
                    loadBlogs();
                    break;
                case "EVENT_CODE_0011":
                    requestNearbyInfo();
                    break;
                case "EVENT_CODE_0021":
                    if (event.getData() instanceof AlbumChangeEvent) {
                        AlbumChangeEvent updateActionBean = (AlbumChangeEvent) event.getData();
                        // Index 0 only raises the picture count stored as text in userInfo: an
                        // empty count counts as 0, so "" becomes "1" and "4" becomes "5". Text
                        // that is not a number makes Long.parseLong throw NumberFormatException.
                        if (updateActionBean.getIndex() == 0) {
                            if(userInfo != null) {
                                long pic = 0;
                                if(!TextUtils.isEmpty(userInfo.getPictrues())){
                                    pic = Long.parseLong(userInfo.getPictrues());
                                }
                                userInfo.setPictrues(String.valueOf(++pic));
                            }
                        } else {
                            // Other indexes count from 1 and are shifted down by one, and the
                            // shifted value is written back into the event. Index 3 therefore
                            // addresses entry 2 of the activity's album list, and only when that
                            // list has more than 2 entries.
                            int index=updateActionBean.getIndex()-1;
                            updateActionBean.setIndex(index);
                            if(AppUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans())&&activity.albumBlogBean.getUserinfoImageBeans().size()>index){
                                Object imageObject = activity.albumBlogBean.getUserinfoImageBeans().get(index);
                                switch (updateActionBean.getType()) {
                                    // Type 1 adds one to the share count stored as text, with
                                    // empty text counting as 0; type 2 adds one to the praise
                                    // count. Other types, and entries that are not
                                    // DragUserAlbumInfo, are left unchanged. No refresh is
                                    // triggered here.
                                    case 1:
                                        if (imageObject instanceof DragUserAlbumInfo) {
                                            DragUserAlbumInfo info = (DragUserAlbumInfo) imageObject;
                                            int share = 0;
                                            if(!TextUtils.isEmpty(info.share)){
                                                share = Integer.parseInt(info.share);
                                            }
                                            info.share = String.valueOf(share + 1);
                                        }
                                        break;
                                    case 2:
                                        if (imageObject instanceof DragUserAlbumInfo) {
                                            DragUserAlbumInfo info = (DragUserAlbumInfo) imageObject;
                                            info.m_praiseCount++;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0028":
                    // A remark is applied only when the event's user id, with null read as "",
                    // matches the shown user; the title view then redraws from userInfo.
                    if (event.getData() instanceof RemarkBean) {
                        RemarkBean remarkBean = (RemarkBean) event.getData();
                        if (this.userInfo != null) {
                            if (StringUtils.nullToEmpty(remarkBean.getUserid()).equals(userInfo.getUserid())) {
                                userInfo.setRemark(StringUtils.nullToEmpty(remarkBean.getRemark()));
                                titleView.setData(this.userInfo);
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0041":
                    if (event.getData() instanceof UserInfo) {
                        final UserInfo user = (UserInfo) event.getData();
                        // A new avatar goes into userInfo and into the header bean. The first
                        // header photo gets the same small and large URLs, then the banner is
                        // cleared and redrawn. The follow-up event is posted even when userInfo is
                        // null.
                        if (headerView.getUserinfoHeaderBean() != null && adapter != null) {
                            if (userInfo != null) {
                                userInfo.setAvatar_large(StringUtils.nullToEmpty(user.getAvatar_large()));
                                userInfo.setAvatar(StringUtils.nullToEmpty(user.getAvatar()));
                                headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils.nullToEmpty(user.getAvatar_large()));
                                headerView.getUserinfoHeaderBean().setAvatar(StringUtils.nullToEmpty(user.getAvatar()));
                                if (AppUtils.isNotEmpty(headerView.getUserinfoHeaderBean().getPhotos())) {
                                    UserAlbumInfo userAlbumInfo = headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                    userAlbumInfo.m_icoNetWorkUrl = StringUtils.nullToEmpty(user.getAvatar());
                                    userAlbumInfo.m_imageNetWorkUrl = StringUtils.nullToEmpty(user.getAvatar_large());
                                }
                                headerView.clearBannerAlbums();
                                headerView.refresh();
                            }
                        }

                        CommonHelper.postEvent("me_EVENT_CODE_002", EventBusHelper.getInstance());
                    }
                    break;
                case "EVENT_CODE_0049": {
                    // The data is cast without a type check. A null packet ends the case;
                    // otherwise the show task runs 1000 ms later on a Handler tied to the calling
                    // thread's Looper.
                    final LiveRedPacket redPacket2 = (LiveRedPacket) event.getData();
                    if (redPacket2 == null) {
                        break;
                    }
                    Handler handler = new Handler();
                    RedPacketShowTask redPacketShowTask = new RedPacketShowTask(this,redPacket2);
                    handler.postDelayed(redPacketShowTask, 1000L);
                    break;
                }
                case "EVENT_CODE_0069":
                    // Location and user info are requested again only on your own profile; a null
                    // session id counts as "".
                    if (StringUtils.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId))
                        requestNearbyInfo();
                    break;
            }
        }

    }

    private void loadGifts(String offset, String number) {
        // Flag 12 with the tag "userinfo"; onResult stores the list and refreshes.
        new GiftListAsyncTask(this, 12, "userinfo")
                .execute(new String[]{userId, offset, number});
    }

    private void loadAlbum(boolean isFromNetWork) {
        if(getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity=(UserInfoDetailActivity)getActivity();
            // The activity's image list is cleared before the repository read. A non-empty
            // repository list becomes the section content, and its size becomes the displayed
            // value.
            activity.albumBlogBean.getUserinfoImageBeans().clear();
            ArrayList<UserAlbumInfo> list = AlbumRepository.getAlbum(userId);
            headerView.getUserinfoHeaderBean().setUserAlbumInfos(list);
            if (list != null && list.size() > 0) {
                activity.albumBlogBean.setTitle("个人相册");
                activity.albumBlogBean.setValue(String.valueOf(list.size()));
                activity.albumBlogBean.setUserinfoImageBeans(list);
                activity.albumBlogBean.setDataFilled(true);
            } else {
                activity.albumBlogBean.setDataFilled(false);
            }

            // Your own profile always shows the album section, with a blank UserAlbumInfo at
            // position 0. The value was set before that insert, so with 3 photos it still reads
            // "3".
            if (CommonUtils.isCurrentUser(userId)) {
                activity.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo item = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0, item);
                activity.albumBlogBean.setDataFilled(true);
            }
            // Only the network path refreshes here; the cache path leaves the refresh to
            // updateHeader.
            if(isFromNetWork) {
                refreshItems();
            }
        }
    }


    @Override
    public void doAfterAscTask(BaseBean result) {
        // Guard and medal results are stored in fields, so a later updateHeader can apply them
        // again, then applied and shown at once.
        if (result instanceof GuardBean) {
            guardBean = (GuardBean) result;
            updateGuard(guardBean);
            refreshItems();
        }else if(result instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean=(GetMedalListUserAsyncTask.MedalListBean)result;
            updateMedals(medalListBean);
            refreshItems();
        }else if(result instanceof SetUserInfoBean){
            // Errno 0 stores the current userInfo in the car store of the signed-in id read from
            // preferences, and also in ApplicationBase.userInfo; any content text is shown as a
            // toast whatever the errno.
            if (result.getErrno() == 0) {
                UserInfo u = userInfo;
                AppLogs.print(5, "Milo","=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(u);
                ApplicationBase.userInfo = u;
                syncUserInfoToActivity();
            }

            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtils.showToast(result.getContent());
            }
        }
    }

    /**
     * EVENT_CODE_0008 is always sent and the bottom bar reset; EVENT_CODE_0040 carrying userInfo
     * is sent only when userInfo is non-null.
     */
    public void notifyUserInfoChanged(){
        final EventMessage<Object> eventMessage5 = new EventMessage<Object>("EVENT_CODE_0008");
        EventBusHelper.getInstance().sendEvent(eventMessage5);
        bottomView.reset();
        if(userInfo!=null) {
            final EventMessage<UserInfo> eventMessage = new EventMessage<UserInfo>("EVENT_CODE_0040", userInfo);
            EventBusHelper.getInstance().sendEvent(eventMessage);
        }
    }

    @Override
    public void onResult(int flag, Map<String, Object> map) {
        if (flag == 2) {
            // Network data is marked not cached before it reaches the header; a null value leaves
            // this.userInfo unchanged and shows the empty header.
            UserInfo userInfo = (UserInfo) map.get("userInfo");
            if(userInfo!=null) {
                userInfo.setFromCache(false);
            }
            updateHeader(userInfo);

            // Checked against this.userInfo, which by now holds the new data when it was non-null;
            // medals and gifts are requested only when that user's gifts are not marked invisible.
            if(!CommonUtils.isInvisibleTo(this.userInfo, "user_gift_invisible")) {
                new GetMedalListUserAsyncTask(this)
                        .executeOnPool(new String[]{String.valueOf(StringUtils.nullToEmpty(userId))});
                loadGifts("0", "20");
            }
        }else if(flag==12){
            // Cast unchecked from the result map; updateGifts treats null or empty as no gift
            // section.
            gifts=(List<MyGift>)map.get("result");
            updateGifts(gifts);
            refreshItems();
        }else if(flag==13){
            ArrayList<BlogBaseEntity> list=(ArrayList<BlogBaseEntity>)map.get("list");
            // Blog count arrives as a string under "count" and is passed on as the displayed
            // value.
            String blogCount=(String)map.get("count");
            updateBlogs(list,blogCount,true);
        }else if(flag==10){
            loadAlbum(true);
        }
    }

    private void updateGifts(List<MyGift> gifts){
        // A user whose gifts are marked invisible never gets a gift section, whatever gifts were
        // loaded.
        if(CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")){
            giftBean.setDataFilled(false);
        }else if(AppUtils.isNotEmpty(gifts)){
            giftBean.setTitle("收到礼物");
            giftBean.setMyGifts(gifts);
            giftBean.setDataFilled(true);
        }else{
            giftBean.setDataFilled(false);
        }
    }

    private void updateMedals(GetMedalListUserAsyncTask.MedalListBean bean){
        // Medals use the same "user_gift_invisible" key as gifts, so both sections are hidden
        // together.
        if(CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")){
            medalBean.setDataFilled(false);
        }else if(bean!=null&&AppUtils.isNotEmpty(bean.getData())){
            medalBean.setTitle("勋章");
            medalBean.setCount(bean.getCount());
            medalBean.setMedalEntities(bean.getData());
            medalBean.setDataFilled(true);
        }else{
            medalBean.setDataFilled(false);
        }
    }

    private void updateBlogs(ArrayList<BlogBaseEntity> list,String count,boolean isChanged){
        // The value is set to count even when the section ends up hidden. Showing it needs both a
        // non-empty list and a non-empty count: a list of 2 with count "" is hidden.
        albumBean.getUserinfoImageBeans().clear();
        albumBean.setValue(count);
        if (AppUtils.isNotEmpty(list)&&!TextUtils.isEmpty(count)) {
            albumBean.setTitle("最新动态");
            albumBean.setUserinfoImageBeans(list);
            albumBean.setDataFilled(true);
        } else {
            albumBean.setDataFilled(false);
        }

        // Your own profile always shows the blog section, with a blank BlogBaseEntity inserted at
        // position 0.
        if (CommonUtils.isCurrentUser(userId)) {
            albumBean.setTitle("最新动态");
            BlogBaseEntity item = new BlogBaseEntity();
            albumBean.getUserinfoImageBeans().add(0, item);
            albumBean.setDataFilled(true);
        }
        // When the bean is already listed, only its position is redrawn, with payload true. A bean
        // that was hidden and is now filled is not in items, so the whole list is rebuilt for it
        // to appear.
        if(isChanged){
            if(items.contains(albumBean)){
                int index=items.indexOf(albumBean);
                adapter.notifyItemChanged(index,true);
                LogUtils.debug("UserInfoDetailFragment","INDEX=="+index);
            }else{
                refreshItems();
            }
        }

    }

    private void updateHeader(UserInfo userInfo){
        // The header is marked filled even for null input, which then takes the showEmpty branch.
        headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (userInfo != null) {
            // Only non-null data replaces the field and the activity copy, so a failed fetch keeps
            // the cached user.
            this.userInfo=userInfo;
            syncUserInfoToActivity();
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
            // Honors are rebuilt each time: at most three, in the order wealth, charm, praise sum.
            // Title and value are written onto userInfo's own honor objects before they are added.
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
            if (!TextUtils.isEmpty(userInfo.getPraise_sum())) {
                UserHonor h = new UserHonor();
                h.setTitle("获赞数");
                h.setValue(StringUtils.nullToEmpty(userInfo.getPraise_sum()));
                headerView.getUserinfoHeaderBean().getUserHonors().add(h);
            }

            titleView.setData(this.userInfo);
            bottomView.setData(this.userInfo);

            // The information section appears only with a non-empty information list, even on your
            // own profile.
            if (AppUtils.isNotEmpty(userInfo.getInformation())) {
                informationBean.setUserid(userInfo.getUserid());
                informationBean.setGender(userInfo.getGender());
                informationBean.setInformationList(userInfo.getInformation());
                informationBean.setBasic_title(userInfo.getBasic_title());
                informationBean.setDataFilled(true);
            } else {
                informationBean.setDataFilled(false);
            }


            // The live section needs both xingguang data and isliver equal to "1".
            if (userInfo.getXingguang() != null && "1".equals(userInfo.getIsliver())) {
                liveBean.setTitle("直播");
                liveBean.setXingguang(userInfo.getXingguang());
                liveBean.setIsliveing(userInfo.getIsliveing());
                liveBean.setIsliver(userInfo.getIsliver());
                liveBean.setDataFilled(true);
            } else {
                liveBean.setDataFilled(false);
            }

            // Nobility shows when a level is present and not "0". Your own profile shows the
            // section even without nobility info, with only the title and user id set.
            if (userInfo.getNobility_info() != null&&!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())&&!"0".equals(StringUtils.nullToEmpty(userInfo.getNobility_info().getNobility_level()))) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setNobility_info(userInfo.getNobility_info());
                nobleBean.setDataFilled(true);
            }  else if (CommonUtils.isCurrentUser(userId)) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setDataFilled(true);
            } else {
                nobleBean.setDataFilled(false);
            }


            // A family with an empty id counts as none; on your own profile the id is then blanked
            // and the section still shows.
            if (userInfo.getFamily() != null&&!TextUtils.isEmpty(userInfo.getFamily().getId())) {
                familyBean.setTitle("家族");
                familyBean.setId(userInfo.getFamily().getId());
                familyBean.setLogo(userInfo.getFamily().getLogo());
                familyBean.setLevel(userInfo.getFamily().getLevel());
                familyBean.setName(userInfo.getFamily().getName());
                familyBean.setLevel_icon(userInfo.getFamily().getLevel_icon());
                familyBean.setDataFilled(true);
            }  else if (CommonUtils.isCurrentUser(userId)) {
                familyBean.setId("");
                familyBean.setTitle("家族");
                familyBean.setDataFilled(true);
            } else {
                familyBean.setDataFilled(false);
            }


            // On your own profile an empty sign text still shows the section, with empty text.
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

            // Tags keep only the String elements of ext_tags, so ["a", 5, "b"] gives two tags. A
            // line count of 0 or less becomes 2.
            labelBean.setTitle("我的标签");
            labelBean.getClazzTagBeans().clear();
            if (AppUtils.isNotEmpty(userInfo.getExt_tags())) {
                int showLines = StringUtils.toInt(userInfo.getTag_line_num());
                if (showLines <= 0) {
                    showLines = 2;
                }
                labelBean.setShowLines(showLines);
                ArrayList<ClazzTagBean> list = new ArrayList<>();
                for (int i = 0; i < userInfo.getExt_tags().size(); i++) {
                    Object item = userInfo.getExt_tags().get(i);
                    if (item instanceof String) {
                        ClazzTagBean clazzTagBean = new ClazzTagBean();
                        clazzTagBean.setName((String) item);
                        clazzTagBean.setType("ext_tag");
                        list.add(clazzTagBean);
                    }
                }
                labelBean.setClazzTagBeans(list);
                labelBean.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                labelBean.setDataFilled(true);
            } else {
                labelBean.setDataFilled(false);
            }

            hobbyBean.setTitle("兴趣爱好");
            // Hobby beans are taken from ext_hobbys as they are and always use 2 lines; your own
            // profile shows the section even when it is empty.
            hobbyBean.getClazzTagBeans().clear();
            if (AppUtils.isNotEmpty(userInfo.getExt_hobbys())) {
                hobbyBean.setShowLines(2);
                hobbyBean.setClazzTagBeans(userInfo.getExt_hobbys());
                hobbyBean.setDataFilled(true);
            } else if (CommonUtils.isCurrentUser(userId)) {
                hobbyBean.setDataFilled(true);
            } else {
                hobbyBean.setDataFilled(false);
            }


            // Earlier guard, medal and gift results are applied again, because their visibility
            // depends on the userInfo just set.
            updateGuard(guardBean);
            updateMedals(medalListBean);
            updateGifts(gifts);

            // The car image shows only for a non-empty car id other than "0". An empty picture URL
            // loads nothing, so the view keeps whatever image it had.
            if (this.userInfo != null && this.userInfo.getCar() != null ) {
                if(StringUtils.isNotEmpty(this.userInfo.getCar().getId()) && !"0".equals(this.userInfo.getCar().getId())){
                carShowImage.setVisibility(View.VISIBLE);
                carShowImage.setOnClickListener(new UserInfoCarBarnClickListener(this));
                if (StringUtils.isNotEmpty(this.userInfo.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(this.userInfo.getCar().getPic(), carShowImage, ImageOptions.commonOptions);
                }
                }else{
                    carShowImage.setVisibility(View.GONE);
                }
            } else {
                carShowImage.setVisibility(View.GONE);
            }

            headerView.refresh();
        } else {
            headerView.showEmpty();
        }
        // Runs in both branches, so the section list always reflects the flags that were just set.
        refreshItems();


    }
    private void updateGuard(GuardBean guardBean) {
        // A guard result with empty data hides the section, exactly as a missing result does.
        if (guardBean != null&& AppUtils.isNotEmpty(guardBean.getData())) {
            guardItemBean.setTitle("守护者");
            guardItemBean.setGuardBean(guardBean);
            guardItemBean.setDataFilled(true);
        } else {
            guardItemBean.setDataFilled(false);
        }
    }

    public  void setUserArgs(String avatar, String userId, String extra, int prefDist) {
        // A null avatar becomes an empty string; extra is stored as given, and requestNearbyInfo
        // turns null into an empty string.
        this.avatar = StringUtils.nullToEmpty(avatar);
        this.userId = userId;
        this.extra = extra;
    }

    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // User info is fetched again only when the result says it was updated.
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    requestNearbyInfo();
                }
                break;
            //修改个性签名后返回
            case 1001:
                // Sign text is updated locally and the whole list redrawn before the server call;
                // the task receives the text and "1" or "0" for the blog-sync flag.
                if (data != null && userInfo != null && signTextBean != null) {
                    String interest = data.getStringExtra("interest");
                    boolean interest_sync_to_blog = data.getBooleanExtra("interest_sync_to_blog", false);
                    userInfo.setSigntext(interest);
                    signTextBean.setSigntext(interest);
                    adapter.notifyDataSetChanged();
                    new UpdateSignTextAsyncTask(this).executeOnPool(new String[]{interest, interest_sync_to_blog?"1":"0"});
                }
                break;
            case 1002:{
                // Reruns the album task; its flag 10 answer leads to loadAlbum(true) and a list
                // refresh.
                new UserAlbumAsyncTask(this, 10).executeOnPool(new String[]{userId});

            }
            default:
                break;
        }
    }
}
