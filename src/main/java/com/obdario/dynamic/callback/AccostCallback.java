/*
 * View callback for accost requests on a post and for a single post's result.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;

public interface AccostCallback extends BaseView<BlogListContract> {

    void onAccostSucceeded(AccostInfo accostInfo, String blogUserId, String isfollow);

    /**
     * A failure carries the post id, while a success carries the post author's id and follow flag.
     */
    void onAccostFailed(AccostInfo accostInfo, String blogId, String error);

    void onBlogResult(String error, BlogEntity blog, int type);
}
