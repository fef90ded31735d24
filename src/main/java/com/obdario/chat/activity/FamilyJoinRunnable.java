/*
 * Sends the activity's pending family text as a chat message. If the current user belongs to a
 * family with a non-empty id, it also starts a family invite task for that family and the peer in
 * chatUserId.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyInviteAsyncTask;

    class FamilyJoinRunnable implements Runnable {

        final NewChatActivity activity;

        FamilyJoinRunnable(NewChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(activity.pendingFamilyText)) {
                activity.sendText(activity.pendingFamilyText);
                if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
                    new FamilyInviteAsyncTask(activity).executeTask(new String[]{ApplicationBase.getUserInfo().getFamily().getId(), NewChatActivity.chatUserId});
                    // The pending text is cleared only inside this branch. Without a family id it
                    // stays set, and another run would send it again.
                    activity.pendingFamilyText = "";
                }
            }
        }
    }
