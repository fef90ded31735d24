/*
 * Serializable, read-only popup config holding four texts, a default age and two lists of
 * ConfigData choices for education and income. Each choice pairs a shown name with its value.
 */
package com.obdario.nearby.model;

import java.io.Serializable;
import java.util.List;

/**
 * The mate-selection popup config: texts, the default age and the education and income choices.
 */
public class MarriageConditionsPopupData implements Serializable {
    private String title;
    private String desc;
    private String button_text;
    /**
     * show_close is a String flag that this class does not interpret, so callers compare it
     * themselves.
     */
    private String show_close;
    private String default_age;
    /**
     * Either list may be null when it is absent from the data, so iterate only after a null check.
     */
    private List<ConfigData> education_map;
    private List<ConfigData> income_map;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getDefault_age() {
        return default_age;
    }

    public List<ConfigData> getEducation_map() {
        return education_map;
    }

    public List<ConfigData> getIncome_map() {
        return income_map;
    }

    /**
     * One choice: the shown name and its value.
     */
    public static class ConfigData implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
