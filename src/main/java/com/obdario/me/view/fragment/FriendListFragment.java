/*
 * Shows the signed-in user's friends as a letter-sorted list with a side bar of letters. When the
 * view is created, the list is filled first from the local friend database. After that, each
 * visible event sends a network request carrying the version number stored for this user, and
 * doAfterAscTask replaces the adapter data, rebuilds the letter bar and stores the returned
 * version. Both fill paths sort with LetterComparator before updating the adapter. The event
 * subscriber registered in onViewCreated is unregistered in onDestroy under the same class-name
 * key.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.iliaohl.R;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.dao.FriendDao;
import com.obdario.me.asynctask.FriendListTask;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.me.view.view.azList.LetterComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.AfterAscTaskListener;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.b.d_2;

import app.helper.CommonHelper;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListFragment extends BaseFriendsFragment implements AfterAscTaskListener {

    /**
     * Set on the first visible event when the host is RecentChatActivityNew, so that host sends
     * the network request only once per fragment instance; other hosts request on every visible
     * event.
     */
    private boolean loadedFromChat = false;
    private AZItemAdapter adapter;
    private AZSideBarView sideBarView;
    /**
     * Kept so onDestroy can unregister it; it stays null if onViewCreated never ran, and onDestroy
     * checks for that.
     */
    private Observable<EventMsg> eventSubscriber;

    /**
     * 字母比对
     */
    private void initEvent() {
        sideBarView.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A result of -1 means the adapter has no entry for the touched letter, so the
                // list does not move.
                int position = adapter.findPositionByLetter(letter);
                if (position != -1) {
                    // Offset 0 puts the first row of the letter group at the very top; plain
                    // scrollToPosition only brings the row into view.
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0); // 滚到对应位置
                    } else {
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initView(View view) {
        sideBarView = view.findViewById(R.id.azSideBarView);
        // The adapter starts empty and is never replaced: both fill paths clear and refill its
        // list through getDataList, so the RecyclerView keeps the same adapter instance.
        adapter = new AZItemAdapter(new ArrayList<UserBaseInfo>());
        adapter.setFragment(this);
        refreshLayout.h(false);
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(getActivity())));
        recyclerView.setAdapter(adapter);
        // Pulling to refresh only starts the request; the list changes later, when the task calls
        // doAfterAscTask.
        refreshLayout.a(new d_2() {
            @Override
            public void b(@NonNull i refreshLayout) {
                requestFriendList();
            }
        });
    }

    /**
     * 网络请求好友列表
     */
    final void requestFriendList() {
        // The key is "friendListVersion_" plus the user id, so each account keeps its own version,
        // with 0 when nothing is stored yet; the version is the task's only parameter.
        int version = AppHelper.getInt(CommonHelper.newStringBuilder("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString(), 0);
        new FriendListTask(this).executeTask(new Integer[]{version});
    }

    /**
     * 从数据库中请求好友列表
     */
    final void loadFriendsFromDb() {
        // Uses adapter and sideBarView, so it must run after initView; onViewCreated keeps that
        // order.
        ArrayList<UserBaseInfo> dataBeanList = FriendDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getFriendList();
        Collections.sort(dataBeanList, new LetterComparator());
        adapter.getUserInfos().clear();
        adapter.getUserInfos().addAll(dataBeanList);
        adapter.notifyDataSetChanged();
        updateLetterBar(dataBeanList);
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results that are not a FriendBean are ignored entirely, including the refresh-layout
        // call at the end.
        if (result instanceof FriendBean) {
            FriendBean friendBean = (FriendBean) result;
            if (result.getErrno() == 0) {
                AppHelper.getInt(CommonHelper.newStringBuilder("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString(), 0);
                // A successful reply with null data leaves the current list and letter bar as they
                // are.
                if (friendBean.getErrno() == 0 && friendBean.getData() != null) {
                    Collections.sort(friendBean.getData(), new LetterComparator());
                    adapter.getUserInfos().clear();
                    adapter.getUserInfos().addAll(friendBean.getData());
                    adapter.notifyDataSetChanged();
                    updateLetterBar(friendBean.getData());
                }
            }
            // The version is written back only for FriendBean replies whose errno is 0.
            if (friendBean.getErrno() == 0) {
                AppHelper.putInt(CommonHelper.newStringBuilder("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString(), friendBean.getVersion());
            }
            refreshLayout.d();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.saveSelfAsFriend();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_recyclerview, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.onFragmentDestroy();
        }

        if (null != eventSubscriber) {
            CurrentUserProvider.getInstance().unregister(FriendListFragment.class.getName(), eventSubscriber);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (adapter != null) {
            adapter.onFragmentInvisible();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Inside the chat host only the first visible event requests; everywhere else each visible
        // event requests again.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!loadedFromChat) {
                loadedFromChat = true;
                requestFriendList();
            }
        } else {
            requestFriendList();
        }

        // The tips dialog opens at most once: the flag is set to true right after the activity is
        // started, and later visible events then skip it.
        if (getActivity() != null && !AppHelper.getBoolean("friend_tips_show", false)) {
            Intent intent = new Intent(getActivity(), PictureDialogActivity.class);
            intent.putExtra("from", FriendListFragment.class.getName());
            intent.putExtra("opentype", "2");
            startActivity(intent);
            AppHelper.putBoolean("friend_tips_show", true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadFriendsFromDb();
        initEvent();

        // The registration key is the class name, the same key onDestroy passes to unregister.
        eventSubscriber = CurrentUserProvider.getInstance().register(FriendListFragment.class.getName());
        eventSubscriber.subscribe(new FriendEventObserver(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.friends_fragment;
    }

    /**
     * 更新字母导航条目
     */
    public void updateLetterBar(List<UserBaseInfo> datas) {
        // Letters are collected in first-appearance order, so with a sorted list they follow the
        // sort order; empty first letters and repeats are skipped. Example: first letters A, A, B,
        // "", C give [A, B, C].
        ArrayList<String> letters = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            UserBaseInfo userInfo = datas.get(i);
            if (!TextUtils.isEmpty(userInfo.getFirstLetter()) && !letters.contains(userInfo.getFirstLetter())) {
                letters.add(userInfo.getFirstLetter());
            }
        }

        sideBarView.setLetters(letters);
    }
}
