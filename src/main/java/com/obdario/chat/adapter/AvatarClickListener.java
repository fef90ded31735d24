package com.obdario.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.weihua.tools.SharePreferenceHelp;

/**
 * A tap on the round picture of a row opens the profile of the message's sender: the partner for
 * a received message, the user for a sent one. On a voice row the picture is the clip's bubble:
 * the chat screen (the adapter's itemListener) plays the clip, or stops it while it plays.
 */
class AvatarClickListener implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final int position;

    AvatarClickListener(ChatMessageAdapter adapter, ChatMessage message, ChatMessageAdapter.MessageViewHolder holder, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (message.getCommType() == 2) {
            adapter.itemListener.onItemAction(message, position, adapter);
            return;
        }
        Intent intent = new Intent(adapter.context, UserInfoDetailActivity.class);
        intent.putExtra("comefrom", "message");
        if ("send".equals(message.getMsgSendType())) {
            intent.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        } else {
            intent.putExtra("userid", message.getFromUserid());
        }
        adapter.context.startActivity(intent);
    }
}
