package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.common.view.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar most screens put at their top: a back button (and a second left button), a
 * title or a row of tabs, and on the right an icon, a second icon with an unread badge and a
 * text button. Screens show the parts they need through the getters.
 */
public class CommonTitleView extends RelativeLayout {

    private ImageView iv_left;
    private ImageView iv_left2;
    private TextView tv_title;
    private ImageView iv_right;
    private ImageView ivRightSub;
    private TextView badgeRightIvSub;
    private TextView tv_right;
    private TabLayout tab_layout;
    private LinearLayout tabRow;
    private LinearLayout ll_title;
    private TabLayout.OnTabSelectedListener tabStyleListener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        iv_left = findViewById(R.id.iv_left);
        iv_left2 = findViewById(R.id.iv_left2);
        tv_title = findViewById(R.id.tv_title);
        iv_right = findViewById(R.id.iv_right);
        ivRightSub = findViewById(R.id.iv_right_sub);
        badgeRightIvSub = findViewById(R.id.badge_right_iv_sub);
        tv_right = findViewById(R.id.tv_right);
        tab_layout = findViewById(R.id.tab_layout);
        tabRow = findViewById(R.id.ll_title_tabs);
        ll_title = findViewById(R.id.ll_title);
    }

    /** The row holding the title, for screens that move or centre it. */
    public LinearLayout getLl_title() {
        return ll_title;
    }

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_left2() {
        return iv_left2;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public ImageView getIvRightSub() {
        return ivRightSub;
    }

    public TextView getBadgeRightIvSub() {
        return badgeRightIvSub;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TabLayout getTab_layout() {
        return tab_layout;
    }

    /** The bar itself (screens make its background transparent). */
    public RelativeLayout getRel_commontitleView() {
        return this;
    }

    /**
     * Gives the tabs (already tied to a pager) their titles from the list (ranking, live ranking
     * or friend tab types) and their style, as CommonUtils.setupRankingTabs does.
     */
    public void setTabTitles(List list) {
        tab_layout.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
        List<String> titles = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof RankingListType) {
                titles.add(((RankingListType) item).getTitle());
            } else if (item instanceof LiveRankingListType) {
                titles.add(((LiveRankingListType) item).getTitle());
            } else if (item instanceof FriendTabBean) {
                titles.add(((FriendTabBean) item).getTitle());
            } else {
                titles.add("");
            }
        }
        applyTabTitles(titles);
    }

    public void initTabs(List list) {
        setTabTitles(list);
    }

    /**
     * Like {@link #initTabs(List)}, with a return button in the tab row instead of the left
     * button: before the tabs when {@code returnFirst}, else after them.
     */
    public void initTabs(List list, View returnView, boolean returnFirst) {
        setTabTitles(list);
        iv_left.setVisibility(View.GONE);
        if (returnView != null && returnView.getParent() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (returnFirst) {
                tabRow.addView(returnView, 0, lp);
            } else {
                tabRow.addView(returnView, lp);
            }
        }
    }

    /**
     * Gives the tabs (already tied to a pager) the titles of the items, in order, with the
     * selected tab in the strong colour.
     */
    public void setCommonTabLayout(List<? extends com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem> items) {
        tab_layout.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
        List<String> titles = new ArrayList<>();
        for (com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem item : items) {
            titles.add(item.getTitle());
        }
        applyTabTitles(titles);
    }

    /** One tab view a title; the selected tab in the strong colour, the others in the pager's. */
    private void applyTabTitles(List<String> titles) {
        for (int i = 0; i < tab_layout.getTabCount() && i < titles.size(); i++) {
            CustomTabItem tabView = new CustomTabItem(getContext());
            tabView.getTv_title().setText(titles.get(i));
            tab_layout.getTabAt(i).setCustomView(tabView);
            styleTab(tabView, i == tab_layout.getSelectedTabPosition());
        }
        if (tabStyleListener == null) {
        tabStyleListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTabItem) {
                    styleTab((CustomTabItem) tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTabItem) {
                    styleTab((CustomTabItem) tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tab_layout.addOnTabSelectedListener(tabStyleListener);
        }
    }

    /** The colours of CommonUtils.setTabItemStyle: black when selected. */
    private static void styleTab(CustomTabItem tabView, boolean selected) {
        CommonHelper.setTextColorFromBase(tabView.getContext(), selected ? R.color.black : R.color.skin_Default_title_pager_normal_color2, tabView.getTv_title());
    }
}
