/*
 * Subclassing TypeToken keeps List<RankingListType> available at runtime so Gson can deserialize
 * it.
 */
package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

class BlogRankingTypeToken extends TypeToken<List<RankingListType>> {

    BlogRankingTypeToken(DynamicListActivity activity) {
    }
}
