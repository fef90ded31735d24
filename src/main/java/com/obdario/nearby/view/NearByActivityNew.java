/*
 * Runs the nearby screen. onCreate wires the app bar and search icon, builds the top function grid
 * from the app config, and fills a pager with one NearByUserFragment per ranking type stored as
 * JSON in preferences. It then shows the stored ad. Listener objects created here receive this
 * activity, and the package-private methods are what they can call back into. Event bus messages
 * rebuild the top grid or open MarriageConditionActivity anchored at the search icon. The
 * preferences field must be set before showTopItems, because the badge lookups read it.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.activity.GameQuickMatingListActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.weihua.tools.SharePreferenceHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby page as a screen of its own: the top function entries (head_tabs of the config:
 * random voice or video chat, game match, links), a search icon, and one nearby list per ranking
 * tab (nearlist_1114 in the preferences) in a pager.
 */
public class NearByActivityNew extends BaseFragmentActivity {
    /**
     * The entry title is appended to this prefix, so "Game" is stored under
     * "nearby_top_fuc_badge_Game". Entries with the same title share one badge flag.
     */
    private static final String KEY_TOP_FUC_BADGE = "nearby_top_fuc_badge_";

    /**
     * This is set in onCreate before the pager adapter is attached and is never null afterwards.
     * The adapter's count and titles read it directly.
     */
    List<RankingListType> rankingList;
    String defaultAddress = "0";
    SharePreferenceHelp preferences;
    boolean isFromLocation;
    /**
     * Holds the last requested match type, written by checkMatchAndStart and confirmGameMatch.
     */
    int matchMode;
    boolean appBarExpanded = true;
    ImageView searchIcon;
    TopFucAdapter topFucAdapter;
    /**
     * Mirrors pager positions as getItem creates pages, so a recreated page replaces the older
     * fragment at its index.
     */
    private final List<NearByUserFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_new);
        // Must come before showTopItems, which reads badge flags through it.
        preferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        isFromLocation = getIntent().getBooleanExtra("isFromLocation", false);

        AppBarLayout appBarLayout = findViewById(R.id.appbarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarCollapseListener(this));

        searchIcon = findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(new NearByClickListener(this));

        showTopItems();

        String jsonList = AppHelper.getStringPref("nearlist_1114", "");
        List<RankingListType> types = null;
        if (!TextUtils.isEmpty(jsonList)) {
            types = new Gson().fromJson(jsonList, new com.google.gson.reflect.TypeToken<List<RankingListType>>() {
            }.getType());
        }
        // A missing or empty preference gives an empty list. The pager then has zero pages and the
        // tab strip is hidden.
        rankingList = types == null ? new ArrayList<RankingListType>() : types;
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager.setAdapter(new NearbyPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new RankingPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
        // Tabs appear only with two or more lists, so a single list shows as a bare pager.
        tabLayout.setVisibility(rankingList.size() > 1 ? View.VISIBLE : View.GONE);
        loadAdInfo();
    }

    /**
     * The top function entries of the config's head_tabs; shown again when a new config is
     * installed (EVENT_CODE_0004, CccConfigTask), which after a login arrives once this page is up.
     */
    void showTopItems() {
        RecyclerView topRecyclerView = findViewById(R.id.recyclerView_top);
        // A null config or null head_tabs gives an empty list and hides the grid. The entries are
        // copied into a new list, but the entity objects are shared with the config, so
        // setShowBadge changes them there too.
        List<HomeTopFucEntity> headTabs = ApplicationBase.getAppConfig() == null ? null : ApplicationBase.getAppConfig().getHead_tabs();
        List<HomeTopFucEntity> topItems = headTabs == null ? new ArrayList<HomeTopFucEntity>() : new ArrayList<>(headTabs);
        for (HomeTopFucEntity entity : topItems) {
            // The badge defaults to shown, so a new title carries it until saveTopFucBadge stores
            // false for it.
            entity.setShowBadge(isTopFucBadgeShown(entity.getTitle()));
        }
        // Each call builds a new adapter and click listener, so a repeated config event fully
        // replaces the old grid data.
        topFucAdapter = new TopFucAdapter(topItems);
        topFucAdapter.setOnItemClickListener(new TopFunctionItemClickListener(this));
        // Columns are limited to 1..4. Zero items still give 1 column, because GridLayoutManager
        // needs at least one. Three items give 3 columns, and six items give 4 columns over two
        // rows.
        topRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, Math.min(4, topItems.size()))));
        topRecyclerView.setAdapter(topFucAdapter);
        topRecyclerView.setVisibility(topItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A new config (EVENT_CODE_0004) shows its top entries; a list's answer carried the
     * mate-selection popup: it opens from the search icon.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0004".equals(event.getCode())) {
            showTopItems();
        }
        // The message is acted on only when its data is popup data. The icon's on-screen x and y
        // go along in a two-int array, so the condition dialog can animate from and back to the
        // icon.
        if ("nearby_EVENT_CODE_003".equals(event.getCode()) && event.getData() instanceof MarriageConditionsPopupData) {
            int[] location = new int[2];
            searchIcon.getLocationOnScreen(location);
            startActivity(new Intent(this, MarriageConditionActivity.class)
                    .putExtra("KEY_MARRIAGE_CONFIG_DATA", (MarriageConditionsPopupData) event.getData())
                    .putExtra("KEY_NEARBY_SEARCH_ICON_LOCATION", location));
        }
    }

    /**
     * The list under the bar was scrolled into or out of view; the bar follows it.
     */
    public void onListVisibilityChanged(boolean visible) {
        // INVISIBLE keeps the icon's space, so the bar layout does not shift when the list
        // scrolls.
        searchIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The app bar opened or closed.
     */
    void onExpandStateChanged(boolean expanded) {
        // The icon is selected while the bar is collapsed, which lets its drawable state differ
        // from the expanded look.
        searchIcon.setSelected(!expanded);
    }

    void onAppBarCollapsed() {
        searchIcon.setVisibility(View.VISIBLE);
    }

    void onAppBarExpanded() {
        searchIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the current advertisement of the nearby page in the bar.
     */
    public void loadAdInfo() {
        final ImageView adView = findViewById(R.id.iv_ad);
        // Both values default to empty. Without a picture the ad is hidden and no click handler is
        // set.
        final String adPic = AppHelper.getStringPref("nearlist_ad_pic", "");
        final String adUrl = AppHelper.getStringPref("nearlist_ad_url", "");
        if (TextUtils.isEmpty(adPic)) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().displayImage(this, adPic, adView, ImageLoader2.DEFAULT_OPTIONS);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture with no link is shown but does nothing when tapped.
                if (!TextUtils.isEmpty(adUrl)) {
                    com.obdario.common.scheme.SchemeHandler.handleUrl(adUrl, NearByActivityNew.this);
                }
            }
        });
    }

    /**
     * The filters of the tab changed: its list reloads with them once.
     */
    void refreshFilterData(int position, String type) {
        // Clearing the per-type flag comes before the post, so the list that receives code 1000
        // with this type reloads with the new filters.
        preferences.setBooleanValue("key_filter_flag" + type, false);
        CurrentUserProvider.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1000, type));
    }

    /**
     * Remembers whether a top entry still shows its badge.
     */
    void saveTopFucBadge(String title, boolean shown) {
        preferences.setBooleanValue(KEY_TOP_FUC_BADGE + title, shown);
    }

    /**
     * True while a top entry's badge has not been seen.
     */
    boolean isTopFucBadgeShown(String title) {
        // A null preferences object counts as not shown, rather than failing during early setup.
        return preferences != null && preferences.getBooleanValue(KEY_TOP_FUC_BADGE + title, true);
    }

    /**
     * Starts a random voice (0) or video (1) chat match; the first time the server's notice about
     * it is shown first (first_match / first_video_match).
     */
    void checkMatchAndStart(NearByActivityNew activity, int type) {
        matchMode = type;
        // Type 0 uses the voice keys, and any other value uses the video keys.
        String notice = AppHelper.getString(type == 0 ? "first_match" : "first_video_match", "");
        String shown = AppHelper.getString(type == 0 ? "first_match_show" : "first_video_match_show", "");
        // The notice is shown only when the server text is not empty and its shown flag is not
        // "1". For example, type 1 with a notice and an empty flag opens the dialog, and its
        // listener decides what follows. Otherwise the matching search screen opens at once.
        if (!TextUtils.isEmpty(notice) && !"1".equals(shown)) {
            AnnounceDialog dialog = new AnnounceDialog(activity);
            dialog.setListener(type == 0 ? new FirstMatchDialogListener(activity) : new FirstVideoMatchDialogListener(activity));
            dialog.showMessage(notice);
        } else if (type == 0) {
            openBoySearching();
        } else {
            openVideoSearching();
        }
    }

    /**
     * Opens the quick game match list.
     */
    void confirmGameMatch(int type) {
        // The type is only recorded, and the same list screen opens for every type.
        matchMode = type;
        startActivity(new Intent(this, GameQuickMatingListActivity.class));
    }

    void openBoySearching() {
        startActivity(new Intent(this, BoySearchingActivity.class));
    }

    void openVideoSearching() {
        startActivity(new Intent(this, BoyVideoTalkSearchingActivity.class));
    }

    void openNearSearch() {
        startActivity(new Intent(this, NearBySearchActivity.class));
    }

    /**
     * One nearby list per ranking tab, tagged with the tab's type.
     */
    private class NearbyPagerAdapter extends FragmentStatePagerAdapter {
        NearbyPagerAdapter(FragmentManager manager) {
            // Only the visible page is resumed, and the other pages are held at STARTED.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            NearByUserFragment fragment = new NearByUserFragment();
            Bundle args = new Bundle();
            // Each page learns its ranking type through the "tag" argument.
            args.putString("tag", rankingList.get(position).getType());
            fragment.setArguments(args);
            // An existing slot for this position is replaced, otherwise the fragment is appended.
            if (fragments.size() > position) {
                fragments.set(position, fragment);
            } else {
                fragments.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return rankingList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager reads these titles to label the tabs.
            return rankingList.get(position).getTitle();
        }
    }

    /**
     * The top function entries: icon, title and the unseen badge.
     */
    static class TopFucAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> {
        TopFucAdapter(List<HomeTopFucEntity> data) {
            super(R.layout.item_nearby_top_fuc, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeTopFucEntity item) {
            helper.setText(R.id.tv_fuc_title, AppHelper.nullToEmpty(item.getTitle()));
            ImageView icon = helper.getView(R.id.iv_fuc_icon);
            ImageLoader2.getInstance().displayImage(mContext, item.getIcon(), icon, ImageLoader2.DEFAULT_OPTIONS);
            // The badge follows the flag that showTopItems set from preferences.
            helper.getView(R.id.iv_fuc_badge).setVisibility(item.isShowBadge() ? View.VISIBLE : View.GONE);
        }
    }
}
