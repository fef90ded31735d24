/*
 * Supplies a list view with six fixed string labels, one row per label, and highlights the row
 * whose label equals the static PKGiftListFragment.selectedTime. The selection lives in that
 * shared field rather than in the adapter, so code that changes it must call notifyDataSetChanged
 * for the highlight to move.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.live.Fragment.PKGiftListFragment;

import java.util.ArrayList;
import java.util.List;

public class PkTimeAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<>();
    private Context context;

    public PkTimeAdapter(Context context) {
        this.context = context;
        this.items.add("10分钟");
        this.items.add("20分钟");
        this.items.add("30分钟");
        this.items.add("60分钟");
        this.items.add("90分钟");
        this.items.add("120分钟");
    }

    public int getCount() {
        return this.items.size();
    }

    public String getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, and they stay stable because the label list never changes after
        // construction.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated with a null parent and keep their ViewHolder in the tag, so
        // recycled rows skip the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_pk_time_list, null);
            viewHolder = new ViewHolder();
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeText.setText(this.items.get(position));
        if (PKGiftListFragment.selectedTime.equals(this.items.get(position))) {
            viewHolder.timeText.setTextColor(Color.parseColor("#ff6418"));
        } else {
            // A recycled row may still carry the highlight colour from an earlier position, so
            // every row that is not selected has its colour reset explicitly.
            CommonHelper.setTextColorRes(this.context, R.color.black, viewHolder.timeText);
        }
        return convertView;
    }

    class ViewHolder {
        TextView timeText;

        ViewHolder() {
        }
    }
}
