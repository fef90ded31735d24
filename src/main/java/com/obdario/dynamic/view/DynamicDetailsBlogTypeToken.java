package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogEntity;

class DynamicDetailsBlogTypeToken extends TypeToken<BlogEntity> {

    DynamicDetailsBlogTypeToken(Dynamic_Details_Activity activity) {
    }
}
