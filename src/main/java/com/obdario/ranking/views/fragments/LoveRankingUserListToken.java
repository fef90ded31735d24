/*
 * A Gson TypeToken whose getType() yields List<LoveRankingUser>, so that JSON arrays parse into
 * typed lists.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.LoveRankingUser;

import java.util.List;

class LoveRankingUserListToken extends TypeToken<List<LoveRankingUser>> {
    LoveRankingUserListToken(LoveRankingListFragment fragment) {}
}
