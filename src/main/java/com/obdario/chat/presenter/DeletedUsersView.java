package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.List;

/**
 * delList is the server's answer for the ids passed to deleteUsers.
 */
public interface DeletedUsersView extends BaseView<GiftPresenter> {
    void showDeletedUsers(List<String> delList);
}
