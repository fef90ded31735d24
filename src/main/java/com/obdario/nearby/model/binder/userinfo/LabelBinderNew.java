/*
 * Renders ClazzTagBean labels as colored chips, choosing a background drawable and text color from
 * the bean's type string. Eight known types map to eight style pairs, and any other type reuses
 * the first pair, the same as ext_tag. applyStyle sets both background and text color on every
 * bind, so a recycled chip never keeps the previous type's look.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Declared with the raw ItemViewBinder type, so the holder and item arrive as
 * RecyclerView.ViewHolder and Object and are cast in onBindViewHolder; registering it for an item
 * class other than ClazzTagBean fails there with ClassCastException.
 */
public class LabelBinderNew extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_label_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        ClazzTagBean clazzTagBean = (ClazzTagBean) o;
        // Example: type "ext_food" gives shape_label_bg4 with label_text_4, while "ext_pet" or an
        // empty type falls to default and looks like ext_tag.
        switch (StringUtils.nullToEmpty(clazzTagBean.getType())) {
            case "ext_tag":
                applyStyle(viewHolder2, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
            case "ext_sport":
                applyStyle(viewHolder2, R.drawable.shape_label_bg2, R.color.label_text_2);
                break;
            case "ext_music":
                applyStyle(viewHolder2, R.drawable.shape_label_bg3, R.color.label_text_3);
                break;
            case "ext_food":
                applyStyle(viewHolder2, R.drawable.shape_label_bg4, R.color.label_text_4);
                break;
            case "ext_movie":
                applyStyle(viewHolder2, R.drawable.shape_label_bg5, R.color.label_text_5);
                break;
            case "ext_book":
                applyStyle(viewHolder2, R.drawable.shape_label_bg6, R.color.label_text_6);
                break;
            case "ext_tour":
                applyStyle(viewHolder2, R.drawable.shape_label_bg7, R.color.label_text_7);
                break;
            case "ext_baseinfo":
                applyStyle(viewHolder2, R.drawable.shape_label_bg8, R.color.label_text_8);
                break;
            default:
                applyStyle(viewHolder2, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
        }
        // Text is set after the style so the name always shows, whatever branch the switch took.
        viewHolder2.labelText.setText(StringUtils.nullToEmpty(clazzTagBean.getName()));
    }

    /**
     * Takes resource ids, not color values: the background id is applied directly and the color id
     * is resolved through the label's own context.
     */
    private void applyStyle(@NonNull ViewHolder viewHolder, int background, int textColor) {
        viewHolder.labelText.setBackgroundResource(background);
        viewHolder.labelText.setTextColor(viewHolder.labelText.getContext().getResources().getColor(textColor));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }
}
