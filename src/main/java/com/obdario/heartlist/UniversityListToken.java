/*
 * A Gson TypeToken whose getType() yields List<UniversityBean>, used by loadUniversities to parse
 * edu.json.
 */
package com.obdario.heartlist;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.UniversityBean;

import java.util.List;

class UniversityListToken extends TypeToken<List<UniversityBean>> {
    // Receives the creating instance; it is not used
    UniversityListToken(Object owner) {}
}
