/*
 * Runnable that sends one accostUser request for a blog. It uses the given user's id, the blog id
 * and local id, and the fixed type "blog".
 */
package com.obdario.dynamic.view;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.user.model.UserInfo;

class CommentPostRunnable implements Runnable {

    final UserInfo userInfo;
    final String blogId;
    final String localId;

    CommentPostRunnable(Dynamic_Details_Activity activity, UserInfo userInfo, String blogId, String localId) {
        this.userInfo = userInfo;
        this.blogId = blogId;
        this.localId = localId;
    }

    @Override
    public void run() {
        // userInfo must be non-null here, because getUserid is called on it when the runnable
        // runs.
        ApiRequestFactory.accostUser(userInfo.getUserid(), blogId, localId, "blog");
    }
}
