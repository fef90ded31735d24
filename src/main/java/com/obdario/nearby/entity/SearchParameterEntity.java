/*
 * Holds one search row in two layers. Key, title, hint, is_auto and section are read-only config.
 * Unit, options, the chosen name and value, their defaults, level and viewType all have setters,
 * so the row can be edited after parsing. OptionsEntity gives each selectable choice a shown name
 * and a sent value, and the row keeps those choices in a list.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One search parameter row (key, title, options or a "start|end|unit" section), with the value
 * the user chose and the default.
 */
public class SearchParameterEntity implements Serializable {
    private String key;
    private String title;
    private String hintString;
    private String is_auto;
    /**
     * Packs a range into one pipe-separated string that callers split themselves; for example,
     * "150|200|cm" splits into start 150, end 200 and unit cm.
     */
    private String section;
    private String unit;
    private List<OptionsEntity> options;
    private String name;
    /**
     * name is the text the row shows and value is what gets sent; nameDefault and valueDefault
     * keep the default pair beside the chosen one.
     */
    private String value;
    private String nameDefault;
    private String valueDefault;
    /**
     * Both ints default to 0 until set.
     */
    private int level;
    private int viewType;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getHintString() {
        return hintString;
    }

    public String getIs_auto() {
        return is_auto;
    }

    public String getSection() {
        return section;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public String getValueDefault() {
        return valueDefault;
    }

    public void setValueDefault(String valueDefault) {
        this.valueDefault = valueDefault;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * One choice: the shown name and the value sent.
     */
    public static class OptionsEntity implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
