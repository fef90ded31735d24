/*
 * Text watcher on the comment input that controls the send button and the length hint. Any text
 * enables the button, while empty or null text disables it and hides the hint.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iliaohl.R;

/**
 * Dynamic_CommentsList 中 inputEditText 的 TextWatcher，控制发送按钮与文本长度提示。
 */
class CommentsTextWatcher implements TextWatcher {

    final Dynamic_CommentsList list;

    CommentsTextWatcher(Dynamic_CommentsList list) {
        this.list = list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            int mEditCharNum = s.length();
            list.sendButton.setClickable(true);
            list.sendButton.setPressed(true);
            list.sendButton.setBackgroundResource(R.drawable.btn_text_bg);
            // 140 is the fixed limit. For example, 150 characters sets inputLengthState to -10 and
            // shows "-10", while 140 or fewer resets it to 0 and hides the view.
            if (mEditCharNum > 140) {
                list.textLengthView.setVisibility(View.VISIBLE);
                list.inputLengthState = 140 - mEditCharNum;
                list.textLengthView.setText(list.inputLengthState + "");
            } else {
                list.inputLengthState = 0;
                list.textLengthView.setVisibility(View.GONE);
            }
        } else {
            // Null or empty text lands here, so the button stops taking clicks and gets the greyed
            // background.
            list.inputLengthState = 0;
            list.textLengthView.setVisibility(View.GONE);
            list.sendButton.setClickable(false);
            list.sendButton.setPressed(false);
            list.sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
