package com.obdario.more.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * The profile page's latest dynamics: the same request and answer as UserBlogListAsyncTask
 * (parameters user id, offset, count; "list" and "count" to onResult).
 */
public class BlogListAsyncTask extends UserBlogListAsyncTask {

    public BlogListAsyncTask(ResultCallback callback, int requestCode) {
        super(callback, requestCode);
    }
}
