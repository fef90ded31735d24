/*
 * Gson type token for List<String>, which GameJoinTask uses to decode avatar_list.
 */
package com.obdario.game.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AvatarListTypeToken extends TypeToken<List<String>> {
    AvatarListTypeToken(GameJoinTask gameJoinTask) {
    }
}
