package com.obdario.family.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;

/**
 * Gson type of the cached "me" menu: groups of menu entries.
 */
class MenuTypeToken extends TypeToken<ArrayList<ArrayList<MeMenuBean>>> {
    MenuTypeToken(FamilySettingActivity activity) {
    }
}
