package com.obdario.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iliaohl.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the gift number popup: each row a preset count ("number") and its wish word ("word").
 * The item is the row's map, handed to the popup's select listener.
 */
public class GiftNumberAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> list;

    public GiftNumberAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_number, parent, false);
        }
        Map<String, String> item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_gift_number)).setText(item.get("number"));
        ((TextView) convertView.findViewById(R.id.tv_gift_word)).setText(item.get("word"));
        return convertView;
    }
}
