/*
 * Builds the discover screen as a RecyclerView of ad, menu-entry and spacer items. At first view
 * creation it shows the menu and rank data cached in preferences, then starts the menu and ad
 * tasks. Every async result comes back through doAfterAscTask, which edits the staged displayItems
 * list, and refreshItems copies that list into the adapter's items. onResume starts the chat-room
 * request and the ranking refresh (once now if the stored interval has passed, then on a repeating
 * timer), and posts the combined red-point state to the main tab. onPause cancels the timer and
 * stops the ad autoplay. An event subscription made at creation is handed to EventMsgConsumer and
 * removed in onDestroy.
 */
package com.obdario.discover.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.RoomListTask;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.model.binder.AdInfoBinder;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.discover.task.AdInfoTask;
import com.obdario.discover.task.DiscoverMenuTask;
import com.obdario.discover.task.RanklistTop3Task;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 发现
 */
public class DiscoverFragment extends BaseLazyFragment implements AfterAscTaskListener {

    /**
     * Backing list of the adapter, which is constructed on this Items instance. It is changed only
     * in refreshItems.
     */
    private Items items = new Items();
    /**
     * Staging list that the async callbacks edit before they call refreshItems.
     */
    private Items displayItems = new Items();
    protected Observable<EventMsg> eventObservable;
    MultiTypeAdapter adapter;
    private View rootView;
    private CommonTitleView titleView;
    private View statusBarView;
    private RecyclerView recyclerView;
    /**
     * A 7 dp gap, in pixels, placed between menu groups.
     */
    private int spaceHeight = DensityUtil.dpToPx(ApplicationBase.instance, 7.0F);
    private AdInfoBinder adInfoBinder;
    private DiscoverDataBeanBinder discoverBinder;
    private DiscoverRanklistDataBeanBinder ranklistBinder;
    Disposable disposable;
    private Gson gson = new Gson();
    /**
     * Latest menu groups, from the cache or the network. onResume counts red points from this
     * list.
     */
    private List<List<DiscoverBean.DiscoverDataBean>> menuList;
    /**
     * True once a menu group contains a "chat_room" entry. It gates loadDiscoverPage.
     */
    private boolean chatRoomRequested;

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept. When the fragment is shown again, the old view is
        // detached from its previous parent, because a View can have only one parent. The tasks
        // and the subscription below therefore run once per fragment instance.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragment_discover, container,false);
            rootView.setFitsSystemWindows(false);
            titleView = (CommonTitleView) rootView.findViewById(R.id.commonTitleView);
            titleView.getTv_title().setVisibility(View.VISIBLE);
            titleView.getTv_title().setText("发现");
            statusBarView = rootView.findViewById(R.id.statusBarTintView);
            StatusBarUtil.setBarHeight(statusBarView);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            adapter = new MultiTypeAdapter(items);
            adInfoBinder = new AdInfoBinder();
            adapter.register(AdInfoBean.class,adInfoBinder);
            discoverBinder = new DiscoverDataBeanBinder();
            ranklistBinder = new DiscoverRanklistDataBeanBinder();
            // Two binders share DiscoverDataBean. DiscoverItemTypeSelector picks one per item from
            // its type.
            adapter.register(DiscoverBean.DiscoverDataBean.class).to(discoverBinder,ranklistBinder).
                    withClassLinker(new DiscoverItemTypeSelector(this));
            CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
            recyclerView.setAdapter(adapter);


            String json = AppHelper.getStringPref("discover_menu","");
            if (!TextUtils.isEmpty(json)){
                DiscoverBean discoverBean = gson.fromJson(json,DiscoverBean.class);
                if (discoverBean != null && discoverBean.getData() != null && discoverBean.getData().size() > 0) {
                    menuList = discoverBean.getData();
                    // Each non-empty group is added with its last item flagged, plus a spacer
                    // between groups but not after the final index. For example, groups of sizes
                    // 2, 0 and 1 give A1, A2, spacer, B1, because the empty group is skipped
                    // without a spacer.
                    for (int i = 0; i < discoverBean.getData().size(); i++) {
                        List<DiscoverBean.DiscoverDataBean> menu = discoverBean.getData().get(i);
                        if (menu.size() > 0) {
                            ((DiscoverBean.DiscoverDataBean) CommonHelper.listFromEndMinus(menu, 1)).setLastItem(true);
                            displayItems.addAll(menu);
                            if (i < discoverBean.getData().size() - 1) {
                                displayItems.add(new SpaceBean(spaceHeight));
                            }
                        }
                    }

                    // The cached ranking is applied only when a cached menu was usable, since this
                    // block sits inside the menu check.
                    json = AppHelper.getStringPref("ranklist_top3","");
                    if (!TextUtils.isEmpty(json)) {
                        RanklistTop3Bean rankBean = gson.fromJson(json,RanklistTop3Bean.class);
                        if (rankBean != null) {
                            ranklistBinder.setRankList(rankBean.getData());
                        }
                    }

                    // Shows the cached content right away, before the network results replace it.
                    refreshItems();
                }
            }

            new DiscoverMenuTask(this).execute("8");
            new AdInfoTask(this).execute();
            eventObservable = CurrentUserProvider.getInstance().observeEvent(DiscoverFragment.class.getName());
            eventObservable.subscribe(new EventMsgConsumer(DiscoverFragment.this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventObservable != null) {
            CurrentUserProvider.getInstance().unregisterEvent(DiscoverFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adInfoBinder != null) {
            adInfoBinder.stopAutoPlay();
        }
        // Stops the periodic ranking timer; onResume creates a new one.
        disposeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adInfoBinder != null) {
            adInfoBinder.startAutoPlay();
        }
        loadDiscoverPage();
        //刷新排行榜
        long lastTime = AppHelper.getLongPref("discover_ranks_refresh",0L);
        // The stored interval is in seconds and is converted to milliseconds. The default of 60
        // gives 60000 ms.
        long refreshSeconds = AppHelper.getLongPref("discover_ranks_refresh_tag",60L) * 1000L;
        // A stored time of 0 (never refreshed) always exceeds the interval, so the first resume
        // refreshes immediately and records the current time.
        if (System.currentTimeMillis() - lastTime > refreshSeconds) {
            requestRanksRefresh();
            AppHelper.putLongPref("discover_ranks_refresh",System.currentTimeMillis());
        }
        // Emits first after one full interval, then once per interval. The observer saves its
        // Disposable into disposable so onPause can cancel it.
        Observable.interval(AppHelper.getLongPref("discover_ranks_refresh_tag",60L) * 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RanksRefreshObserver(DiscoverFragment.this));
        //处理红点
        if (menuList != null && menuList.size() > 0) {
            // Counts entries flagged "new" whose red-point preference is still at most 0, with the
            // same test as the ranks binder. For example, two "new" entries with one already
            // clicked give count 1, so true is posted.
            boolean showRedPoint = false;
            int count = 0;
            for (int i = 0; i < menuList.size(); i++) {
                List<DiscoverBean.DiscoverDataBean> menu = menuList.get(i);
                if (menu != null && menu.size() > 0) {
                    for (int j = 0; j < menu.size(); j++) {
                        DiscoverBean.DiscoverDataBean item = menu.get(j);
                        if ("new".equals(item.getFlag()) && AppHelper.getIntPref(CommonHelper.newBuilderFrom(
                                "red_point_").append(item.getType()).toString(), 0) <= 0) {
                            //红点
                            count++;
                        }
                    }
                }
            }
            if (count > 0) {
                showRedPoint = true;
            }
            // Event 1007 carries the boolean to the main tab. It is posted only when a menu list
            // exists.
            CurrentUserProvider.getInstance().postEvent(MainTabActivity.class.getName(),new EventMsg(1007,showRedPoint));
        }
    }

    /**
     * 有聊天室入口时请求聊天室列表
     */
    private void loadDiscoverPage() {
        //聊天室
        if (chatRoomRequested) {
            // The three string arguments are passed through to RoomListTask unchanged, and its
            // result arrives as a RoomListBean in doAfterAscTask.
            RoomListTask task = new RoomListTask(DiscoverFragment.this);
            task.execute("0", "20", "0");
        }
    }

    /**
     * 请求刷新排行榜
     */
    final void requestRanksRefresh() {
        RanklistTop3Task task = new RanklistTop3Task(DiscoverFragment.this);
        task.execute();
    }

    /**
     * 检查@我的通知
     */
    final boolean showAtMeNotice() {
        //@我的
        String text = AppHelper.getStringPref(CommonHelper.newBuilderFrom("atme").
                append(ApplicationBase.getUserLoginInfo().getUserid()).toString(),"");
        if (!TextUtils.isEmpty(text)) {
            ArrayList<AtMeBean> atList = gson.fromJson(text, new TypeToken<ArrayList<AtMeBean>>(){}.getType());
            if (atList != null && atList.size() > 0) {
                // Walks the stored list from the end and stops at the first entry that qualifies.
                for (int i = atList.size() - 1; i >= 0; i--) {
                    AtMeBean atMeBean = atList.get(i);
                    // Entries without a room id, or from the family message room, are never shown
                    // here.
                    if (TextUtils.isEmpty(atMeBean.getMessageroomid()) || atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyMessageRoomId())) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(atMeBean.getText())) {
                        String name = ApplicationBase.getUserInfo().getNickname();
                        if (StringUtils.isNotBlank(name)) {
                            name = CommonHelper.concatPair("@", name);
                            if (atMeBean.getText().indexOf(name) > -1) {
                                // Marks mentions of "@" plus the user's nickname with red HTML
                                // text. The change is made only to this deserialized copy and is
                                // not written back to the preference.
                                atMeBean.setText(atMeBean.getText().replace(name, "<font color='#ff0000'>[有人@我]</font>"));
                            }
                        }
                        discoverBinder.getChatInfo().setDesc(atMeBean.getText());
                        adapter.notifyDataSetChanged();
                        // Returning true tells the RoomListBean branch to leave the chat
                        // description alone and skip the user count.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 刷新列表
     */
    private void refreshItems() {
        // calculateDiff receives items while it still holds the previous contents. Items is then
        // replaced in place, so the adapter's own list reference stays valid.
        DiffCallback.calculateDiff(items,displayItems,adapter);
        items.clear();
        items.addAll(displayItems);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AdInfoBean) {
            AdInfoBean adInfo = (AdInfoBean) baseBean;
            if (adInfo.getData() != null && adInfo.getData().size() > 0) {
               // The ad always goes to index 0. The menu branch relies on this to keep the ad when
               // it rebuilds the list.
               displayItems.add(0, adInfo);
               refreshItems();
            }
        } else if (baseBean instanceof DiscoverBean) {
            DiscoverBean discoverBean = (DiscoverBean) baseBean;
            if (discoverBean.getData() != null && discoverBean.getData().size() > 0) {
                // A menu result replaces everything except a leading ad, whichever of the two
                // results arrives first.
                if (displayItems.size() > 0 && displayItems.get(0) instanceof AdInfoBean) {
                    AdInfoBean adInfo = (AdInfoBean) displayItems.get(0);
                    displayItems.clear();
                    displayItems.add(adInfo);
                } else {
                    displayItems.clear();
                }
                menuList = discoverBean.getData();
                // Reset so that a menu without a "chat_room" entry stops the chat-room request in
                // later onResume calls.
                chatRoomRequested = false;
                for (int i = 0; i < discoverBean.getData().size(); i++) {
                    List<DiscoverBean.DiscoverDataBean> menu = discoverBean.getData().get(i);
                    if (menu.size() > 0) {
                        ((DiscoverBean.DiscoverDataBean) CommonHelper.listFromEndMinus(menu, 1)).setLastItem(true);
                        displayItems.addAll(menu);
                        if (i < discoverBean.getData().size() - 1) {
                            displayItems.add(new SpaceBean(spaceHeight));
                        }

                        //聊天室
                        if (!chatRoomRequested) {
                            // Only the first group that contains "chat_room" triggers a request,
                            // because the outer check stops the loop once the flag is set.
                            for (int j = 0; j < menu.size(); j++) {
                                String type = menu.get(j).getType();
                                if ("chat_room".equals(type)) {
                                    chatRoomRequested = true;
                                    loadDiscoverPage();
                                    break;
                                }
                            }
                        }
                    }
                }
                refreshItems();
            }
        } else if (baseBean instanceof RoomListBean) {
            //聊天室
            if (!showAtMeNotice()) {
                // Skipped when an @-mention was shown.
                RoomListBean roomListBean = (RoomListBean) baseBean;
                if (roomListBean.getData() != null && roomListBean.getData().size() > 0) {
                    // Adds user counts of "hall" rooms with a non-blank count, and of "myfamily"
                    // rooms unless the config hides them. For example, halls "12" and "" with a
                    // shown family room "3" give 15; rooms of other types add nothing.
                    int num = 0;
                    for (int i = 0; i < roomListBean.getData().size(); i++) {
                        ChatRoomEntity chatRoomEntity = roomListBean.getData().get(i);
                        if ("hall".equals(chatRoomEntity.getType())) {
                            if (StringUtils.isBlank(chatRoomEntity.getUsers().getCount())) {
                                continue;
                            }
                            num += StringUtils.toIntSafe(chatRoomEntity.getUsers().getCount());
                        } else if (("myfamily".equals(chatRoomEntity.getType()))) {
                            if (roomListBean.getConfig().getShow_myfamily() == null || "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                continue;
                            } else {
                                num += StringUtils.toIntSafe(chatRoomEntity.getUsers().getCount());
                            }
                        }
                    }
                    discoverBinder.getChatInfo().setCount(num);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (baseBean instanceof RanklistTop3Bean) {
            //排行榜
            RanklistTop3Bean rankBean = (RanklistTop3Bean) baseBean;
            // The binder reads the list only at bind time, so a full notify is needed for the new
            // ranking to appear.
            ranklistBinder.setRankList(rankBean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注销订阅
     */
    public void disposeSubscription() {
        // Guards against disposing twice, since both onPause and the observer's onError call this.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
