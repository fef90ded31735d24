/*
 * Shows recent messages as a tabbed ViewPager whose tabs come from a fixed JSON string. With that
 * string there is a single tab named "msg" and titled 消息. The pager adapter picks each tab's
 * fragment class from its name and sub-tabs. A receiver registered in onCreate and unregistered in
 * onDestroy sets new-message flags and redraws the indicator, but only when the matching tab is
 * selected. The left button closes the screen, and the right button sends an
 * ACTION_RIGHT_BUTTON_CLICK broadcast.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.common.UserManager;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近聊天消息列表
 */
public class RecentStrangerChatActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private RecentStrangerPagerAdapter pagerAdapter;
    TabPageIndicator tabIndicator;
    /**
     * Index of the selected page, updated by the page listener added in onCreate. It starts at 0,
     * so the receiver's friend-message branch applies before any page change.
     */
    int currentTab;
    Button rightButton;
    private Button leftButton;

    /**
     * onCreate replaces this list with the parsed tab entries that drive the pager.
     */
    List<RankingListType> rankingTypes = new ArrayList<>();//页签类型集合

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action sets its stored flag and redraws the tabs only when its tab is selected:
            // friend messages need tab 0, and other messages need tab 1. With the single tab
            // parsed in onCreate, the pager can select only position 0.
            if (BroadcastActions.ACTION_NEW_FRIEND_MESSAGE.equals(intent.getAction())) {//好友新消息

                if (currentTab == 0) {
                    AppHelper.saveBoolean("msg.new.friend", true);
                    if (tabIndicator != null) tabIndicator.notifyDataSetChanged();
                }
            } else if (BroadcastActions.ACTION_NEW_MESSAGE.equals(intent.getAction())) {//收到消息

                if (currentTab == 1) {
                    AppHelper.saveBoolean("msg.new.msg", true);
                    if (tabIndicator != null) tabIndicator.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                sendBroadcast(new Intent(BroadcastActions.ACTION_RIGHT_BUTTON_CLICK));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before setContentView so the layout is inflated with it. An appType
        // of 0 gets the message-list theme, and any other value gets the alternate one.
        initActivity(savedInstanceState, false);
        if (UserManager.appType == 0) {
            setTheme(R.style.Theme_NewMessageListActivity);
        } else {
            setTheme(R.style.Theme_NearByNewListActivityMajia);
        }
        this.setContentView(R.layout.chat_stranger_recent_message_new_layout);
        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setEnabled(false);
        //状态栏占位高度
        View statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams statusLayoutParams = statusBarView.getLayoutParams();
        // The placeholder grows by the status bar height only in immersive mode; otherwise it
        // keeps its layout height.
        statusLayoutParams.height += getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(statusLayoutParams);

        this.tabIndicator = (TabPageIndicator) this.findViewById(R.id.indicator_new_chat_msg);
        tabIndicator.setIndex(2);
        this.viewPager = (ViewPager) this.findViewById(R.id.pager_new_chat_msg);
        viewPager.setOffscreenPageLimit(1);

        // The adapter is attached here with no data, then attached again after setData below.
        this.pagerAdapter = new RecentStrangerPagerAdapter(this);
        this.viewPager.setAdapter(pagerAdapter);

        this.tabIndicator.setViewPager(viewPager);
        this.tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        rightButton = (Button) findViewById(R.id.button_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.button_left);
        leftButton.setOnClickListener(this);

        // The single entry has name "msg" and no subrank, so createPageFragment takes the
        // no-sub-tab path. Because "msg" is not "friend", the tab gets RecentStrangerMsgFragment.
        String curPageCache = "{\"msglist\":[{\"name\":\"msg\",\"title\":\"消息\"}]}";
        JSONObject jsonObject = AppHelper.parseJson(curPageCache, true);
        JSONArray jsonArray = AppHelper.getJsonArray(jsonObject, "msglist");
        if (jsonArray != null) {
            Gson gson = new Gson();
            rankingTypes = gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<RankingListType>>() {
                    }.getType());
        }

        // The data and page listener are set only for a non-empty list. Otherwise the pager keeps
        // the empty adapter and currentTab stays 0.
        if (rankingTypes != null && rankingTypes.size() > 0) {

            this.pagerAdapter.setData(rankingTypes);
            // Setting the adapter again makes the ViewPager rebuild its pages from the data just
            // passed to setData.
            viewPager.setAdapter(pagerAdapter);
            // Added on the pager itself, apart from the listener handed to the indicator. It only
            // tracks the selected position for the receiver.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentTab = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            this.tabIndicator.notifyDataSetChanged();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEW_FRIEND_MESSAGE);
        filter.addAction(BroadcastActions.ACTION_NEW_MESSAGE);
        // Paired with unregisterReceiver in onDestroy, which also nulls the field so the receiver
        // is unregistered at most once.
        registerReceiver(chatReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != chatReceiver) {
            unregisterReceiver(chatReceiver);
            chatReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns each RankingListType in the list given to setData into a tab title and a page
     * fragment.
     */
    private class RecentStrangerPagerAdapter extends BaseFragmentPagerAdapter {

        public RecentStrangerPagerAdapter(final FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(final int position, final Object data) {
            final RankingListType SubRankHolder = (RankingListType) data;
            return createPageFragment(position, SubRankHolder);
        }

        @Override
        public CharSequence getTitle(final int position, final Object data) {
            final RankingListType holder = (RankingListType) data;
            return titleOf(holder);
        }

        public CharSequence titleOf(final RankingListType holder) {
            return holder.getTitle();
        }

        /**
         * A tab with sub-tabs gets SubDynamicFragment and the whole holder under
         * "key_dynamic_type". Any other tab passes its name under "findTypeName"; "friend" maps to
         * RecentFriendFragment and every other name to RecentStrangerMsgFragment. Only position 0
         * passes true as the last argument of newInstance.
         */
        public Fragment createPageFragment(final int position, final RankingListType holder) {
            final Bundle args = new Bundle();
            Class clazz;
            List<RankingListType> subRankHolders = holder.getSubrank();

            if (subRankHolders == null || subRankHolders.isEmpty()) {
                final String typeName = holder.getName();
                args.putString("findTypeName", typeName);

                if ("friend".equals(typeName)) {
                    clazz = RecentFriendFragment.class;
                } else {
                    clazz = RecentStrangerMsgFragment.class;
                }
            } else {
                args.putSerializable("key_dynamic_type", holder);
                clazz = SubDynamicFragment.class;
            }
            return BasePagerFragment.newInstance(context, clazz, args, position == 0 ? true : false);
        }
    }

}
