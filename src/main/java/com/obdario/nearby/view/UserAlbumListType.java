/*
 * Gson TypeToken that captures ArrayList<UserAlbumInfo>, so JSON can be parsed into that generic
 * list.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;

class UserAlbumListType extends TypeToken<ArrayList<UserAlbumInfo>> {
    UserAlbumListType(UserInfoDetailFragment3 fragment) { }
}
