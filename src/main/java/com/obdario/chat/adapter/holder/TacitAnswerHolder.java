package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The row of a tacit-answer (true words) message: the answer's text.
 */
public class TacitAnswerHolder extends ChatHolder {

    public final TextView contentText;

    public TacitAnswerHolder(View view, boolean isSend, int contentLayout) {
        super(view, isSend, contentLayout);
        contentText = (TextView) find(R.id.tv_tacit_answer);
    }
}
