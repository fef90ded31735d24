/*
 * A dialog with one or two wheels to pick from: a plain list (setOptions) or a list whose second
 * wheel depends on the first (setLinkedOptions, e.g. a province and its cities, or a lower and an
 * upper bound). OK reports the picked indices to the listener; the third index is always 0.
 * Items are shown by their getName() when they have one, else by toString(); with the height
 * style numbers get "cm".
 */
package com.obdario.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the options set last and builds new wheels on each show(), so changing the options after
 * one show affects only the next dialog.
 */
public class WheelPickerDialog<T> {

    /**
     * Called from the OK button with the first wheel's index, the second wheel's index (or 0 when
     * there is no second wheel) and a null view.
     */
    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Settings the dialog reads: the context for the views, the listener, whether the wheels wrap,
     * and the start index of each wheel.
     */
    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        final Window window;
        boolean cyclic;
        int option1;
        int option2;

        private Builder(Context context, OnOptionsSelectListener listener, Window window) {
            this.context = context;
            this.listener = listener;
            this.window = window;
        }

        public static Builder create(Context context, OnOptionsSelectListener listener, Window window) {
            return new Builder(context, listener, window);
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * The start indices may be out of range; each is clamped into its wheel's range when the
         * wheel is filled.
         */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }
    }

    private final Builder builder;
    /**
     * Starts empty, so show() does nothing until options are given.
     */
    private List<T> first = new ArrayList<>();
    /**
     * After either setter runs, at most one of second and linked is non-null, because each setter
     * clears the other.
     */
    private List<T> second;
    private List<List<T>> linked;
    private boolean heightStyle;

    public WheelPickerDialog(Builder builder) {
        this.builder = builder;
    }

    /** Independent wheels; a null list leaves its wheel out. */
    public void setOptions(List<T> first, List<T> second, List<T> third) {
        this.first = first == null ? new ArrayList<T>() : first;
        this.second = second;
        this.linked = null;
    }

    /** The second wheel shows the list at the first wheel's index. */
    public void setLinkedOptions(List<T> first, List<List<T>> second, List<List<List<T>>> third) {
        this.first = first == null ? new ArrayList<T>() : first;
        this.linked = second;
        this.second = null;
    }

    public void setHeightStyle(boolean heightStyle) {
        this.heightStyle = heightStyle;
    }

    public void show() {
        // With no first items, no dialog appears and the listener is never called.
        if (first.isEmpty()) {
            return;
        }
        Context context = builder.context;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = newWheel(context, first, builder.option1);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        NumberPicker wheel2 = null;
        if (linked != null || second != null) {
            // The second wheel's first list follows the first wheel's clamped start index: with
            // option1 9 and four first items, it is the list at index 3.
            final NumberPicker secondWheel = newWheel(context, secondFor(wheel1.getValue()), builder.option2);
            wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (linked != null) {
                wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Each move of the first wheel refills the second wheel and resets it to
                        // index 0, so option2 applies only to the first display.
                        fill(secondWheel, secondFor(newVal), 0);
                    }
                });
            }
            wheel2 = secondWheel;
        }
        // A final copy the click listener can capture; it stays null when only one wheel is shown.
        final NumberPicker selected2 = wheel2;
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener != null) {
                            // The indices are read when OK is pressed, after any scrolling; cancel
                            // reports nothing.
                            builder.listener.onOptionsSelect(wheel1.getValue(),
                                    selected2 == null ? 0 : selected2.getValue(), 0, null);
                        }
                    }
                })
                .show();
    }

    private List<T> secondFor(int index) {
        if (linked != null) {
            // An index outside the linked lists, or a null inner list, gives an empty second
            // wheel.
            return index >= 0 && index < linked.size() && linked.get(index) != null ? linked.get(index) : new ArrayList<T>();
        }
        return second == null ? new ArrayList<T>() : second;
    }

    private NumberPicker newWheel(Context context, List<T> items, int selected) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(wheel, items, selected);
        return wheel;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        // There is always at least one label, so an empty list shows one blank entry at value 0
        // and the max value never drops below the min.
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = label(items.get(i));
        }
        // The displayed values are cleared before the range changes, so setMaxValue never runs
        // against the array of the previous fill.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(builder.cyclic);
        // For example, selected 5 with three labels gives 2, and -1 gives 0.
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    private String label(T item) {
        if (item == null) {
            return "";
        }
        String text = item.toString();
        try {
            // getMethod finds only public methods; a missing or failing getName, or a null name,
            // keeps the toString text.
            Method getName = item.getClass().getMethod("getName");
            Object name = getName.invoke(item);
            if (name != null) {
                text = name.toString();
            }
        } catch (ReflectiveOperationException e) {
            // no name: toString stays
        }
        // Only all-digit text gets the unit: "170" becomes "170cm", while "170.5" stays as it is.
        if (heightStyle && text.matches("\\d+")) {
            text = text + "cm";
        }
        return text;
    }
}
