/*
 * Async callback for UserInfoDetailFragment3 that stores a fetched avatar list on the header bean
 * and reloads the header's avatars.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.more.asynctask.AvatarListAsyncTask;

/**
 * UserInfoDetailFragment3 中获取头像列表的异步回调。
 */
class UserInfoDetailFragment3AvatarCallback implements AsyncCallback {
    final UserInfoDetailFragment3 fragment;

    UserInfoDetailFragment3AvatarCallback(UserInfoDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        AvatarListAsyncTask.AvatarListBean albumInfo = (AvatarListAsyncTask.AvatarListBean) obj;
        // Only errno 0 updates the header. A nonzero errno or a network error (onError is empty)
        // keeps the previous photos.
        if (albumInfo.getErrno() == 0) {
            this.fragment.headerView.getUserinfoHeaderBean().setPhotos(albumInfo.getAlbums());
            this.fragment.headerView.loadAvatars();
        }
    }

    @Override
    public void onError(NetError netError) {
    }
}
