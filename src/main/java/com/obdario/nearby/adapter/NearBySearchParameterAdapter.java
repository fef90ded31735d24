/*
 * Shows a caller-owned list of SearchParameterEntity as RecyclerView rows. Each entity picks its
 * own view type, and that type picks the layout. Binding fills the title and value only where the
 * layout has those views. A tap reports the row's position at tap time to the registered listener.
 */
package com.obdario.nearby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

/**
 * The rows of the nearby search page: each condition shows its title and the chosen name; the
 * last row (view type 3) is the footer. A tap on any row goes to the OnItemClickListener.
 */
public class NearBySearchParameterAdapter extends RecyclerView.Adapter<NearBySearchParameterAdapter.ViewHolder> {

    /**
     * Receives taps on the rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The caller's list is kept as given, so changes the caller makes to it appear here once the
     * adapter is notified.
     */
    private final List<SearchParameterEntity> parameters;
    private OnItemClickListener onItemClickListener;

    public NearBySearchParameterAdapter(List<SearchParameterEntity> parameters) {
        this.parameters = parameters;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 3 falls back to the normal row layout in onCreateViewHolder.
        return parameters.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 3 ? R.layout.item_nearby_search_parameter_footer : R.layout.item_nearby_search_parameter;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SearchParameterEntity entity = parameters.get(position);
        // findViewById returns null on the footer layout, so both text views are checked before
        // use; a null title or name shows as empty text.
        if (holder.titleView != null) {
            holder.titleView.setText(StringUtils.nullToEmpty(entity.getTitle()));
        }
        if (holder.valueView != null) {
            holder.valueView.setText(StringUtils.nullToEmpty(entity.getName()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so rows inserted or
                // removed since binding don't shift it; NO_POSITION during a removal is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never reached
        // with it.
        return parameters == null ? 0 : parameters.size();
    }

    /**
     * One row; the footer has neither text view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView valueView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
