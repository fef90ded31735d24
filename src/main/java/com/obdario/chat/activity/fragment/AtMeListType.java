package com.obdario.chat.activity.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.AtMeBean;

import java.util.ArrayList;

/**
 * The stored "@ me" list of the family room (a JSON array of AtMeBean).
 */
class AtMeListType extends TypeToken<ArrayList<AtMeBean>> {

    AtMeListType(RecentMsgFragment fragment) {
    }
}
