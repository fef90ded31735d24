package com.obdario.me.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;

/**
 * The Gson type of the "me" page's stored menu: groups of menu entries.
 */
class MeMenuGroupsTypeToken extends TypeToken<ArrayList<ArrayList<MeMenuBean>>> {
    MeMenuGroupsTypeToken(MeFragment fragment) {
    }
}
