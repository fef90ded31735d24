/*
 * Shows either the fans list or the followed-users list, selected by the name argument ("fans" or
 * "focus"). When the view is created, the list is filled from FollowCache. Each time the page
 * becomes visible, the paging offset is reset and the matching task starts. The task result comes
 * back through doAfterAscTask, which updates the user's counts and passes the rows to
 * onDataLoaded. loadData and that handler share the paging state: offset, and lastTime for fans. A
 * user-change event updates or removes one row in place, or reloads from the start when that user
 * is not in the list.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.account.biz.FollowCache;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FansListTask;
import com.obdario.me.asynctask.FocusListTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.model.binder.FansFocusBinder;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class FocusFansListFragment extends BaseFriendsFragment implements AfterAscTaskListener {

    /**
     * The adapter's backing list, holding UserBaseInfo rows and possibly the empty placeholder;
     * the binder is given the same instance.
     */
    private Items  items = new Items();
    private MultiTypeAdapter adapter;
    private FansFocusBinder  fansFocusBinder;
    private CommonEmptyBinder.EmptyBean emptyBinder;
    FollowCache      dataSource = new FollowCache();
    /**
     * Server time from the last fans result, sent with the next fans request; it starts at "0" and
     * is not reset when offset is.
     */
    private String   lastTime   = "0";
    /**
     * Paging offset sent with each request. It grows by 20 per non-empty page and returns to 0 on
     * callback b, on each visibility that loads, and when an event finds no matching row.
     */
    int              offset     = 0;
    private boolean  initialLoadDone = false; // 首次数据加载完成标志
    private io.reactivex.Observable<EventMsg> eventObservable;

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    private void initView(View view) {
        this.adapter = new MultiTypeAdapter(this.items);
        this.fansFocusBinder = new FansFocusBinder();
        this.fansFocusBinder.setItems(this.items);
        this.fansFocusBinder.setName(this.name);
        this.adapter.register(UserBaseInfo.class, this.fansFocusBinder);
        this.adapter.register(CommonEmptyBinder.EmptyBean.class, new CommonEmptyBinder());
        this.recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(getActivity())));
        this.recyclerView.setAdapter(this.adapter);
        // Callback a loads with the current offset, while b first resets it to 0, so b restarts
        // the list from the top.
        this.refreshLayout.a(new com.scwang.smartrefresh.layout.b.e() {
            @Override
            public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshlayout) {
                loadData();
            }

            @Override
            public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshlayout) {
                offset = 0;
                loadData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already read name, so the empty-state text matches the page type.
        if ("focus".equals(name)) {
            emptyBinder = new CommonEmptyBinder.EmptyBean("赶紧去关注感兴趣的朋友吧");
        } else {
            emptyBinder = new CommonEmptyBinder.EmptyBean("赶快邀请朋友来关注你吧");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return      inflater.inflate(R.layout.friends_recyclerview,null);
    }

    /**
     * Starts the task for the current offset; any name other than "fans" or "focus" loads nothing.
     * Results arrive in doAfterAscTask, because this fragment is passed as the listener.
     */
    final void loadData() {
        if ("fans".equals(this.name)) {
            new FansListTask(this).executeTask(new String[]{String.valueOf(offset), lastTime});
        } else if ("focus".equals(this.name)) {
            new FocusListTask(this).executeTask(new String[]{String.valueOf(offset)});
        }
    }

    private void onDataLoaded(List<UserBaseInfo> list) {
        // The captured value matters because offset is advanced below; reading offset afterwards
        // would treat the first page as a later one when choosing the finish call.
        int currentOffset = offset; // 记录加载前的偏移量

        if (currentOffset == 0) { // 判断是否为初始加载
            items.clear();
        }
        // Offset advances by a fixed 20 only when the page had rows, whatever the actual page
        // size; for example, a first page moves offset from 0 to 20, and the next request starts
        // from 20, while an empty page repeats the same offset.
        if (null != list && list.size() > 0) {
            removeBlockedUser(list);
            items.addAll(list);
            offset += 20;
        }

        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.c(items) && items != null) {
            items.add(emptyBinder);
        }
        if(adapter!=null)
        adapter.notifyDataSetChanged();
        if (currentOffset == 0) {
            refreshLayout.d(); // 初始加载
        } else {
            refreshLayout.b(); // 加载更多
        }
    }

    private void removeBlockedUser(List<UserBaseInfo> list) {
        // Only the first entry whose userid is "8000" is removed, because the break ends the scan.
        // The list is modified in place, so the caller's list loses the entry as well.
        for (Iterator<UserBaseInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            UserBaseInfo user = iterator.next();
            if (null != user && "8000".equals(user.getUserid())) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        List<UserBaseInfo> cachedItems = null;
        // Cached users fill the list before any network result arrives; if the cache returns
        // nothing, the list is left as it is.
        if (name.equals("fans")) {
            cachedItems = this.dataSource.getUsersByType("3");
        } else if (name.equals("focus")) {
            cachedItems = this.dataSource.getUsersByType("2");
        }
        if (null != cachedItems && cachedItems.size() > 0) {
            for (UserBaseInfo item : cachedItems) {
                // Cached rows have nobility_level forced to "0" before they are shown.
                item.setNobility_level("0");
            }
            this.removeBlockedUser(cachedItems);
            this.items.clear();
            this.items.addAll(cachedItems);
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.c(this.items) && items != null) {
                this.items.add(this.emptyBinder);
            }

            this.adapter.notifyDataSetChanged();
        }
        // The registration key is the class name; onDestroy unregisters with the same key and the
        // same stream.
        eventObservable = CurrentUserProvider.getInstance().register(FocusFansListFragment.class.getName());
        eventObservable.subscribe(new FocusFansEventHandler(this));
    }

    @Override
    public void onLazyLoadVisible() {
        // Every time the page becomes visible and loads, the list restarts from the first page.
        // For fans, the stored value under the "me_KEY_FANS_ADD_NEW" key plus the current user id
        // is also set to 0.
        if (!(getActivity() instanceof RecentChatActivityNew) || !initialLoadDone) {
            offset = 0;
        }
        if(AppHelper.isNotEmpty(this.name)&&this.name.equals("fans")) {
            ConfigManager.getInstance().putInt(CommonHelper.newBuilderFrom("me_KEY_FANS_ADD_NEW").append(UserSession.getInstance().getUserId())
                    .toString(), 0);
        }
        // 根据容器类型决定是否加载
        if (getActivity() instanceof RecentChatActivityNew) {
            // RecentChatActivityNew 容器中只在首次可见时加载
            if (!initialLoadDone) {
                // The flag is set before loading, so later visibility in this activity skips
                // loading and keeps the current offset.
                initialLoadDone = true;
                loadData();
            }
        } else {
            // In any other host activity, every visibility reloads from offset 0.
            loadData();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (fansFocusBinder != null) {
            fansFocusBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Only results with errno 0 are applied; any other result leaves the list and the counts
        // untouched and only finishes the refresh layout.
        if (result instanceof FocusBean && result.getErrno() == 0) {
            FocusBean focusBean = (FocusBean) result;
            // The server count is stored as a string on the global user info.
            ApplicationBase.getUserInfo().setFollowing(String.valueOf(focusBean.getCount()));
            this.onDataLoaded(focusBean.getData());
        } else if (result instanceof FansBean && result.getErrno() == 0) {
            FansBean fansBean = (FansBean) result;
            ApplicationBase.getUserInfo().setFollowers(String.valueOf(fansBean.getCount()));
            // lastTime is updated before the rows are applied, so the next fans request carries
            // this page's time.
            this.lastTime = String.valueOf(fansBean.getTime());
            this.onDataLoaded(fansBean.getData());
            if (this.fansFocusBinder != null) {
                this.fansFocusBinder.setShow_del(fansBean.getShow_del());
            }
        } else {
            if (offset == 0) {
                refreshLayout.d();
            } else {
                refreshLayout.b();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fansFocusBinder != null) {
            fansFocusBinder.stopPlayAudio();
        }
        if(eventObservable != null) {
            CurrentUserProvider.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> particularmessage) {
        super.onMessageEvent(particularmessage);

        String actionType = particularmessage.getKey();
        // Only the key "EVENT_CODE_0076" with a String user id is handled; other keys and data
        // types do nothing here.
        switch (actionType) {
            case "EVENT_CODE_0076":
                if ((particularmessage.getData() instanceof String)) {
                    String userId = (String) particularmessage.getData();
                    if (AppHelper.isNullOrEmptyString(userId)) return;

                    UserInfo userBean = null;

                    // Nothing happens unless a stored "userid" record exists; the changed user's
                    // record is then read from preferences by userId.
                    if (CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid") != null) {
                        userBean = CommonHelper.getUserInfoFromPrefs(ApplicationBase.instance, "userid", userId);
                    } else {
                        return;
                    }
                    if (userBean == null) return;

                    // 查找并更新数据
                    boolean found = false;
                    // len is captured once; the break after any removal keeps the loop from
                    // reading past the shortened list.
                    for (int i = 0, len = items.size(); i < len; i++) {
                        Object obj = items.get(i);
                        if (obj instanceof UserBaseInfo) {
                            UserBaseInfo user = (UserBaseInfo) obj;
                            if (AppHelper.nullToEmpty(userId).equals(user.getUserid())) {
                                found = true;
                                // For fans, isfollowed "0" or "2" removes the row and "1" updates
                                // it. For focus, "0" or "3" removes the row and "1" updates it.
                                // Any other value leaves the row unchanged but still counts as
                                // found.
                                if ("fans".equals(name)) {
                                    if ("0".equals(userBean.getIsfollowed())) {
                                        items.remove(user);
                                        adapter.notifyItemRemoved(i);
                                    } else if ("1".equals(userBean.getIsfollowed())) {
                                        user.setIsfollowed(AppHelper.nullToEmpty(userBean.getIsfollowed()));
                                        adapter.notifyItemChanged(i);
                                    } else if ("2".equals(userBean.getIsfollowed())) {
                                        items.remove(user);
                                        adapter.notifyItemRemoved(i);
                                    }
                                } else if ("focus".equals(name)) {
                                    if ("0".equals(userBean.getIsfollowed())) {
                                        items.remove(user);
                                        adapter.notifyItemRemoved(i);
                                    } else if ("1".equals(userBean.getIsfollowed())) {
                                        user.setIsfollowed(AppHelper.nullToEmpty(userBean.getIsfollowed()));
                                        adapter.notifyItemChanged(i);
                                    } else if ("3".equals(userBean.getIsfollowed())) {
                                        items.remove(user);
                                        adapter.notifyItemRemoved(i);
                                    }
                                }
                                // Only the first matching row is handled.
                                break;
                            }
                        }
                    }

                    // 未找到则刷新列表
                    if (!found) {
                        // A user who is not in the list triggers a full reload from the first
                        // page.
                        offset = 0;
                        loadData();
                    }
                }
                break;
        }
    }
}
