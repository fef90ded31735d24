/*
 * Shows a full-width, title-less dialog at the bottom of the screen, filled with a ListView of
 * TipsItem rows. Before showing it, the owner fills the rows with setItems and sets the click
 * listener. The adapter reads the shared items list each time the list asks for rows, and a tap is
 * passed on with the row's position, which indexes that same list.
 */
package com.obdario.common.view.tips;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.tips.bean.TipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices sliding up from the bottom (call by voice or video, send a message ...).
 * The owner gets the tapped row through its item click listener and closes the dialog.
 */
public class DataTipsFragmentDialog extends DialogFragment {

    public static final String TAG = "DataTipsFragmentDialog";

    private final List<TipsItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Copies the elements into this dialog's own list, so later changes to the caller's list are
     * not seen. A null list leaves no rows.
     */
    public void setItems(List<TipsItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested while the dialog is being created, before DialogFragment gives it the view
        // from onCreateView, because window features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog and its window exist. getDialog can be null when the
        // fragment is used without a dialog, hence the checks.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, as tall as the rows, pinned to the bottom, with a plain white background
            // instead of the theme's dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new TipsAdapter());
        // The field is read at tap time, so a listener set after the view was created is still
        // used; with no listener, taps do nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return listView;
    }

    private final class TipsAdapter extends BaseAdapter {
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
            // The row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always TextViews made here, so they are reused and fully restyled
            // below.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            TipsItem item = items.get(position);
            int pad = DensityUtil.dip2px(parent.getContext(), 16);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setText(item.getText());
            // Puts the icon to the left of the text; a resource of 0 means no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            row.setCompoundDrawablePadding(pad / 2);
            // Rows that are not enabled are only dimmed to half opacity; they can still be tapped
            // and are still passed to the listener.
            row.setAlpha(item.isEnabled() ? 1f : 0.5f);
            return row;
        }
    }
}
