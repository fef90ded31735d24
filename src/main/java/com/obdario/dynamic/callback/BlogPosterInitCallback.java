/*
 * View callback that receives only the BlogPosterInitEntity, without poster pages.
 */
package com.obdario.dynamic.callback;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

public interface BlogPosterInitCallback extends BaseView<BlogListContract> {

    void onPosterInitLoaded(BlogPosterInitEntity blogPosterInitEntity);
}
