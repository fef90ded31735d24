/*
 * Holds the target user, the blog and the context for one accost, and starts it. The info task's
 * result flows through AccostTaskListener into AccostInfoCallback, which decides whether to send.
 */
package com.obdario.accost;

import android.content.Context;

import com.obdario.common.asynctask.GetAccostInfoAsyncTask;

public class AccostRequest {
    Context context;
    String userId;
    String blogId;
    String type;

    public AccostRequest(Context context, String userId, String blogId) {
        this.userId = userId;
        this.blogId = blogId;
        this.context = context;
    }

    public void sendAccost(AccostListener listener) {
        AccostInfoCallback callback = new AccostInfoCallback(this, listener);
        GetAccostInfoAsyncTask task =
                new GetAccostInfoAsyncTask(this.userId, this.blogId, new AccostTaskListener(this, callback));
        task.executeTask(new String[]{});
    }

}
