/*
 * Bridges two refresh-layout callbacks to MyBlogActivity. Each one enables loading more and
 * requests the blog list. Only b first sets loadedCount to 0, so its request sees a count of zero.
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;

class BlogRefreshListener implements com.scwang.smartrefresh.layout.b.e {

    final MyBlogActivity activity;

    BlogRefreshListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        activity.setLoadMoreEnabled(true);
        activity.requestBlogList();
    }

    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        // The count is reset before the request, so requestBlogList reads zero.
        activity.loadedCount = 0;
        activity.setLoadMoreEnabled(true);
        activity.requestBlogList();
    }
}
