/*
 * Gson TypeToken that captures ArrayList<MeNavBean>, so Gson can deserialize a list of nav beans
 * with its generic type intact.
 */
package com.obdario.view.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeNavBean;

import java.util.ArrayList;

class MeNavTypeToken extends TypeToken<ArrayList<MeNavBean>> {

    MeNavTypeToken(MainTabActivity mainTabActivity) {
    }
}
