package com.obdario.chat.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.GameListBean.GameListBeanData.GameListItem;

import java.util.List;

/**
 * The cached game list (KEY_GAME_LIST): a JSON array of GameListItem.
 */
class GameListTypeToken extends TypeToken<List<GameListItem>> {

    GameListTypeToken(GameListActivity activity) {
    }
}
