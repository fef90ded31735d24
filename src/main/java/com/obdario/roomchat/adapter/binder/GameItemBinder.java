/*
 * Binds a chat-room game message to its row. The game comes from the message's UserExt: a dice
 * value is put into a string resource as it stands, and a finger-guess value is parsed and used as
 * an index into a string array.
 */
package com.obdario.roomchat.adapter.binder;

import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.live.entity.UserExt;

/**
 * A dice roll (game type "1", value 1 to 6) or a finger guess (type "2", value 1 rock, 2
 * scissors, 3 paper) in a chat room, shown as its result.
 */
public class GameItemBinder extends ItemBinder<ItemViewHolder> {

    public GameItemBinder(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ItemViewHolder createHolder(View itemView, boolean isRight) {
        return new ItemViewHolder(itemView, isRight, R.layout.item_room_game);
    }

    @Override
    public void bind(ItemViewHolder holder, ChatMessage chatMessage, int position) {
        TextView text = (TextView) holder.content.findViewById(R.id.tv_room_game);
        UserExt.Game game = chatMessage.getUserExt() == null ? null : chatMessage.getUserExt().getGame();
        // A message with no UserExt, or a UserExt with no game, hides the whole content view and
        // leaves the text as it was.
        if (game == null) {
            holder.content.setVisibility(View.GONE);
            return;
        }
        // The content is shown again here because a recycled row may have been hidden by an
        // earlier message that had no game.
        holder.content.setVisibility(View.VISIBLE);
        // Any type other than "1" is treated as a finger guess.
        if ("1".equals(game.getType())) {
            text.setText(text.getContext().getString(R.string.room_game_dice, game.getValue()));
        } else {
            String[] hands = text.getContext().getResources().getStringArray(R.array.room_game_hands);
            int value;
            try {
                value = Integer.parseInt(game.getValue());
            } catch (NumberFormatException e) {
                value = 0;
            }
            // The values run from one, so value 2 shows hands[1]. A value of 0 (including an
            // unparseable one), a negative value or one past the array's length leaves the text
            // empty.
            text.setText(value >= 1 && value <= hands.length ? hands[value - 1] : "");
        }
    }
}
