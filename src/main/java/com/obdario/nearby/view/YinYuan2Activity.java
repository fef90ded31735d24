/*
 * Tabbed activity showing nearby lists. Each tab is a YinYuanFragment built from a list of
 * RankingListType read as JSON from the "nearlist_1114" preference. A gender filter per user and
 * an avatar-status filter are kept in SharePreferenceHelp. The filter screen (request code 1)
 * writes them on return, and onResume compares them with the values cached here. Whenever they
 * change, or the refresh interval has passed, every created fragment is told to refresh. The
 * current instance is exposed statically between onCreate and onDestroy.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.VersionUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class YinYuan2Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by the pager adapter each time it creates a page. It is the list that filter changes
     * and refresh checks walk through.
     */
    private List<YinYuanFragment> fragments = new ArrayList<>();
    private YinYuanPagerAdapter pagerAdapter;
    private View statusBarView;
    CommonTitleView titleView;
    private ViewPager viewPager;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
     */
    public static YinYuan2Activity instance;
    private String userId = "";
    private SharePreferenceHelp prefHelp;
    /**
     * Avatar-status filter as a string, as it was at the last refresh. onResume compares the
     * current preference with it to detect a change.
     */
    private String lastAvatarStatus = "";
    /**
     * Gender filter in effect for the lists. It is 0 until onCreate reads it from preferences or
     * from the user's own gender.
     */
    private int genderFilter = 0;
    /**
     * When it is false, onResume skips the refresh check once and sets it back to true. When it is
     * true, every resume runs the check.
     */
    private boolean skipNextResume = true;
    /**
     * Sent to the filter screen as "isNear". Avatar status from the filter result is saved only
     * while it equals "0".
     */
    private String nearFilter = "0";

    public void setSkipNextResume(boolean skipNextResume) {
        this.skipNextResume = skipNextResume;
    }

    public YinYuan2Activity() {
        // Preferences are taken from the application context, so the helper can be created before
        // the activity has a context of its own.
        this.prefHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the filter screen started in onClick with request code 1
        // changes anything.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int gender = data.getIntExtra("gender", 0);
            StringBuilder sbUserGenderKey;
            // The returned gender is stored swapped under a key built from userId: 1 becomes "2",
            // 2 becomes "1", and anything else becomes "0".
            if (gender == 1) {
                sbUserGenderKey = CommonHelper.newBuilderFrom("");
                sbUserGenderKey.append(this.userId);
                this.prefHelp.setStringValue(sbUserGenderKey.toString(), "2");
            } else if (gender == 2) {
                sbUserGenderKey = CommonHelper.newBuilderFrom("");
                sbUserGenderKey.append(this.userId);
                this.prefHelp.setStringValue(sbUserGenderKey.toString(), "1");
            } else {
                sbUserGenderKey = CommonHelper.newBuilderFrom("");
                sbUserGenderKey.append(this.userId);
                this.prefHelp.setStringValue(sbUserGenderKey.toString(), "0");
            }
            int status = data.getIntExtra("avatarstatus", -1);
            // -1 means the filter screen sent no avatar status, so the stored value stays as it
            // was.
            if (status != -1 && this.nearFilter.equals("0")) {
                this.prefHelp.setIntValue("avatarstatus", status);
            }
            // Every created page reloads immediately with the new filters. genderFilter and
            // lastAvatarStatus are not updated here, so the next onResume can also see a
            // difference and refresh again.
            for (int i = 0; i < this.fragments.size(); i++) {
                this.fragments.get(i).refreshData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The current page is told it is being left only when the pager index has a
                // matching created fragment.
                if (fragments.size() > this.viewPager.getCurrentItem() && this.viewPager.getCurrentItem() != -1) {
                    fragments.get(this.viewPager.getCurrentItem()).onLeave();
                }
                // The "list" nearby mode is saved and also set on the main tab activity before the
                // tab switch, so the target tab opens in list mode.
                AppHelper.saveStringPref("user_nearlist", "list");
                MainTabActivity activity = MainTabActivity.instance;
                activity.nearbyListMode = "list";
                activity.tabHost.setCurrentTabByTag("");
                return;
            case R.id.iv_right:
                Analytics.onEvent(72);
                Intent intent = new Intent(this, NearbyFilterActivity.class);
                intent.putExtra("isNear", this.nearFilter);
                // Request code 1 is the code onActivityResult checks to apply the returned
                // filters.
                startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity runs before setContentView, and instance is published before any view
        // lookup.
        initActivity(savedInstanceState, false);
        instance = this;
        this.setContentView(R.layout.activity_yin_yuan2);
        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        StringBuilder sbUserGenderKey = CommonHelper.newBuilderFrom("");
        sbUserGenderKey.append(ApplicationBase.getUserLoginInfo().getUserid());
        String myGenderFilter = this.prefHelp.getStringValue(sbUserGenderKey.toString());
        // With no stored filter for this user, the default depends on the user's own gender.
        // Gender "1" reads "search_gender_male" with default "2", and gender "2" reads
        // "search_gender_female" with default "1". Any other gender leaves the filter at 0.
        if (StringUtils.isEmpty(myGenderFilter)) {
            sbUserGenderKey = CommonHelper.newBuilderFrom("xsss getGender():");
            sbUserGenderKey.append(ApplicationBase.getUserLoginInfo().getGender());
            AppLogs.log(5, "", sbUserGenderKey.toString());
            if (ApplicationBase.getUserLoginInfo().getGender().equals("1")) {
                this.genderFilter = StringUtils.toInt(AppHelper.getStringPref("search_gender_male", "2"));
            }
            if (ApplicationBase.getUserLoginInfo().getGender().equals("2")) {
                this.genderFilter = StringUtils.toInt(AppHelper.getStringPref("search_gender_female", "1"));
            }
        } else {
            this.genderFilter = StringUtils.toInt(myGenderFilter);
        }
        sbUserGenderKey = CommonHelper.newBuilderFrom("");
        CommonHelper.appendIntLog(sbUserGenderKey, this.genderFilter, 5, "");
        sbUserGenderKey = CommonHelper.newBuilderFrom("");
        sbUserGenderKey.append(ApplicationBase.getUserLoginInfo().getUserid());
        // The chosen filter is written back under the user's key, so onResume starts from the same
        // value and sees no false change.
        this.prefHelp.setStringValue(sbUserGenderKey.toString(), String.valueOf(this.genderFilter));
        // The current avatar status becomes the baseline, so a first resume without changes does
        // not refresh because of it.
        this.lastAvatarStatus = "" + this.prefHelp.getIntValue("avatarstatus", 0);
        this.statusBarView = this.findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
        // The spacer under the status bar gets the status bar's height only in immersive mode.
        // Otherwise it collapses to zero.
        if (getStatusBarHelper().isImmersive()) {
            layoutParams.height = getStatusBarHeight(this);
        } else {
            layoutParams.height = 0;
        }
        this.statusBarView.setLayoutParams(layoutParams);
        this.titleView = this.findViewById(R.id.commonTitleView);
        this.titleView.getIv_right().setVisibility(View.VISIBLE);
        this.titleView.getIv_right().setImageResource(R.drawable.common_selector_search);
        this.titleView.getIv_right().setOnClickListener(this);
        // The left list-mode button is shown and wired only when the "nearlist_change_button"
        // preference is exactly 1. The default -1 keeps it hidden.
        if (1 == AppHelper.getIntPref("nearlist_change_button", -1)) {
            titleView.getIv_left().setVisibility(View.VISIBLE);
            titleView.getIv_left().setImageResource(R.drawable.ms_live_top_list_icon_selector);
            titleView.getIv_left().setOnClickListener(this);
        }
        this.viewPager = this.findViewById(R.id.view_pager);
        // Up to 3 pages on each side of the current one stay alive, so switching tabs does not
        // recreate their fragments.
        this.viewPager.setOffscreenPageLimit(3);
        String jsonList = AppHelper.getStringPref("nearlist_1114", "");
        List<RankingListType> types = (List<RankingListType>) new Gson().fromJson(jsonList, new RankingListTypeToken(this).getType());
        // A missing or empty tab list leaves the pager without an adapter and page listener, so no
        // fragments are created.
        if(types!=null && types.size()>0){
            pagerAdapter = new YinYuanPagerAdapter(this);
            pagerAdapter.setData(types);
            viewPager.setAdapter(pagerAdapter);
            // Several types get a tab strip linked to the pager. A single type shows its title in
            // the title bar instead.
            if (types.size() > 1) {
                titleView.getTab_layout().setVisibility(View.VISIBLE);
                titleView.getTab_layout().setupWithViewPager(viewPager);
                CommonUtils.setupRankingTabs(this, titleView, types);
            } else {
                if (types.size() > 0) {
                    titleView.getTv_title().setVisibility(View.VISIBLE);
                    titleView.getTv_title().setText(types.get(0).getTitle());
                }
            }
            viewPager.addOnPageChangeListener(new YinYuanPageChangeListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here and handed to VersionUtil.handleExit, so the activity
            // does not finish by default.
            VersionUtil.handleExit(YinYuan2Activity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This branch consumes a one-time skip requested through setSkipNextResume(false) and then
        // re-arms the normal check.
        if (!skipNextResume) {
            skipNextResume = true;
        } else {
            StringBuilder sbUserGenderKey = CommonHelper.newBuilderFrom("");
            sbUserGenderKey.append(ApplicationBase.getUserLoginInfo().getUserid());
            String myGenderFilter = this.prefHelp.getStringValue(sbUserGenderKey.toString());
            StringBuilder sbUserAvatarCheck = CommonHelper.newBuilderFrom("");
            sbUserAvatarCheck.append(this.prefHelp.getIntValue("avatarstatus", 0));
            String myAvatarCheckFilter = sbUserAvatarCheck.toString();
            long timeStamp = this.prefHelp.getLongValue("card_timestamp");
            // Current time in milliseconds, compared with the "card_timestamp" preference to
            // decide whether the refresh interval has passed.
            long now = System.currentTimeMillis();
            // 筛选条件、头像筛选变化或超过刷新间隔时刷新全部列表
            if ((!TextUtils.isEmpty(myGenderFilter) && this.genderFilter != StringUtils.toInt(myGenderFilter)) || ((!TextUtils.isEmpty(this.lastAvatarStatus) && !this.lastAvatarStatus.equals(myAvatarCheckFilter)) || now - timeStamp > CommonUtils.getRefreshInterval())) {
                // The cached values and the timestamp are updated before the refresh, so the next
                // resume compares against this state.
                this.genderFilter = StringUtils.toInt(myGenderFilter);
                this.lastAvatarStatus = myAvatarCheckFilter;
                this.prefHelp.setLongValue("card_timestamp", System.currentTimeMillis());
                for (int i = 0; i < this.fragments.size(); i++) {
                    this.fragments.get(i).refreshData();
                }
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Builds one YinYuanFragment per RankingListType and uses each type's title as its tab label.
     */
    private class YinYuanPagerAdapter extends BaseFragmentPagerAdapter {

        public YinYuanPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int i, Object item) {
            return newFragment(i, (RankingListType) item);
        }

        @Override
        public CharSequence getTabTitle(int i, Object item) {
            return pageTitle((RankingListType) item);
        }

        public CharSequence pageTitle(RankingListType type) {
            return type.getTitle();
        }

        /**
         * Each new page gets its type string and position, and it is appended to the activity's
         * fragments list so later refreshes reach it.
         */
        public Fragment newFragment(int i, RankingListType type) {
            YinYuanFragment yinYuanFragment = new YinYuanFragment();
            yinYuanFragment.setType(type.getType());
            yinYuanFragment.setIndex(i);
            fragments.add(yinYuanFragment);
            return yinYuanFragment;
        }
    }
}
