/*
 * Shows the names of the server's menu entries in a four-column grid. A tap asks the room's
 * ContentFragment to call openPanel(0, true) and then to open that entry's URL.
 */
package com.obdario.live.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" panel of a live room: the menu entries the server gives; a tap opens the entry's
 * link through the room.
 */
public class LiveMenuFragment extends Fragment {

    private final List<LiveMenu> menus = new ArrayList<>();
    private ContentFragment callback;

    /**
     * Copies into the fragment's own list, so later changes to the caller's list have no effect;
     * null just empties it.
     */
    public void setMenus(List<LiveMenu> menus) {
        this.menus.clear();
        if (menus != null) {
            this.menus.addAll(menus);
        }
    }

    public void setCallback(ContentFragment callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Names are read once here, so setMenus must run before the view is created for the grid
        // to show the entries.
        List<String> names = new ArrayList<>();
        for (LiveMenu menu : menus) {
            names.add(menu.getName());
        }
        GridView grid = new GridView(requireContext());
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, taps do nothing; otherwise openPanel is called before
                // openUrl.
                if (callback != null) {
                    callback.openPanel(0, true);
                    callback.openUrl(menus.get(position).getUrl());
                }
            }
        });
        return grid;
    }
}
