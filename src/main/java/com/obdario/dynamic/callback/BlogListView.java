/*
 * Feed view callback that carries AccostCallback's accost and single-post results, plus invite,
 * banner and network-error results.
 */
package com.obdario.dynamic.callback;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;

public interface BlogListView extends BaseView<BlogListContract> {

    void onAccostSucceeded(AccostInfo accostInfo, String blogUserId, String isfollow);

    void onAccostFailed(AccostInfo accostInfo, String blogId, String error);

    void onBlogResult(String error, BlogEntity blog, int type);

    void onInviteLoaded(DynamicInviteResult inviteResult);

    /**
     * Banner results arrive with an error string and invite results without one; network failures
     * come separately through onError.
     */
    void onBannerLoaded(String error, DynamicBannerResult bannerResult);

    void onError(NetError error);
}
