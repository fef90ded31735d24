/*
 * A fragment form of the friends screen. It builds a title bar with tabs over a ViewPager of list
 * fragments: first recent contacts or intimacy, then friend, focus and fans. All setup runs once,
 * in the branch that inflates rootView; later calls to onCreateView only detach the cached view
 * from its old parent and return it. Unlike FriendsActivity, it hides the back icon, shows the
 * sort toggle unconditionally and sets no starting tab, so the pager opens on page 0.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.utils.SdkUtils;
import com.iliaohl.R;
import com.obdario.chat.dao.RecentMessageDao;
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
import com.obdario.view.BaseFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsFragment extends BaseFragment {
    private ViewPager viewPager;
    FriendsFragmentTabAdapter pagerAdapter;
    CommonTitleView titleView;
    /**
     * Filled only on the first onCreateView. Later calls reuse rootView, so tabs are not appended
     * twice.
     */
    List<FriendTabBean> tabs = new ArrayList<>();
    private String fromPage;
    private boolean forwardMode;
    public List<RecentMessage> recentMessages;
    private RecentMessageDao chatDao = null;
    /**
     * Inflated once per fragment instance and returned on every later onCreateView.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to another, so the cached view is removed
        // from its previous container before the framework attaches it again. The tabs and adapter
        // built earlier are reused unchanged.
        if(rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }else{

            rootView = inflater.inflate(R.layout.fragment_friends, container, false);
            titleView = rootView.findViewById(R.id.commonTitleView);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // The cast requires the tab layout's parent inside CommonTitleView to be a
            // RelativeLayout. The height is fixed at 36 dp, converted to pixels for the current
            // display density.
            RelativeLayout.LayoutParams tab_layout_params = (RelativeLayout.LayoutParams)titleView.getTab_layout().getLayoutParams();
            tab_layout_params.height = DensityUtil.dp2px(ApplicationBase.instance, 36f);
            titleView.getTab_layout().setLayoutParams(tab_layout_params);
            titleView.getIv_left().setVisibility(View.GONE);

            // The sort toggle is shown whatever the context, unlike FriendsActivity, where it
            // depends on the "name" extra.
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setPadding(
                    DensityUtil.dp2px(ApplicationBase.instance, 8f),
                    DensityUtil.dp2px(ApplicationBase.instance, 8f),
                    DensityUtil.dp2px(ApplicationBase.instance, 8f),
                    DensityUtil.dp2px(ApplicationBase.instance, 8f)
            );
            if(SdkUtils.getInt("intimacy_sort_type", 1) == 1){
                titleView.getIv_right().setImageResource(R.drawable.my_close_icon_ranking);
            } else {
                titleView.getIv_right().setImageResource(R.drawable.my_close_icon_recent);
            }
            // Works the same as in FriendsActivity: each tap switches "intimacy_sort_type" between
            // 1 and 2 and swaps the icon. Both screens read and write the same stored value.
            titleView.getIv_right().setOnClickListener( v -> {
                if(SdkUtils.getInt("intimacy_sort_type", 1) == 1){
                    SdkUtils.putInt("intimacy_sort_type", 2);
                    titleView.getIv_right().setImageResource(R.drawable.my_close_icon_recent);
                } else {
                    SdkUtils.putInt("intimacy_sort_type", 1);
                    titleView.getIv_right().setImageResource(R.drawable.my_close_icon_ranking);
                }
            } );

            viewPager = rootView.findViewById(R.id.vp_friends);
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

            // When fromPage names the family share page or forward mode is on, the first tab is
            // recent contacts, and the recent messages are loaded, filtered and sorted as in
            // FriendsActivity. Otherwise the first tab is intimacy.
            if (FamilyShareActivity.class.getName().equals(fromPage) || forwardMode) {
                CommonHelper.addFriendTab("最近", "recent_contacts", tabs);
            } else {
                CommonHelper.addFriendTab("亲密", "intimacy", tabs);
            }

            CommonHelper.addFriendTab("好友", "friend", tabs);
            CommonHelper.addFriendTab("关注", "focus", tabs);
            tabs.add(new FriendTabBean("粉丝", "fans"));

            if (FamilyShareActivity.class.getName().equals(fromPage) || forwardMode) {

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
            // Setting the limit to the tab count keeps every created page alive, so switching tabs
            // does not rebuild the lists.
            viewPager.setOffscreenPageLimit(tabs.size());
            // getActivity() returns the host here because onCreateView only runs while the
            // fragment is attached; the adapter and the ranking tab setup both need it.
            pagerAdapter = new FriendsFragmentTabAdapter(getActivity());
            pagerAdapter.setData(tabs);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setupWithViewPager(viewPager);
            CommonUtils.setupRankingTabs(getActivity(), titleView, tabs);
        }

        return rootView;
    }

    /**
     * Matches are collected first and removed afterwards, because removing inside the for-each
     * loop over the same list would throw ConcurrentModificationException.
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


    class FriendsFragmentTabAdapter extends BaseFragmentPagerAdapter<FriendTabBean> {

        public FriendsFragmentTabAdapter(FragmentActivity ac) {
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
         * Maps the tab name to a fragment class: friend, recent_contacts and intimacy get their
         * own class; any other name, including focus and fans, uses FocusFansListFragment and
         * tells it apart through the "name" argument. The last argument is true only for position
         * 0.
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

}
