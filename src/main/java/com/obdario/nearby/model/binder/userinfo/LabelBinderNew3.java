/*
 * Renders ClazzTagBean labels as chips whose style depends on list position instead of the tag's
 * type. Two parallel ten-entry arrays hold background drawables and text colors, and
 * onBindViewHolder picks the same index from both, wrapping every ten positions.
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

public class LabelBinderNew3 extends ItemViewBinder {

    /**
     * Both arrays are read at one shared index, so they must keep the same length and order:
     * indexes 0-1 give style 1, 2-3 style 2, 4-6 style 3 and 7-9 style 4.
     */
    private int[] backgroundResIds = {R.drawable.shape_label_bg_3_1, R.drawable.shape_label_bg_3_1, R.drawable.shape_label_bg_3_2, R.drawable.shape_label_bg_3_2,
            R.drawable.shape_label_bg_3_3, R.drawable.shape_label_bg_3_3, R.drawable.shape_label_bg_3_3, R.drawable.shape_label_bg_3_4, R.drawable.shape_label_bg_3_4, R.drawable.shape_label_bg_3_4};
    private int[] textColorIds = {R.color.user_info_label_1, R.color.user_info_label_1, R.color.user_info_label_2, R.color.user_info_label_2,
            R.color.user_info_label_3, R.color.user_info_label_3, R.color.user_info_label_3, R.color.user_info_label_4, R.color.user_info_label_4, R.color.user_info_label_4};

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_label_new3, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        ClazzTagBean clazzTagBean = (ClazzTagBean) o;
        // The modulo keeps the index inside the arrays: position 13 gives index 3, so
        // shape_label_bg_3_2 with user_info_label_2, and position 20 restarts at style 1.
        int index = getPosition(viewHolder2) % 10;
        int backgroundResId = backgroundResIds[index];
        int textColorId = textColorIds[index];
        // Background and color are set on every bind because a recycled chip may move to a
        // position with a different style.
        viewHolder2.labelText.setBackgroundResource(backgroundResId);
        viewHolder2.labelText.setTextColor(viewHolder2.labelText.getContext().getResources().getColor(textColorId));
        viewHolder2.labelText.setText(StringUtils.nullToEmpty(clazzTagBean.getName()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }
}
