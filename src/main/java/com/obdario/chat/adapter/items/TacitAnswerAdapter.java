/*
 * Binds a tacit-answer chat row. It picks the right- or left-side layout for sent or received
 * messages and shows the content text from the message's kits info.
 */
package com.obdario.chat.adapter.items;

import android.view.View;

import app.helper.GiftCheckHelper;

import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.ChatHolder;
import com.obdario.chat.adapter.holder.TacitAnswerHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.common.interfaces.ChatPanelCallback;

public class TacitAnswerAdapter extends BaseChatAdapter {
    public TacitAnswerAdapter(ChatPanelCallback chatPanelCallback) {
        super(chatPanelCallback);
    }

    @Override
    public TacitAnswerHolder createViewHolder(View view, boolean isSend) {
        return new TacitAnswerHolder(view, isSend, isSend ? R.layout.item_chat_tacit_answer_right : R.layout.item_chat_tacit_answer_left);
    }

    @Override
    public void bindViewHolder(ChatHolder chatHolder, ChatMessage chatMessage, int position) {
        // The cast relies on createViewHolder building a TacitAnswerHolder for this adapter.
        bindTacitAnswer((TacitAnswerHolder) chatHolder, chatMessage);
    }

    public void bindTacitAnswer(TacitAnswerHolder tacitAnswerHolder, ChatMessage chatMessage) {
        KitsInfoEntity kitsInfoEntity;
        // Text is set only when both checks pass. Otherwise contentText is cleared so the
        // recycled holder shows nothing from an earlier message.
        if (GiftCheckHelper.isTacitAnswer(chatMessage) && (kitsInfoEntity = GiftCheckHelper.getKitsInfo(chatMessage)) != null) {
            tacitAnswerHolder.contentText.setText(kitsInfoEntity.getContent());
        } else {
            tacitAnswerHolder.contentText.setText("");
        }
    }
}
