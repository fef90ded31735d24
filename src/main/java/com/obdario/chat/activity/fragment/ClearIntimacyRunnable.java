package com.obdario.chat.activity.fragment;

import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;

/**
 * Clears, off the main thread, the low-intimacy conversations the server's filter allows.
 */
class ClearIntimacyRunnable implements Runnable {
    private final RecentMsgFragment fragment;
    private final FilterClearMessageListAsyncTask.FilterClearMessageBean bean;

    ClearIntimacyRunnable(RecentMsgFragment fragment, FilterClearMessageListAsyncTask.FilterClearMessageBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void run() {
        fragment.handleClearIntimacy(bean);
    }
}
