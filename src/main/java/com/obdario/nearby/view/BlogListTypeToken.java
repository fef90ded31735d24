/*
 * Gson type token describing an ArrayList of BlogBaseEntity; the fragment argument is not used.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogBaseEntity;

import java.util.ArrayList;

/**
 * 动态列表的 Gson 类型。
 */
class BlogListTypeToken extends TypeToken<ArrayList<BlogBaseEntity>> {
    BlogListTypeToken(UserInfoDetailFragment fragment) {
    }
}
