/*
 * Shows the function panel entries from the list given at construction, read live, in
 * item_function_panel cells; getView reuses a recycled cell when one is passed and sets the icon,
 * title and badge of the entry on every bind.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.FunctionEntity;

import java.util.List;

/**
 * Cells of the chat function panel: icon, title and the "new" badge of each entry.
 */
public class FunctionPanelAdapter extends BaseAdapter {
    private final Context context;
    private final List<FunctionEntity> entities;

    public FunctionPanelAdapter(Context context, List<FunctionEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the panel shows no cells; getItem and getView index the
        // list directly and rely on positions below this count.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public FunctionEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_function_panel, parent, false);
        }
        FunctionEntity entity = entities.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_function_icon)).setImageResource(entity.logoResId);
        TextView titleView = convertView.findViewById(R.id.tv_function_title);
        // Zero means the entry has no title resource; the text view then keeps whatever text it
        // already holds.
        if (entity.titleResId != 0) {
            titleView.setText(entity.titleResId);
        }
        // Set on every bind because cells are reused; GONE takes the badge out of the layout
        // instead of leaving its space.
        convertView.findViewById(R.id.iv_function_new).setVisibility(entity.isNew ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
