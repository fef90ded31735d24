/*
 * Builds a 48dp title bar in code on RelativeLayout rules that tie views to each other by id. The
 * back icon comes first, then the second left icon beside it. The centred title group holds two
 * avatar slots before the text. On the right, an icon has a second icon and its badge to its left,
 * and a text shares the same right edge. The back icon and the title text are the only parts
 * visible at start. showAvatars and showUser switch the title group between its two looks, and the
 * getters hand out the views for screens to fill.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * The app's title bar: back icon (and a second left icon), a centred title (which can show one
 * user or the two avatars of a couple), a right text and right icons with a badge. All parts but
 * the title start hidden; the screens show the ones they use.
 */
public class CommonTitleView extends RelativeLayout {

    private final ImageView iv_left;
    private final ImageView iv_left2;
    private final TextView tv_title;
    private final TextView tv_right;
    private final ImageView iv_right;
    private final ImageView ivRightSub;
    private final TextView badgeRightIvSub;
    private final LinearLayout ll_title;
    private final ImageView ivLoveStoryAvatar;
    private final ImageView ivLoveStoryAvatarTo;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // h is used both as the bar's minimum height and as the side of each square icon: at
        // density 3 it is 144px.
        int h = dp(48);
        setMinimumHeight(h);

        // Unlike the other icons, the back icon is not set GONE, so it shows from the start.
        iv_left = image(R.id.iv_left);
        iv_left.setImageResource(R.drawable.selector_return_icon);
        LayoutParams leftLp = new LayoutParams(h, h);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(iv_left, leftLp);

        // This icon gets a fresh generated id, since no rule refers to it.
        iv_left2 = image(View.generateViewId());
        iv_left2.setVisibility(GONE);
        LayoutParams left2Lp = new LayoutParams(h, h);
        left2Lp.addRule(RIGHT_OF, R.id.iv_left);
        left2Lp.addRule(CENTER_VERTICAL);
        addView(iv_left2, left2Lp);

        // Children are added in order, so the title text always comes after both avatars,
        // whichever of them are shown.
        ll_title = new LinearLayout(context);
        ll_title.setId(R.id.ll_title);
        ll_title.setOrientation(LinearLayout.HORIZONTAL);
        ll_title.setGravity(Gravity.CENTER_VERTICAL);
        ivLoveStoryAvatar = image(R.id.ivLoveStoryAvatar);
        ivLoveStoryAvatarTo = image(R.id.ivLoveStoryAvatarTo);
        ivLoveStoryAvatar.setVisibility(GONE);
        ivLoveStoryAvatarTo.setVisibility(GONE);
        tv_title = new TextView(context);
        tv_title.setId(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        int avatar = dp(28);
        ll_title.addView(ivLoveStoryAvatar, new LinearLayout.LayoutParams(avatar, avatar));
        ll_title.addView(ivLoveStoryAvatarTo, new LinearLayout.LayoutParams(avatar, avatar));
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6dp margin stays even when both avatars are hidden. Because the group is centred as
        // a whole, a plain title sits 3dp right of the exact centre.
        titleLp.leftMargin = dp(6);
        ll_title.addView(tv_title, titleLp);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar width, not on the space left between the side icons.
        centerLp.addRule(CENTER_IN_PARENT);
        addView(ll_title, centerLp);

        iv_right = image(R.id.iv_right);
        iv_right.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(h, h);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(iv_right, rightLp);

        // The badge rule below refers to this icon through getId(), so the generated id must be
        // set before the badge's rules are made.
        ivRightSub = image(View.generateViewId());
        ivRightSub.setVisibility(GONE);
        LayoutParams subLp = new LayoutParams(h, h);
        subLp.addRule(LEFT_OF, R.id.iv_right);
        subLp.addRule(CENTER_VERTICAL);
        addView(ivRightSub, subLp);

        badgeRightIvSub = new TextView(context);
        badgeRightIvSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeRightIvSub.setTextColor(Color.WHITE);
        badgeRightIvSub.setVisibility(GONE);
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the badge to the sub icon's top-right corner. Added after the icon, the badge is
        // drawn above it.
        badgeLp.addRule(ALIGN_TOP, ivRightSub.getId());
        badgeLp.addRule(ALIGN_RIGHT, ivRightSub.getId());
        addView(badgeRightIvSub, badgeLp);

        tv_right = new TextView(context);
        tv_right.setId(R.id.tv_right);
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setPadding(dp(12), 0, dp(12), 0);
        tv_right.setVisibility(GONE);
        LayoutParams tvRightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        // Takes the same right-edge place as iv_right. Added last, this text is drawn over the
        // icon when both are shown.
        tvRightLp.addRule(ALIGN_PARENT_RIGHT);
        tvRightLp.addRule(CENTER_VERTICAL);
        addView(tv_right, tvRightLp);
    }

    /**
     * Sets the id at creation, so later sibling rules can point to the view. CENTER_INSIDE shrinks
     * large images but never enlarges small ones.
     */
    private ImageView image(int id) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return view;
    }

    /**
     * Truncates toward zero: 6dp at density 1.5 gives 9px, and 28dp at 2.75 gives 77px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The title shows the two avatars of a couple (the author's and the partner's). */
    public void showAvatars(String avatar, String toAvatar) {
        // Shows both avatars and hides the text. Nothing here hides the avatars again; showUser
        // turns off only the second one.
        ivLoveStoryAvatar.setVisibility(VISIBLE);
        ivLoveStoryAvatarTo.setVisibility(VISIBLE);
        tv_title.setVisibility(GONE);
        ImageLoader2.getInstance().displayImage(getContext(), avatar, ivLoveStoryAvatar, ImageLoader2.CIRCLECROP);
        ImageLoader2.getInstance().displayImage(getContext(), toAvatar, ivLoveStoryAvatarTo, ImageLoader2.CIRCLECROP);
    }

    /** The title shows one user: avatar and nickname. */
    public void showUser(String nickname, String avatar) {
        // Turns the partner avatar off and the text on, so this undoes a previous showAvatars.
        ivLoveStoryAvatar.setVisibility(VISIBLE);
        ivLoveStoryAvatarTo.setVisibility(GONE);
        tv_title.setVisibility(VISIBLE);
        tv_title.setText(nickname);
        ImageLoader2.getInstance().displayImage(getContext(), avatar, ivLoveStoryAvatar, ImageLoader2.CIRCLECROP);
    }

    /**
     * The getters return the views themselves, so screens set visibility, text, images and click
     * handling on them directly.
     */
    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_left2() {
        return iv_left2;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_right() {
        return tv_right;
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
}
