/*
 * View callback for loading notices on a post: onNoticesStart and onNoticesEnd bracket the run,
 * and the post and the notice pages arrive in between.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

public interface BlogNoticeCallback extends BaseView<BlogListContract> {
    void onNoticesStart();

    void onBlogLoaded(BlogEntity blogEntity);

    void onNoticesLoaded(List<BlogNoticeEntity> blogNoticeEntityList, boolean last, int from, long now, boolean isUpdate);

    void onNoticesEnd();
}
