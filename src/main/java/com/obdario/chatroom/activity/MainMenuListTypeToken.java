/*
 * Gson type token for ArrayList<MainMenuInfo2>; the constructor ignores its activity argument.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.MainMenuInfo2;

import java.util.ArrayList;

/**
 * MainMenuInfo2列表的类型
 */
class MainMenuListTypeToken extends TypeToken<ArrayList<MainMenuInfo2>> {

    MainMenuListTypeToken(ChatRoomListActivity activity) {
    }
}
