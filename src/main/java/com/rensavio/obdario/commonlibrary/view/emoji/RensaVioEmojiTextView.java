package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for chat and comment texts: setRensaVioText shows emoji code forms as emoji and
 * applies simple HTML marks (colour, small, line breaks); plain text shows as it is.
 */
public class RensaVioEmojiTextView extends AppCompatTextView {

    public RensaVioEmojiTextView(Context context) {
        super(context);
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRensaVioText(CharSequence text) {
        if (text == null) {
            setText("");
            return;
        }
        String s = EmojiManager.getInstance().convertToText(text.toString());
        if (s.indexOf('<') >= 0 && s.indexOf('>') > s.indexOf('<')) {
            setText(Html.fromHtml(s));
        } else {
            setText(s);
        }
    }
}
