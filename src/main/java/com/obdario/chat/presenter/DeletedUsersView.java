/*
 * Callbacks for the deleted-user list: ChatPresenter.deleteUsers sends the server's deleted ids to
 * showDeletedUsers and sends failures to showNetError, which shows a toast only for a non-empty
 * message.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.List;

public interface DeletedUsersView extends BaseView<GiftPresenter> {
    void showDeletedUsers(List<String> delList);

    /** A request failed: shows the error's text to the user. */
    default void showNetError(com.rensavio.android.sdk.net.NetError error) {
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            com.rensavio.android.sdk.util.toast.ToastUtils.show(error.getMessage());
        }
    }
}
