/*
 * Turns a BaseInfoLabelBean into one line of text. Each label in getLabels is appended in its
 * string form, with two spaces between labels, and the label tip is shown when the result is
 * empty. Only rows that belong to the user get this binder as their click handler. Other rows get
 * null, which clears any handler left on a recycled view. A tap reads the bean back from the view
 * tag and passes only its type to the listener.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.BaseInfoLabelBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A label row of the base-info editor: the labels picked (joined), or the tip while there are
 * none. On one's own profile a tap reports the row's kind, which opens the label page.
 */
public class BaseInfoLabelBinder extends ItemViewBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Receives the kind of the tapped label row (0 tags, 1-6 hobbies).
     */
    public interface OnBaseInfoItemClickListener {
        void OnBaseInfoItemClick(int type);
    }

    private OnBaseInfoItemClickListener onBaseInfoItemClickListener;

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener listener) {
        this.onBaseInfoItemClickListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_label, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoLabelBean item) {
        holder.itemView.setTag(item);
        // Setting null instead of skipping matters, because a recycled view would otherwise keep
        // the handler from an earlier own-profile row.
        holder.itemView.setOnClickListener(item.isSelf() ? this : null);
        StringBuilder labels = new StringBuilder();
        if (item.getLabels() != null) {
            for (Object label : item.getLabels()) {
                // The separator goes before every label except the first, so labels a and b give
                // "a  b". A null or empty list leaves the builder empty, and the tip is shown.
                if (labels.length() > 0) {
                    labels.append("  ");
                }
                labels.append(label);
            }
        }
        holder.labelsView.setText(labels.length() > 0 ? labels.toString() : StringUtils.nullToEmpty(item.getLabelTips()));
    }

    @Override
    public void onClick(View v) {
        if (onBaseInfoItemClickListener != null && v.getTag() instanceof BaseInfoLabelBean) {
            // Only the kind number is sent, not the bean, so the listener opens the label page by
            // kind alone.
            onBaseInfoItemClickListener.OnBaseInfoItemClick(((BaseInfoLabelBean) v.getTag()).getType());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelsView;

        ViewHolder(View itemView) {
            super(itemView);
            labelsView = itemView.findViewById(R.id.tv_labels);
        }
    }
}
