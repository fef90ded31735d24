/*
 * Shows a tabbed screen of dynamic list categories whose definitions are stored as JSON in the
 * "dynamiclist_type" preference. refreshTabs chooses between the tab pager and a tap-to-refresh
 * panel. When that preference is empty, tapping the panel runs RankingListLoader, and its
 * completion callback calls refreshTabs again. The nested adapter turns each category into a page
 * fragment, picked by whether the category has sub-categories. A receiver registered in onCreate
 * and unregistered in onDestroy redraws the tabs, and a gender filter result from another screen
 * is saved to preferences and rebroadcast.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.JsonUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.VersionUtil;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.task.loader.RankingListLoader;
import com.obdario.view.BaseFragmentActivity;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.RealVisibleOnPageChangeListener;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DynamicActivityNew extends BaseFragmentActivity {

    /**
     * Preference store on the application context, holding the "selectSex" filter written by
     * onActivityResult and onCreate.
     */
    private SharePreferenceHelp pre = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    private DynamicEventReceiver eventReceiver;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingTypePagerAdapter pagerAdapter;
    private View refreshLayout;
    private ProgressBar progressBar;
    private TextView refreshTipText;

    /**
     * Completion callback for the RankingListLoader started from the refresh panel; it ignores the
     * result object and rebuilds the tabs by rereading the preference through refreshTabs.
     */
    private AsyncTaskCallback loadTask = new AsyncTaskCallback() {
        @Override
        public void onComplete(Object result) {
            refreshTabs();
        }
    };

    private Button backButton;

    /**
     * Parses the stored JSON into RankingListType items, and a null parse result is treated as an
     * empty list. An empty list shows the refresh panel with its progress bar hidden, so the next
     * tap on the panel is accepted by onClick, and hides the tabs and pager. Otherwise the panel
     * is hidden and the adapter receives the new list.
     */
    private void refreshTabs() {
        String rankTtypeListValue = AppHelper.getStringPref("dynamiclist_type", "");

        List<RankingListType> rankingListTypes = JsonUtils.JsonUtil.fromJson(rankTtypeListValue, new TypeToken<List<RankingListType>>() {
        }.getType());
        if (rankingListTypes == null) {
            rankingListTypes = new ArrayList<>();
        }
        if (rankingListTypes.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshTipText.setText(R.string.ranking_list_empty_refresh_tip);
            tabIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            pagerAdapter.setData(rankingListTypes);
            // Setting the adapter again after setData makes the ViewPager discard its current
            // pages and build them from the new list, and the indicator is then told to redraw its
            // tabs.
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with RESULT_OK is handled. The "sex" extra becomes both the "gender"
        // broadcast extra and the "selectSex" preference: 1 gives "1" and 1, 2 gives "2" and 2, 3
        // gives "0" and 0. Any other value, including the default 0, sends the broadcast without a
        // gender extra and leaves the preference unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent(BroadcastActions.ACTION_FILTER_GENDER);
            int sex = data.getIntExtra("sex", 0);
            if (sex == 1) {
                intent.putExtra("gender", String.valueOf(sex));
                pre.setIntValue("selectSex", 1);
            } else if (sex == 2) {
                intent.putExtra("gender", String.valueOf(sex));
                pre.setIntValue("selectSex", 2);
            } else if (sex == 3) {
                intent.putExtra("gender", String.valueOf("0"));
                pre.setIntValue("selectSex", 0);
            }
            ApplicationBase.instance.sendBroadcast(intent);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the clicked view's id: the back ids finish the activity, the right button
     * opens the post editor, and the refresh panel reloads the tabs.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.rightButton:
                // Without a network a long toast is shown and nothing starts; otherwise
                // Dynamic_Multipic_Activity opens with "tempindex" 0.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastHelper.show(this, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                intent = new Intent(this, Dynamic_Multipic_Activity.class);
                intent.putExtra("tempindex", 0);
                startActivity(intent);
                break;
            case R.id.refreshLayout:
                // A visible progress bar means a refresh is already running. Repeated taps are
                // ignored until refreshTabs hides the bar again or hides the whole panel.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                refreshTipText.setText(R.string.loading);
                String rankTtypeListValue = AppHelper.getStringPref("dynamiclist_type", "");
                // An empty preference means no tab list has been fetched yet, so the loader runs
                // and loadTask calls refreshTabs when it completes. A stored value is parsed again
                // straight away.
                if ("".equals(rankTtypeListValue)) {
                    RankingListLoader task = new RankingListLoader();
                    task.setCallback(this.loadTask);
                    task.executeTask(new Void[0]);
                } else {
                    refreshTabs();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_dynamic_list_new);
        setRootViewFitsSystemWindows(false);
        getStatusBarHelper().setStatusBarDarkFont(false);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams statusBarTintViewParams = statusBarTintView.getLayoutParams();
        // The tint view takes the status bar's height only when the status bar helper reports
        // immersive mode. Otherwise it gets zero height, so the content starts directly at the
        // top.
        statusBarTintViewParams.height = getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(statusBarTintViewParams);

        backButton = (Button) findViewById(R.id.leftButton);
        backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_return_icon, 0);
        backButton.setVisibility(View.VISIBLE);

        Button addButton = (Button) findViewById(R.id.rightButton);
        addButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_list_top_add, 0);
        addButton.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshTipText = (TextView) findViewById(R.id.refreshTipText);

        viewPager = (ViewPager) findViewById(R.id.pager_dynamic_list);
        pagerAdapter = new RankingTypePagerAdapter(this);
        // The adapter is attached and the indicator bound to the pager before refreshTabs runs, so
        // the indicator's notifyDataSetChanged inside refreshTabs acts on a bound pager.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_dynamic_list);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        refreshTabs();

        backButton.setBackgroundResource(0);

        // A per-user flag, keyed "firstFilterzp" plus the user id, defaults to true. On that
        // user's first visit, "selectSex" is reset to 0 when the gender is "1" or "2", and the
        // flag is then cleared so later visits keep the saved filter.
        boolean isFirst = SharePreferenceHelp.getInstance(this).getBooleanValue(new StringBuilder("firstFilterzp").append(ApplicationBase.getUserInfo().getUserid()).toString(), true);
        if (isFirst) {
            if (ApplicationBase.getUserInfo().getGender().equals("1")) {

                pre.setIntValue("selectSex", 0);
            } else if (ApplicationBase.getUserInfo().getGender().equals("2")) {

                pre.setIntValue("selectSex", 0);
            }
            SharePreferenceHelp.getInstance(this).setBooleanValue(new StringBuilder("firstFilterzp").append(ApplicationBase.getUserInfo().getUserid()).toString(), false);
        }


        // The receiver stays registered until onDestroy. Tab-refresh broadcasts redraw the
        // indicator's tab views, and model events are only logged.
        eventReceiver = new DynamicEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_TABS);
        intentFilter.addAction(BroadcastActions.ACTION_DYNAMIC_MODEL_EVENT);
        registerReceiver(eventReceiver, intentFilter);
        // The back button was made visible earlier and is hidden here at the end of setup;
        // INVISIBLE still reserves its space in the title bar.
        backButton.setVisibility(View.INVISIBLE);

    }

    private class DynamicEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_REFRESH_TABS.equals(intent.getAction())) {

                if (tabIndicator != null) {
                    tabIndicator.refreshTabViews();
                }
            } else if (BroadcastActions.ACTION_DYNAMIC_MODEL_EVENT.equals(intent.getAction())) {
                // Logs the "event_tag" extra, or -1 when the intent has none.
                AppLogs.debug("===动态activity=model====" + intent.getIntExtra("event_tag", -1));

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it was created, then cleared so it is not
        // unregistered a second time.
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        eventReceiver = null;
    }

    // Intentionally saves no state so the pager fragments are rebuilt fresh.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is consumed here and passed to VersionUtil.handleExit instead of the
            // default handling; every other key goes to the superclass.
            case 4:
                VersionUtil.handleExit(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the "is_lock_user" preference is "1", every resume sends a lock broadcast with
        // "event_tag" 2. With the default "0", nothing is sent.
        String lock = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user", "0");
        if (lock != null && "1".equals(lock)) {
            Intent intent = new Intent(BroadcastActions.ACTION_LOCK_EVENT);
            intent.putExtra("event_tag", 2);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * Maps each RankingListType to one page: its title becomes the tab label, and createFragment
     * picks the fragment class.
     */
    private static class RankingTypePagerAdapter extends BaseFragmentPagerAdapter {

        public RankingTypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createItemFragment(int position, Object data) {
            return createFragment(position, (RankingListType) data);
        }

        @Override
        public CharSequence getItemTitle(int position, Object data) {
            return titleOf((RankingListType) data);
        }

        public CharSequence titleOf(RankingListType data) {
            return data.getTitle();
        }

        public Fragment createFragment(int position, RankingListType data) {
            Bundle bundle = new Bundle();
            List<RankingListType> subranks = data.getSubrank();
            final Class<?> clazz;
            // A type with no sub-types (null or empty) gets a DynamicListFragment that receives
            // only its name under "dynamicTypeName". A type with sub-types gets a
            // SubDynamicFragment that receives the whole object under "key_dynamic_type".
            if(subranks == null || subranks.isEmpty()){
                bundle.putString("dynamicTypeName",data.getName());
                clazz = DynamicListFragmentNew.class;
            } else {
                bundle.putSerializable("key_dynamic_type", data);
                clazz = SubDynamicFragment.class;
            }
            // The last argument is true only for the page at position 0.
            return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
        }
    }
}
