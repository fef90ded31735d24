// Stand-in for Android-PickerView's OptionsPickerView under its obfuscated name a_2: shows the
// options (a(list) setPicker, k() show) in a single-choice dialog and returns the picked index
// to the builder's listener on confirm; cancel returns nothing.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> {

    private final a_3 builder;
    private final List<T> items = new ArrayList<>();

    public a_2(a_3 builder) {
        this.builder = builder;
    }

    /** setPicker */
    public void a(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
    }

    /** show */
    public void k() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] checked = {Math.max(0, Math.min(builder.selected1, labels.length - 1))};
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(labels, labels.length == 0 ? -1 : checked[0],
                        (d, which) -> checked[0] = which)
                .setPositiveButton(builder.submitText, (d, which) -> {
                    if (labels.length > 0) {
                        builder.deliver(checked[0], builder.selected2, 0);
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    /** The listener types the builder accepts. */
    public interface b_2 {
        void a(int options1, int options2, int options3, View v);
    }

    /**
     * OptionsPickerView.Builder under its obfuscated name: b(String) submit text, a(String) cancel
     * text, a(int, int) selected options, c(boolean) cancel on outside touch; the other setters
     * only style the wheel and are kept for the calls.
     */
    public static class a_3 {
        final Context context;
        private final b_2 listener;
        private final OnOptionsSelectListener selectListener;
        String submitText = "OK";
        String cancelText = "Cancel";
        int selected1;
        int selected2;
        boolean outSideCancelable = true;

        public a_3(Context context, b_2 listener) {
            this.context = context;
            this.listener = listener;
            this.selectListener = null;
        }

        public a_3(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = null;
            this.selectListener = listener;
        }

        void deliver(int o1, int o2, int o3) {
            if (listener != null) {
                listener.a(o1, o2, o3, null);
            } else if (selectListener != null) {
                selectListener.onOptionsSelect(o1, o2, o3, null);
            }
        }

        /** setSubmitText */
        public a_3 b(String text) {
            submitText = text;
            return this;
        }

        /** setCancelText */
        public a_3 a(String text) {
            cancelText = text;
            return this;
        }

        /** setSelectOptions */
        public a_3 a(int option1, int option2) {
            selected1 = option1;
            selected2 = option2;
            return this;
        }

        /** setOutSideCancelable */
        public a_3 c(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        /** setBgColor */
        public a_3 a(int color) {
            return this;
        }

        /** setCancelColor */
        public a_3 b(int color) {
            return this;
        }

        /** setContentTextSize */
        public a_3 c(int size) {
            return this;
        }

        /** setSubCalSize */
        public a_3 f(int size) {
            return this;
        }

        /** setSubmitColor */
        public a_3 g(int color) {
            return this;
        }

        /** setTitleBgColor */
        public a_3 j(int color) {
            return this;
        }

        /** setTitleColor */
        public a_3 k(int color) {
            return this;
        }

        /** setLabels shown as a centre label only */
        public a_3 a(boolean centerLabel) {
            return this;
        }

        /** isDialog */
        public a_3 b(boolean isDialog) {
            return this;
        }

        /** setCyclic */
        public a_3 a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }
    }
}
