package com.obdario.discover.view.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;

import java.util.List;

/**
 * The right part of a discover row: a line of text (chat room, family), the avatar of the newest
 * followed post with its red dot, or the avatars of a ranking's top users. reset/resetView clear
 * it before each bind, as the rows are recycled.
 */
public class DiscoverSubView extends LinearLayout {
    private static final int MAX_AVATARS = 3;
    private final TextView descView;
    private final LinearLayout avatarLayout;
    private final View redDotView;

    public DiscoverSubView(Context context) {
        this(context, null);
    }

    public DiscoverSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        descView = new TextView(context);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        avatarLayout = new LinearLayout(context);
        avatarLayout.setOrientation(HORIZONTAL);
        addView(avatarLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        redDotView = new View(context);
        int dot = dp(6);
        addView(redDotView, new LayoutParams(dot, dot));
        redDotView.setBackgroundColor(0xFFFA614A);
        resetView();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Hides everything.
     */
    public void resetView() {
        descView.setText("");
        descView.setVisibility(GONE);
        avatarLayout.removeAllViews();
        avatarLayout.setVisibility(GONE);
        redDotView.setVisibility(GONE);
    }

    /**
     * Same as resetView, before a ranking page is bound.
     */
    public void reset() {
        resetView();
    }

    /**
     * Shows a line of text; simple font markup (colours) is allowed.
     */
    public void setTv_desc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
            return;
        }
        descView.setVisibility(VISIBLE);
        descView.setText(Html.fromHtml(desc));
    }

    /**
     * Shows the avatar of the newest followed post, with the red dot while it is unseen.
     */
    public void setFl_avatarData(ConcernedDPInfoBean info) {
        if (info == null || TextUtils.isEmpty(info.getAvatar())) {
            return;
        }
        avatarLayout.removeAllViews();
        avatarLayout.setVisibility(VISIBLE);
        addAvatar(info.getAvatar());
        redDotView.setVisibility(info.isShowRedDot() ? VISIBLE : GONE);
    }

    /**
     * Shows the family entry's sub text with its icon.
     */
    public void setFamilyData(DiscoverBean.DiscoverDataBean item) {
        if (item == null) {
            return;
        }
        setTv_desc(item.getSubtext());
        if (!TextUtils.isEmpty(item.getSubicon())) {
            avatarLayout.removeAllViews();
            avatarLayout.setVisibility(VISIBLE);
            addAvatar(item.getSubicon());
        }
    }

    /**
     * Shows the avatars of a ranking's top users (at most three).
     */
    public void setRankList(List<RanklistTop3Bean.RankUserBean> users) {
        avatarLayout.removeAllViews();
        if (users == null || users.isEmpty()) {
            avatarLayout.setVisibility(GONE);
            return;
        }
        avatarLayout.setVisibility(VISIBLE);
        for (int i = 0; i < users.size() && i < MAX_AVATARS; i++) {
            addAvatar(users.get(i).getAvatar());
        }
    }

    private void addAvatar(String url) {
        ImageView avatar = new ImageView(getContext());
        LayoutParams params = new LayoutParams(dp(28), dp(28));
        params.leftMargin = dp(4);
        avatarLayout.addView(avatar, params);
        ImageLoader2.getInstance().displayImage(getContext(), url, avatar, ImageLoader2.CIRCLECROP);
    }
}
