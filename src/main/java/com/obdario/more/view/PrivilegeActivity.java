/*
 * Shows the noble-privilege levels as a row of tabs over a ViewPager, with one NobleDetailView
 * page per level, built from JSON cached in shared preferences under "NOBLE_INFOS". onCreate
 * builds the screen once from the cache, starts NobleInfoAsyncTask, and rebuilds the screen when
 * that task reports success through onResult. Tab clicks, page swipes, the "toLevel" intent extra
 * and page callbacks all move the pager. Each of them keeps currentPosition and the tab highlight
 * in step with it. A page's purchase request checks the user's current level and then opens the
 * recharge screen with the chosen level's price data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.LayoutCallback;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.NobleInfoAsyncTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.layout.NobleDetailView;
import com.obdario.nearby.asynctask.UpdateLocationAsyncTask;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贵族中心(贵族特权)
 */
public class PrivilegeActivity extends BaseActivity implements ResultCallback, LayoutCallback{

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static PrivilegeActivity  instance;
    private CommonTitleView          titleView;
    /**
     * Display options for the promotion badge images; built in onCreate before initData, which
     * passes them to ImageLoader.
     */
    private DisplayImageOptions      imageOptions      = null;
    private String[]                 tabTitles         = null;

    /**
     * Tab label views, indexed the same as nobleLevels and pageViews; updateTabSelection recolours
     * them by index.
     */
    private ArrayList<TextView>      tabTextViews      = null;
    /**
     * Indicator views under each tab; only the selected tab's indicator is VISIBLE, the rest are
     * INVISIBLE, so they keep their space.
     */
    private ArrayList<TextView>      tabIndicatorViews = null;
    private List<View>               pageViews         = new ArrayList<View>();
    /**
     * Stays null until a non-empty cache is read; findPositionByLevel and the page listener both
     * check for this.
     */
    private List<NobleLevel>         nobleLevels;
    /**
     * Null until initData finds at least one page, so applyIntentLevel does nothing with the pager
     * before the data has loaded.
     */
    private ViewPager                viewPager         = null;
    private VipViewPagerAdapter      pagerAdapter      = null;
    private LinearLayout             tabLayout;
    /**
     * Selected page index, starting at 0; it survives a rebuild in initData, so the same tab is
     * selected again after a refresh.
     */
    private int                      currentPosition;
    /**
     * 要跳转到的贵族等级
     */
    private String toLevel = "0";

    /**
     * 读取缓存的贵族等级数据，创建标签和页面
     */
    private void initData(){
        // An empty string is the default, so a missing cache entry ends in the early return below
        // and leaves the screen without tabs or pages.
        String cache = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("NOBLE_INFOS", "");

        if(StringUtil.isEmpty(cache)){
            return;
        }

        nobleLevels = new ArrayList<NobleLevel>();
        // Expects an object holding a "data" array of level objects; if parsing fails or the array
        // is absent, nobleLevels stays the empty list from the line above.
        JSONObject result = AppHelper.parseJson(cache, false);
        if(result != null){
            try {
                JSONArray array = result.optJSONArray("data");
                if(array != null){
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<ArrayList<NobleLevel>>(){}.getType();
                    // Gson maps each element of the array to a NobleLevel; a malformed element
                    // throws into the catch below, and nobleLevels keeps its prior (empty) list.
                    nobleLevels = gson.fromJson(array.toString(), type);
                }
            } catch (Exception e) {
                CommonHelper.logExceptionMessage(e, CommonHelper.newMessageBuilder("===total=e==="));
            }
        }


        // If the list is null or empty, the old tabs, pages and pager are left as they were.
        if(nobleLevels != null && nobleLevels.size() > 0){
            if(tabLayout != null){
                // Clears tabs from an earlier build, because onResult calls this method again
                // after the network refresh.
                tabLayout.removeAllViews();
            }

            // The four per-tab collections are rebuilt from scratch, so their sizes always equal
            // nobleLevels.size().
            tabTitles = new String[nobleLevels.size()];
            tabTextViews = new ArrayList<TextView>();
            tabIndicatorViews = new ArrayList<TextView>();
            pageViews = new ArrayList<View>();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A width of 0 with weight 1 splits the row evenly, so with 4 levels each tab gets a
            // quarter of the width left after the dividers.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            for (int i = 0; i < nobleLevels.size(); i++) {
                tabTitles[i] = nobleLevels.get(i).getTitle();
                View view = inflater.inflate(R.layout.view_vip_tab_text, null);
                ImageView tab_name_ico = (ImageView) view.findViewById(R.id.tab_name_ico);
                RelativeLayout tab_layout = (RelativeLayout) view.findViewById(R.id.tab_layout_new);
                TextView textView = (TextView) view.findViewById(R.id.tab_name);
                TextView tab_down = (TextView) view.findViewById(R.id.tab_down);
                // The tag holds the tab's index; tabClickListener reads it back to choose the
                // page.
                tab_layout.setTag(i);
                tab_layout.setOnClickListener(tabClickListener);

                if(StringUtil.isNotEmpty(tabTitles[i])){
                    textView.setText(tabTitles[i]);
                }

                // Highlights the first tab at build time; the updateTabSelection call further down
                // then applies the actual currentPosition.
                if (i == 0) {
                    textView.setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                    tab_down.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
                    tab_down.setVisibility(View.INVISIBLE);
                }

                // is_promotion holds an image URL here: a non-empty value shows a badge loaded
                // from it, and an empty one removes the badge from layout.
                if(!StringUtil.isEmpty(nobleLevels.get(i).getIs_promotion())){
                    tab_name_ico.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(nobleLevels.get(i).getIs_promotion(), tab_name_ico, imageOptions);
                }else{
                    tab_name_ico.setVisibility(View.GONE);
                }
                tabTextViews.add(textView);
                tabIndicatorViews.add(tab_down);
                if(tabLayout != null){
                    tabLayout.addView(view, layoutParams);
                    // After each tab comes a white divider 1 px wide and 14 dp tall, so the row
                    // holds 2n children for n levels.
                    View viewStand = new View(this);
                    int height = DensityUtil.dip2px(this, 14.0F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, height);
                    viewStand.setBackgroundColor(Color.parseColor("#ffffff"));
                    tabLayout.addView(viewStand, lp);
                }

                // The page is given its index and level data and reports back through
                // onCallbackResult, which handles purchase (type 2) and level jumps (type 4).
                NobleDetailView nobleDetailView = new NobleDetailView(this);
                nobleDetailView.setData(i, nobleLevels.get(i));
                nobleDetailView.setiLayoutCallback(this);
                pageViews.add(nobleDetailView);
            }

            // A new adapter and listener are attached on each rebuild, so the pager always shows
            // the newest page list.
            if(pageViews != null && pageViews.size() > 0){
                viewPager = (ViewPager) findViewById(R.id.vip_pager);
                pagerAdapter = new VipViewPagerAdapter(pageViews);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);
                // Restores the earlier selection first; a valid toLevel below then overrides it.
                if(currentPosition >= 0){
                    viewPager.setCurrentItem(currentPosition);

                    updateTabSelection(currentPosition);

                }

                if(!StringUtil.isEmpty(toLevel)){
                    int level = StringUtil.toInt(toLevel);
                    if(level > 0){
                        // findPositionByLevel counts from 1, so 1 is subtracted to get the pager
                        // index: for levels "1","2","3" and toLevel "3", it returns 3 and the
                        // pager goes to index 2.
                        viewPager.setCurrentItem(findPositionByLevel(level)-1);

                        updateTabSelection(findPositionByLevel(level)-1);

                    }

                }

            }

        }
    }

    /**
     * 页卡切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Swipes and programmatic setCurrentItem calls both land here, so currentPosition
            // follows the pager whichever way the page changed.
            currentPosition = position;
            updateTabSelection(position);
            // The index must fit both lists before anything is read; a page is refreshed only when
            // both the level and its view exist.
            if(position >= 0){
                if(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(nobleLevels) && nobleLevels.size() > position){
                    NobleLevel nobleLevel = nobleLevels.get(position);
                    if(nobleLevel == null){
                        return;
                    }
                    if(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(pageViews) && pageViews.size() > position){
                        View view = pageViews.get(position);
                        if(view != null && view instanceof NobleDetailView){
                            NobleDetailView nobleDetailView = (NobleDetailView) view;
                            // The entrance area is refreshed only for levels with an entrance
                            // image, and the page's data is refreshed on every selection.
                            if(!AppHelper.isEmpty(nobleLevel.getImg_entrance())){
                                nobleDetailView.updateEntrance();
                            }
                            nobleDetailView.refreshData(nobleLevel);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int state, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Clicking the tab that is already selected does nothing; any other tab sets currentPosition,
     * moves the pager and recolours the tabs.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (currentPosition == position)
                return;
            currentPosition = position;
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPosition);
                updateTabSelection(currentPosition);
            }
        }
    };

    /**
     * 切换时更新标签的选中状态
     */
    private void updateTabSelection(int position) {

        // Loops by pageViews size and uses it to index the tab lists, which holds because initData
        // fills all three lists together. An index outside 0..size-1 leaves every tab unselected.
        if(pageViews != null && pageViews.size() > 0){
            for (int i = 0; i < pageViews.size(); i++) {
                if (i == position) {
                    tabTextViews.get(i).setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                    tabIndicatorViews.get(i).setVisibility(View.VISIBLE);

                } else {
                    tabTextViews.get(i).setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
                    tabIndicatorViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 申明广播
     */
    private BroadcastReceiver receiver   = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the location-update action is registered in onCreate, so this is the only
            // action the receiver acts on.
            if (intent.getAction().equals(BroadcastActions.ACTION_UPDATE_LOCATION)) {
                Double[] location = ApplicationBase.getLocation();
                // Sends the logged-in user's id and the two cached location components, index 1
                // first and index 0 second, to the location update task with mode 1.
                new UpdateLocationAsyncTask(PrivilegeActivity.this, 1).executeTask(new String[] { ApplicationBase.getLoginUser()
                        .getUserid(), String.valueOf(location[1]), String.valueOf(location[0]) });

            }
        }


    };

    /**
     * Handles the title bar buttons: both back ids close the screen, and the right button opens
     * MyNobleActivity.
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            // 返回按钮
            case R.id.leftButton:
            case R.id.rl_leftButton: {
                finish();
                break;
            }
            case R.id.rightButton:
                startActivity(new Intent(PrivilegeActivity.this, MyNobleActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // When a configuration object is present and names the nobility feature, that name is the
        // title; otherwise the fixed "贵族中心" text is used.
        if(com.obdario.common.util.CommonUtils.hasHunlianbaoConf()){
            if(!AppHelper.isEmpty(com.obdario.common.util.CommonUtils.getHunlianbaoConf().getNobility_name())){
                titleView.getTv_title().setText(com.obdario.common.util.CommonUtils.getHunlianbaoConf().getNobility_name());
            }else{
                titleView.getTv_title().setText("贵族中心");
            }
        }else{
            titleView.getTv_title().setText("贵族中心");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new BackClickListener(this));
        // The "我的贵族" button shows only when the configuration's my_nobility value is "1"; it
        // always shows when no configuration is present.
        if(com.obdario.common.util.CommonUtils.hasHunlianbaoConf()){
            if("1".equals(com.obdario.common.util.CommonUtils.getHunlianbaoConf().getMy_nobility())){
                titleView.getTv_right().setVisibility(View.VISIBLE);
            }else{
                titleView.getTv_right().setVisibility(View.GONE);
            }
        }else{
            titleView.getTv_right().setVisibility(View.VISIBLE);
        }
        titleView.getTv_right().setText("我的贵族");
        titleView.getTv_right().setOnClickListener(new RightClickListener(this));
        // Published here so other code can reach this screen while it exists; cleared again in
        // onDestroy.
        instance = this;

        Button rightButton = (Button) findViewById(R.id.rightButton);

        tabLayout = (LinearLayout) findViewById(R.id.vip_tab);
        // tabLayout and imageOptions must be set before initData runs, since it adds tabs to the
        // former and loads badges with the latter.
        imageOptions = CommonHelper.newImageOptionsBuilder(true, true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Builds the screen at once from whatever the cache holds; the async task below later
        // triggers onResult with result 3.
        initData();

        // The refreshed data reaches this screen only through onResult, which rebuilds from the
        // cache again.
        new NobleInfoAsyncTask(PrivilegeActivity.this).executeTask(new Void[0]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_UPDATE_LOCATION);
        registerReceiver(receiver, filter);
        // Runs after initData so the pager exists when the cache had data. If it did not, toLevel
        // is still stored, and the later initData from onResult applies it.
        applyIntentLevel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle and unregisters the receiver registered in onCreate.
        instance = null;
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come first, because applyIntentLevel reads the level from getIntent().
        setIntent(intent);
        applyIntentLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void applyIntentLevel() {
        // Stores the extra in the field even when the pager is not built yet, so initData can
        // apply it later.
        toLevel = this.getIntent().getStringExtra("toLevel");
        if(StringUtil.isEmpty(toLevel)){
            return;
        }
        // Levels of 0 or below, and strings StringUtil.toInt maps to 0 or less, leave the
        // selection unchanged.
        if(viewPager != null){
            int level = StringUtil.toInt(toLevel);
            if(level > 0){
                // An unknown level makes findPositionByLevel return 1, which moves the pager to
                // the first page.
                viewPager.setCurrentItem(findPositionByLevel(level)-1);

                updateTabSelection(findPositionByLevel(level)-1);

            }
        }
    }

    /***
     *  根据等级值找到对应的序号(从1开始)
     * @param level   等级值
     * @return        序号，找不到时为1
     */
    private int findPositionByLevel(int level) {
        if(nobleLevels != null && nobleLevels.size() > 0){
            // Compares each level's string to the decimal text of the number, so "2" matches 2 but
            // "02" does not.
            int n = 1;
            for (NobleLevel nobleLevel: nobleLevels) {
                if (nobleLevel.getLevel().equals("" + level)) {
                    return n;
                }
                n++;
            }
        }
        // Also returned for a null or empty list, so callers that subtract 1 always get index 0 or
        // more.
        return 1;
    }

    @Override
    public void onResult(int result, Map<String, Object> map) {
        // Result 3 with "suc" true triggers a rebuild from the cache. Other results, or a false
        // flag, leave the current pages in place.
        if(result == 3){
            boolean suc = (Boolean) map.get("suc");
            if(suc){
                initData();
            }
        }
    }

    @Override
    public void onCallbackResult(int type, Map map) {
        // Type 2 carries a NobleLevel to buy, and type 4 carries a level string for the pager to
        // jump to, mapped through findPositionByLevel the same way as toLevel.
        if(type == 2){
            purchaseNoble((NobleLevel) map.get("nobleLevel"));
        }else if(type == 4){
            String level = (String) map.get("level");
            viewPager.setCurrentItem(findPositionByLevel(StringUtil.toInt(level)) - 1);

            updateTabSelection(findPositionByLevel(StringUtil.toInt(level)) - 1);
        }
    }

    public void purchaseNoble(NobleLevel nobleLevel){
        // A purchase is blocked only when the user's current level is numerically higher than the
        // chosen one: at level 3, buying 2 shows the toast, while buying 3 or 4 goes on.
        if (ApplicationBase.userInfo.getNobility_info() != null) {
            if (StringUtil.toInt(ApplicationBase.userInfo.getNobility_info()
                    .getNobility_level()) > StringUtil.toInt(nobleLevel.getLevel())) {
                Toast.makeText(this, "请购买高于当前级别的贵族", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        VipInfo vipInfo = new VipInfo();
        vipInfo.setTitle(nobleLevel.getTitle());
        vipInfo.setName(nobleLevel.getTitle());
        vipInfo.setDescription(nobleLevel.getInfo().getDescription());
        // The goldcoin field, like the "goldcoin" extra below, gets the level's title.
        vipInfo.setGoldcoin(nobleLevel.getTitle());
        vipInfo.setIcon(nobleLevel.getIcon());

        vipInfo.setPay_modes(nobleLevel.getInfo().getPay_modes());

        vipInfo.setPrice_text(nobleLevel.getInfo().getPrice_text());
        vipInfo.setProduct_id(nobleLevel.getInfo().getProduct_id());

        // Price, product id and pay modes go both as separate extras and inside VipInfo, together
        // with the whole NobleLevel.
        Intent intent = new Intent(PrivilegeActivity.this, ChooseRechargeWayActivity.class);
        intent.putExtra("goldcoin", nobleLevel.getTitle());
        intent.putExtra("money", nobleLevel.getInfo().getPrice_text());
        intent.putExtra("id", nobleLevel.getInfo().getProduct_id());
        intent.putExtra("pay_type", nobleLevel.getInfo().getPay_modes());
        intent.putExtra("vipInfo", vipInfo);
        intent.putExtra("nobleLevel", nobleLevel);
        // Marks the recharge screen as opened for a noble purchase.
        intent.putExtra("fromNoble", true);
        launchActivity(intent);
    }

}
