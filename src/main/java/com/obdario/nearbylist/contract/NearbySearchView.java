package com.obdario.nearbylist.contract;

import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.search.ListBaseView;

/**
 * The nearby list as the view of a user search: it takes the presenter and receives the found
 * users.
 */
public interface NearbySearchView {

    /**
     * Hands the view the presenter that runs its searches.
     */
    void setPresenter(ListBaseView presenter);

    /**
     * The search found these users.
     */
    void onSearchResult(SearchUserListResult data);
}
