/*
 * Holds a shared, fixed ordering of six integer items and a PopupWindow shown at the bottom of a
 * window. A click on any view using this listener dismisses the popup.
 */
package com.obdario.chat.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EmotionPopup implements View.OnClickListener {

    /**
     * The list is public, static and mutable, so every caller sees and can change the same list.
     * Its order is 0, 2, 1, 3, 4, 5, not numeric order.
     */
    public static final List<Integer> ITEMS = new ArrayList<>();

    static {
        ITEMS.add(0);
        ITEMS.add(2);
        ITEMS.add(1);
        ITEMS.add(3);
        ITEMS.add(4);
        ITEMS.add(5);
    }

    /**
     * popup
     */
    private PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
