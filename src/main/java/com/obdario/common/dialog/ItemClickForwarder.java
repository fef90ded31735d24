/*
 * Forwards a list row click to the adapter's click listener, passing just the row view.
 */
package com.obdario.common.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {

    MenuAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        adapter.itemClickListener.onClick(view);
    }
}
