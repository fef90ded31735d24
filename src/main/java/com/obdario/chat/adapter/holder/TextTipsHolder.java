package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

/**
 * The row of a system tip in a chat: its date header and the tip's text.
 */
public class TextTipsHolder {

    public final TextView dateText;
    public final RensaVioEmojiTextView tipsText;

    public TextTipsHolder(View view) {
        dateText = (TextView) view.findViewById(R.id.tv_date);
        tipsText = (RensaVioEmojiTextView) view.findViewById(R.id.tv_tips_text);
    }
}
