package com.obdario.family.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * Gson type of the application tabs: a list of name/title pairs.
 */
class RankingTypeToken extends TypeToken<List<RankingListType>> {
    RankingTypeToken(ApplyListActivity activity) {
    }
}
