/*
 * Binds one filter row: it shows the name, colours it orange when its type equals the listener's
 * current filter and white otherwise, and passes the row's type to the listener on tap. The
 * highlight is worked out only at bind time, so the list must be rebound to move it.
 */
package com.obdario.live.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.live.entity.ItemData;

/**
 * One camera filter of the beauty panel; the filter in use is highlighted, a tap chooses it.
 */
public class FilterRecycleItem extends RecycleItem {

    private final Context context;
    private final ItemData data;
    private final FilterItemListener listener;

    public FilterRecycleItem(Context context, ItemData data, FilterItemListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_beauty_filter;
    }

    @Override
    public void bind(View itemView) {
        TextView name = (TextView) itemView.findViewById(R.id.tv_beauty_filter_name);
        name.setText(data.filterName);
        // A null listener or null filterType leaves the row unselected; calling equals on
        // data.filterType copes with a null current type.
        boolean selected = listener != null && data.filterType != null && data.filterType.equals(listener.getFilterType());
        name.setTextColor(selected ? Color.parseColor("#FF6418") : Color.WHITE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data.filterType);
                }
            }
        });
    }
}
