/*
 * Shows the user's social lists as ViewPager tabs in the title bar: a first tab of recent contacts
 * or intimacy, then friend, focus and fans, each page being a list fragment built by
 * FriendsActivityTabAdapter. When launched from FamilyShareActivity or in forward mode, the first
 * tab is recent contacts. In that case onCreate loads the user's recent messages from
 * RecentMessageDao, drops entries matched by UserConstants.CheckNumberIsMishu and sorts them into
 * the public recentMessages list. Launch extras are kept in fields and exposed through getters
 * such as getForwardMessage, getShareBody, getFamilyId and getFromPage. Once the adapter is
 * attached, onCreate picks the starting tab by name.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.utils.SdkUtils;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsActivity extends BaseActivity {
    private ViewPager viewPager;
    FriendsActivityTabAdapter pagerAdapter;
    CommonTitleView titleView;
    /**
     * Tab descriptors in page order. The adapter, the offscreen page limit and selectTab all index
     * into this list.
     */
    List<FriendTabBean> tabs = new ArrayList<>();
    private String targetName;
    private String fromPage;
    private ChatMessage forwardMessage;
    private String shareBody;
    private String familyId = "";
    private boolean forwardMode;
    /**
     * Loaded only for the family-share and forward launches; in any other launch it stays null.
     */
    public List<RecentMessage> recentMessages;
    Gson gson = new Gson();
    private RecentMessageDao chatDao = null;


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 不做处理
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, false);
        setContentView(R.layout.activity_friends);

        targetName = getIntent().getStringExtra("name");
        fromPage = getIntent().getStringExtra("fromPage");
        forwardMode = getIntent().getBooleanExtra("MODE_FORWARD", false);
        // The family-share check takes precedence over forward mode: when both apply, shareBody
        // and familyId are read and forwardMessage stays null. In every other launch familyId
        // keeps its empty-string default.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            shareBody = getIntent().getStringExtra("shareBody");
            familyId = getIntent().getStringExtra("familyId");
        } else if (forwardMode) {
            forwardMessage = (ChatMessage) getIntent().getSerializableExtra("SEND_MSG_DATA");
        }

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());

        // The sort toggle icon is shown only when the "name" extra is exactly "intimacy".
        titleView.getIv_right().setVisibility("intimacy".equals(StringUtils.nullToEmpty(targetName)) ? View.VISIBLE : View.GONE);
        titleView.getIv_right().setPadding(
                DensityUtil.dp2px(ApplicationBase.instance, 8f),
                DensityUtil.dp2px(ApplicationBase.instance, 8f),
                DensityUtil.dp2px(ApplicationBase.instance, 8f),
                DensityUtil.dp2px(ApplicationBase.instance, 8f)
        );
        // The sort preference is read with a default of 1. A value of 1 shows the ranking icon;
        // any other value shows the recent icon.
        if(SdkUtils.getInt("intimacy_sort_type", 1) == 1){
            titleView.getIv_right().setImageResource(R.drawable.my_close_icon_ranking);
        } else {
            titleView.getIv_right().setImageResource(R.drawable.my_close_icon_recent);
        }
        // Each tap flips the stored preference between 1 and 2 and swaps the icon to match, so any
        // stored value other than 1 becomes 1 on the next tap.
        titleView.getIv_right().setOnClickListener( v -> {
            if(SdkUtils.getInt("intimacy_sort_type", 1) == 1){
                SdkUtils.putInt("intimacy_sort_type", 2);
                titleView.getIv_right().setImageResource(R.drawable.my_close_icon_recent);
            } else {
                SdkUtils.putInt("intimacy_sort_type", 1);
                titleView.getIv_right().setImageResource(R.drawable.my_close_icon_ranking);
            }
        } );

        viewPager = findViewById(R.id.vp_friends);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.v("ViewPage", "#onPageSelected selectPosition:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The same condition is tested again below, which keeps the first tab and the loading of
        // recentMessages in agreement.
        if (FamilyShareActivity.class.getName().equals(fromPage) || forwardMode) {
            CommonHelper.addFriendTab("最近", "recent_contacts", tabs);
        } else {
            CommonHelper.addFriendTab("亲密", "intimacy", tabs);
        }

        CommonHelper.addFriendTab("好友", "friend", tabs);
        CommonHelper.addFriendTab("关注", "focus", tabs);
        tabs.add(new FriendTabBean("粉丝", "fans"));

        if (FamilyShareActivity.class.getName().equals(fromPage) || forwardMode) {

            // The DAO instance is chosen by the id stored under "userid" in shared preferences, so
            // the loaded list belongs to that user id.
            chatDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            recentMessages = chatDao.getRecentMessageList();
        }
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(recentMessages)) {
                removeMishuMessages();
            }
            Collections.sort(recentMessages);

        } else if (forwardMode) {
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(recentMessages)) {
                removeMishuMessages();
            }

            // In forward mode the family room's recent message is added as well. This happens only
            // when a family room id is set and the DAO returns a message whose room id equals it.
            // Sorting after the addition places that entry by RecentMessage's own ordering.
            RecentMessage familyMessage = null;
            if (SdkUtils.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())) {
                familyMessage = chatDao.getRecentMessageByRoomId(ApplicationBase.getFamilyMessageRoomId());
            }

            if (familyMessage != null && StringUtils.isNotEmpty(familyMessage.getRoomID())
                    && familyMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())) {
                recentMessages.add(familyMessage);
            }
            Collections.sort(recentMessages);
        }
        // The limit equals the tab count, so once each tab's fragment is created it stays alive
        // and switching tabs does not rebuild the lists.
        viewPager.setOffscreenPageLimit(tabs.size());
        pagerAdapter = new FriendsActivityTabAdapter(this);
        pagerAdapter.setData(tabs);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        CommonUtils.setupRankingTabs(this, titleView, tabs);

        // The starting tab is chosen in this order: recent contacts when this check on
        // recentMessages passes; otherwise the tab named by the "name" extra; otherwise focus or
        // fans, according to CommonHelper.isDefaultTab. If none applies, the pager stays on page
        // 0.
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(recentMessages)) {
            selectTab("recent_contacts");
        } else if (!TextUtils.isEmpty(targetName)) {
            selectTab(targetName);
        } else if (CommonHelper.isDefaultTab("1")) {
            selectTab("focus");
        } else if (CommonHelper.isDefaultTab("2")) {
            selectTab("fans");
        }
    }

    public ChatMessage getForwardMessage() {
        return forwardMessage;
    }

    public boolean isForwardMode() {
        return forwardMode;
    }

    public String getFamilyId() {
        return familyId;
    }

    /**
     * Matches are collected first and removed in a second pass, because removing from the list
     * inside its own for-each loop would throw ConcurrentModificationException. remove(Object)
     * takes out the first element equal to each collected entry.
     */
    private void removeMishuMessages() {
        List<RecentMessage> users = new ArrayList<>();
        for (RecentMessage recentMessage : recentMessages) {
            if (UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                users.add(recentMessage);
            }
        }

        for (RecentMessage recentMessage : users) {
            recentMessages.remove(recentMessage);
        }
    }

    /**
     * Moves to the first tab whose name equals the given one, treating a null name as empty. A
     * name with no matching tab, such as "intimacy" when the first tab is recent contacts, leaves
     * the current page unchanged.
     */
    private void selectTab(String name) {
        for (int i = 0; i < tabs.size(); i++) {
            FriendTabBean tab = tabs.get(i);
            if (StringUtils.nullToEmpty(name).equals(tab.getName())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    public String getShareBody() {
        return shareBody;
    }

    /**
     * Builds each page from its FriendTabBean: the title comes from the bean and the fragment
     * class from the bean's name.
     */
    class FriendsActivityTabAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public FriendsActivityTabAdapter(FragmentActivity ac) {
            super(ac);
        }

        @Override
        public CharSequence getItemTitle(int position, FriendTabBean item) {
            return getTabTitle(item);
        }

        @Override
        public Fragment getItemFragment(int position, FriendTabBean item) {
            return createFragment(position, item);
        }

        public CharSequence getTabTitle(FriendTabBean item) {
            return item.getTitle();
        }


        /**
         * friend, recent_contacts and intimacy each map to their own fragment. focus, fans and any
         * other name fall through to FocusFansListFragment, which gets the tab name in its "name"
         * argument. The last argument is true only for the page at position 0.
         */
        public Fragment createFragment(int position, FriendTabBean item) {
            Bundle args = new Bundle();
            Class c;
            if ("friend".equals(item.getName())) {
                c = FriendListFragment.class;
            } else if ("recent_contacts".equals(item.getName())) {
                c = RecentContactsFragment.class;
            } else if ("intimacy".equals(item.getName())) {
                c = IntimacyListFragment.class;
            } else {
                c = FocusFansListFragment.class;
            }
            args.putString("name", item.getName());
            return BasePagerFragment.newInstance(context, c, args, position == 0);
        }
    }

    public String getFromPage() {
        return fromPage;
    }

}
