/*
 * A Gson TypeToken whose getType() yields List<LoveRankingUser>, which lets Gson parse a JSON
 * array into typed elements.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.LoveRankingUser;

import java.util.List;

class LoveRankingUserPageToken extends TypeToken<List<LoveRankingUser>> {
    // Receives the creating instance; it is not used
    LoveRankingUserPageToken(Object owner) {}
}
