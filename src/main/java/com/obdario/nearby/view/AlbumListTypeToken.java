/*
 * Gson type token describing an ArrayList of UserAlbumInfo; the fragment argument is not used.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;

/**
 * 相册列表的 Gson 类型。
 */
class AlbumListTypeToken extends TypeToken<ArrayList<UserAlbumInfo>> {
    AlbumListTypeToken(UserInfoDetailFragment fragment) {
    }
}
