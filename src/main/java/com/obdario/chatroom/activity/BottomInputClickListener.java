/*
 * Routes taps on the chat room's bottom bar to activity actions, keyed by an integer click type
 * from 0 to 6. Some cases open a panel, fragment or dialog on the activity. The image and red
 * packet cases build a FunctionEntity with a title resource and pass it to onFunctionSelected with
 * index 0. The emoji and red packet cases also read a per-user config flag that defaults to "0".
 * While it reads "0" they write "1" and refresh the bottom red points before going on.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import app.helper.CommonHelper;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.common.util.MiscUtils;

/**
 * Handles clicks on the buttons of the chat room's bottom input bar.
 */
class BottomInputClickListener implements ChatBottomInputView.OnBottomClickListener {

    final ChatRoomChatActivity activity;

    BottomInputClickListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int clickType, boolean isSelected) {
        switch (clickType) {
            case 0: {
                MiscUtils.hideSoftKeyboard(activity, activity.inputEdit);
                // The gift fragment is posted on the edit view with a 100 ms delay, so it opens
                // after the keyboard hide request rather than in the same pass.
                activity.inputEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.showGiftFragment(null, null, null);
                    }
                }, 100L);
                break;
            }
            case 1: {
                FunctionEntity function = new FunctionEntity();
                function.titleResId = R.string.phone;
                break;
            }
            case 2: {
                FunctionEntity function = new FunctionEntity();
                function.titleResId = R.string.image;
                // The image and red packet buttons both call onFunctionSelected with index 0; only
                // the title resource differs between the two calls.
                activity.onFunctionSelected(0, function);
                break;
            }
            case 3: {
                // isMuted takes the button's selected state, so deselecting the button sets it
                // back to false.
                activity.isMuted = isSelected;
                // The red point is cleared only the first time the panel is opened
                if (isSelected && "0".equals(ConfigManager.getInstance().getString(
                        CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_")
                                .append(UserSession.getInstance().getUserId())
                                .toString(), "0"))) {
                    ConfigManager config = ConfigManager.getInstance();
                    CommonHelper.putConfigValue(
                            CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_"), config, "1");
                    activity.refreshBottomRedPoints();
                }
                ChatRoomChatActivity.toggleEmojiPanel(activity, isSelected);
                break;
            }
            case 4: {
                activity.switchInputPanel(isSelected);
                break;
            }
            case 5: {
                // Unlike the emoji case, this red point check does not depend on isSelected, so it
                // runs on every tap until the stored flag stops reading "0".
                if ("0".equals(ConfigManager.getInstance().getString(
                        CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_")
                                .append(UserSession.getInstance().getUserId())
                                .toString(), "0"))) {
                    ConfigManager config = ConfigManager.getInstance();
                    CommonHelper.putConfigValue(
                            CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_"), config, "1");
                    activity.refreshBottomRedPoints();
                }
                FunctionEntity function = new FunctionEntity();
                function.titleResId = R.string.redpacket;
                activity.onFunctionSelected(0, function);
                break;
            }
            case 6: {
                activity.showAirDropDialog();
                break;
            }
            // Unknown click types are ignored.
            default:
                break;
        }
    }
}
