package com.obdario.chat.activity;

import com.obdario.chat.view.GiftNumberPopupWindow;

import java.util.Map;

/**
 * The number picked in the gift detail's number list becomes the number to send; the "other
 * number" row (no item) opens the panel to type one.
 */
class GiftNumberSelectListener implements GiftNumberPopupWindow.GiftNumberSelectListener {
    private final GiftDetailActivity activity;

    GiftNumberSelectListener(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberSelected(int position, Object item) {
        if (activity.chooseNumDialog != null) {
            activity.chooseNumDialog.dismiss();
        }
        Object number = item instanceof Map ? ((Map<?, ?>) item).get("number") : null;
        if (number == null) {
            activity.showEditPanel();
        } else {
            activity.setGiftNumber(number.toString());
        }
    }
}
