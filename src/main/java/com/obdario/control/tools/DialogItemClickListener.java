/*
 * Adapts a list-dialog item click to the owning DialogHelper. The clicked item's menu id indexes
 * the captured button list, and the matching DialogButton goes first to the owner's handler and
 * then to its optional external listener.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.chat.entity.DialogButton;

import java.util.ArrayList;

class DialogItemClickListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
    final DialogHelper owner;
    final ArrayList buttons;
    final Context context;
    final String tag;
    /**
     * Fixed at construction and passed unchanged to the external listener alongside the menu id.
     */
    final int position;

    DialogItemClickListener(DialogHelper owner, ArrayList arrayList, Context context, String tag, int position) {
        this.owner = owner;
        buttons = arrayList;
        this.context = context;
        this.tag = tag;
        this.position = position;

    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
        // The menu id must be a valid index into buttons, otherwise get throws; a null entry is
        // skipped silently.
        DialogButton button = (DialogButton) buttons.get(listDialogBean.getMenuId());
        if (button != null) {
            owner.onButtonSelected(context, null, listDialogBean.getMenuId(), tag, button);
            if (owner.buttonListener != null) {
                owner.buttonListener.onButtonClick(position, listDialogBean.getMenuId(), tag, button);
            }
        }

    }
}
