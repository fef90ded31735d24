/*
 * Gson TypeToken that captures ArrayList<WatchEntity> so a JSON array can be parsed into watch
 * entries; the activity argument is not kept.
 */
package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

class WatchRecordListType extends TypeToken<ArrayList<WatchEntity>> {
    WatchRecordListType(WatchActivity watchActivity) {
    }
}
