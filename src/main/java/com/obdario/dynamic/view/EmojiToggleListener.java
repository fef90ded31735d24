/*
 * Switches the comment bar of Dynamic_Details_Activity between the soft keyboard and the emoji
 * panel as a toggle is checked and unchecked. Checking hides the keyboard and, 200 ms later, shows
 * the emoji container and fragment and posts EVENT_CODE_0078. Unchecking hides the panel and
 * brings the keyboard back unless otherClicked is set.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.widget.CompoundButton;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.obdario.common.util.MiscUtils;

/**
 * 代码抽取自 Dynamic_Details_Activity
 */
class EmojiToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Dynamic_Details_Activity activity;

    EmojiToggleListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            MiscUtils.hideSoftKeyboard(activity, activity.commentEdit);
            // The panel is shown through a 200 ms delayed post on commentBar rather than in the
            // same call that hides the keyboard.
            activity.commentBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.emojiContainer.setVisibility(View.VISIBLE);
                    activity.showEmoji(EmojiFragment.class);
                    CommonHelper.postEvent("EVENT_CODE_0078", EventBusHelper.getInstance());
                }
            }, 200);
        } else {
            LogUtils.logMessage(((BaseCommonActivity) activity).TAG, CommonHelper.newBuilderFrom("otherClicked==").append(activity.otherClicked).toString());
            activity.emojiContainer.setVisibility(View.GONE);
            // otherClicked acts as a one-shot flag: when set, the keyboard stays hidden and the
            // flag is reset, so the next uncheck shows the keyboard again.
            if (!activity.otherClicked) {
                MiscUtils.showSoftKeyboard(activity, activity.commentEdit);
            } else {
                activity.otherClicked = false;
            }
        }
    }
}
