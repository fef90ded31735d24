/*
 * A love ranking (argument "rankingTypeName" starting with "love"): couples ranked by their love
 * value, both avatars shown blurred. Pages of 20 load from getRankList, pulled down from the first
 * page, pulled up for the next; the first page is kept in the preferences and shown at once on the
 * next start. Tapping a couple's avatar opens that user's profile.
 */
package com.obdario.ranking.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.entity.LoveRankingUser;
import com.pkmmte.view.CircularImageView;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class LoveRankingListFragment extends BasePagerFragment {
    /**
     * Rows asked for per request; each pull-up asks for the page after the last one loaded.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Preferences file that holds the last first page; each ranking type is stored under its own
     * key.
     */
    private static final String PREFS_NAME = "love_ranking_list_cache";

    /**
     * Ranking type sent to getRankList; it is also the cache key.
     */
    private String rankingTypeName;
    private View rootView;
    private PullToRefreshListView listView;
    private LoveRankingAdapter adapter;
    /**
     * Backs the adapter; only the main thread changes it, in showCachedList and onPageLoaded.
     */
    private final List<LoveRankingUser> couples = new ArrayList<>();
    /** Pages loaded so far; 0 makes the next load replace the list with the first page. */
    private int page;
    /**
     * True while a page task runs; a pull in that time starts no second request.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "love" both without arguments and without the key.
        rankingTypeName = getArguments() != null ? getArguments().getString("rankingTypeName", "love") : "love";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. When the pager asks again, the old view is detached
        // from its previous parent and returned, and no load is started.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ranking_list, container, false);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.ranking_list_view);
            adapter = new LoveRankingAdapter(inflater.getContext());
            listView.setAdapter(adapter);
            // Both directions are enabled: pulling down reloads from the first page, pulling up
            // appends the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Resetting page makes loadPage request page 1. If a load is already running,
                    // no request starts, and that load's reply still sets page.
                    page = 0;
                    loadPage();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadPage();
                }
            });
            // The cached first page shows at once and stays until the fresh page 1 replaces it in
            // onPageLoaded.
            showCachedList();
            loadPage();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void loadPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Requests one page past the last loaded: with page 2 loaded (40 couples), the next
        // request is page 3.
        new LovePageTask(this, page + 1).execute();
    }

    /** Parses the "data" list of a getRankList reply; null when the call failed. */
    List<LoveRankingUser> parsePage(String body) {
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        // Malformed JSON throws here; LovePageTask catches the RuntimeException and treats it as a
        // failure.
        JsonElement tree = JsonParser.parseString(body);
        if (!tree.isJsonObject()) {
            return null;
        }
        JsonObject reply = tree.getAsJsonObject();
        // A missing or nonzero errno counts as a failed call (null), not as an empty page.
        if (!reply.has("errno") || reply.get("errno").getAsInt() != 0) {
            return null;
        }
        JsonElement data = reply.get("data");
        // A successful reply without a data array yields an empty page. That still counts as
        // loaded, so page advances.
        if (data == null || !data.isJsonArray()) {
            return new ArrayList<>();
        }
        // Gson builds the row list from the type the token supplies; fields missing from the JSON
        // stay null.
        return new Gson().fromJson(data, new LoveRankingUserPageToken(this).getType());
    }

    /**
     * Runs on the main thread from onPostExecute and always clears isLoading and stops the refresh
     * spinner.
     */
    void onPageLoaded(int pageIndex, List<LoveRankingUser> pageCouples) {
        isLoading = false;
        // Null means the load failed: the rows and page stay as they were, so the same page is
        // asked for again next time.
        if (pageCouples != null) {
            // Page 1 replaces the list, including any cached rows, and is written to the cache for
            // the next start; later pages only append.
            if (pageIndex == 1) {
                couples.clear();
                cachePreferences().edit().putString(rankingTypeName, new Gson().toJson(pageCouples)).apply();
            }
            couples.addAll(pageCouples);
            // Records the page just loaded. After pages 1 and 2, page is 2 and a pull-up asks for
            // 3.
            page = pageIndex;
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private SharedPreferences cachePreferences() {
        return ApplicationBase.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Restores the rows of the last stored first page, if any, before the first request.
     */
    private void showCachedList() {
        String json = cachePreferences().getString(rankingTypeName, null);
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            List<LoveRankingUser> cached = new Gson().fromJson(json, new LoveRankingUserListToken(this).getType());
            if (cached != null) {
                couples.clear();
                couples.addAll(cached);
                adapter.notifyDataSetChanged();
            }
        } catch (RuntimeException e) {
            // An unreadable cache entry is deleted so it does not fail again on the next start.
            cachePreferences().edit().remove(rankingTypeName).apply();
        }
    }

    private void openUserDetail(String userId, String avatar) {
        // Does nothing once the fragment is detached or when the row has no user id.
        if (getActivity() == null || StringUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("comefrom", "ranking");
        intent.putExtra("userid", userId);
        // A missing avatar is passed as an empty string rather than null.
        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(avatar));
        startActivity(intent);
    }

    /** Loads one page of the love ranking off the main thread. */
    private static class LovePageTask extends AsyncTask<Void, Void, List<LoveRankingUser>> {
        private final LoveRankingListFragment fragment;
        private final int pageIndex;

        LovePageTask(LoveRankingListFragment fragment, int pageIndex) {
            this.fragment = fragment;
            this.pageIndex = pageIndex;
        }

        @Override
        protected List<LoveRankingUser> doInBackground(Void... params) {
            // An empty user id is sent when no user info is loaded.
            String userId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
            HttpClient.HttpResult result = ApiRequestFactory.getRankList(userId, fragment.rankingTypeName, pageIndex, PAGE_SIZE);
            // A missing result, a failed call or any status other than 200 counts as a failed
            // load.
            if (result == null || !result.success || result.code != 200) {
                return null;
            }
            try {
                // Parsing also runs in the background; any parse error becomes null, so
                // onPageLoaded treats it as a failure.
                return fragment.parsePage(result.content);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<LoveRankingUser> pageCouples) {
            // Hands the page index back so onPageLoaded can tell a first page from an appended
            // one.
            fragment.onPageLoaded(pageIndex, pageCouples);
        }
    }

    /** Rows of couples: place, both avatars (blurred), both names and the love value. */
    class LoveRankingAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        LoveRankingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return couples.size();
        }

        @Override
        public LoveRankingUser getItem(int position) {
            return couples.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_love_ranking_list, parent, false);
            }
            // Rows are read from the fragment's shared list, so each notifyDataSetChanged redraws
            // from its current content.
            final LoveRankingUser couple = couples.get(position);
            ((TextView) view.findViewById(R.id.tv_rank)).setText(StringUtils.isEmpty(couple.rank) ? String.valueOf(position + 1) : couple.rank);
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(StringUtils.nullToEmpty(couple.nickname));
            ((TextView) view.findViewById(R.id.tv_to_nickname)).setText(StringUtils.nullToEmpty(couple.tonickname));
            ((TextView) view.findViewById(R.id.tv_value)).setText(StringUtils.nullToEmpty(couple.value));
            CircularImageView avatarView = (CircularImageView) view.findViewById(R.id.iv_love_avatar);
            CircularImageView toAvatarView = (CircularImageView) view.findViewById(R.id.iv_love_to_avatar);
            // Both avatars reset to the default picture, so a recycled row starts without the
            // previous couple's image and a row without a URL keeps the default.
            avatarView.setImageResource(R.drawable.ms_common_def_header);
            toAvatarView.setImageResource(R.drawable.ms_common_def_header);
            if (!StringUtils.isEmpty(couple.avatar)) {
                ImageLoader.getInstance().loadImage(couple.avatar, new LoveAvatarLoadingListener(this, avatarView));
            }
            if (!StringUtils.isEmpty(couple.toavatar)) {
                ImageLoader.getInstance().loadImage(couple.toavatar, new LoveAvatarBlurListener(this, toAvatarView));
            }
            // Listeners are set again on every bind so a recycled row opens the profile of the
            // couple now shown; each avatar opens its own user.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserDetail(couple.userid, couple.avatar);
                }
            });
            toAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserDetail(couple.touserid, couple.toavatar);
                }
            });
            return view;
        }
    }
}
