package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.AtMeBean;

import java.util.ArrayList;

/**
 * Type token for parsing @ me list JSON.
 */
class AtMeListToken extends TypeToken<ArrayList<AtMeBean>> {
    AtMeListToken(ChatRoomChatActivity activity) {
    }
}
