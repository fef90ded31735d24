package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obdario.chat.model.bean.SearchEmptyBean;

import me.drakeet.multitype.Items;

/**
 * Runs the search of the message search screen on every change of the text: contacts first,
 * then chat records, each cut to a preview, or the empty placeholder; an empty text clears the
 * list. The clear button
 * shows only while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    private final MessageSearchActivity activity;

    SearchTextWatcher(MessageSearchActivity activity) {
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
        Items result = new Items();
        if (editable.length() > 0) {
            activity.loading = true;
            activity.addContacts(result, editable);
            activity.addChatRecords(result, editable);
            activity.loading = false;
            if (result.isEmpty()) {
                result.add(new SearchEmptyBean());
            }
        }
        activity.items.clear();
        activity.items.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }
}
