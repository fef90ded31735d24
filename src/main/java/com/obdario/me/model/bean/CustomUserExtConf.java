package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "own label" row of the label page: the custom label setting, the labels picked and how
 * many may be picked.
 */
public class CustomUserExtConf implements Serializable {
    private CustomLabel customLabel;
    private List<String> selectedTags;
    private int max_select_count;
    public CustomUserExtConf(CustomLabel customLabel, List<String> selectedTags, int max_select_count) {
        this.customLabel = customLabel;
        this.selectedTags = selectedTags;
        this.max_select_count = max_select_count;
    }

    public CustomLabel getCustomLabel() {
        return customLabel;
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public int getMax_select_count() {
        return max_select_count;
    }
}
