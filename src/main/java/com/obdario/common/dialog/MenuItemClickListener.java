/*
 * Handles a row tap for ListMenuDialog. It looks up the item by position in the dialog's items
 * list and ignores rows that are not clickable. It clears the item's new-tip marker, calls the
 * dialog's listener with the item's key, and cancels the dialog unless the item is disabled or
 * cancelOnItemClick is off.
 */
package com.obdario.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ListMenuDialog dialog;

    MenuItemClickListener(ListMenuDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            MenuItem item = dialog.items.get(position);
            // A row that is not clickable returns before the listener runs and leaves the dialog
            // open.
            if (!item.clickable) return;

            // The marker is cleared only when CustomzieHelp reports a tip for the item's type.
            if (item.newTipType != CustomzieHelp.AppNewTipType.NONE) {
                if (CustomzieHelp.hasNewTip(item.newTipType)) {
                    item.newTipType = CustomzieHelp.AppNewTipType.NONE;
                    CustomzieHelp.setNewTip(item.newTipType, false);
                }
            }
            if (dialog.itemListener != null) dialog.itemListener.onItemClick(item.itemKey, dialog, item, null);
            if (!item.enabled) return;

        } catch (Exception e) {
            // Any exception, such as a position outside items, is printed, and the dialog then
            // still cancels when cancelOnItemClick is true.
            e.printStackTrace();
        }
        if (dialog.cancelOnItemClick) dialog.cancel();
    }
}
