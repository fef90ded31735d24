/*
 * Warning picker. It copies the given warnings and lists one row per warning, using the warning's
 * index as the row id. A pick maps back to its warning through that id.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.View;

import com.obdario.live.entity.LiveWarnEntity;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The warnings a room manager can send to a user: the preset texts, then "other" (type 1) for
 * one typed by hand.
 */
public class LiveWarnListDialog extends ListDialog {

    private final List<LiveWarnEntity> warnEntities = new ArrayList<>();

    public LiveWarnListDialog(Context context, List<LiveWarnEntity> warnEntities) {
        super(context);
        // A null list gives an empty dialog.
        if (warnEntities != null) {
            this.warnEntities.addAll(warnEntities);
        }
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        for (int i = 0; i < this.warnEntities.size(); i++) {
            LiveWarnEntity entity = this.warnEntities.get(i);
            // Type 1 rows show a fixed label instead of the warning text.
            items.add(new ListDialogBinder.ListDialogBean(i, entity.getType() == 1 ? "\u5176\u4ed6" : entity.getText()));
        }
        setItems(items);
        setTitleText("\u9009\u62e9\u8b66\u544a\u5185\u5bb9");
    }

    /** A pick reports its position and warning. */
    public void setOnItemClickListener(final ListDialog.OnItemClickListener listener) {
        // Replaces any earlier item listener. The given listener must not be null, because a pick
        // calls it directly.
        setItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // The row id is the index: the third row has id 2 and reports warnEntities.get(2).
                int position = item.getMenuId();
                listener.onItemClick(position, warnEntities.get(position));
            }
        });
    }
}
