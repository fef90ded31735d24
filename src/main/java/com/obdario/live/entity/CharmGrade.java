package com.obdario.live.entity;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;

/**
 * Builds the charm level icon's address from the templates the config stores, one for men
 * (charm_icon_m, gender "1") and one for women (charm_icon_f); "{n}" in the template is the level.
 */
public class CharmGrade {

    /**
     * Accepts "12" or "charm_12". Returns "" for an empty level, level 0, or when the config sent
     * no template for that gender.
     */
    public String getCharmUrl(String level, String gender) {
        if (!StringUtils.isNotEmpty(level)) {
            return "";
        }
        if (level.startsWith("charm_")) {
            level = level.substring(6);
        }
        if ("0".equals(level)) {
            return "";
        }
        String template = AppHelper.getStringPref("1".equals(gender) ? "charm_icon_m" : "charm_icon_f", "");
        if (StringUtils.isNotEmpty(template)) {
            return template.replace("{n}", level);
        }
        return "";
    }
}
