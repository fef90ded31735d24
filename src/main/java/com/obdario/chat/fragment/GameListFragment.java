/*
 * Shows the games handed to it in a grid and turns a tap into an event. setItems and setCompact
 * must come before the view is created, because onCreateView reads compact once to size the grid.
 * The adapter and the click listener share one items list.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.model.bean.GameListBean.GameListBeanData.GameListItem;
import com.obdario.common.util.StringUtils;
import com.obdario.image.config.ImageOptions;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the game picker: up to eight games (icon and name), in one row when compact. A tap
 * posts the game to the chat (event chat_EVENT_CODE_020), which also closes the picker.
 */
public class GameListFragment extends Fragment {
    /**
     * Final and filled by copying, so the caller's list is never held and the adapter and listener
     * always read this same instance.
     */
    private final List<GameListItem> items = new ArrayList<>();
    private boolean compact;

    public void setItems(List<GameListItem> items) {
        // Clearing first replaces the old page instead of appending to it; a null argument leaves
        // the page empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Few games: they are laid out in a single row. */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list_page, container, false);
        GridView gridView = view.findViewById(R.id.gv_game_list);
        // Compact mode gives one column per game, e.g. 3 games give 3 columns; Math.max keeps at
        // least 1 column for an empty list. Otherwise 4 columns wrap 8 games into two rows.
        gridView.setNumColumns(compact ? Math.max(1, items.size()) : 4);
        gridView.setAdapter(new GameAdapter());
        // The grid's position indexes items directly, in the order the adapter laid them out.
        gridView.setOnItemClickListener((parent, itemView, position, id) ->
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", items.get(position))));
        return view;
    }

    private class GameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only for an empty slot, then its name and icon
            // are overwritten for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_list, parent, false);
            }
            // Name and icon go through nullToEmpty, so a missing value shows as empty text or an
            // empty image path instead of null.
            GameListItem item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(StringUtils.nullToEmpty(item.getName()));
            ImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(item.getIcon()),
                    (ImageView) convertView.findViewById(R.id.iv_game_icon), ImageOptions.defaultOptions);
            return convertView;
        }
    }
}
