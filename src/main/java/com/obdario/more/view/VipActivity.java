/*
 * Turns the VIP data cached under the "VIP_INFOS" preference into a row of equal-width tabs above
 * a VipViewPager, with one tab and one page per entry of the JSON "data" array. Each page lists
 * VipInfo rows and VipRight rows. onCreate builds the screen from the cache and then starts
 * GetVipInfoTask; a successful onResult with code 1 rebuilds through initData, and each location
 * broadcast starts a new fetch. The selected tab lives in currentIndex, which tab clicks,
 * selectTab and every rebuild read or write. Tapping a VipInfo row opens ChooseRechargeWayActivity
 * with that item's price data.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.GetVipInfoTask;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.VipTotal;
import com.obdario.more.view.layout.VipBelowLineView;
import com.obdario.more.view.layout.VipTopLineView;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.common.constants.BroadcastActions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipActivity extends  BaseActivity implements ResultCallback,
        ChatPanelCallback {

    /**
     * Holds one page per tab and is replaced by a fresh list on each rebuild before it goes to the
     * pager adapter, so a page's index equals its tab's index.
     */
    private List<View> pageViews = new ArrayList<View>();
    private String[] tabTitles = null;
    /**
     * Tab labels and their underline views are filled in step with pageViews, so selectTab can use
     * the same index j in all three lists.
     */
    private ArrayList<TextView> tabTextViews = null;
    private ArrayList<TextView> tabDownViews = null;
    private VipViewPager vipPager = null;
    private VipViewPagerAdapter pagerAdapter = null;
    private String initialTitle = "";

    private LinearLayout topNotVipBox;
    /**
     * Per-tab containers for the VipInfo rows (top) and the VipRight rows (below), sized to the
     * number of tabs on each rebuild.
     */
    private LinearLayout[] topListBoxes;
    private LinearLayout[] belowListBoxes;
    /**
     * Index of the selected tab. A rebuild sets it from the "title" extra, tab clicks change it,
     * and onDestroy puts it back to 0.
     */
    int currentIndex;
    private LinearLayout tabContainer;

    /**
     * Gives tab i the skin colour and a visible underline, and dims every other tab while hiding
     * its underline but keeping its space. With no pages it does nothing; an i outside 0..size-1
     * leaves every tab dimmed.
     */
    final void selectTab(int i) {
        if (pageViews == null || pageViews.size() <= 0) {
            return;
        }
        for (int j = 0; j < pageViews.size(); j++) {
            if (j == i) {
                tabTextViews.get(j).setTextColor(ResourceUtil
                        .getColor(R.color.skin_Default_Color));
                tabDownViews.get(j).setVisibility(View.VISIBLE);
            } else {
                tabTextViews.get(j).setTextColor(ResourceUtil
                        .getColor(R.color.privilege_tab_default_color));
                tabDownViews.get(j).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the tabs and pages from the cached JSON. Nothing changes when the preference is
     * empty, when "data" is absent, or when it parses to an empty list, so a refresh with no
     * usable data keeps the screen as it was.
     */
    private void initData() {
        if (!StringUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS",
                ""))) {
            JSONObject vipInfosJson =AppHelper.parseJsonObject(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS",
                    ""),false);
            // Any parsed object counts as VIP data here, so the not-VIP header is hidden before
            // the list is even checked.
            if (vipInfosJson != null) {
                topNotVipBox.setVisibility(View.GONE);
            }
            ArrayList<VipTotal> list = null;
            // Exceptions while reading or converting the array, including one from a null parse
            // result, are logged and leave list null, which skips the rebuild below.
            try {
                JSONArray dataArray = vipInfosJson.optJSONArray("data");
                if (dataArray != null)
                    list = new Gson().fromJson(dataArray.toString(),
                            new TypeToken<ArrayList<VipTotal>>() {
                            }.getType());
            } catch (Exception e) {
                CommonHelper.logExceptionMessage(e, CommonHelper.newBuilderFrom("===total=e===")
                );
            }
            if (list != null && list.size() > 0) {
                if (topListBoxes != null) {
                    topListBoxes = null;
                }
                topListBoxes = new LinearLayout[list.size()];

                if (belowListBoxes != null) {
                    belowListBoxes = null;
                }
                // The old tab views have to be removed because the loop appends new ones; without
                // this, each refresh would add another row of tabs.
                if (tabContainer != null) {
                    tabContainer.removeAllViews();
                }
                belowListBoxes = new LinearLayout[list.size()];
                tabTitles = new String[list.size()];
                tabTextViews = new ArrayList<TextView>();
                tabDownViews = new ArrayList<TextView>();
                pageViews = new ArrayList<View>();
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int h = DensityUtil.dpToPx(this, 120);
                // Tabs are 43dp tall. With width 0 and weight 1 they split the row evenly after
                // the 1px dividers, so three tabs on a 360px row get (360-3)/3 = 119px each.
                h = DensityUtil.dpToPx(this, 43);
                for (int i = 0; i < list.size(); i++) {
                    tabTitles[i] = list.get(i).getTitle();
                    // When several titles match the "title" extra, the last one wins; with no
                    // match, currentIndex keeps its earlier value.
                    if (StringUtils.isNotEmpty(initialTitle)
                            && initialTitle.equals(tabTitles[i])) {
                        currentIndex = i;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, h, 1.0f);
                    View defaultTabView = mInflater.inflate(
                            R.layout.view_vip_tab_text, null);
                    RelativeLayout ll_tab = (RelativeLayout) defaultTabView
                            .findViewById(R.id.tab_layout_new);

                    TextView tabName = (TextView) defaultTabView
                            .findViewById(R.id.tab_name);

                    TextView tabDown = (TextView) defaultTabView
                            .findViewById(R.id.tab_down);
                    // The tag carries the tab's index so the shared tabClickListener knows which
                    // page to show.
                    ll_tab.setTag(Integer.valueOf(i));
                    ll_tab.setOnClickListener(tabClickListener);
                    if (StringUtils.isNotEmpty(tabTitles[i])) {
                        tabName.setText(tabTitles[i]);
                    }
                    // Tab 0 is drawn as selected by default; the selectTab call after the loop
                    // moves the highlight when another index is chosen.
                    if (i == 0) {
                        tabName.setTextColor(ResourceUtil
                                .getColor(R.color.skin_Default_Color));
                        tabDown.setVisibility(View.VISIBLE);
                    } else {
                        tabName.setTextColor(ResourceUtil
                                .getColor(R.color.privilege_tab_default_color));
                        tabDown.setVisibility(View.INVISIBLE);
                    }
                    tabTextViews.add(tabName);
                    tabDownViews.add(tabDown);

                    if (tabContainer != null) {
                        tabContainer.addView(defaultTabView, params);

                        // thin vertical divider between tabs
                        final View line = new View(this);
                        // The divider is 14dp tall and 1px wide and follows every tab, including
                        // the last one.
                        int height = DensityUtil.dpToPx(this, 14.0f);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                1, height);
                        line.setBackgroundColor(Color.parseColor("#e8e8e8"));
                        tabContainer.addView(line, layoutParams2);
                    }

                    // 布局
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    List<VipInfo> vipInfos = list.get(i).getInfo();
                    View pageView = mInflater.inflate(
                            R.layout.layout_privilege, null);
                    topListBoxes[i] = (LinearLayout) pageView
                            .findViewById(R.id.top_list_box);
                    topListBoxes[i].removeAllViews();
                    // kk counts rows so that only the first row gets the 1px top margin; later
                    // rows use the shared lParams.
                    int kk = 1;
                    for (VipInfo info : vipInfos) {
                        VipTopLineView vipTopLineView = new VipTopLineView(this);
                        if (kk == 1) {
                            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.topMargin = 1;
                            topListBoxes[i].addView(vipTopLineView, layoutParams2);
                        } else {
                            topListBoxes[i].addView(vipTopLineView, lParams);
                        }
                        // Rows report taps back to this activity through onItemEvent.
                        vipTopLineView.setiLayoutCallback(this);
                        vipTopLineView.setData(info);
                        ++kk;
                    }

                    List<VipRight> vipRights = list.get(i).getRights();
                    belowListBoxes[i] = (LinearLayout) pageView
                            .findViewById(R.id.below_list_box);
                    belowListBoxes[i].removeAllViews();
                    LinearLayout.LayoutParams belowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The rights list uses the same first-row margin rule, with kk restarted at 1.
                    kk = 1;
                    for (VipRight right : vipRights) {
                        VipBelowLineView vipBelowLineView = new VipBelowLineView(this);
                        if (kk == 1) {
                            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.topMargin = 1;
                            belowListBoxes[i].addView(vipBelowLineView, layoutParams2);
                        } else {
                            belowListBoxes[i].addView(vipBelowLineView, belowParams);
                        }

                        vipBelowLineView.setiLayoutCallback(this);
                        vipBelowLineView.setData(right);
                        ++kk;
                    }
                    pageViews.add(pageView);
                }
                if (pageViews != null && pageViews.size() > 0) {
                    // Each rebuild gives the pager a new adapter over the fresh pages and attaches
                    // a PageChangeListener bound to this activity.
                    vipPager = (VipViewPager) findViewById(R.id.vip_pager);
                    pagerAdapter = new VipViewPagerAdapter(pageViews);
                    vipPager.setAdapter(pagerAdapter);
                    vipPager.addOnPageChangeListener(new PageChangeListener(this));
                    // Index 0 needs no call here because the loop already highlighted tab 0. For
                    // example, a currentIndex of 2 moves the pager to the third page and
                    // highlights its tab.
                    if (currentIndex > 0) {
                        vipPager.setCurrentItem(currentIndex);
                        selectTab(currentIndex);
                    }
                }
            }
        }

    }


    /**
     * The two back buttons close the screen, and the right "settings" button opens the VIP rights
     * settings through MiscUtils. Other ids are ignored.
     */
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.rightButton:
                MiscUtils.startVipRightsSettings(this);
                break;

            default:
                break;
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the index that initData stored, and does nothing when the tapped tab is
            // already selected. From tab 0, a tap on the tab tagged 2 sets currentIndex to 2,
            // moves the pager and recolours the tabs.
            final int getTag = (Integer) v.getTag();
            if (currentIndex != getTag) {
                currentIndex = getTag;
                // vipPager stays null until a rebuild finds at least one page, so tab taps do
                // nothing before then.
                if (vipPager != null) {
                    vipPager.setCurrentItem(currentIndex);
                    selectTab(currentIndex);
                }
            }
        }
    };


    /**
     * Sets up the title bar, reads the optional "title" extra that chooses the first tab, draws
     * the screen from the cache, then asks for fresh data and starts listening for location
     * broadcasts.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.titleTextView))
                .setText(R.string.obdario_vip);
        final Button b = (Button) findViewById(R.id.rightButton);
        b.setText(R.string.settings);
        b.setVisibility(View.VISIBLE);
        // initialTitle has to be set before initData runs, because initData matches tab titles
        // against it.
        initialTitle = getIntent().getStringExtra("title");

        // topNotVipBox and tabContainer are kept in fields because initData hides the first and
        // refills the second on every rebuild.
        topNotVipBox = (LinearLayout) findViewById(
                R.id.top_not_vip_box);
        final RelativeLayout topVipBox = (RelativeLayout) findViewById(R.id.top_vip_box);
        tabContainer = (LinearLayout) findViewById(R.id.vip_tab);
        final TextView topVipIV = (TextView) findViewById(R.id.top_vip_iv);
        final TextView topVipIV2 = (TextView) findViewById(R.id.top_vip_tx2);

        CommonHelper.newCacheOptions(true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // The cached data appears first; the task started next may later lead to a rebuild through
        // onResult.
        initData();
        new GetVipInfoTask(
                this).execute(new Void[0]);

        // The receiver registered here is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.locationAction);
        registerReceiver(receiver, filter);
        // Any control event closes this screen, whatever its kind.
        registerControlCallback(new ControlCallback() {
            @Override
            public void onEvent(ControlEvent controlEvent) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, and nulling the field makes a
        // repeated call skip it.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        currentIndex = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Code 1 with "suc" true re-runs initData, which reads the preference again; other codes and
     * false results leave the screen unchanged.
     */
    @Override
    public void onResult(int paramInt, Map<String, Object> paramMap) {
        if (paramInt == 1) {
            if ((Boolean) paramMap.get("suc")) {
                initData();
            }
        }
    }

    /**
     * On each location broadcast it fetches the VIP data again and sends the current location
     * together with the user id; other actions are ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastActions.locationAction)) {
                new GetVipInfoTask(VipActivity.this)
                        .execute(new Void[0]);
                Double[] location = ApplicationBase.getLocation();
                // The task receives string arguments in this order: the user id, then location[1],
                // then location[0].
                new UpdateLocationTask(VipActivity.this, 1)
                        .execute(new String[]{
                                ApplicationBase.getUserLoginInfo().getUserid(),
                                String.valueOf(location[1]),
                                String.valueOf(location[0])});
            }
        }
    };


    /**
     * Only event position 1 is handled. The VipInfo stored under "vipInfo" goes to
     * ChooseRechargeWayActivity both whole and as separate title, price text, product id and pay
     * modes extras.
     */
    @Override
    public void onItemEvent(int position, Map map) {
        if (position == 1) {
            VipInfo vipInfo = (VipInfo) map.get("vipInfo");
            Intent intent = new Intent(VipActivity.this,
                    ChooseRechargeWayActivity.class);
            intent.putExtra("goldcoin", vipInfo.getTitle());
            intent.putExtra("money", vipInfo.getPrice_text());
            intent.putExtra("id", vipInfo.getProduct_id());
            intent.putExtra("pay_type", vipInfo.getPay_modes());
            intent.putExtra("vipInfo", vipInfo);
            startActivity(intent);
        }
    }


}
