/*
 * Records the heights of the emoji and function panels. The emoji height comes from a dimension
 * resource, and the function height is a fixed 203 dp converted to pixels.
 * BottomInputClickListener applies these heights when it opens either panel.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;

/**
 * 记录表情面板和功能面板的高度
 *
 */
class InitPanelHeightRunnable implements Runnable {

    final NewChatActivity activity;

    InitPanelHeightRunnable(NewChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.log("NewChatActivity", "bottomHeight:" + activity.bottomLayout.getHeight());
        activity.emojiPanelHeight = (int) activity.getResources().getDimension(R.dimen.common_emoji_pannel_height);
        activity.functionPanelHeight = DensityUtil.dip2px(AppContext.context, 203f);
    }
}
