/*
 * View callback for poster data: first a BlogPosterInitEntity, then pages of posters, each with a
 * cursor string.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

import java.util.List;

public interface BlogPosterCallback extends BaseView<BlogListContract> {

    void onPosterInit(BlogPosterInitEntity blogPosterInitEntity);

    void onPostersLoaded(List<BlogPosterEntity> mPosterEntityList, String cursor);
}
