/*
 * View contract for nearby search results, which receives a whole SearchUserListResult from a
 * ListBaseView presenter.
 */
package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BaseMvpView;
import com.obdario.nearby.model.bean.SearchUserListResult;

/**
 * Function : 附近-搜索-搜索用户列表 View Interface
 */
public interface UserListView extends BaseMvpView<ListBaseView> {

    void showUserList(SearchUserListResult result);

}
