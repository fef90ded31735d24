package com.obdario.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one row layout: the subclass names the row's view ids once and binds each
 * of them in {@link #bindView}. The found views are kept in the row's tag, so a recycled row is
 * not searched again.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final int[] viewIds;
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutRes, int[] viewIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.viewIds = viewIds == null ? new int[0] : viewIds;
    }

    /** Binds one of the named views of the row at position. */
    protected abstract void bindView(int position, View view, T item);

    /** Replaces the rows; call notifyDataSetChanged afterwards. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        View[] views;
        if (row == null || !(row.getTag() instanceof View[])) {
            row = inflater.inflate(layoutRes, parent, false);
            views = new View[viewIds.length];
            for (int i = 0; i < viewIds.length; i++) {
                views[i] = row.findViewById(viewIds[i]);
            }
            row.setTag(views);
        } else {
            views = (View[]) row.getTag();
        }
        T item = getItem(position);
        for (View view : views) {
            if (view != null) {
                bindView(position, view, item);
            }
        }
        return row;
    }

    /** Sets the text, showing "" for null. */
    protected void setTextViewText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
