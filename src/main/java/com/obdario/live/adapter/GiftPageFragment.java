/*
 * Each page gets its scene, page number and gifts through arguments, builds a five-column grid,
 * and records a tap in one of three shared selection slots: GiftFragment's normal or noble pair in
 * scene 0, chosen by GiftFragment.giftTabType, or this class's own static pair otherwise. A
 * selection is a page and index pair, so a cell is marked only on the page whose number matches,
 * with no reference between pages; a tap refreshes only the tapped page's adapter.
 */
package com.obdario.live.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.live.Fragment.GiftFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a gift panel: a grid of gifts (picture, name, price). A tap selects the gift, marks
 * it, and tells the panel with a broadcast carrying it as "live_selected_gift"
 * (ACTION_LIVE_GIFT_SELECTED_UPDATE for the chat room, ACTION_GIFT_SELECTED for the others).
 */
public class GiftPageFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_SCENE = "scene";
    private static final String ARG_PAGE = "page";
    private static final String ARG_GIFTS = "gifts";

    /** Selection of the panels other than the live room's (which keeps its own in GiftFragment). */
    static int selectedPage = -1;
    /**
     * Paired with selectedPage; -1 in both means nothing has been picked yet.
     */
    static int selectedIndex = -1;

    /**
     * 0 uses GiftFragment's selection slots; 1 sends the chat room broadcast; any value other than
     * 0 uses this class's own slots.
     */
    private int scene;
    private int page;
    /**
     * Starts empty so a fragment created without arguments shows an empty grid.
     */
    private List<Gift> gifts = new ArrayList<>();

    static GiftPageFragment newInstance(int scene, int page, List<Gift> gifts) {
        GiftPageFragment fragment = new GiftPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCENE, scene);
        args.putInt(ARG_PAGE, page);
        // Copied into a new ArrayList so the bundle holds a serializable list; a null list becomes
        // an empty page.
        args.putSerializable(ARG_GIFTS, new ArrayList<>(gifts == null ? new ArrayList<Gift>() : gifts));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            scene = args.getInt(ARG_SCENE);
            page = args.getInt(ARG_PAGE);
            Serializable list = args.getSerializable(ARG_GIFTS);
            // Anything other than a List keeps the empty default.
            if (list instanceof List) {
                gifts = (List<Gift>) list;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(5);
        // A transparent selector leaves the marking to the background set in getView.
        grid.setSelector(android.R.color.transparent);
        final GiftGridAdapter adapter = new GiftGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared slot is written before the redraw so getView sees the new selection.
                select(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(scene == 1 ? BroadcastActions.ACTION_LIVE_GIFT_SELECTED_UPDATE
                        : BroadcastActions.ACTION_GIFT_SELECTED);
                // The tapped gift itself travels in the broadcast; nothing is sent when the
                // fragment has no activity.
                intent.putExtra("live_selected_gift", gifts.get(position));
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }
            }
        });
        return grid;
    }

    private void select(int index) {
        // Scene 0 keeps a separate slot for each GiftFragment tab, so the normal and noble tabs
        // each remember their own choice.
        if (scene == 0) {
            if (GiftFragment.giftTabType == 1) {
                GiftFragment.nobleSelectedPage = page;
                GiftFragment.nobleSelectedIndex = index;
            } else {
                GiftFragment.selectedPage = page;
                GiftFragment.selectedIndex = index;
            }
        } else {
            selectedPage = page;
            selectedIndex = index;
        }
    }

    /**
     * Must read the same slot that select() writes, or a tapped cell would not be marked.
     */
    private boolean isSelected(int index) {
        if (scene == 0) {
            if (GiftFragment.giftTabType == 1) {
                return GiftFragment.nobleSelectedPage == page && GiftFragment.nobleSelectedIndex == index;
            }
            return GiftFragment.selectedPage == page && GiftFragment.selectedIndex == index;
        }
        return selectedPage == page && selectedIndex == index;
    }

    private class GiftGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the gift list stays fixed for the fragment's
            // life.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every field, the background included, is set again for
            // each position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_gift_grid, parent, false);
            Gift gift = gifts.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.iv_live_gift);
            TextView name = (TextView) view.findViewById(R.id.tv_live_gift_name);
            TextView price = (TextView) view.findViewById(R.id.tv_live_gift_price);
            name.setText(gift.getName());
            price.setText(gift.getPrice());
            // After a tap on index 2 of page 1, for example, only the cell at position 2 on page 1
            // gets the tint; every other cell is reset to transparent.
            view.setBackgroundColor(isSelected(position) ? Color.parseColor("#33FF6418") : Color.TRANSPARENT);
            try {
                Glide.with(view.getContext()).load(gift.getImage()).into(image);
            } catch (RuntimeException e) {
                // the panel is closing
            }
            return view;
        }
    }
}
