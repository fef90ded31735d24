/*
 * Shows a tip line at the top of a screen, with an optional action label, and records clicked
 * scheme addresses in ConfigManager. setInfo stores the latest TopTipsData and fills the two text
 * views. Clicks on the inflated content go to a TopTipsClickListener that holds this view.
 * handleSchemeUrl sorts addresses by prefix: six profile-related schemes are saved under one
 * shared key, and any other address only stamps the current time under a second key.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.iliaohl.R;
import com.obdario.nearby.model.TopTipsData;

/**
 * 顶部提示布局
 */

public class TopTipsView extends RelativeLayout {

    private RensaVioEmojiTextView messageView;
    private RensaVioEmojiTextView actionView;

    Context context;  //上下文

    public TopTipsView(Context context) {
        this(context, null);
    }

    public TopTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // With this as the root the layout is attached directly and this same view is returned, so
        // the listener set below covers the whole tip area.
        View view = inflate(context, R.layout.nearby_top_tips_view, this);

        actionView = (RensaVioEmojiTextView) view.findViewById(R.id.textViewAction);
        messageView = (RensaVioEmojiTextView) view.findViewById(R.id.textViewMsg);

        // 内部流程：点击该区域时是否可跳转处理
        view.setOnClickListener(new TopTipsClickListener(this));
    }

    /**
     * Holds the last non-null data passed to setInfo and stays null until the first such call; it
     * is package-visible, so other classes in this package can read it.
     */
    TopTipsData info;

    public void setInfo(TopTipsData info){

        // A null argument is ignored, which leaves both the stored data and the texts from the
        // previous call unchanged.
        if (info == null) return;

        this.info = info;

        messageView.setRensaVioText(info.getDesc());

        // The action label is shown only when the button text is non-empty; a null or empty
        // button_desc hides it with GONE.
        if (AppHelper.isNotEmpty(info.getButton_desc())) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setRensaVioText(info.getButton_desc());
        } else {
            actionView.setVisibility(View.GONE);
        }

    }


    /**
     * 记录最近一次点击的跳转地址
     *
     * @param schemeUrl
     */
    final void handleSchemeUrl(String schemeUrl) {

        // 编辑资料
        if (schemeUrl.startsWith("obdario://setinfo")) {

            {
                // schemeUrl must not be null, because the first startsWith would throw a
                // NullPointerException. Each matching branch saves schemeUrl itself under the key
                // built from nearby_KEY_SET_INFO_CLICK_LAST_TAG and then returns, so at most one
                // branch runs and the time stamp at the end is not written.
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }


            return;
        }

        // 职业信息
        if (schemeUrl.startsWith("obdario://setjob")) {

            {
                // This branch uses the same key as the first one, so a later matching click
                // overwrites whichever scheme was saved before.
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }

            return;
        }

        // 签名
        if (schemeUrl.startsWith("obdario://text_signature")) {

            {
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }

            return;
        }

        // 头像审核
        if (schemeUrl.startsWith("obdario://avatar_verify")) {

            {
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }

            return;
        }


        // 个人资料认证
        if (schemeUrl.startsWith("obdario://userverify")) {

            {
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }

            return;
        }


        // 教育修改
        if (schemeUrl.startsWith("obdario://setuniversity")) {

            // 保存教育修改标志
            {
                // Like the branches above, the education scheme is saved under the shared tag key,
                // not under a key of its own.
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TAG = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TAG");
                CommonHelper.saveSchemeToConfig(KEY_SET_INFO_CLICK_LAST_TAG, configure, schemeUrl);
            }

            return;
        }


        // 其他跳转地址只记录点击时间
        {
            //保存时间戳
            {
                // Reached only when none of the six prefixes match. The address itself is not
                // saved; only System.currentTimeMillis() is written with putLong under the key
                // built from the LAST_TIME name.
                ConfigManager configure = ConfigManager.getInstance();
                StringBuilder KEY_SET_INFO_CLICK_LAST_TIME = CommonHelper.newBuilderFrom("nearby_KEY_SET_INFO_CLICK_LAST_TIME");
                configure.putLong(CommonHelper.buildKey(KEY_SET_INFO_CLICK_LAST_TIME), System.currentTimeMillis());
            }

            return;
        }



    }

}
