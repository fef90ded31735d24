/*
 * Subclassing TypeToken keeps List<BlogTopEntity> available at runtime so Gson can deserialize it.
 */
package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

class BlogTopListTypeToken extends TypeToken<List<BlogTopEntity>> {

    BlogTopListTypeToken(DynamicListFragmentNew fragment) {
    }
}
