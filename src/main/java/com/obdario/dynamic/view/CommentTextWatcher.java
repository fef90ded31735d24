/*
 * Watches the comment input of Dynamic_Details_Activity and keeps the send button and the
 * activity's overLimitCount in step with the text. On each change it hides the send button for
 * blank input and rewrites typed emoji codes into their replaced form. Otherwise it shows the
 * button and records how far the raw length runs past 140 characters.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;

/**
 * 代码抽取自 Dynamic_Details_Activity
 */
class CommentTextWatcher implements TextWatcher {
    final Dynamic_Details_Activity activity;

    CommentTextWatcher(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String etInput = s.toString().trim();


        if (AppHelper.isEmpty(etInput)) {
            activity.sendButton.setVisibility(View.GONE);
        } else {
            // setText fires this watcher again with the replaced text; moving the selection to its
            // end keeps the cursor after the inserted emoji instead of at the start.
            if (EmojiManager.getInstance().containsEmojiCode(etInput)) {
                String emojiInput = EmojiManager.getInstance().replaceEmojiCode(etInput);
                activity.commentEdit.setText(emojiInput);
                activity.commentEdit.setSelection(emojiInput.length());
            } else {
                bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(activity.commentEdit, 0.0F);
                if (AppHelper.isEmpty(s.toString().trim())) {
                    activity.sendButton.setVisibility(View.GONE);
                } else {
                    // Length counts the untrimmed text, spaces included. Example: 150 characters
                    // gives overLimitCount = 140 - 150 = -10, while 140 or fewer gives 0.
                    int statusNum = s.length();

                    if (statusNum > 140) {
                        activity.overLimitCount = 140 - statusNum;
                    } else {
                        activity.overLimitCount = 0;
                    }
                    activity.sendButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
