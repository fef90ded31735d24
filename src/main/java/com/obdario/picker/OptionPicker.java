package com.obdario.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column option picker shown as a dialog: the user turns a wheel of texts and confirms;
 * the listener gets the chosen index (the second and third indexes are always 0).
 */
public class OptionPicker<T> {

    /** Receives the chosen option. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** The picker's settings: where it shows, who listens, which option starts selected. */
    public static class OptionPickerBuilder {
        final Context context;
        final OnOptionsSelectListener listener;
        final Window window;
        int selected1;
        int selected2;
        int selected3;

        private OptionPickerBuilder(Context context, OnOptionsSelectListener listener, Window window) {
            this.context = context;
            this.listener = listener;
            this.window = window;
        }

        public static OptionPickerBuilder create(Context context, OnOptionsSelectListener listener, Window window) {
            return new OptionPickerBuilder(context, listener, window);
        }

        /** The option selected when the picker opens. */
        public OptionPickerBuilder setSelectOptions(int option1, int option2, int option3) {
            selected1 = option1;
            selected2 = option2;
            selected3 = option3;
            return this;
        }

        /** Same as setSelectOptions. */
        public OptionPickerBuilder setCurrentItems(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2, option3);
        }
    }

    private final OptionPickerBuilder builder;
    private final List<T> data = new ArrayList<T>();

    public OptionPicker(OptionPickerBuilder builder) {
        this.builder = builder;
    }

    /** The options to choose from, shown by their text. */
    public void setPickerData(List<T> options) {
        data.clear();
        if (options != null) {
            data.addAll(options);
        }
    }

    /** Same as setPickerData. */
    public void setData(List<T> options) {
        setPickerData(options);
    }

    /** Shows the picker; nothing is shown without options. */
    public void show() {
        if (data.isEmpty()) {
            return;
        }
        final NumberPicker wheel = new NumberPicker(builder.context);
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(data.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setValue(Math.max(0, Math.min(builder.selected1, texts.length - 1)));
        new AlertDialog.Builder(builder.context)
                .setView(wheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener != null) {
                            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, wheel);
                        }
                    }
                })
                .show();
    }
}
