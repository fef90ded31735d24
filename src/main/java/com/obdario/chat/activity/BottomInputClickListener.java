/*
 * Routes taps on the chat screen's bottom input bar to actions on the owning NewChatActivity,
 * choosing the action by button index. Gift, image and phone hand off to the activity straight
 * away. Emoji and more toggle a bottom panel: when isShow is true they size the panel, show the
 * matching fragment and hide the soft keyboard, and when false they bring the keyboard back. Both
 * panel cases then call updateBottomPanelState(true). The input field, the panel helper and the
 * panel heights all live on the activity.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.iliaohl.R;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.common.util.MiscUtils;
import com.obdario.emoji.manager.EmojiPanelManager;

/**
 * 聊天页底部输入栏按钮点击处理
 *
 */

class BottomInputClickListener implements ChatBottomInputView.OnBottomClickListener {

    /**
     * Set once in the constructor; every branch reads its fields or calls its methods.
     */
    final NewChatActivity activity;

    BottomInputClickListener(NewChatActivity activity) {
        this.activity = activity;
    }

    /**
     * isShow is read only by the emoji and more branches. The other indices act the same whether
     * it is true or false.
     */
    @Override
    public void onClick(View view, int index, boolean isShow) {
        // Index 0 is gift, 1 is phone, 2 is image, 3 is emoji and 4 is more. Any other index does
        // nothing.
        switch (index) {
            case 0:
                // Hiding the keyboard is posted, so it runs after the gift panel is shown below.
                activity.inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        MiscUtils.hideSoftKeyboard(activity, activity.inputEditText);
                    }
                });
                activity.showGiftPanel();
                break;
            case 2://图片
                // Image and phone both call onFunctionItemClick with position 0, so the title
                // resource is the only thing that differs between the two calls.
                FunctionEntity bean = new FunctionEntity();
                bean.titleResId = R.string.image;
                activity.onFunctionItemClick(0, bean);
                break;
            case 1:
                FunctionEntity bean0 = new FunctionEntity();
                bean0.titleResId = R.string.phone;
                activity.onFunctionItemClick(0, bean0);
                break;
            case 3://表情
                if (isShow) {
                    // The emoji red dot is tracked per user id. A stored "0", which is also the
                    // default when nothing is stored, means it is still unseen. The first opening
                    // writes "1" and refreshes the dot, and later openings skip this block.
                    if ("0".equals(ConfigManager.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(),
                            "0"))) {
                        ConfigManager.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserSession.getInstance().getUserId(),
                                "1");
                        activity.refreshEmojiRedPoint();
                    }
                    // The height is applied before the emoji fragment is shown and the keyboard
                    // hidden. emojiPanelHeight is the value InitPanelHeightRunnable records.
                    activity.keyboardPanelHelper.setPanelHeight(activity.emojiPanelHeight);
                    NewChatActivity.showBottomFragment(activity, EmojiFragment.class);
                    MiscUtils.hideSoftKeyboard(activity, activity.inputEditText);

                    activity.prepareBottomPanel();
                    activity.bottomPanelLayout.setVisibility(View.VISIBLE);
                    EmojiPanelManager.getInstance().onEmojiPanelShown();
                } else {
                    MiscUtils.showSoftKeyboard(activity, activity.inputEditText);
                }
                activity.updateBottomPanelState(true);
                break;
            case 4://更多
                if (isShow) {
                    // In this branch the panel is made visible before its height is set and the
                    // function fragment is shown, the reverse of the emoji branch order.
                    activity.prepareBottomPanel();
                    activity.bottomPanelLayout.setVisibility(View.VISIBLE);
                    activity.keyboardPanelHelper.setPanelHeight(activity.functionPanelHeight);
                    NewChatActivity.showBottomFragment(activity, FunctionPanelFragment.class);
                    MiscUtils.hideSoftKeyboard(activity, activity.inputEditText);
                } else {
                    MiscUtils.showSoftKeyboard(activity, activity.inputEditText);
                }
                activity.updateBottomPanelState(true);
                
                break;
        }
    }
}
