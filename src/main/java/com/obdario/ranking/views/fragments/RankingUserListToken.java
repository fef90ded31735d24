/*
 * A Gson TypeToken whose getType() yields List<RankingUser>, so a JSON array can be parsed into
 * ranking users.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;

class RankingUserListToken extends TypeToken<List<RankingUser>> {
    // Receives the creating instance; it is not used
    RankingUserListToken(Object owner) {}
}
