/*
 * Maps wealth grade keys to bundled drawable resource ids and builds icon URLs for a grade from a
 * text template. The constructor fills gradeMap with the keys "wealth_0" through "wealth_40".
 * getWealthUrl does not use that map: it reads a template from a stored preference, caches it in
 * iconUrl on this instance, and substitutes the grade number for "{n}".
 */
package com.obdario.live.entity;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

import java.util.HashMap;

public class WealthGrade {

    /**
     * Holds 41 entries after construction. getGradeMap hands out this same map, so changes a
     * caller makes are seen by every later call on this instance.
     */
    private HashMap<String, Integer> gradeMap = new HashMap<>();
    /**
     * Empty until getWealthUrl finds a non-empty template. Once set it is never cleared, so a
     * later change to the stored preference does not reach an existing instance.
     */
    private String iconUrl = "";

    public WealthGrade()
    {
        // Runs initGrade inside the constructor, so the map is complete before any caller can
        // reach getGradeMap.
        initGrade();
    }

    private void initGrade() {
        gradeMap.put("wealth_0", R.drawable.grade_money0_big);
        gradeMap.put("wealth_1", R.drawable.grade_money1_big);
        gradeMap.put("wealth_2", R.drawable.grade_money2_big);
        gradeMap.put("wealth_3", R.drawable.grade_money3_big);
        gradeMap.put("wealth_4", R.drawable.grade_money4_big);
        gradeMap.put("wealth_5", R.drawable.grade_money5_big);
        gradeMap.put("wealth_6", R.drawable.grade_money6_big);
        gradeMap.put("wealth_7", R.drawable.grade_money7_big);
        gradeMap.put("wealth_8", R.drawable.grade_money8_big);
        gradeMap.put("wealth_9", R.drawable.grade_money9_big);
        gradeMap.put("wealth_10", R.drawable.grade_money10_big);
        gradeMap.put("wealth_11", R.drawable.grade_money11_big);
        gradeMap.put("wealth_12", R.drawable.grade_money12_big);
        gradeMap.put("wealth_13", R.drawable.grade_money13_big);
        gradeMap.put("wealth_14", R.drawable.grade_money14_big);
        gradeMap.put("wealth_15", R.drawable.grade_money15_big);
        gradeMap.put("wealth_16", R.drawable.grade_money16_big);
        gradeMap.put("wealth_17", R.drawable.grade_money17_big);
        gradeMap.put("wealth_18", R.drawable.grade_money18_big);
        gradeMap.put("wealth_19", R.drawable.grade_money19_big);
        gradeMap.put("wealth_20", R.drawable.grade_money20_big);
        gradeMap.put("wealth_21", R.drawable.grade_money21_big);
        gradeMap.put("wealth_22", R.drawable.grade_money22_big);
        gradeMap.put("wealth_23", R.drawable.grade_money23_big);
        gradeMap.put("wealth_24", R.drawable.grade_money24_big);
        gradeMap.put("wealth_25", R.drawable.grade_money25_big);
        gradeMap.put("wealth_26", R.drawable.grade_money26_big);
        gradeMap.put("wealth_27", R.drawable.grade_money27_big);
        gradeMap.put("wealth_28", R.drawable.grade_money28_big);
        gradeMap.put("wealth_29", R.drawable.grade_money29_big);
        gradeMap.put("wealth_30", R.drawable.grade_money30_big);
        gradeMap.put("wealth_31", R.drawable.grade_money31_big);
        gradeMap.put("wealth_32", R.drawable.grade_money32_big);
        gradeMap.put("wealth_33", R.drawable.grade_money33_big);
        gradeMap.put("wealth_34", R.drawable.grade_money34_big);
        gradeMap.put("wealth_35", R.drawable.grade_money35_big);
        gradeMap.put("wealth_36", R.drawable.grade_money36_big);
        gradeMap.put("wealth_37", R.drawable.grade_money37_big);
        gradeMap.put("wealth_38", R.drawable.grade_money38_big);
        gradeMap.put("wealth_39", R.drawable.grade_money39_big);
        gradeMap.put("wealth_40", R.drawable.grade_money40_big);
    }

    public HashMap<String, Integer> getGradeMap() {
        return gradeMap;
    }

    /**
     * Strips a leading "wealth_" (seven characters), so "wealth_12" and "12" both become "12",
     * then substitutes that value for every "{n}" in the template. With a template "icon_{n}", the
     * result is "icon_12". "0" and "wealth_0" give "", while "00" does not equal "0" and is
     * substituted as it stands.
     */
    public String getWealthUrl(String level) {
        // Input for which StringUtils.isNotEmpty is false returns "" before any prefix or
        // substring work.
        if (!StringUtils.isNotEmpty(level)) {
            return "";
        }

        if (level.startsWith("wealth_")) {
            level = level.substring(7);
        }

        if ("0".equals(level)) {
            return "";
        } else if (StringUtils.isNotEmpty(iconUrl)) {
            return iconUrl.replace("{n}", level);
        } else{
            // icon url template is cached from the stored "tuhao_icon" preference on first use
            String icon = AppHelper.getStringPref("tuhao_icon", "");
            if (StringUtils.isNotEmpty(icon))
            {
                iconUrl = icon;
                return iconUrl.replace("{n}", level);
            }
        }
        // Reached only when neither the cache nor the preference supplies a template. Nothing is
        // cached in that case, so the preference is read again on the next call.
        return "";
    }
}
