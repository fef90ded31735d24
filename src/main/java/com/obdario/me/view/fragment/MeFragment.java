/*
 * Builds and keeps current the user's own profile page: a header, a menu list read from saved
 * JSON, and the red-dot counts. onCreateView inflates the page once and builds the list into a
 * MultiType adapter. It then subscribes to the current-user stream and starts the visitor-count
 * and sign-in requests. The visitor result comes back through doAfterAscTask, which recomputes
 * every red dot and the total tab counter. Menu beans are the same objects in menuGroups and in
 * the adapter's items, so changing one and notifying the adapter updates the screen. onResume
 * throttles the visitor request and refetches sign-in info when the day changes or the last
 * attempt failed.
 */
package com.obdario.me.view.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.common.asynctask.UserSigninAsyncTask;
import com.obdario.common.constants.RequestTimeConstants;
import com.obdario.common.dialog.SignSuccessDialog;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.ToastView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeSignBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.user.model.MyNobilityInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventBus messages on the main thread through onMessageEvent, and receives the
 * visitor-count result through doAfterAscTask because it passes itself to VisitorNewCountTask.
 */
@BindEventMsg
public class MeFragment extends BaseLazyFragment implements AfterAscTaskListener, View.OnClickListener{
    /**
     * Kept across view recreations so the page is inflated and built only once, on the first
     * onCreateView call.
     */
    private View rootView;
    /**
     * 状态栏
     */
    View statusBarView;
    /**
     * 吐丝
     */
    ToastView toastView;
    Toolbar toolbar;
    private View buttonBarLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter. It is changed in place, so it must never be reassigned after
     * the adapter is created.
     */
    Items items = new Items();
    MultiTypeAdapter adapter;
    /**
     * Kept so later code can reach the header's view holder and its nav adapter, which exist only
     * once the header row has been bound.
     */
    MeTopBinder topBinder;
    private Gson gson = new Gson();

    // 新消息图标显示
    int newPointCount;
    int unreadCount;
    int pendingCount = 0;

    /**
     * Registered under this class's name and unregistered under the same name in onDestroy.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;

    /**
     * Menu groups parsed from the saved JSON. Its beans are also added to items, so edits made
     * through menuGroups show up after a notify.
     */
    ArrayList<ArrayList<MeMenuBean>> menuGroups;

    /**
     * Date of the last sign-in request, as yyyy-MM-dd. onResume compares it with today to refetch
     * once per day.
     */
    private String currentDate;
    /**
     * Last sign-in info received, from cache or network. While it is null, the signin menu row is
     * hidden during the build and on request failure.
     */
    GetSigninInfoAsyncTask.SigninInfoBean signinInfo;
    /**
     * Single header bean, always placed at position 0 of the list.
     */
    private MeTopBean topBean = new MeTopBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container. A View can have only one
        // parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First creation: inflate and build everything below. Later calls skip all of it.
            rootView = inflater.inflate(R.layout.fragment_me_new, container, false);
            rootView.setFitsSystemWindows(false);
            statusBarView = rootView.findViewById(R.id.statusBarTintView);
            StatusBarUtil.setBarHeight(statusBarView);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). Below that, a black bar
            // keeps the default light status icons readable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(R.color.statusbar_bg);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                statusBarView.setBackgroundResource(R.color.black);
            }

            toastView = (ToastView) rootView.findViewById(R.id.toast_view);
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollview);
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            buttonBarLayout = rootView.findViewById(R.id.buttonBarLayout);

            buttonBarLayout.setAlpha(0);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setVisibility(View.GONE);
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
            refreshLayout.h(false);
            refreshLayout.d(false);
            refreshLayout.a(new MeRefreshListener(this));
            recyclerView = rootView.findViewById(R.id.recyclerView_menu);
            // Must run after recyclerView is assigned, because it reads that view's item animator.
            disableItemAnimations();
            adapter = new MultiTypeAdapter(items);
            MeSignBinder meSignBinder = new MeSignBinder();
            meSignBinder.setOnItemClickListener(new MeSignItemClickListener(this));
            // One bean class maps to three binders, and MeMenuClassLinker chooses the binder for
            // each MeMenuBean at bind time.
            adapter.register(MeMenuBean.class)
                    .to(meSignBinder, new MeMenuBinder(), new MeMenuEmptyBinder())
                    .withClassLinker(new MeMenuClassLinker(this));
            adapter.register(SpaceBean.class, new CommonSpaceBinder());
            topBinder = new MeTopBinder();
            adapter.register(MeTopBean.class, topBinder);
            recyclerView.setAdapter(adapter);

            DensityUtil.dpToPx(ApplicationBase.appContext, 7f);
            // The new list is assembled separately so the old items can still be compared against
            // it before being replaced.
            Items tempItems = new Items();
            tempItems.add(topBean);
            tempItems.add(buildDividerSpace());

            // With no saved menu JSON, the list stays empty and no menu rows or dividers are
            // added.
            String myMenuJson = AppHelper.getStringPref("my_menu_new","");
            if (!TextUtils.isEmpty(myMenuJson)){
                // A TypeToken is needed because Gson cannot recover the nested ArrayList element
                // type from a raw class.
                menuGroups = gson.fromJson(myMenuJson,new MeMenuGroupsTypeToken(this).getType());
                if (menuGroups != null){
                    for (int i = 0; i < menuGroups.size(); i++){
                        ArrayList<MeMenuBean> group = menuGroups.get(i);
                        if (group.size() > 0){
                            boolean groupNotEmpty = false;
                            for (MeMenuBean item : group){
                                // The verify row's text is stored in ConfigManager for other
                                // screens. The row is hidden when the certification-center flag is
                                // "0".
                                if ("verify".equals(item.getType())){
                                    ConfigManager.getInstance().putString("me_MY_AUTH_ENTER_TEXT",item.getText());
                                    if ("0".equals(ApplicationBase.getAfterBean().getShow_certification_center())){
                                        item.setItemHide(true);
                                    }
                                }else if ("signin".equals(item.getType())
                                        && ("0".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) || signinInfo == null)){
                                    // A signin row also starts hidden when no sign-in info is held
                                    // yet. applySigninInfo unhides it once info arrives.
                                    item.setItemHide(true);
                                }

                                // A group counts as visible if at least one of its rows is not
                                // hidden.
                                if (!item.isItemHide()){
                                    groupNotEmpty = true;
                                }
                            }
                            if (AppUtils.isNotEmpty(group)){
                                // The last row of every group is flagged, even a hidden one.
                                group.get(group.size() - 1).setLastItem(true);
                                tempItems.addAll(group);
                                // A divider follows only a visible group that is not the last.
                                // With three groups where the first is fully hidden, a divider
                                // appears only after the second.
                                if (groupNotEmpty && i < menuGroups.size() - 1){
                                    tempItems.add(buildDividerSpace());
                                }
                            }
                        }
                    }
                    // The old and new lists are passed while items still holds the old entries.
                    // items is then refilled, because the adapter reads from it.
                    DiffCallback.notifyDiff(items, tempItems, adapter);
                    items.clear();
                    items.addAll(tempItems);
                }
            }
            // 订阅消息
            eventSubscription = CurrentUserProvider.getInstance().register(MeFragment.class.getName());
            eventSubscription.subscribe(new MeEventConsumer(this));
            // The result arrives later in doAfterAscTask. The timestamp stops onResume from
            // repeating the request within the visitor interval.
            new VisitorNewCountTask(MeFragment.this).executeTask();
            RequestTimeConstants.lastVisitorRequestTime = System.currentTimeMillis();
            // When the sign-in entrance is on, the per-user cached sign-in info is shown first, so
            // the row appears before the network answers.
            if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())){
                String cache = CacheHelper.forUser(UserSession.getInstance().getUserId()).getString("KEY_GET_SIGNIN_INFO");
                if (!StringUtils.isEmpty(cache)){
                    GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean = CommonHelper.parseObject(cache, GetSigninInfoAsyncTask.SigninInfoBean.class);
                    applySigninInfo(signinInfoBean);
                }
            }
            // Always called, but it only requests when the sign-in entrance flag is "1".
            requestSigninInfo();
        }
        return rootView;
    }

    /**
     * 申请签到信息
     */
    private void requestSigninInfo() {
        // Today's date is recorded even when the flag is off, so onResume's date check stays
        // consistent.
        currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())){
            // State 1 marks a request in flight or succeeded. onFailure resets it to 0 so the next
            // onResume retries.
            UserSession.getInstance().setState(1);
            new GetSigninInfoAsyncTask(new AsyncCallback() {
                @Override
                public void onSuccess(Object returnObj) {
                    GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean = (GetSigninInfoAsyncTask.SigninInfoBean) returnObj;
                    applySigninInfo(signinInfoBean);
                }

                @Override
                public void onFailure(NetError e) {
                    UserSession userSession = UserSession.getInstance();
                    userSession.setState(0);
                    // When no sign-in info has ever arrived, the first signin row is hidden and
                    // only its position is refreshed.
                    if (signinInfo == null && AppUtils.isNotEmpty(items)){
                        for (int i = 0; i < items.size(); i++){
                            Object item = items.get(i);
                            if (item instanceof MeMenuBean){
                                MeMenuBean meMenuBean = (MeMenuBean) item;
                                if ("signin".equals(meMenuBean.getType())){
                                    meMenuBean.setItemHide(true);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }).executeTask();
        }
    }

    /**
     * Returns a new divider on each call so every divider is a separate list entry. Its left and
     * right margins are 15dp converted to pixels.
     */
    private SpaceBean buildDividerSpace() {
        SpaceBean spaceBean = new SpaceBean(1, R.color.divider_color);
        spaceBean.setMarginLeft(DensityUtil.dpToPx(ApplicationBase.appContext,15f));
        spaceBean.setMarginRight(DensityUtil.dpToPx(ApplicationBase.appContext,15f));
        return spaceBean;
    }

    /**
     * 用户签到
     */
    final void userSignin(){
        // Posts a sign-in. On success with errno 0 and an attached activity, it shows the popup
        // dialog when popup info is present, or toasts the content otherwise. A non-zero errno
        // shows nothing.
        new UserSigninAsyncTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnObj) {
                UserSigninAsyncTask.UserSigninBean bean = (UserSigninAsyncTask.UserSigninBean) returnObj;
                if (bean.getErrno() == 0 && getActivity() != null){
                    if (bean.getPopup_info() != null){
                        SignSuccessDialog dialog = new SignSuccessDialog(getActivity());
                        dialog.setPopupInfo(bean.getPopup_info());
                        dialog.show();
                    }else {
                        ToastUtils.show(bean.getContent());
                    }
                }
            }

            @Override
            public void onFailure(NetError e) {
                ToastUtils.show(e.getMessage());
            }
        }).executeTask();
    }

    /**
     * Handles only VisitorNewCountBean results. Any other bean type is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Returns early when the fragment is detached, so no dialogs or views are touched without
        // an activity.
        if (getActivity() == null) {
            return;
        }
        if (bean instanceof VisitorNewCountBean) {
            VisitorNewCountBean visitorBean = (VisitorNewCountBean) bean;
            // The red-dot pass runs inside an Observable created on the main thread. Any exception
            // thrown inside it, such as a non-numeric visitor count, goes to the error consumer,
            // and the adapter notifies are skipped.
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<VisitorNewCountBean>() {
                        @Override
                        public void subscribe(io.reactivex.ObservableEmitter<VisitorNewCountBean> e) {
                            // The total is rebuilt from zero on every result. Each menu or nav
                            // entry that shows a dot adds one.
                            newPointCount = 0;
                            // 编辑资料模块
                            if (!AppHelper.getBooleanPref("clickedMyselfEdit", false)) {
                                // The edit-profile entry adds a dot until the clickedMyselfEdit
                                // preference becomes true.
                                newPointCount++;
                            }
                            // Updates the beans held in menuGroups. They are the same objects
                            // shown in items, so the later notifyDataSetChanged displays the
                            // changes.
                            if (menuGroups != null && menuGroups.size() > 0){
                                for (int i = 0; i < menuGroups.size(); i++){
                                    ArrayList<MeMenuBean> group = menuGroups.get(i);
                                    for (int j = 0; j < group.size(); j++){
                                        MeMenuBean item = group.get(j);
                                        if (!TextUtils.isEmpty(item.getType())){
                                            switch (item.getType()){
                                                case "verify":
                                                    // 认证中心
                                                    setMenuRedPoint(item,"red_point_verify",visitorBean.getVerify());
                                                    break;
                                                case "task":
                                                    // 任务中心新任务
                                                    setMenuRedPoint(item,"red_point_task",visitorBean.getTask());
                                                    // The task list is replaced only when the server
                                                    // sends a non-empty one, so an empty answer keeps
                                                    // the previous list.
                                                    if (visitorBean.getTasklist() != null && visitorBean.getTasklist().size() > 0){
                                                        item.setTasklist(visitorBean.getTasklist());
                                                    }
                                                    break;
                                                case "visit":
                                                    // 访客
                                                    if (!TextUtils.isEmpty(visitorBean.getVisitme().get_new())){
                                                        // New visitors add to a stored running total. With 3
                                                        // stored and "2" received, the preference becomes 5,
                                                        // the row shows 5, and the tab total gains one.
                                                        int visitor_new_count = Integer.parseInt(visitorBean.getVisitme().get_new());
                                                        if (visitor_new_count > 0) {
                                                            AppHelper.putIntPref("visitor_new_count", AppHelper.getIntPref("visitor_new_count", 0) + visitor_new_count);
                                                        }
                                                    }
                                                    int visitorNewCount = AppHelper.getIntPref("visitor_new_count", 0);
                                                    item.setNewCount(visitorNewCount);
                                                    if (visitorNewCount > 0){
                                                        newPointCount++;
                                                    }
                                                    break;
                                                case "share":
                                                    // 分享赚钱
                                                    setMenuRedPoint(item,"red_point_share",visitorBean.getShare());
                                                    // Sub icon and text are set only when share_sub is
                                                    // present, and nulls become empty strings.
                                                    if (visitorBean.getShare_sub() != null){
                                                        item.setSubicon(StringUtils.nullToEmpty(visitorBean.getShare_sub().getSubicon()));
                                                        item.setSubtext(StringUtils.nullToEmpty(visitorBean.getShare_sub().getSubtext()));
                                                    }
                                                    break;
                                                case "feedback":
                                                    // 用户反馈
                                                    setMenuRedPoint(item,"red_point_feedback",visitorBean.getFeedback());
                                                    break;
                                                case "settings":
                                                    // 设置
                                                    setMenuRedPoint(item,"red_point_settings",visitorBean.getSettings());
                                                    break;
                                                case "nobility":
                                                    // 贵族特权
                                                    setMenuRedPoint(item,"red_point_nobility",visitorBean.getNobility());
                                                    // The default tag is applied only when the server
                                                    // sends a non-empty one.
                                                    if (!AppHelper.isNullOrEmptyString(visitorBean.getNobility_default_tag())){
                                                        item.setTag(visitorBean.getNobility_default_tag());
                                                    }
                                                    // Pending nobility info is applied once and then
                                                    // cleared to null, so a later result does not apply
                                                    // it again.
                                                    if (MiscUtils.nobilityInfo != null){
                                                        if (!AppHelper.isNullOrEmptyString(MiscUtils.nobilityInfo.getImg_info())){
                                                            item.setSubicon(MiscUtils.nobilityInfo.getImg_info());
                                                        }
                                                        item.setNobility_level(MiscUtils.nobilityInfo.getNobility_level());
                                                        MiscUtils.nobilityInfo = null;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Nav red dots are updated only when the header holder exists and has
                            // nav beans.
                            if (topBinder.getHolder() != null
                                    && topBinder.getHolder().getMeNavBeanLists() != null
                                    && topBinder.getHolder().getMeNavBeanLists().size() > 0){
                                for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++){
                                    MeNavBean bean = topBinder.getHolder().getMeNavBeanLists().get(i);
                                    if (!TextUtils.isEmpty(bean.getType())){
                                        switch (bean.getType()){
                                            case "watchman":
                                                // 守护
                                               setNavRedPoint(bean,"visitor_new_watchman",visitorBean.getWatchman());
                                                break;
                                            case "income":
                                                // 收益
                                                setNavRedPoint(bean,"visitor_new_income",visitorBean.getIncome());
                                                break;
                                            case "payment":
                                                // 支出钱包
                                                setNavRedPoint(bean,"visitor_new_payment",visitorBean.getPayment());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            // Emitting the bean hands control to the consumer below, which
                            // refreshes the views.
                            e.onNext(visitorBean);
                        }
                    })
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((io.reactivex.functions.Consumer<VisitorNewCountBean>) visitorNewCountBean -> {
                        // topBean
                        topBean.setShow_redbag(visitorNewCountBean.getShow_redbag());
                        // A full refresh is used because any menu row, the header and the red bag
                        // may have changed.
                        adapter.notifyDataSetChanged();
                        if (topBinder.getHolder() != null){
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                        }
                        // Passes the rebuilt total, including edit-profile, menu and nav dots, to
                        // the tab counter.
                        MiscUtils.updateTabCounter(newPointCount);
                    }, throwable -> {
                        // A malformed visitor result leaves the current counts as they are.
                    });
        }
    }

    /**
     * Zero durations and no change animations make notifyItemChanged rebind rows in place without
     * a cross-fade. The cast holds for RecyclerView's default animator.
     */
    public void disableItemAnimations() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Clears the avatar in the binder without refreshing the list, so the change shows on the next
     * rebind.
     */
    public void clearAvatar() {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar("");
        }
    }

    /**
     * Same as clearAvatar, but goes through updateAvatar, which also refreshes the list.
     */
    public void resetAvatar() {
        updateAvatar("");
    }

    /**
     * Does nothing before onCreateView has created the binder and the adapter.
     */
    public void updateAvatar(String avatar) {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar(avatar);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters with the same class-name key used when registering in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventSubscription != null) {
            CurrentUserProvider.getInstance().unregister(MeFragment.class.getName(), eventSubscription);
        }
    }

    /**
     * Dispatches EventBus messages by event code, after the base class has handled them.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String eventCode = event.getEventCode();
        switch (eventCode) {
            // A full refresh that rebinds rows from their current beans.
            case "me_EVENT_CODE_004": {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            // Fetches sign-in info again, for example after it has changed elsewhere.
            case "me_EVENT_CODE_005":
                requestSigninInfo();
                break;
            // Only the data value "all" clears the header's red bag. Other session ids are
            // ignored.
            case "EVENT_CODE_0067":
                if (event.getData() instanceof String) {
                    String sessionId = (String) event.getData();
                    switch (sessionId) {
                        case "all":
                            topBean.setShow_redbag(null);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
                break;
            // Copies the new nobility image and level into the first nobility menu bean, then
            // refreshes so the row shows them.
            case "me_EVENT_CODE_011":
                if (event.getData() instanceof MyNobilityInfo) {
                    MyNobilityInfo myNobilityBean = (MyNobilityInfo) event.getData();
                    MeMenuBean item = null;
                    if (!AppHelper.isNullOrEmptyString("nobility") && AppUtils.isNotEmpty(menuGroups)){
                        // The labelled break stops at the first nobility row across all groups.
                        outer : for (int i = 0; i < menuGroups.size(); i++){
                            ArrayList<MeMenuBean> group = menuGroups.get(i);
                            for (int j = 0; j < group.size(); j++){
                                if (!TextUtils.isEmpty(group.get(j).getType())
                                        && AppHelper.nullToEmpty("nobility").equals(group.get(j).getType())){
                                    item = group.get(j);
                                    break outer;
                                }
                            }
                        }
                    }
                    if (item != null){
                        if (!AppHelper.isNullOrEmptyString(myNobilityBean.getImg_info())){
                            item.setSubicon(myNobilityBean.getImg_info());
                        }
                        item.setNobility_level(myNobilityBean.getNobility_level());
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }


    /**
     * No work on visibility. Loading happens in onCreateView and onResume.
     */
    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * The visitor request runs only when more than CommonUtils.getVisitorInterval() milliseconds
     * have passed since the last one. Otherwise, the list is simply refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 访客
        long lastRequestVisitor = RequestTimeConstants.lastVisitorRequestTime;
        // For example, with a 60000 ms interval and the last request 30000 ms ago, no request is
        // sent and only the adapter is notified.
        if (System.currentTimeMillis() - lastRequestVisitor > CommonUtils.getVisitorInterval()) {
            RequestTimeConstants.lastVisitorRequestTime = System.currentTimeMillis();
            new VisitorNewCountTask(MeFragment.this).executeTask();
        } else {
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        // Posts EventMsg(1, null) on the "IICallService" channel every time the page resumes.
        CurrentUserProvider.getInstance().post("IICallService", new EventMsg(1, null));
        String date = DateUtil.getCurrentDateString("yyyy-MM-dd");
        // Refetches sign-in info when the entrance is on and either the last attempt did not leave
        // state 1 or the day has changed since currentDate.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())
                && (UserSession.getInstance().getState() != 1 || !StringUtils.nullToEmpty(date).equals(currentDate))){
            requestSigninInfo();
        }
    }

    /**
     * 解析签到数据
     * @param signinInfoBean 签到数据
     */
    private void applySigninInfo(GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean){
        // Null info is ignored. Otherwise, the info is stored, attached to the first signin row,
        // which is then shown, and only that position is refreshed.
        if (signinInfoBean != null){
            signinInfo = signinInfoBean;
            if (AppUtils.isNotEmpty(items)){
                for (int i = 0; i < items.size(); i++){
                    Object item = items.get(i);
                    if (item instanceof MeMenuBean){
                        MeMenuBean meMenuBean = (MeMenuBean) item;
                        if ("signin".equals(meMenuBean.getType())){
                            meMenuBean.setSigninInfoBean(signinInfoBean);
                            meMenuBean.setItemHide(false);
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }
    /**
     * 设置导航红点
     * @param navBean 导航数据模型
     * @param sp 本地存储key
     * @param pointCount 新红点数量
     */
    private void setNavRedPoint(MeNavBean navBean,String sp,int pointCount){
        // A dot shows only when the server count exceeds the stored count. With 2 stored and 5
        // received, the bean shows 5 and the total gains one. With 5 and 5, it shows 0.
        if (AppHelper.getIntPref(sp, 0) < pointCount){
            navBean.setNewPoint(pointCount);
            newPointCount++;
        }else {
            navBean.setNewPoint(0);
        }
    }

    /**
     * 设置菜单红点
     * @param menuBean 菜单模型
     * @param sp 本地存储key
     * @param pointCount 新红点数量
     */
    private void setMenuRedPoint(MeMenuBean menuBean,String sp,int pointCount){
        // Same rule as setNavRedPoint, applied to menu rows. For example, a stored 0 with a
        // received 1 shows 1 and adds to newPointCount.
        if (AppHelper.getIntPref(sp, 0) < pointCount){
            menuBean.setNewPoint(pointCount);
            newPointCount++;
        }else {
            menuBean.setNewPoint(0);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
