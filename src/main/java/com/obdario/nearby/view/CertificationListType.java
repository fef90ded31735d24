package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * The TypeToken subclass keeps List<CertificationInfo> at runtime for Gson deserialization.
 */
class CertificationListType extends TypeToken<List<UserInfo.CertificationInfo>> {
    CertificationListType(UserInfoDetailFragment3 fragment) { }
}
