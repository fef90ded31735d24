/*
 * Binds the add-label row. The bound bean rides on the add view's tag, and one shared listener,
 * the binder itself, reads it back on tap. The tap checks the picked-label count against the
 * bean's limit, then either shows a toast or starts the custom label screen for a result, which
 * comes back to the hosting Activity.
 */
package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.view.activity.CustomLabelActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The "add my own label" row of the label page: a tap opens the custom label editor (request 0),
 * unless as many labels as allowed are already picked.
 */
public class CustomUserExtConfBinder extends ItemViewBinder<CustomUserExtConf, CustomUserExtConfBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_custom_user_ext_conf, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CustomUserExtConf item) {
        holder.addView.setTag(item);
        holder.addView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag must be the bean and the context an Activity, since startActivityForResult
        // exists only on Activity; otherwise the tap does nothing.
        if (!(v.getTag() instanceof CustomUserExtConf) || !(v.getContext() instanceof Activity)) {
            return;
        }
        CustomUserExtConf conf = (CustomUserExtConf) v.getTag();
        // A null selection counts as none picked. With 5 picked and a limit of 5, 5 >= 5, so the
        // toast shows and nothing opens.
        if (conf.getSelectedTags() != null && conf.getSelectedTags().size() >= conf.getMax_select_count()) {
            ToastUtils.show("标签最多选择" + conf.getMax_select_count() + "项");
            return;
        }
        Intent intent = new Intent(v.getContext(), CustomLabelActivity.class);
        intent.putExtra("customLabel", conf.getCustomLabel());
        ((Activity) v.getContext()).startActivityForResult(intent, 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView addView;

        ViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.tv_add_label);
        }
    }
}
