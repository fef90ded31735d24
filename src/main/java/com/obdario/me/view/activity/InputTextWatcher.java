package com.obdario.me.view.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.BaseInfoLabelBean;

import java.util.List;

/**
 * The Gson type of the hobby page's chosen labels (a list of BaseInfoLabelBean).
 */
class InputTextWatcher extends TypeToken<List<BaseInfoLabelBean>> {
    InputTextWatcher(HobbyLabelActivity activity) {
    }
}
