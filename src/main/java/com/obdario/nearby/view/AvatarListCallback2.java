/*
 * Takes the result of the avatar list task and, when errno is 0, puts the returned albums into the
 * header bean of the fragment's detail fragment and redraws the header; errors and nonzero errno
 * are ignored.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.more.asynctask.AvatarListAsyncTask;

class AvatarListCallback2 implements AsyncCallback {//获取头像列表
    final UserInfoFragment2New fragment;

    AvatarListCallback2(UserInfoFragment2New fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast is unchecked, so the task must deliver a non-null AvatarListBean here.
        AvatarListAsyncTask.AvatarListBean newResult = (AvatarListAsyncTask.AvatarListBean) result;
        if (newResult.getErrno() == 0) {
            fragment.detailFragment.headerView.getUserinfoHeaderBean().setPhotos(newResult.getAlbums());
            fragment.detailFragment.headerView.refresh();
        }
    }

    @Override
    public void onError(NetError error) {}
}
