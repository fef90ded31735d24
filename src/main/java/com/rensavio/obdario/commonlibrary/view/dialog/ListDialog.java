/*
 * Shows a bottom sheet of rows built by a ListDialogBinder over an internal entry list that a
 * MultiTypeAdapter shares. Entries come in through setItems or its same-named variants, which
 * replace the list and refresh the adapter. A row click goes from the binder's item-click hook to
 * this dialog, which dismisses and then forwards to the listener set here; a listener set with
 * setItemListener goes straight to the binder and also gets the row position. The extra object and
 * position are only stored for callers and are never read by the dialog itself.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A bottom menu dialog: an optional title, the entries ({@link ListDialogBinder.ListDialogBean})
 * and a cancel row. Picking an entry dismisses the dialog and tells the listener. The dialog can
 * carry an extra object and position for the listener (the message or comment the menu is for).
 */
public class ListDialog extends Dialog {

    private final TextView titleView;
    private final MultiTypeAdapter adapter;
    private final ListDialogBinder binder = new ListDialogBinder();
    /**
     * The adapter is built on this same list object, so any change to it must be followed by a
     * notify call or the rows go stale.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Runs after the dialog is dismissed; null means a pick only closes the dialog.
     */
    private ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> clickListener;
    private Object extraData;
    /**
     * Boxed so callers can tell "no position set" (null) from position 0.
     */
    private Integer extraPosition;

    /** Told the position and the entry of a pick (dialogs that keep their own entries). */
    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(0, dp(12), 0, dp(12));
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        // Only ListDialogBean entries have a binder, which is why every setter takes that type.
        adapter.register(ListDialogBinder.ListDialogBean.class, binder);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no listener hears about it.
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelLp.topMargin = dp(8);
        root.addView(cancel, cancelLp);

        binder.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Dismiss first, so a listener that opens another dialog is not stacked over this
                // one.
                dismiss();
                if (clickListener != null) {
                    clickListener.OnItemClick(view, item);
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        // getWindow can be null, so the window is only set up when one exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity and full width with wrap-content height make it a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to whole pixels, truncating, e.g. dp(50) is 100px at density 2 and 131px at
     * 2.625 (131.25 cut down).
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    // ---- entries ----

    public void setItems(List<? extends ListDialogBinder.ListDialogBean> entries) {
        // Clear and refill rather than swap, since the adapter holds this exact list; a null
        // argument leaves the dialog with no entries.
        items.clear();
        if (entries != null) {
            items.addAll(entries);
        }
        // A full refresh, because both count and content may have changed.
        adapter.notifyDataSetChanged();
    }

    public void setData(List<? extends ListDialogBinder.ListDialogBean> entries) {
        setItems(entries);
    }

    public void setListData(List<? extends ListDialogBinder.ListDialogBean> entries) {
        setItems(entries);
    }

    public void setDataList(List<? extends ListDialogBinder.ListDialogBean> entries) {
        setItems(entries);
    }

    public void setMenuList(List<? extends ListDialogBinder.ListDialogBean> entries) {
        setItems(entries);
    }

    /** Replaces the entry at the position (nothing when the position is outside the list). */
    public void updateItem(int position, ListDialogBinder.ListDialogBean entry) {
        // Positions outside 0 to size-1 are ignored instead of throwing, e.g. 3 on a three-entry
        // list does nothing.
        if (position >= 0 && position < items.size()) {
            items.set(position, entry);
            // Only the one row is redrawn.
            adapter.notifyItemChanged(position);
        }
    }

    // ---- title ----

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the header row, so no blank padding is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    // ---- listeners and extras ----

    public void setOnItemClickListener(ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        // Replaces any earlier listener; only one is kept.
        this.clickListener = listener;
    }

    public void setItemClickListener(ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        setOnItemClickListener(listener);
    }

    public void setItemListener(ListDialogBinder.OnItemListener listener) {
        // Set on the binder, so it fires on a click alongside the dialog's own hook, with the bean
        // and its position, but does not close the dialog by itself.
        binder.setItemListener(listener);
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Integer getExtraPosition() {
        return extraPosition;
    }

    public void setExtraPosition(Integer extraPosition) {
        this.extraPosition = extraPosition;
    }
}
