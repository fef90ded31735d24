/*
 * Shows a paged list of users with a switch between two orders, 1 for intimacy and 2 for recent
 * chat, stored in the "intimacy_sort_type" preference. On the first view creation it shows the
 * cached list stored under "key_intimacy_list", then requests the first page. IntimacyTask answers
 * in doAfterAscTask, which clears items when offset is 0, appends the page and advances offset by
 * pageSize. The shared items list backs the MultiTypeAdapter directly, so every change to it is
 * followed by a notify call. Event-bus messages and onResume update follow flags, rows and the
 * title count.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.NetworkHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.iliaohl.R;
import com.obdario.chat.asynctask.IntimacyTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import core.core.core.core.utils.AppUtils;
import app.helper.CommonHelper;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class IntimacyListFragment extends BaseLazyFragment implements AfterAscTaskListener, View.OnClickListener , IntimacySortTypeView.OnIntimacySortTypeClickListener {
    private RecyclerView recyclerView;
    private LoadingDataView loadingView;
    private SmartRefreshLayout refreshLayout;

    private View rootView;
    private ImageView leftIcon;
    private ImageView arrowIcon;
    private TextView sortTypeView;
    private LinearLayout arrowLayout;
    /**
     * Shown and hidden by the ll_arrow click in onClick, which also swaps the arrow icon.
     */
    private IntimacySortTypeView sortPanel;
    public TextView titleView;

    private MultiTypeAdapter adapter;
    private IntimacyItemBinder itemBinder;

    /**
     * The same Items instance is handed to the MultiTypeAdapter, so it is changed in place and
     * never reassigned.
     */
    private Items items = new Items();

    /**
     * Set when a task starts and cleared only in doAfterAscTask; while it is true,
     * requestIntimacyList sends nothing.
     */
    private boolean loading;

    /**
     * Set when the sort order changes while a task is running; that task's reply is then dropped
     * and the first page is requested again.
     */
    private boolean reloadPending;

    private int pageSize = 20;
    /**
     * Counts the rows already requested and is sent as the task's offset. It grows by pageSize
     * only when a page returns rows, so two non-empty pages give 40.
     */
    int offset = 0;
    private int sortType = 1;// 1 亲密度排序，2 最近聊天排序
    /**
     * Taken from the server's data_num, and reduced by one when onResume removes a row.
     */
    public int totalCount;
    public IntimacyListFragment.FollowState followState = new IntimacyListFragment.FollowState();

    /**
     * 网络请求亲密的人列表
     */
    final void requestIntimacyList() {
        // The sort order is read again on every request, so a value written by toggleSortType
        // takes effect at once.
        sortType = AppHelper.getInt("intimacy_sort_type", 1);
        // When offline, it resets the refresh layout and returns before touching loading or
        // offset. The loading view is shown in state 3 or hidden, depending on AppUtils.isEmpty(items).
        if(!NetworkHelper.isNetworkAvailable(ApplicationBase.instance)) {
            refreshLayout.d();
            refreshLayout.b();
            if (AppUtils.isEmpty(items)) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3);
            } else {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        if(!loading) {
            loading = true;
            IntimacyTask intimacyTask = new IntimacyTask(this);
            // The parameters go as strings in the order page size, offset, sort type.
            intimacyTask.executeTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(sortType)});
        }
    }

    @Override
    public void OnIntimacyPanelClick() {
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // A sort change restarts from the first page; offset 0 makes the reply replace the rows
        // instead of appending to them.
        recyclerView.scrollToPosition(0);
        offset = 0;
        reloadPending = loading;
        requestIntimacyList();
        // sortType here is the value requestIntimacyList has just read from preferences, so the
        // label follows the stored choice even when no request was sent.
        sortTypeView.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof IntimacyBean && reloadPending) {
            reloadPending = false;
            loading = false;
            requestIntimacyList();
            return;
        }
        if (result instanceof IntimacyBean) {
            // On a non-zero errno the rows stay untouched, but the refresh layout, the loading
            // flag and the loading view are still reset below.
            if (result.getErrno() == 0) {
                IntimacyBean intimacyBean = (IntimacyBean) result;
                // An empty data_num keeps the previous title and totalCount.
                if (!TextUtils.isEmpty(intimacyBean.getData_num())) {
                    totalCount = StringUtils.toInt(intimacyBean.getData_num());
                    titleView.setText("亲密的人(" + intimacyBean.getData_num() + ")");
                }
                if(intimacyBean.getData() != null) {
                    // Offset 0 marks the first page, so cached rows or an earlier empty marker are
                    // cleared before the new rows are added.
                    if (offset == 0) {
                        items.clear();
                    }
                    // An empty page does not move offset, so the next load-more asks for the same
                    // offset again.
                    if(intimacyBean.getData().size() > 0) {
                        offset += pageSize;
                    }
                    items.addAll(intimacyBean.getData());
                    // The empty marker is added only when the whole list is empty after appending;
                    // both refresh-layout switches are then set to false.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.EmptyItem());
                        refreshLayout.h(false);
                        refreshLayout.d(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            refreshLayout.d();
            refreshLayout.b();
            loading = false;
            loadingView.showState(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.ll_arrow:
                if(sortPanel.getVisibility() != View.VISIBLE) {
                    arrowIcon.setImageResource(R.drawable.top_sort_up_icon);
                    sortPanel.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
                    sortPanel.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. On later calls it is detached from its old
        // parent, because a View added to a second parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intimacy_list, container, false);

            loadingView = rootView.findViewById(R.id.loading_view);
            loadingView.getReloadAction().setOnClickListener(new IntimacyReloadListener(this));

            refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            refreshLayout.a(new IntimacyRefreshListener(this));

            sortPanel = rootView.findViewById(R.id.intimacySortTypeView);
            sortPanel.setOnIntimacySortTypeClickListener(this);

            titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText("亲密的人");

            leftIcon = rootView.findViewById(R.id.iv_left);
            leftIcon.setOnClickListener(this);

            arrowIcon = rootView.findViewById(R.id.iv_arrow);
            sortTypeView = rootView.findViewById(R.id.tv_sort_type);

            arrowLayout = rootView.findViewById(R.id.ll_arrow);
            arrowLayout.setOnClickListener(this);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Turns off change animations, so notifyItemChanged after a follow update redraws the
            // row without the cross-fade.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            adapter = new MultiTypeAdapter(items);
            itemBinder = new IntimacyItemBinder();
            adapter.register(IntimacyBean.IntimacyDataBean.class , itemBinder);
            adapter.register(IntimacyEmptyBinder.EmptyItem.class, new IntimacyEmptyBinder());
            recyclerView.setAdapter(adapter);

            // The cache is read per user id and shown only when it parses with errno 0 and passes
            // AppUtils.isNotEmpty on its data; otherwise the list waits for the network.
            String tempData = CacheHelper.getInstance(UserSession.getInstance().getUserId()).getString("key_intimacy_list");
            if(!TextUtils.isEmpty(tempData)) {
                IntimacyBean intimacyBean = CommonHelper.parseBean(tempData, IntimacyBean.class);
                if(intimacyBean != null && intimacyBean.getErrno() == 0 && AppUtils.isNotEmpty(intimacyBean.getData())) {
                    items.addAll(intimacyBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            // The first request uses offset 0, so its reply replaces any cached rows shown above.
            requestIntimacyList();

            // sortType is read at the top of requestIntimacyList before the network check, so the
            // label is right even when offline.
            sortTypeView.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(itemBinder != null) {
            // Audio from the item binder is stopped when the fragment is destroyed; becoming
            // invisible only sends a stop message.
            itemBinder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if(itemBinder != null) {
            itemBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getEventCode()) {
            // The data is {status, user id}; onResume acts on the status "0".
            case "EVENT_CODE_0027":
                if (event.getData() instanceof String[]) {
                    followState.setStatus(((String[]) event.getData())[0]);
                    followState.setUserId(((String[]) event.getData())[1]);
                }
                break;
            case "EVENT_CODE_0070":
                if (event.getData() instanceof String) {
                    String userId = (String) event.getData();
                    if (!AppHelper.isEmpty(userId)) {
                        // The user is looked up in the local user store. With no store or no
                        // matching user nothing changes, and only the first row with that user id
                        // is updated.
                        UserInfo user = CommonHelper.findUserStore(ApplicationBase.instance, "userid") == null ? null : CommonHelper.findUserInfo(ApplicationBase.instance, "userid", userId);
                        if (user != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                                    IntimacyBean.IntimacyDataBean item = (IntimacyBean.IntimacyDataBean) items.get(i);
                                    if (AppHelper.nullToEmpty(userId).equals(item.getUserid())) {
                                        item.setIsfollowed(AppHelper.nullToEmpty(user.getIsfollowed()));
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With status "0", the first row whose user id matches followState's user id is removed.
        // totalCount then drops by one and the title is rewritten; for example, 12 becomes
        // "亲密的人(11)".
        if ("0".equals(followState.getStatus()) && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                    if (StringUtils.nullToEmpty(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid()).equals(followState.getUserId())) {
                        items.remove(i);
                        adapter.notifyDataSetChanged();
                        totalCount--;
                        CommonHelper.appendAndSetText(CommonHelper.newStringBuilder("亲密的人("), totalCount, ")", titleView);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flips the stored order between 1 and 2, sets the matching icon, then scrolls to the top and
     * reloads from offset 0. It does nothing when imageView is null.
     */
    public void toggleSortType(ImageView imageView) {
        if(imageView != null) {
            if(AppHelper.getInt("intimacy_sort_type", 1) == 1) {
                imageView.setImageResource(R.drawable.my_close_icon_recent);
                AppHelper.putInt("intimacy_sort_type", 2);
            } else {
                imageView.setImageResource(R.drawable.my_close_icon_ranking);
                AppHelper.putInt("intimacy_sort_type", 1);
            }
            recyclerView.scrollToPosition(0);
            offset = 0;
            reloadPending = loading;
            requestIntimacyList();
        }

    }

    /**
     * Holds the follow status received through EVENT_CODE_0027 and the user id that onResume
     * compares rows against.
     */
    public static class FollowState {
        private String status;
        private String userId;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
