package com.obdario.dynamic.callback;

import android.content.Context;
import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.task.DynamicBannerTask;
import com.obdario.dynamic.task.DynamicLocationTask;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.noble.ShareMessage;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the dynamics screens (feed pages, place picker): nearby places for a position,
 * accosting a post's author, opening a chat with him, sharing a post. Results go back to the view
 * through the callback interface it implements (DynamicPositionCallback, AccostCallback); a page's
 * top banners go to a BlogListView.
 */
public class BlogListPresenter implements BlogListContract {

    private BaseView<BlogListContract> view;

    /**
     * Binds to the view and hands itself over with setPresenter.
     */
    public BlogListPresenter(BaseView<BlogListContract> view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Asks the server for the places near a position; the list goes to onSuccess of a
     * DynamicPositionCallback view, a failure to its onFailure.
     */
    public void requestPoiList(String longitude, String latitude) {
        new DynamicLocationTask(longitude, latitude, new AsyncCallback<DynamicLocationResult>() {
            @Override
            public void onResult(DynamicLocationResult result) {
                if (!(view instanceof DynamicPositionCallback)) {
                    return;
                }
                List<DynamicPositionEntity> places = result == null || result.getData() == null
                        ? new ArrayList<DynamicPositionEntity>() : result.getData();
                ((DynamicPositionCallback) view).onSuccess(places);
            }

            @Override
            public void onError(NetError error) {
                if (view instanceof DynamicPositionCallback) {
                    ((DynamicPositionCallback) view).onFailure(error);
                }
            }
        }).executeTask((Object[]) new String[0]);
    }

    /**
     * Asks the server for the top banners of a dynamics page; they go to onBannerLoaded of a
     * BlogListView view.
     */
    public void requestBanner(String bannerType) {
        new DynamicBannerTask(bannerType, new AsyncCallback<DynamicBannerResult>() {
            @Override
            public void onResult(DynamicBannerResult result) {
                if (view instanceof BlogListView) {
                    ((BlogListView) view).onBannerLoaded(null, result);
                }
            }
        }).executeTask((Object[]) new String[0]);
    }

    /**
     * Accosts the author of a post; an AccostCallback view hears whether it went through.
     */
    public void accostBlogUser(final String userId, final String blogId) {
        new AccostTask(new AsyncCallback<AccostInfo>() {
            @Override
            public void onResult(AccostInfo accostInfo) {
                if (!(view instanceof AccostCallback)) {
                    return;
                }
                if (accostInfo != null) {
                    ((AccostCallback) view).onAccostSucceeded(accostInfo, userId, "");
                } else {
                    ((AccostCallback) view).onAccostFailed(null, blogId, "搭讪失败");
                }
            }

            @Override
            public void onError(NetError error) {
                if (view instanceof AccostCallback) {
                    ((AccostCallback) view).onAccostFailed(null, blogId, error == null ? "" : error.getMessage());
                }
            }
        }).executeTask(new String[]{userId, blogId, "", "blog"});
    }

    /**
     * Opens the chat with the author of a post.
     */
    public void openUserChat(String userId) {
        Context context = ApplicationBase.appContext;
        context.startActivity(new Intent(context, NewChatActivity.class)
                .putExtra("userid", userId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the share panel for a post (its share card from the server).
     */
    public void shareBlog(BlogEntity blogEntity, int position) {
        if (blogEntity == null || blogEntity.getShare() == null) {
            return;
        }
        ShareEntity shareEntity = blogEntity.getShare();
        shareEntity.setBlog_id(blogEntity.getId());
        BlogShareView.shareMessage = new ShareMessage();
        BlogShareView.shareMessage.setUserId(blogEntity.getUserid());
        BlogShareView.shareMessage.setSourceName(BlogListPresenter.class.getName());
        Context context = ApplicationBase.appContext;
        context.startActivity(new Intent(context, BlogShareView.class)
                .putExtra("fromView", "blog")
                .putExtra("blogEntity", shareEntity)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void detachView() {
        detach();
    }
}
