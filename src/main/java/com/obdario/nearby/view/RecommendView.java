/*
 * Shows a tappable recommendation card whose picture, title, subtitle and visibility come from the
 * nearlist_button entry of the configuration returned by CommonUtils.getHunlianbaoConf(). The
 * constructors chain to the three-argument one, which inflates the card layout, finds its three
 * child views and then fills them through bindNearlistButton, so the card is already shown or
 * hidden once it is built.
 */
package com.obdario.nearby.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.iliaohl.R;
import com.obdario.common.entity.HunlianbaoConf;
import com.obdario.common.util.CommonUtils;

public class RecommendView extends FrameLayout {

    private LayoutInflater layoutInflater;
    private ImageView avatarImage;
    private TextView nameView;
    private RensaVioEmojiTextView msgView;

    public RecommendView(@NonNull Context context) {
       this(context,null);
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);

        // Inflated with a null parent and then added, so the card content becomes the single child
        // of this FrameLayout and the layout root's own layout params are not applied.
        View view = layoutInflater.inflate(R.layout.view_recommend, null);
        addView(view);

        avatarImage = (ImageView) view.findViewById(R.id.iv_user_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        msgView = (RensaVioEmojiTextView) view.findViewById(R.id.tv_user_msg);

        bindNearlistButton();
    }

    /**
     * Public so callers can re-read the configuration later; each call applies the visibility,
     * texts and click listener again, and the new listener replaces any earlier one.
     */
    public void bindNearlistButton(){
        HunlianbaoConf.NearlistButton nearlist_button = CommonUtils.getHunlianbaoConf().getNearlist_button(); // 配置信息
        // The card is shown only when the entry exists and its show flag is exactly the string
        // "1"; a null flag, "0" or any other value hides the whole card with GONE.
        if( nearlist_button != null && "1".equals(nearlist_button.getIs_show()) ){
            setVisibility(VISIBLE);
            ImageLoader2.getInstance().displayImage(getContext(), AppHelper.nullToEmpty(nearlist_button.getPic()), avatarImage, ImageLoader2.DEFAULT_OPTIONS);

            // Null fields become empty strings before they are displayed, so a partial entry
            // blanks that field instead of passing null on.
            msgView.setText(AppHelper.nullToEmpty(nearlist_button.getSubtitle()));
            nameView.setText(AppHelper.nullToEmpty(nearlist_button.getTitle()));

            setOnClickListener(new OnClickListener() { // 跳转按钮
                @Override
                public void onClick(View view) {
                    // The jump needs an Activity; if the view was built with a non-Activity
                    // context, such as an application context, a tap does nothing.
                    if (RecommendView.this.getContext() instanceof Activity) {
                        CommonUtils.openRecommendAnchor((Activity) RecommendView.this.getContext(), "hunlian");
                    }
                }
            });

        } else {
            setVisibility(GONE);
        }

    }

}
