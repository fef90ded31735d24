/*
 * Gson TypeToken for ArrayList<WatchEntity>, used to parse JSON lists; the activity argument is
 * not kept.
 */
package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

class WatchListType extends TypeToken<ArrayList<WatchEntity>> {
    WatchListType(WatchActivity watchActivity) {
    }
}
