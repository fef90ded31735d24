package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Runs the search of the "more" search screen on every change of the text: in one user's chat
 * when the screen was opened for a user, else contacts (searchType 1) or chat records (any other
 * type). The clear button shows only while there is text.
 */
class MessageSearchTextWatcher implements TextWatcher {
    private final MessageMoreSearchActivity activity;

    MessageSearchTextWatcher(MessageMoreSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        activity.searching = true;
        if (activity.userId != null && activity.userId.length() > 0) {
            MessageMoreSearchActivity.searchUserMessages(activity, editable);
        } else if (activity.searchType == 1) {
            activity.searchContacts(editable);
        } else {
            activity.searchChatRecords(editable);
        }
    }
}
