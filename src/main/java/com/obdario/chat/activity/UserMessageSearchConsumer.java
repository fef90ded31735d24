package com.obdario.chat.activity;

import io.reactivex.functions.Consumer;
import me.drakeet.multitype.Items;

/**
 * Shows the result of a search in one user's chat on the screen (main thread).
 */
class UserMessageSearchConsumer implements Consumer<Items> {
    private final MessageMoreSearchActivity activity;

    UserMessageSearchConsumer(MessageMoreSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Items result) throws Exception {
        activity.items.clear();
        activity.items.addAll(result);
        activity.adapter.notifyDataSetChanged();
        activity.searching = false;
    }
}
