/*
 * The main screen: a bottom bar of tabs built from the server's menu (preference "button_tabs", a
 * JSON list of MainMenuInfo2) over a TabHost that holds each tab's page. Pages that are fragments
 * are added into the tab's frame; pages that are screens of their own run inside it through a
 * LocalActivityManager, which is why those screens reach this one through instance and tabHost.
 * The tab named by the preference "obdario_homepage" opens first. Events posted to this class
 * through CurrentUserProvider (MainTabEventConsumer) switch tabs, update badges or rebuild the
 * bar; a deep link passed as "common_key_tag" is handed to SchemeHandler once the tabs stand.
 */
package com.obdario.view.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.CommonManager;
import com.obdario.common.asynctask.MenuInfoTask;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.custom.TabView;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class MainTabActivity extends BaseFragmentActivity {

    /** The running main screen, from onCreate until onDestroy. */
    public static MainTabActivity instance;
    /** A preloaded web ad that WebAdDialogActivity shows over this screen; null when none. */
    public static WebView adWebView;

    /** Tag of the home tab while the nearby page shows its list. */
    static final String TAG_HOME = "";

    public View mainLayout;
    public TabHost tabHost;
    public TabLayout tabLayout;
    /** The menu entries shown as tabs, in bar order. */
    public List<MainMenuInfo2> tabList = new ArrayList<>();
    /** Name of the tab to open first ("obdario_homepage"). */
    public String homepageData = "";
    /**
     * "list" shows the nearby list on the home tab; any other value the card page. The user's
     * choice (user_nearlist) wins over the server's default style (nearlist_default).
     */
    public String nearbyListMode = "list";
    /** Unread messages, shown on the "message" tab. */
    public int unreadCount;

    /** Menu used until the server's arrives: home, messages and me. */
    private static final String DEFAULT_MENUS = "[{\"name\":\"yinyuan\"},{\"name\":\"message\"},{\"name\":\"my\"}]";

    /** Tags of the pages already in the TabHost; a rebuilt bar reuses them. */
    private final Set<String> pageTags = new HashSet<>();
    private LocalActivityManager localActivityManager;
    private Observable<EventMsg> eventObservable;
    private Disposable eventDisposable;
    private String launchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_main_tab);
        instance = this;
        mainLayout = findViewById(R.id.main_layout);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainTabLayoutListener(this));

        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);

        String listMode = AppHelper.getStringPref("user_nearlist", AppHelper.getStringPref("nearlist_default", ""));
        if (!TextUtils.isEmpty(listMode)) {
            nearbyListMode = listMode;
        }
        homepageData = AppHelper.getString("obdario_homepage", "");
        initTabs(true);

        eventObservable = CurrentUserProvider.getInstance().register(MainTabActivity.class.getName());
        eventDisposable = eventObservable.subscribe(new MainTabEventConsumer(this));

        new CacheCleanTask(this).execute();
        // The signed-in user's common config and share channels, after a login or a start with one stored.
        CommonManager.getInstance().run();
        refreshTabs();
        launchTag = getIntent().getStringExtra("common_key_tag");
        handleLaunchTag();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchTag = intent.getStringExtra("common_key_tag");
        handleLaunchTag();
    }

    /** Opens the deep link forwarded by the launch screen, once. */
    private void handleLaunchTag() {
        if (TextUtils.isEmpty(launchTag)) {
            return;
        }
        String url = launchTag;
        launchTag = null;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogUtils.debug(TAG, "launch tag kept as given: " + e.getMessage());
        }
        SchemeHandler.handleUrl(url, this);
    }

    /**
     * Builds the bar from "button_tabs" and selects the home page. first is true only on the first
     * build; a rebuild (MainTabTaskCallback) keeps the pages already created in the TabHost.
     */
    void initTabs(boolean first) {
        List<MainMenuInfo2> menus = readMenus();
        tabList.clear();
        for (MainMenuInfo2 menu : menus) {
            if (menu == null || TextUtils.isEmpty(menu.getName()) || pageFor(menu.getName()) == null) {
                // A menu entry this version has no page for is left off the bar.
                continue;
            }
            tabList.add(menu);
        }
        for (MainMenuInfo2 menu : tabList) {
            addPage(tagFor(menu.getName()), menu.getName());
            if ("yinyuan".equals(menu.getName())) {
                // The home tab has two pages, the list and the cards; getCurrentTag picks one.
                addPage("yinyuan", "yinyuan_cards");
            }
            TabView tabView = new TabView(this);
            tabView.setData(menu);
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
            tabLayout.addTab(tab, false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TabView) {
                    view.setSelected(true);
                    ((TabView) view).refreshTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        String current = first ? homepageData : tabHost.getCurrentTabTag();
        int index = indexOf(current);
        if (index < 0 && !first) {
            index = indexOf(homepageData);
        }
        if (index < 0 && !tabList.isEmpty()) {
            index = 0;
        }
        if (index >= 0 && tabLayout.getTabAt(index) != null) {
            tabLayout.getTabAt(index).select();
        }
    }

    private List<MainMenuInfo2> readMenus() {
        String json = AppHelper.getStringPref("button_tabs", "");
        List<MainMenuInfo2> menus = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                menus = parseMenus(json);
            } catch (RuntimeException e) {
                LogUtils.debug(TAG, "button_tabs unreadable: " + e.getMessage());
            }
        }
        if (menus == null || menus.isEmpty()) {
            menus = parseMenus(DEFAULT_MENUS);
        }
        return menus;
    }

    private static List<MainMenuInfo2> parseMenus(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<MainMenuInfo2>>() {
        }.getType());
    }

    /** The TabHost tag of a menu; the home tab starts on the page the list mode asks for. */
    private String tagFor(String name) {
        return "yinyuan".equals(name) ? TAG_HOME : name;
    }

    private int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < tabList.size(); i++) {
            String tabName = tabList.get(i).getName();
            if (name.equals(tabName) || name.equals(tagFor(tabName))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The page class of each menu name: fragments end in "Fragment", the others are screens. A
     * name without a page is not shown.
     */
    static String pageFor(String name) {
        switch (name) {
            case "yinyuan":
                return "com.obdario.nearby.view.NearByActivityNew";
            case "yinyuan_cards":
                return "com.obdario.nearby.view.YinYuan2Activity";
            case "ranks":
                return "com.obdario.ranking.views.fragments.RankingListFragment";
            case "blog":
                return "com.obdario.dynamic.view.DynamicActivityNew";
            case "discover":
                return "com.obdario.discover.view.fragment.DiscoverFragment";
            case "live":
                return "com.obdario.find.fragment.LiveListFragment";
            case "chat_room":
                return "com.obdario.chatroom.activity.ChatRoomListActivity";
            case "message":
                return "com.obdario.chat.activity.RecentChatActivityNew";
            case "my":
                return "com.obdario.me.view.activity.MeActivity";
            case "task":
                return "com.obdario.task.activity.TaskWebViewActivity";
            default:
                return null;
        }
    }

    private void addPage(final String tag, String pageName) {
        if (!pageTags.add(tag)) {
            return;
        }
        final String className = pageFor(pageName);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tag);
        if (className.endsWith("Fragment")) {
            spec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String t) {
                    FrameLayout frame = new FrameLayout(MainTabActivity.this);
                    frame.setId(View.generateViewId());
                    frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                            .instantiate(getClassLoader(), className);
                    getSupportFragmentManager().beginTransaction()
                            .add(frame.getId(), fragment, tag).commitAllowingStateLoss();
                    return frame;
                }
            });
        } else {
            spec.setContent(new Intent().setClassName(this, className));
        }
        tabHost.addTab(spec);
    }

    /** The home tab's page for the current list mode. */
    public String getCurrentTag() {
        return "list".equals(nearbyListMode) ? TAG_HOME : "yinyuan";
    }

    /** Selects the tab of the given menu name; "" is the home tab. */
    void switchTab(String name) {
        int index = TextUtils.isEmpty(name) ? indexOf("yinyuan") : indexOf(name);
        if (index < 0) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        if (tab.isSelected()) {
            View view = tab.getCustomView();
            if (view instanceof TabView) {
                ((TabView) view).refreshTab();
            }
        } else {
            tab.select();
        }
    }

    private TabView tabViewFor(String name) {
        int index = indexOf(name);
        TabLayout.Tab tab = index < 0 ? null : tabLayout.getTabAt(index);
        return tab != null && tab.getCustomView() instanceof TabView ? (TabView) tab.getCustomView() : null;
    }

    /** A notice carries the unread message count, shown on the "message" tab. */
    void handleNoticeEvent(EventMsg eventMsg) {
        if (eventMsg.getMsg() instanceof Integer) {
            unreadCount = (Integer) eventMsg.getMsg();
        }
        TabView messageTab = tabViewFor("message");
        if (messageTab != null) {
            messageTab.setNewCount(unreadCount > 0, unreadCount);
        }
    }

    /** The dynamics counters changed: redraw the badge of the "blog" tab. */
    void handleRefreshEvent(EventMsg eventMsg) {
        int index = indexOf("blog");
        TabView blogTab = tabViewFor("blog");
        if (blogTab != null) {
            blogTab.setData(tabList.get(index));
        }
    }

    /** Shows or hides the bottom bar, e.g. while a page is in a full-screen mode. */
    void onToggleEvent(boolean show) {
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The user declined the privacy agreement: the app goes to the background, as on the login intro. */
    void onAgreementRefused() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * A full-screen web ad pushed to the user (command ad_fullscreen): its page loads into adWebView, which
     * WebAdDialogActivity shows over this screen; the page's links go to SchemeHandler (ui://close closes it).
     */
    public void showWebAd(AdInfo ad) {
        if (!"html".equals(ad.getStyle())) {
            return;
        }
        if (adWebView == null) {
            adWebView = new WebView(this);
            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return SchemeHandler.handleUrl(url, MainTabActivity.this);
                }
            });
        }
        adWebView.loadUrl(ad.getUrl());
        startActivity(new Intent(this, WebAdDialogActivity.class).putExtra("duration", ad.getDuration()));
    }

    /** Reloads the menu from the server; MainTabTaskCallback rebuilds the bar when it arrives. */
    void refreshTabs() {
        new MenuInfoTask(new MainTabTaskCallback(this)).executeTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        if (eventObservable != null) {
            CurrentUserProvider.getInstance().unregister(MainTabActivity.class.getName(), eventObservable);
        }
        localActivityManager.dispatchDestroy(isFinishing());
        if (instance == this) {
            instance = null;
        }
        if (adWebView != null) {
            adWebView.destroy();
            adWebView = null;
        }
        super.onDestroy();
        ApplicationBase.activityFullHeight = 0;
    }
}
