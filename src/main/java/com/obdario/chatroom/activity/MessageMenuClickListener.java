/*
 * Handles the long-press menu on a chat message. Menu 1 collects the message's image as an
 * expression, and menu 2 forwards the message through GiftCheckHelper.
 */
package com.obdario.chatroom.activity;

import android.text.TextUtils;
import android.view.View;

import app.helper.GiftCheckHelper;

import com.rensavio.android.data.callback.RequestCallback;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.util.ToastUtil;
import com.obdario.emoji.manager.EmojiManager;

/**
 * 长按列表消息
 **/
class MessageMenuClickListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
    /**
     * Message whose menu was opened; its user extension decides which collect call is used.
     */
    private final ChatMessage message;
    /**
     * Room id passed to collectEmoji for images stored by id.
     */
    private final String roomId;
    private final ChatRoomChatActivity activity;

    MessageMenuClickListener(ChatRoomChatActivity activity, ChatMessage message, String roomId) {
        this.activity = activity;
        this.message = message;
        this.roomId = roomId;
    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean entity) {
        switch (entity.getMenuId()) {
            case 1:
                // Without a user extension there is nothing to collect, so a toast is shown and
                // the click ends.
                if (null == message.getUserExt()) {
                    ToastUtils.showToast("");
                    return;
                }
                // Image type 2 is collected by image id and md5 within the room. Image type 1 is
                // collected by its URL, and only when that URL is non-empty. Any other type does
                // nothing.
                if (message.getUserExt().getImage_type() == 2) {
                    String image_id = message.getUserExt().getImage_id();
                    String image_md5 = message.getUserExt().getImage_md5();
                    EmojiManager.getInstance().collectEmoji(roomId
                            , image_id
                            , image_md5
                            , new RequestCallback() {

                                @Override
                                public void onSuccess(Object data) {
                                    // The callback result is cast to ExpressionImageInfo but not
                                    // used further; success is only shown as an icon toast.
                                    ExpressionImageInfo info = (ExpressionImageInfo) data;
                                    ToastUtil.showWithIcon(AppContext.context
                                            , AppContext.context.getResources().getString(R.string.express_collection_succes)
                                            , R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onFailure(NetError error) {
                                    // Error code 104 opens the activity's express-max dialog; any
                                    // other error shows its message.
                                    if (error.getCode() == 104) {
                                        activity.showExpressMaxDialog();
                                    } else {
                                        ToastUtils.showToast(error.getMessage());
                                    }

                                }
                            });
                } else if (message.getUserExt().getImage_type() == 1
                        && !TextUtils.isEmpty(message.getUserExt().getImage_url())) {
                    // Same flow as the type-2 case, with the same success toast and error
                    // handling, but collected by URL.
                    EmojiManager.getInstance().collectEmojiUrl(
                            message.getUserExt().getImage_url()
                            , new RequestCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ExpressionImageInfo info = (ExpressionImageInfo) data;
                                    ToastUtil.showWithIcon(AppContext.context
                                            , AppContext.context.getResources().getString(R.string.express_collection_succes)
                                            , R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onFailure(NetError error) {
                                    if (error.getCode() == 104) {
                                        activity.showExpressMaxDialog();
                                    } else {
                                        ToastUtils.showToast(error.getMessage());
                                    }

                                }
                            });
                }

                break;
            case 2:
                // Forwarding is delegated entirely to GiftCheckHelper with the activity and the
                // message.
                GiftCheckHelper.forward(activity, message);
                break;
        }
    }
}
