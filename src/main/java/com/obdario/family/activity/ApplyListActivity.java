/*
 * Reviews family membership requests in two pager tabs, one for join requests and one for quit
 * requests, each built as an ApplyFragment. Opening the screen clears the stored join counter and
 * broadcasts that change. A stored quit counter is shown as a red-dot number instead. The bottom
 * accept, ignore and select-all controls act only by posting EventBus events. The fragments also
 * call back into refreshSelectAll and setSelectAll to keep the select-all icon in step.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.view.CommonTitleView;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.fragment.ApplyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.common.constants.BroadcastActions;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.RealVisibleOnPageChangeListener;

import java.util.List;

public class ApplyListActivity extends BaseFamilyActiivty implements View.OnClickListener {
    CommonTitleView titleView;
    private int joinCount;
    private TextView newRedDot;
    int quitCount;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ApplyPagerAdapter pagerAdapter;
    private List<RankingListType> rankingTypes;

    RelativeLayout bottomLayout;
    private TextView acceptView;
    private TextView ignoreView;
    private ImageView selectAllView;
    /**
     * Public so that pages can read the current select-all toggle; onClick flips it and
     * setSelectAll overwrites it.
     */
    public boolean selectAll = false;

    /**
     * Three icon states: a disabled control always shows the _2 drawable, whatever selectAll
     * holds. An enabled control shows checked or unchecked according to selectAll.
     */
    public void refreshSelectAll(boolean enabled) {
        selectAllView.setEnabled(enabled);
        selectAllView.setBackgroundResource(enabled ? (selectAll ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1) : R.drawable.ms_dynamic_photo_choice_2);
    }

    /**
     * Updates the flag and icon without sending an event, unlike the select-all click in onClick.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        selectAllView.setBackgroundResource(this.selectAll ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_NewMessageListActivity);
        setContentView(R.layout.activity_apply_list);

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("申请审核");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new ApplyListBackListener(this));

        // Both counters are stored per user, with the key being the user id followed by a suffix;
        // 0 is the default when nothing is stored.
        joinCount = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
        quitCount = AppHelper.getIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);

        bottomLayout = (RelativeLayout)findViewById(R.id.rl_bottom);
        acceptView = (TextView)findViewById(R.id.tv_accept);
        acceptView.setOnClickListener(this);
        ignoreView = (TextView)findViewById(R.id.tv_ignore);
        ignoreView.setOnClickListener(this);
        selectAllView = (ImageView)findViewById(R.id.iv_select_all);
        selectAllView.setOnClickListener(this);

        newRedDot = (TextView)findViewById(R.id.tv_new_red);
        // Visiting the screen marks join requests as read: the counter is reset to 0. The read
        // broadcast and the unread-count refresh broadcast let other screens update their badges.
        // The quit counter is left untouched here.
        if (joinCount > 0) {
            AppHelper.putIntPref(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
            joinCount = 0;
            Intent intent = new Intent(BroadcastActions.ACTION_FAMILY_APPLY_READ);
            ApplicationBase.instance.sendBroadcast(intent);
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_UNREAD_COUNT_REFRESH));
        }

        if (quitCount > 0) {
            newRedDot.setVisibility(View.VISIBLE);
            TextView textView = newRedDot;
            // The quit count is put into the red dot as its text, starting from an empty builder.
            CommonHelper.setTextFromBuilder(CommonHelper.newBuilderFrom(""), quitCount, textView);
        } else {
            newRedDot.setVisibility(View.GONE);
        }

        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator_apply);
        viewPager = (ViewPager)findViewById(R.id.pager_apply);
        pagerAdapter = new ApplyPagerAdapter(this);

        // The tab definitions come from a fixed JSON literal. Each entry's name becomes the page's
        // type argument, and each title becomes the tab label. The order gives join at position 0
        // and quit at position 1.
        String dataString = "[{\"name\":\"join\",\"title\":\"加入申请\"},{\"name\":\"quit\",\"title\":\"退出申请\"}]";
        rankingTypes = new Gson().fromJson(dataString,new RankingTypeToken(this).getType());
        pagerAdapter.setItems(rankingTypes);

        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(viewPager);
        // The indicator's listener receives page changes from the indicator and passes them to
        // RealVisibleOnPageChangeListener along with the adapter.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private class ApplyPagerAdapter extends BaseFragmentPagerAdapter {

        public ApplyPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment getItemFragment(int position, Object object) {
            return createPage(position,(RankingListType)object);
        }

        @Override
        public CharSequence getItemTitle(int position, Object object) {
            return titleOf((RankingListType)object);
        }

        public CharSequence titleOf(RankingListType rankingListType) {
            return rankingListType.getTitle();
        }
        public Fragment createPage(int position, RankingListType rankingListType){
            Bundle args = new Bundle();
            args.putString("type", rankingListType.getName());
            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, ApplyFragment.class, args, position == 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_accept:
                // Accept and ignore send the same event code with action "1" or "2"; the page that
                // receives the event carries out the action.
                CommonHelper.postEventPair("family_EVENT_CODE_0002", "1", EventBusHelper.getInstance());
                break;
            case R.id.tv_ignore:
                CommonHelper.postEventPair("family_EVENT_CODE_0002", "2", EventBusHelper.getInstance());
                break;
            case R.id.iv_select_all:
                // Toggles locally, then broadcasts the new boolean under a separate event code so
                // the pages can select or clear their rows.
                selectAll = !selectAll;
                selectAllView.setBackgroundResource(selectAll ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0001", selectAll));
                break;
        }
    }
}
