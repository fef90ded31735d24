/*
 * Gson TypeToken that captures ArrayList<BlogBaseEntity>, so JSON can be parsed into that generic
 * list.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogBaseEntity;

import java.util.ArrayList;

class BlogListType extends TypeToken<ArrayList<BlogBaseEntity>> {
    BlogListType(UserInfoDetailFragment3 fragment) { }
}
