/*
 * Presents a game list as pages of eight inside a ViewPager, with a row of dots marking the
 * current page. On creation it shows any list cached under KEY_GAME_LIST at once and then asks the
 * presenter to load a fresh list. Each loaded list is written back to that cache before it is
 * shown, so the next opening starts from it. Tapping the root layout or receiving
 * chat_EVENT_CODE_020 closes the screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.chat.adapter.GameListPagerAdapter;
import com.obdario.chat.fragment.GameListFragment;
import com.obdario.chat.model.bean.GameListBean.GameListBeanData.GameListItem;
import com.obdario.chat.presenter.GameListPresenter;
import com.obdario.chat.presenter.GameListPresenterImpl;
import com.obdario.chat.presenter.GameListView;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class GameListActivity extends BaseObdaRioActivity implements GameListView{
    ViewPager viewPager;
    LinearLayout indicatorLayout;
    private GameListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private GameListPresenter presenter;
    /**
     * Holds the page count of the last list shown, which refreshIndicator reads to skip
     * single-page lists.
     */
    int pageCount = 0;
    private int dotSize = 0, dotMargin = 0;

    @Override
    public void onLoadError(NetError error) {
        handleErrorAction(error);
    }

    @Override
    public void showGameList(List<GameListItem> lst) {
        CacheStore.getInstance().put("KEY_GAME_LIST", new JsonParser().toJson(lst));
        showGameList2(lst);
    }

    public void showGameList2(List<GameListItem> lst) {
        // Lists that arrive before onCreate has made the adapter are ignored.
        if(pagerAdapter == null) return;
        // Pages hold eight items each, rounded up: 19 items give ceil(2.375) = 3 pages holding
        // items 0–7, 8–15 and 16–18. An empty list gives 0 pages and no fragments.
        pageCount = (int)Math.ceil(lst.size()/8.0);
        fragments.clear();
        for(int i=0;i<pageCount;i++){
            GameListFragment page = new GameListFragment();
            if(i<pageCount-1) page.setItems(lst.subList(i*8,(i+1)*8));
            else page.setItems(lst.subList(i*8,lst.size()));
            // The compact layout is used only for one to three items in total, which all fit on
            // the single page.
            page.setCompact(lst.size()<4 && lst.size()>0);
            fragments.add(page);
        }
        viewPager.setAdapter(pagerAdapter);
        // Dots are drawn only when there is more than one page, one per page at 8dp with 5dp side
        // margins and the current page's dot selected; otherwise old dots are removed.
        if(pageCount>1){
            indicatorLayout.removeAllViews();
            for(int i=0;i<pageCount;i++){
                ImageView indicator = new ImageView(this);
                indicator.setImageResource(i==viewPager.getCurrentItem()?R.drawable.bg_dot_selected:R.drawable.bg_dot_default);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(dotMargin, 0, dotMargin, 0);
                indicator.setLayoutParams(params);
                indicatorLayout.addView(indicator);
            }
        } else {
            indicatorLayout.removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_list);
        dotSize = AppUtils.dpToPx(this, 8);
        dotMargin = AppUtils.dpToPx(this, 5);
        StatusBarUtil.setStatusBarTransparent(this);

        // The presenter field is assigned only through setPresenter, and loadGameList at the end
        // of onCreate casts it to GameListPresenterImpl, so it must be set by then.
        new GameListPresenterImpl(this);

        viewPager = findViewById(R.id.viewpager);
        indicatorLayout = findViewById(R.id.ll_indicator);
        findViewById(R.id.activity_layout).setOnClickListener(v-> finish());

        fragments = new ArrayList<>();
        pagerAdapter = new GameListPagerAdapter(this);
        pagerAdapter.setFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // 加载缓存的游戏列表
        String cacheStr = CacheStore.getInstance().getString("KEY_GAME_LIST");
        // The cached JSON is parsed back into the list type so the screen has content before the
        // network answer arrives.
        if(AppHelper.isNotEmpty(cacheStr)){
            List<GameListItem> items = (List<GameListItem>) new JsonParser().fromJson(cacheStr,
                    new GameListTypeToken(this).getType());
            if(items!=null) showGameList2(items);
        }

        ((GameListPresenterImpl) presenter).loadGameList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because presenter stays null unless setPresenter was called.
        if(presenter!=null) presenter.detach();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        if ("chat_EVENT_CODE_020".equals(eventMessage.getCode())) {
            finish();
        }
    }

    // 根据当前页刷新指示点
    static void refreshIndicator(GameListActivity activity) {
        // Recolours the dots by index so only the one matching the pager's current item uses the
        // selected drawable. With one page or fewer there are no dots, so it does nothing.
        if (activity.pageCount > 1) {
            for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
                View child = activity.indicatorLayout.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageResource(i == activity.viewPager.getCurrentItem() ? R.drawable.bg_dot_selected : R.drawable.bg_dot_default);
                }
            }
        }
    }

    @Override
    public void setPresenter(GameListPresenter presenter) {
        this.presenter = presenter;
    }
}
