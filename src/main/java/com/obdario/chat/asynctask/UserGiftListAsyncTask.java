package com.obdario.chat.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * The gift list of a user's profile page: the same request and result as GiftListAsyncTask.
 */
public class UserGiftListAsyncTask extends GiftListAsyncTask {

    public UserGiftListAsyncTask(ResultCallback callback, int flag, String from) {
        super(callback, flag, from);
    }
}
