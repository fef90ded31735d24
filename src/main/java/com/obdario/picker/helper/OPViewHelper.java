/*
 * Keeps the option lists for profile and search pickers in one shared instance and shows each
 * picker as an AlertDialog of NumberPicker wheels built in show. Range pickers (age, height) pair
 * each first-wheel option with the options from it to the end, and province and city pickers read
 * their lists from citys.xml while none are loaded. When the first wheel turns, the second is
 * refilled from the row at the new index. Only an open one-wheel picker is remembered, so
 * notifyDataChanged can redraw it after its list changes.
 */
package com.obdario.picker.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obdario.network.api.CityXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shows the profile and search option pickers (age and height ranges, education, income,
 * province and city) as a dialog with one or two linked wheels, and keeps their option lists.
 * The listener gets the second wheel's lists (data), the chosen indexes and the dialog's view.
 */
public class OPViewHelper {

    /** Receives the chosen options of a picker. */
    public interface PickerSelectListener {
        /**
         * data is the list of second-wheel rows the picker used (null for a one-wheel picker);
         * options1 and options2 are the wheel indexes, options3 is always 0 and v is the wheel
         * layout, so the second text is ((List) data.get(options1)).get(options2).
         */
        void onOptionsSelect(Object data, int options1, int options2, int options3, View v);
    }

    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 70;

    /**
     * Made on the first getInstance call and kept for the process, so every caller shares the
     * lists below, including the filled age, province and city lists.
     */
    private static OPViewHelper instance;

    /**
     * The getters hand out these lists themselves, not copies, so a change made through a getter
     * shows in the next picker.
     */
    private final List ageList = new ArrayList();
    private final List educationList = new ArrayList();
    private final List incomeList = new ArrayList();
    private final List provinceList = new ArrayList();
    private final List cityList = new ArrayList();
    /**
     * Start empty and are replaced only by build; until then pendingOptions and pendingSubOptions
     * hold what setOptions and setSubOptions stored.
     */
    private List areaOptions = new ArrayList();
    private List areaSubOptions = new ArrayList();
    private List pendingOptions;
    private List pendingSubOptions;

    /**
     * The wheel and list of the open one-wheel picker; null while none is open or the open picker
     * has two wheels.
     */
    private NumberPicker openWheel;
    private List openOptions;

    public static synchronized OPViewHelper getInstance() {
        if (instance == null) {
            instance = new OPViewHelper();
        }
        return instance;
    }

    public List getAgeList() {
        return ageList;
    }

    public List getEducationList() {
        return educationList;
    }

    /** The same list as getEducationList. */
    public List getEducationItems() {
        return educationList;
    }

    /**
     * The contents are replaced in place, so lists already handed out by the getters see the new
     * items; null leaves the list empty.
     */
    public void setEducationItems(List items) {
        educationList.clear();
        if (items != null) {
            educationList.addAll(items);
        }
    }

    public List getIncomeList() {
        return incomeList;
    }

    /** The same list as getIncomeList. */
    public List getIncomeItems() {
        return incomeList;
    }

    public void setIncomeItems(List items) {
        incomeList.clear();
        if (items != null) {
            incomeList.addAll(items);
        }
    }

    public List getProvinceList() {
        return provinceList;
    }

    /** Per province (same index), the list of its cities. */
    public List getCityList() {
        return cityList;
    }

    /** First level of the area picker, applied by build(). */
    public void setOptions(List options) {
        pendingOptions = options;
    }

    /** Second level of the area picker (per first-level option), applied by build(). */
    public void setSubOptions(List subOptions) {
        pendingSubOptions = subOptions;
    }

    /** Applies the area options set; both levels must have been given. */
    public void build() {
        // If either level is still null nothing changes and the previous area lists stay in use;
        // the outer lists are copied, so adding to the caller's lists later does not reach the
        // picker.
        if (pendingOptions != null && pendingSubOptions != null) {
            areaOptions = new ArrayList(pendingOptions);
            areaSubOptions = new ArrayList(pendingSubOptions);
        }
    }

    /** Refreshes the open one-wheel picker with its current list. */
    public void notifyDataChanged() {
        // Redraws from the list's current contents and keeps the selected index, clamped by
        // setWheel if the list shrank: index 9 on a list now of 5 items becomes 4.
        if (openWheel != null && openOptions != null && !openOptions.isEmpty()) {
            setWheel(openWheel, openOptions, openWheel.getValue());
        }
    }

    public void showAgePicker(Activity activity, Window window, String min, String max, PickerSelectListener listener) {
        // The ages are made once, "18" to "70" as text (53 entries), and reused by later calls.
        if (ageList.isEmpty()) {
            for (int age = MIN_AGE; age <= MAX_AGE; age++) {
                ageList.add(String.valueOf(age));
            }
        }
        showRange(activity, ageList, min, max, listener);
    }

    public void showHeightPicker(Activity activity, Window window, String begin, String end, List heights, PickerSelectListener listener) {
        showRange(activity, heights, begin, end, listener);
    }

    public void showMarriageHeightPicker(Activity activity, Window window, String begin, String end, List heights, PickerSelectListener listener) {
        showRange(activity, heights, begin, end, listener);
    }

    public void showEducationPicker(Activity activity, Window window, String current, PickerSelectListener listener) {
        // A value not found gives -1, which show turns into the first option.
        show(activity, educationList, null, indexOf(educationList, current), 0, listener);
    }

    public void showIncomePicker(Activity activity, Window window, String current, PickerSelectListener listener) {
        show(activity, incomeList, null, indexOf(incomeList, current), 0, listener);
    }

    public void showHometownPicker(Activity activity, Window window, String province, String city, PickerSelectListener listener) {
        showProvinceCity(activity, province, city, listener);
    }

    public void showMarriageLocationPicker(Activity activity, Window window, String province, String city, PickerSelectListener listener) {
        showProvinceCity(activity, province, city, listener);
    }

    /** The area picker over the options given with setOptions/setSubOptions/build. */
    public void showAreaPicker(Activity activity, Window window, String name, String id, PickerSelectListener listener) {
        // The name is matched against the first level only, so the second wheel always opens at
        // its first entry.
        int first = indexOf(areaOptions, name);
        show(activity, areaOptions, areaSubOptions, first, 0, listener);
    }

    private void showProvinceCity(Activity activity, String province, String city, PickerSelectListener listener) {
        if (provinceList.isEmpty()) {
            // The bundled file is read only while no province is known; a read that fails part way
            // keeps what it got, and if that is any province it is not read again.
            loadProvinces(activity);
        }
        int first = indexOf(provinceList, province);
        int second = 0;
        // cityList holds one row per province at the same index, so the city is looked for only in
        // the matched province's row; an unknown province or city leaves the second wheel at 0.
        if (first >= 0 && first < cityList.size() && cityList.get(first) instanceof List) {
            second = Math.max(0, indexOf((List) cityList.get(first), city));
        }
        show(activity, provinceList, cityList, first, second, listener);
    }

    /** Reads the provinces and cities of the first country of the bundled citys.xml. */
    private void loadProvinces(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("citys.xml");
            CityXmlParser parser = new CityXmlParser(in);
            List<String> cities = null;
            // Provinces count only after the first country start tag, and the loop stops at a
            // country end tag, so any later country is skipped.
            boolean inCountry = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "country".equals(name)) {
                    inCountry = true;
                } else if (event == XmlPullParser.END_TAG && "country".equals(name)) {
                    break;
                } else if (inCountry && event == XmlPullParser.START_TAG && "province".equals(name)) {
                    provinceList.add(parser.getAttributeValue("name"));
                    cities = new ArrayList<String>();
                    cityList.add(cities);
                } else if (inCountry && event == XmlPullParser.START_TAG && "city".equals(name) && cities != null) {
                    StringBuilder text = new StringBuilder();
                    // The city's text may come as several TEXT events, so they are joined and
                    // trimmed; the loop ends on the first event of another kind.
                    event = parser.next();
                    while (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                        event = parser.next();
                    }
                    cities.add(text.toString().trim());
                    // event already holds the event after the text, so the parser.next() below is
                    // skipped to keep that event from being passed over.
                    continue;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Without the file the picker shows nothing.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // Nothing to do.
                }
            }
        }
    }

    /** A range picker: the second wheel holds the options from the first wheel's value on. */
    private void showRange(Activity activity, List options, String begin, String end, PickerSelectListener listener) {
        if (options == null || options.isEmpty()) {
            return;
        }
        List subOptions = new ArrayList();
        // Row i is a copy of the options from i to the end, so a range's end can never come before
        // its start: for ages, row 7 runs from "25" to "70".
        for (int i = 0; i < options.size(); i++) {
            subOptions.add(new ArrayList(options.subList(i, options.size())));
        }
        int first = indexOf(options, begin);
        int second = 0;
        if (first >= 0) {
            // end is looked for in the begin's row, so its index counts from begin: begin "25" and
            // end "30" give first 7 and second 5.
            second = Math.max(0, indexOf((List) subOptions.get(first), end));
        }
        show(activity, options, subOptions, first, second, listener);
    }

    private static int indexOf(List list, String value) {
        if (list == null || value == null || value.length() == 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            // The first item that equals the value or starts with it wins, so an earlier longer
            // item beats a later exact one: "10" in ["100", "10"] gives 0.
            if (item != null && (value.equals(String.valueOf(item)) || String.valueOf(item).startsWith(value))) {
                return i;
            }
        }
        return -1;
    }

    private static void setWheel(NumberPicker wheel, List options, int selected) {
        // An empty list still gets one blank entry, so the range 0..0 is valid.
        String[] texts = new String[Math.max(1, options.size())];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = i < options.size() ? String.valueOf(options.get(i)) : "";
        }
        // Clearing the old texts first means that while min and max change no value is looked up
        // in the previous, possibly shorter, text array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // The selection is clamped into the new range, so -1 or a stale larger index becomes a
        // valid one.
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private void show(Activity activity, final List options, final List subOptions, int first, int second,
            final PickerSelectListener listener) {
        if (options == null || options.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = new NumberPicker(activity);
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel1.setWrapSelectorWheel(false);
        // A first index of -1 (value not found) selects option 0.
        setWheel(wheel1, options, Math.max(0, first));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layout.addView(wheel1, lp);
        final NumberPicker wheel2;
        if (subOptions != null) {
            wheel2 = new NumberPicker(activity);
            wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel2.setWrapSelectorWheel(false);
            // The second wheel starts with the row for the first wheel's value, selected at
            // second; a missing or non-list row gives an empty list, which setWheel shows as one
            // blank.
            setWheel(wheel2, subList(subOptions, wheel1.getValue()), second);
            layout.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Turning the first wheel swaps the second wheel's row and resets it to 0,
                    // because the old index may not exist in the new row.
                    setWheel(wheel2, subList(subOptions, newVal), 0);
                }
            });
            // Two-wheel pickers are not remembered, so notifyDataChanged leaves them alone.
            openWheel = null;
            openOptions = null;
        } else {
            wheel2 = null;
            openWheel = wheel1;
            openOptions = options;
        }
        final View view = layout;
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The values are read only on OK, when the wheels have stopped; cancel
                            // reports nothing.
                            listener.onOptionsSelect(subOptions, wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, view);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs after OK, cancel or an outside touch, dropping the references so
                        // notifyDataChanged does nothing once this dialog has gone.
                        openWheel = null;
                        openOptions = null;
                    }
                })
                .show();
    }

    private static List subList(List subOptions, int index) {
        // Both the index and the element type are checked, because area and city rows come from
        // callers or the XML and need not all be lists.
        if (index >= 0 && index < subOptions.size() && subOptions.get(index) instanceof List) {
            return (List) subOptions.get(index);
        }
        return new ArrayList();
    }
}
