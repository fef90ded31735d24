package com.obdario.chat.activity.fragment;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.CommonUtils;

import java.util.List;

/**
 * Deletes, off the main thread, the stored accost conversations that timed out without a reply:
 * their list rows and their messages.
 */
class DeleteTimeoutAccostTask implements Runnable {
    private final RecentMsgFragment fragment;
    private final List<RecentMessage> messages;

    DeleteTimeoutAccostTask(RecentMsgFragment fragment, List<RecentMessage> messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        for (RecentMessage message : messages) {
            if (fragment.recentMessageDao != null) {
                fragment.recentMessageDao.deleteByUserId(message.getUserid());
            }
            if (fragment.chatMessageDao != null) {
                CommonUtils.deleteChatMessage(fragment.chatMessageDao, message.getUserid());
            }
        }
    }
}
