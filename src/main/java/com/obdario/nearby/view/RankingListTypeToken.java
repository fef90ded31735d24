/*
 * Gson TypeToken that captures ArrayList<RankingListType>, so JSON can be parsed into that generic
 * list.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;

class RankingListTypeToken extends TypeToken<ArrayList<RankingListType>> {
    RankingListTypeToken(YinYuan2Activity activity) { }
}
