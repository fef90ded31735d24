/*
 * Renders a title and value pair for each MarriageConditionListData and hands taps on a row to an
 * optional listener. Binding shows the item's name as the value, or grey placeholder text when the
 * name is empty, and stores the item on the row view. The single shared onClick reads that stored
 * item and passes it on; with no listener set, taps do nothing.
 */
package com.obdario.nearby.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.nearby.model.MarriageConditionListData;

import me.drakeet.multitype.ItemViewBinder;

public class MarriageConditionBinder extends ItemViewBinder<MarriageConditionListData, MarriageConditionBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Callback installed by the list's owner; it receives the tapped row's data object, not its
     * position.
     */
    public interface OnItemClickListener {
        void OnItemClick(MarriageConditionListData item);
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The instanceof test skips views whose tag is null or of another type, so the cast below
        // cannot fail.
        if (view.getTag() instanceof MarriageConditionListData) {
            MarriageConditionListData item = (MarriageConditionListData) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(item);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_marriage_condition, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull MarriageConditionListData marriageConditionListData) {
        viewHolder.titleText.setText(marriageConditionListData.getTitle());

        // A null or empty name shows the placeholder in 0xff999999; a set name uses the darker
        // 0xff333333. Both branches set the color because rows are recycled and may carry the
        // other state.
        if (AppHelper.isNullOrEmptyString(marriageConditionListData.getName())) {
            viewHolder.valueText.setText("未设置");
            viewHolder.valueText.setTextColor(0xff999999);
        } else {
            viewHolder.valueText.setText(marriageConditionListData.getName());
            viewHolder.valueText.setTextColor(0xff333333);
        }
        // Tag and listener are set on every bind since a recycled row may have shown a different
        // item before.
        viewHolder.itemView.setTag(marriageConditionListData);
        viewHolder.itemView.setOnClickListener(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView valueText;

        ViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tv_value);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

}
