package com.obdario.nearbylist.contract;

import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.search.UserListView;

/**
 * The nearby list as the view of a user search (the UserListView of NearbySearchPresenter): it
 * takes the presenter and receives the found users.
 */
public interface NearbySearchView extends UserListView {

    /**
     * The search found these users.
     */
    void onSearchResult(SearchUserListResult data);

    @Override
    default void showUserList(SearchUserListResult result) {
        onSearchResult(result);
    }
}
