package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * Gson type of the dynamics tab list stored under the pref dynamiclist_type.
 */
class TabListTypeToken extends TypeToken<List<RankingListType>> {
    TabListTypeToken(DynamicListActivity activity) {
    }
}
