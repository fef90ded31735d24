/*
 * Renders one bottom-navigation tab from a MainMenuInfo2 and reacts to taps on it. setData picks
 * the icon by menu name and sets the red point and new-count label; refreshTab switches the host
 * activity's tabHost to the tab, plays its Lottie animation and marks the tab's red point as seen
 * in preferences. setSelected shows a click overlay only on the selected tab, so onClick handles
 * taps on a tab that is already selected, posting a refresh event or broadcast for its page. The
 * menu name string drives every switch, and setData must run before clicks or refreshes do
 * anything.
 */
package com.obdario.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.ranking.views.fragments.RankingListFragment;
import com.obdario.view.activity.MainTabActivity;

import app.helper.CommonHelper;

public class TabView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private MainMenuInfo2 menuInfo;
    /**
     * Null unless the view was inflated with a MainTabActivity context; onClick and refreshTab
     * then return without acting.
     */
    private MainTabActivity mainTabActivity;
    /**
     * Animated icon shown in place of iconView while and after a Lottie animation plays.
     */
    private LottieImageView lottieIcon;
    private ImageView iconView;
    private ImageView redPointView;
    private TextView titleView;
    /**
     * Numeric badge; redPointView is the plain dot without a number.
     */
    private TextView newCountView;
    /**
     * Overlay that takes clicks; it is visible only while the tab is selected.
     */
    private View clickView;
    /**
     * Created on the first animation and reused for each later one.
     */
    private AnimatorListenerAdapter animatorListener;


    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        if (context instanceof MainTabActivity) {
            mainTabActivity = (MainTabActivity) context;
        }
        // Inflates into this view itself, so the findViewById calls below search the tab's own
        // layout.
        LayoutInflater.from(context).inflate(R.layout.tabview, TabView.this);
        lottieIcon = findViewById(R.id.iv_icon_lottie);
        iconView = findViewById(R.id.iv_icon);
        redPointView = findViewById(R.id.iv_red_point);
        titleView = findViewById(R.id.tv_text);
        newCountView = findViewById(R.id.tv_new_count);
        LinearLayout me_nav_container = findViewById(R.id.ll_me_nav);

        clickView = findViewById(R.id.view_click);
        clickView.setOnClickListener(this);


    }

    /**
     * Stores the count as the int preference badge for the message tab only; other names and a
     * missing menu leave preferences untouched.
     */
    private void setBadge(int count) {
        if (menuInfo == null || TextUtils.isEmpty(menuInfo.getName())) {
            return;
        }
        String name = menuInfo.getName();
        switch (name) {
            case "message":
                AppHelper.putIntPref("badge", count);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the overlay triggers this, and it is visible only on the selected tab, so this
        // handles a repeated tap on the current tab: it replays the tab animation and asks that
        // tab's page to refresh.
        if (viewId == R.id.view_click) {
            if (menuInfo == null || TextUtils.isEmpty(menuInfo.getName()) || mainTabActivity == null) return;
            playTabAnimation(getLottieFileName(menuInfo.getName()));
            switch (menuInfo.getName()) {
                case "ranks":
                    // ranks, live and yinyuan each post code 1000 with the current user and the
                    // class name of the target fragment.
                    CommonHelper.postEventMsg(1000, null, CurrentUserProvider.get(), RankingListFragment.class.getName());
                    break;
                case "blog":
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_TAB_CLICKED));
                    break;
                case "live":
                    CommonHelper.postEventMsg(1000, null, CurrentUserProvider.get(), LiveListFragment.class.getName());
                    break;
                // chat_room, svideo, my and task only replay the animation, and of these only my
                // has an animation file.
                case "chat_room":
                    break;
                case "message":
                    CommonHelper.postEventWithData("chat_EVENT_CODE_002", null, EventBusHelper.getInstance());
                    break;
                case "svideo":

                    break;
                case "my":
                    break;
                case "yinyuan":
                    CommonHelper.postEventMsg(1000, null, CurrentUserProvider.get(), NearByUserFragment.class.getName());
                    break;
                case "task":
                    break;
            }
        }
    }

    /**
     * info must be non-null. The title is always set; icon and red-point handling run only for a
     * non-empty name, and an unknown name keeps the previous icon.
     */
    public void setData(MainMenuInfo2 info) {
        this.menuInfo = info;
        titleView.setText(info.getTitle());
        if (!TextUtils.isEmpty(info.getName())) {
            switch (info.getName()) {
                case "yinyuan":
                    iconView.setImageResource(R.drawable.sns_bottom_select);
                    break;
                case "svideo":
                    iconView.setImageResource(R.drawable.svideo_bottom_select);
                    break;
                case "chat_room":
                    iconView.setImageResource(R.drawable.chatroom_bottom_select);
                    break;
                case "message":
                    iconView.setImageResource(R.drawable.friendlist_bottom_select);
                    break;
                case "task":
                    iconView.setImageResource(R.drawable.task_bottom_select);
                    break;
                case "ranks":
                    iconView.setImageResource(R.drawable.rank_bottom_tab_bg);
                    break;
                case "my":
                    iconView.setImageResource(R.drawable.more_bottom_select);
                    break;
                case "live":
                    iconView.setImageResource(R.drawable.blog_bottom_select);
                    break;
                case "discover":
                    iconView.setImageResource(R.drawable.match_bottom_tab_bg);
                    break;
                case "blog":
                    iconView.setImageResource(R.drawable.match_bottom_tab_bg);
                    // The blog tab reads its counts from ApplicationBase.concernedDpInfo: a
                    // positive new count shows the number badge; otherwise the badge is hidden and
                    // the red point shows whether the new dynamic count is positive.
                    int newcount_concerned = ApplicationBase.concernedDpInfo.getNewCount();
                    if (newcount_concerned > 0) {
                        setNewCount(true, newcount_concerned);
                    } else {
                        setNewCount(false, newcount_concerned);
                        setRedPointVisible(ApplicationBase.concernedDpInfo.getNewDynamicCount()>0);
                    }
                    break;
            }
            // A "new" menu shows its red point until the tab is first opened; refreshTab then
            // writes 1 to maintab_red_point_<name>. Otherwise the blog tab keeps the red point set
            // above.
            if ("new".equals(info.getFlag())) {
                if (AppHelper.getIntPref("maintab_red_point_" + info.getName(), 0) <= 0) {
                    redPointView.setVisibility(View.VISIBLE);
                } else if (!"blog".equals(info.getName())) {
                    redPointView.setVisibility(View.GONE);
                }
            } else if (!"blog".equals(info.getName())) {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        titleView.setSelected(selected);
        iconView.setSelected(selected);
        LogUtils.log(0, "TabView", "动画", "setSelected:" + selected);
        if (selected) {
            clickView.setVisibility(VISIBLE);
        } else {
            clickView.setVisibility(GONE);
            lottieIcon.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing until setData and a MainTabActivity context are in place. After switching tabs
     * it plays the animation and writes 1 to maintab_red_point_<name> when the stored value is 0
     * or less, so a later setData with flag "new" hides the red point.
     */
    public void refreshTab() {
        if (menuInfo == null || TextUtils.isEmpty(menuInfo.getName()) || mainTabActivity == null) return;
        switch (menuInfo.getName()) {
            case "ranks":
                mainTabActivity.tabHost.setCurrentTabByTag("ranks");
                break;
            case "discover":
                mainTabActivity.tabHost.setCurrentTabByTag("discover");
                break;
            case "blog":
                Analytics.onEvent("Dynamic");
                CommonHelper.postEventPair("EVENT_CODE_0018", "PATH_OTHER", EventBusHelper.getInstance());

                mainTabActivity.tabHost.setCurrentTabByTag("blog");
                break;
            case "live":
                Analytics.onEvent("Live_Broadcast");
                mainTabActivity.tabHost.setCurrentTabByTag("live");
                break;
            case "chat_room":
                mainTabActivity.tabHost.setCurrentTabByTag("chat_room");
                break;
            case "message":
                mainTabActivity.tabHost.setCurrentTabByTag("message");
                break;
            case "svideo":
                mainTabActivity.tabHost.setCurrentTabByTag("svideo");
                break;
            case "my":
                Analytics.onEvent("My");
                mainTabActivity.tabHost.setCurrentTabByTag("my");
                // The cast holds here because mainTabActivity is non-null only when the context is
                // a MainTabActivity.
                CommonUtils.checkBindMobilePopup((Activity) getContext(), "my");
                break;
            case "yinyuan":
                CommonHelper.postEventPair("EVENT_CODE_0018", "PATH_OTHER", EventBusHelper.getInstance());

                // yinyuan does not select a tag of its own; it re-selects the activity's current
                // tag.
                mainTabActivity.tabHost.setCurrentTabByTag(mainTabActivity.getCurrentTag());
                CommonUtils.checkBindMobilePopup((Activity) getContext(), "yinyuan");

                break;
            case "task":
                mainTabActivity.tabHost.setCurrentTabByTag("task");
                break;
        }
        playTabAnimation(getLottieFileName(menuInfo.getName()));
        if (AppHelper.getIntPref("maintab_red_point_" + menuInfo.getName(), 0) <= 0) {
            AppHelper.putIntPref("maintab_red_point_" + menuInfo.getName(), 1);
        }
    }

    /**
     * Swaps the static icon for the Lottie view and plays the named asset; an empty name, which
     * getLottieFileName returns for tabs without an asset, leaves both icons as they are.
     * INVISIBLE keeps the icon's space in the layout.
     */
    private void playTabAnimation(String lottieFile) {
        LogUtils.log(0, "TabView", "动画", "playAnimation :" + lottieFile);
        if (TextUtils.isEmpty(lottieFile)) return;
        iconView.setVisibility(INVISIBLE);
        lottieIcon.setVisibility(VISIBLE);

        lottieIcon.setAnimation(lottieFile);
        // Stops any animation still running before the new one is started.
        lottieIcon.cancelAnimation();
        if (animatorListener == null) {
            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    LogUtils.log(0, "TabView", "动画", "onAnimationCancel ");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtils.log(0, "TabView", "动画", "onAnimationEnd ");
                    // The listener detaches itself on end so the next play can attach it again,
                    // and it leaves the view on the last frame by setting progress to 1.
                    lottieIcon.removeAnimatorListener(animatorListener);
                    lottieIcon.setProgress(1.0f);
                    LogUtils.log(0, "TabView", "动画", "is visible: " + (iconView.getVisibility() == INVISIBLE));
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogUtils.log(0, "TabView", "动画", "onAnimationStart ");
                }
            };
        }

        lottieIcon.addAnimatorListener(animatorListener);
        lottieIcon.playAnimation();

    }

    public void setRedPointVisible(boolean isShow) {
        redPointView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置新消息数
     */
    public void setNewCount(boolean isShow, int newcount) {
        if (isShow) {
            newCountView.setVisibility(View.VISIBLE);
            // Counts above 99 show "99+". The background follows the shown width: 7 uses
            // ms_red_point, 42 uses ms_red_point_2 and 150 uses ms_red_point_3.
            newCountView.setText(newcount > 99 ? "99+" : "" + newcount);
            if (newcount > 99) {
                newCountView.setBackgroundResource(R.drawable.ms_red_point_3);
            } else if (newcount < 10) {
                newCountView.setBackgroundResource(R.drawable.ms_red_point);
            } else {
                newCountView.setBackgroundResource(R.drawable.ms_red_point_2);
            }
        } else {
            newCountView.setVisibility(View.GONE);
        }
        // The count is passed on even when the label is hidden, so the message tab's stored badge
        // also follows a zero count.
        setBadge(newcount);
    }

    /**
     * Maps a menu name to a Lottie asset for yinyuan, message, blog, live and my; any other name
     * gives an empty string, which playTabAnimation treats as no animation. A null name throws in
     * the switch, so callers check for empty names first.
     */
    public String getLottieFileName(String menuName) {
        String lottie;
        switch (menuName) {
            case "yinyuan":
                lottie = "tab_home_lottie_data.json";
                break;
            case "message":
                lottie = "tab_msg_lottie_data.json";
                break;
            case "blog":
                lottie = "tab_dynamic_lottie_data.json";
                break;
            case "live":
                lottie = "tab_live_lottie_data.json";
                break;
            case "my":
                lottie = "tab_me_lottie_data.json";
                break;
            default:
                lottie = "";
                break;
        }
        return lottie;
    }
}
