/*
 * Runs when the wheel dialog confirms. It reads the row and position that
 * ParameterItemClickListener left on the fragment, and the wheel lists the fragment filled. It
 * builds the row's shown name and stored value, writes both into the row and into the working
 * filters, then refreshes that one adapter item. A missing list or an out-of-range index ends the
 * call with nothing changed.
 */
package com.obdario.nearby.view.fragment;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.widget.WheelPickerDialog;

import java.util.List;

/**
 * Takes the wheels' choice for the row being edited (currentParameter) and writes it into the row
 * and the working filters. Mode "1" is one wheel of options, "2" a low and a high option ("low|high",
 * shown "low-high"), "4" and "6" a province and a city ("P|C", shown C, or P when C is "不限").
 */
class PickerSelectListener implements WheelPickerDialog.OnOptionsSelectListener {
    final SearchSampleFragmentNew fragment;
    final String mode;

    PickerSelectListener(SearchSampleFragmentNew fragment, String mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        SearchParameterEntity parameter = fragment.currentParameter;
        // Nothing is written back when no row was tapped first.
        if (parameter == null) {
            return;
        }
        String key = StringUtils.nullToEmpty(parameter.getKey());
        String name;
        String value;
        if ("1".equals(mode)) {
            if (fragment.options == null || options1 < 0 || options1 >= fragment.options.size()) {
                return;
            }
            SearchParameterEntity.OptionsEntity option = fragment.options.get(options1);
            name = option.getName();
            value = option.getValue();
        } else if ("2".equals(mode)) {
            // options1 picks both the low option and its list of high options, so both lists are
            // indexed by it.
            if (fragment.options == null || fragment.secondLevelOptions == null
                    || options1 < 0 || options1 >= fragment.secondLevelOptions.size()) {
                return;
            }
            SearchParameterEntity.OptionsEntity low = fragment.options.get(options1);
            List<SearchParameterEntity.OptionsEntity> highs = fragment.secondLevelOptions.get(options1);
            // An out-of-range options2 falls back to the low option, so the range collapses to a
            // single value.
            SearchParameterEntity.OptionsEntity high = options2 >= 0 && options2 < highs.size() ? highs.get(options2) : low;
            // 不限 as the low end wins whatever the high end is; updateFilterState then stores the
            // full default range.
            if ("不限".equals(low.getName())) {
                name = "不限";
                value = "不限";
            } else if (AppHelper.nullToEmpty(low.getValue()).equals(high.getValue())) {
                name = low.getName();
                value = low.getValue() + "|" + high.getValue();
            } else {
                name = low.getName() + "-" + high.getName();
                value = low.getValue() + "|" + high.getValue();
            }
        } else {
            // This branch handles every mode other than "1" and "2", so location and hometown
            // share it.
            if (fragment.firstLevelNames == null || fragment.secondLevelNames == null
                    || options1 < 0 || options1 >= fragment.firstLevelNames.size()) {
                return;
            }
            String province = fragment.firstLevelNames.get(options1);
            // A province with no city list, or an out-of-range city index, counts as 不限. For
            // province P that shows P and stores "P|不限".
            List<String> cities = options1 < fragment.secondLevelNames.size() ? fragment.secondLevelNames.get(options1) : null;
            String city = cities != null && options2 >= 0 && options2 < cities.size() ? cities.get(options2) : "不限";
            name = "不限".equals(city) ? province : city;
            value = province + "|" + city;
        }
        parameter.setName(name);
        parameter.setValue(value);
        updateFilterState(key, name, value);
        // Only the edited row rebinds, at the position the click saved.
        fragment.parameterAdapter.notifyItemChanged(fragment.changedItemIndex);
    }

    /**
     * Keeps the working filters in step with the row, so saveFilters stores the new choice.
     */
    private void updateFilterState(String key, String name, String value) {
        SearchSampleFragmentNew.SearchFilterState state = fragment.filterState;
        switch (key) {
            case "age":
                // 不限 stores the full range, 18|80 for age and 150|200 for height, instead of the
                // literal text.
                state.ageRange = "不限".equals(value) ? "18|80" : value;
                break;
            case "height":
                state.heightRange = "不限".equals(value) ? "150|200" : value;
                break;
            case "location":
                state.area = value;
                break;
            case "hometown":
                state.hometown = value;
                break;
            case "gender":
                state.setGender(value);
                break;
            case "avatar_verify":
                // The avatar condition is kept as a number.
                state.avatarStatus = StringUtils.toInt(value);
                break;
            case "income":
                // Income and education keep the shown name as well as the value.
                state.income = value;
                state.incomeName = name;
                break;
            case "education":
                state.education = value;
                state.educationName = name;
                break;
            case "constellation":
                state.constellation = value;
                break;
            // Any other key changes only the row, not the saved filters.
            default:
                break;
        }
    }
}
