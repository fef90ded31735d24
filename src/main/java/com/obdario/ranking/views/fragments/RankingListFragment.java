/*
 * One ranking list: the users ranked on one board (argument "rankingTypeName", e.g. "charm_week";
 * as the main "ranks" tab, without it, the charm board). Pages of 20 load through RankListTask,
 * pulled down from the first page, pulled up for the next. The first page is kept in the
 * preferences and shown at once on the next start. The first place gets its avatar blurred
 * behind its row; tapping a row opens the user's profile. A tap on the current main tab (an
 * EventMsg of type 1000 for this class) reloads the list.
 */
package com.obdario.ranking.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.asynctask.RankListTask;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.image.config.ImageOptions;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ranking.entity.RankingUser;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

/**
 * Shared state ties the pieces together: users backs the adapter, the row taps and the cache,
 * while page and isLoading make sure only one load runs at a time and that the right page is asked
 * for next.
 */
public class RankingListFragment extends BasePagerFragment {
    /**
     * Page size sent with every RankListTask request; each pull asks for one more page of this
     * size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Board used when the argument is missing or empty.
     */
    private static final String DEFAULT_RANKING = "charm";
    /**
     * Preferences file for the cached first page, kept as a JSON string under one key per board
     * name.
     */
    private static final String PREFS_NAME = "ranking_list_cache";

    /** The board shown, from the argument "rankingTypeName". */
    private String rankingTypeName;
    private View rootView;
    private PullToRefreshListView listView;
    private Observable<EventMsg> eventObservable;
    /**
     * Rows of the list, in rank order. They are cleared only when the cache is read or when page 1
     * arrives, so later pages always append.
     */
    private final List<RankingUser> users = new ArrayList<>();

    RankingListAdapter adapter;
    /** Pages loaded so far; 0 makes the next load replace the list with the first page. */
    int page;
    /**
     * Set by whoever starts a load and cleared in onPageLoaded on success and on failure alike;
     * while it is set, both pull directions are ignored.
     */
    boolean isLoading;
    /** Whether the list is on screen (its tab selected and its parent shown). */
    boolean isShowing;
    /**
     * Starts as BOTH and is applied when the view is built; each pull overwrites it with its own
     * direction.
     */
    PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle and a missing key both fall through to the default below.
        rankingTypeName = getArguments() != null ? getArguments().getString("rankingTypeName") : null;
        if (StringUtils.isEmpty(rankingTypeName)) {
            rankingTypeName = DEFAULT_RANKING;
        }
        // The class name is the registration key; onDestroy must unregister with the same key and
        // observable.
        eventObservable = CurrentUserProvider.getInstance().register(RankingListFragment.class.getName());
        eventObservable.subscribe(new RankingRefreshConsumer(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance. Later calls detach it from its old parent,
        // because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ranking_list, container, false);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.ranking_list_view);
            adapter = new RankingListAdapter(inflater.getContext());
            listView.setAdapter(adapter);
            // Must run after refreshMode holds the mode wanted; at this point it is still BOTH
            // unless a pull has already changed it.
            listView.setMode(refreshMode);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (isLoading) {
                        return;
                    }
                    isLoading = true;
                    refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
                    // Resetting page makes loadRankingList ask for page 1, and onPageLoaded then
                    // replaces the list instead of appending.
                    page = 0;
                    loadRankingList();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (isLoading) {
                        return;
                    }
                    isLoading = true;
                    // page is left alone, so the next index follows the loaded ones; with two
                    // pages shown, page 3 is requested.
                    refreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
                    loadRankingList();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions count header views too; with one header, position 1 is
                    // users index 0. The bounds check below skips taps on headers and footers.
                    int index = position - listView.getRefreshableView().getHeaderViewsCount();
                    if (index >= 0 && index < users.size()) {
                        openUserDetail(users.get(index));
                    }
                }
            });
            // The cached first page fills the list while the live page 1 loads. The adapter must
            // already be set, because showCachedList notifies it.
            showCachedList();
            isLoading = true;
            page = 0;
            loadRankingList();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A nested fragment counts as showing only when its parent is really visible; a top-level
        // one only needs to be resumed and not hidden.
        isShowing = !isHidden() && (getParentFragment() == null || isRealVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing requires both not hidden and resumed, matching onResume.
        isShowing = !hidden && isResumed();
    }

    @Override
    public void propagateVisibility(boolean visible, boolean parentVisible) {
        // The pager reports this fragment's own visibility here; parentVisible is not used.
        isShowing = visible;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; the field is nulled so a second onDestroy does
        // nothing.
        if (eventObservable != null) {
            CurrentUserProvider.getInstance().unregister(RankingListFragment.class.getName(), eventObservable);
            eventObservable = null;
        }
        super.onDestroy();
    }

    /** The pull-to-refresh list, or null before the view is made. */
    public PullToRefreshListView getListView() {
        return listView;
    }

    /** Loads the page after the ones shown (the first page when page is 0); isLoading is set by the caller. */
    void loadRankingList() {
        // An empty id is sent when no user info exists.
        String userId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
        // page counts the pages already loaded, so the request index is 1-based: page 0 gives
        // index 1.
        final int pageIndex = page + 1;
        new RankListTask(userId, rankingTypeName, pageIndex, PAGE_SIZE, new AsyncCallback<RankListResult>() {
            @Override
            public void onSuccess(RankListResult result) {
                onPageLoaded(pageIndex, result);
            }

            @Override
            public void onFailure(NetError error) {
                // Failure goes through the same path with a null result, so isLoading is still
                // cleared.
                onPageLoaded(pageIndex, null);
            }
        }).execute();
    }

    private void onPageLoaded(int pageIndex, RankListResult result) {
        // Cleared before anything else, so even a failed load lets the next pull start.
        isLoading = false;
        // A null result or a non-zero errno leaves users and page unchanged, so the next pull up
        // asks for the same index again.
        if (result != null && result.getErrno() == 0) {
            List<RankingUser> pageUsers = result.data != null ? result.data : new ArrayList<RankingUser>();
            // Page 1 replaces the list and refreshes the cache; any later index appends. With
            // pages 1 and 2 shown, a pull down resets page to 0 and clears the list.
            if (pageIndex == 1) {
                users.clear();
                saveCachedList(pageUsers);
            }
            users.addAll(pageUsers);
            page = pageIndex;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (listView != null) {
            // Posted on both outcomes, so it runs on the list's thread after this callback has
            // returned.
            listView.post(new RankingRefreshRunnable(this));
        }
    }

    /** The "last updated" label of the refresh header for the given time. */
    String formatUpdateTime(long time) {
        // For example, 14 March at 14:05 gives "03-14 14:05", in the device locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    private SharedPreferences cachePreferences() {
        return ApplicationBase.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void showCachedList() {
        // The key is the board name, so each board reads only its own cache.
        String json = cachePreferences().getString(rankingTypeName, null);
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            // Gson is given the token's type, because a plain class literal cannot describe the
            // element type of the list.
            List<RankingUser> cached = new Gson().fromJson(json, new RankingUserListToken(this).getType());
            if (cached != null) {
                users.clear();
                users.addAll(cached);
                adapter.notifyDataSetChanged();
            }
        } catch (RuntimeException e) {
            // An unreadable entry is removed, so later starts skip it instead of failing the same
            // way again.
            cachePreferences().edit().remove(rankingTypeName).apply();
        }
    }

    private void saveCachedList(List<RankingUser> firstPage) {
        // Only the first page is stored; later pages are never cached.
        cachePreferences().edit().putString(rankingTypeName, new Gson().toJson(firstPage)).apply();
    }

    private void openUserDetail(RankingUser user) {
        // Nothing opens without an attached activity or a user id to show.
        if (getActivity() == null || StringUtils.isEmpty(user.userid)) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("comefrom", "ranking");
        intent.putExtra("userid", user.userid);
        // The avatar extra is always a string, possibly empty, never null.
        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(user.avatar));
        startActivity(intent);
    }

    /** Rows of the ranking: place, avatar, name and value; the first place has its avatar blurred behind it. */
    class RankingListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        RankingListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count comes straight from users, so every change to it must be followed by
            // notifyDataSetChanged.
            return users.size();
        }

        @Override
        public RankingUser getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every field is set again below.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_ranking_list, parent, false);
            }
            if (position < 0 || position >= users.size()) {
                return view;
            }
            RankingUser user = users.get(position);
            TextView rankView = (TextView) view.findViewById(R.id.tv_rank);
            TextView nameView = (TextView) view.findViewById(R.id.tv_nickname);
            TextView valueView = (TextView) view.findViewById(R.id.tv_value);
            ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            ImageView backgroundView = (ImageView) view.findViewById(R.id.iv_bg);
            // The server's rank wins; if it is empty, the position plus one is used, so row 0
            // shows "1".
            rankView.setText(StringUtils.isEmpty(user.rank) ? String.valueOf(position + 1) : user.rank);
            nameView.setText(StringUtils.nullToEmpty(user.nickname));
            valueView.setText(StringUtils.nullToEmpty(user.value));
            ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(user.avatar), avatarView, ImageOptions.avatarOptions);
            // Only row 0 with an avatar gets the background, loaded asynchronously into
            // backgroundView. Other rows clear and hide it, so a recycled former first row does
            // not keep the old image.
            if (position == 0 && !StringUtils.isEmpty(user.avatar)) {
                backgroundView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(user.avatar, new RankingAvatarLoadingListener(this, backgroundView));
            } else {
                backgroundView.setImageDrawable(null);
                backgroundView.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
