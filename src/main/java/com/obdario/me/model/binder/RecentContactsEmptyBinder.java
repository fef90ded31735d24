/*
 * Supplies a placeholder row for a multitype list. A field-less marker bean is mapped to a static
 * empty-state layout, and binding writes nothing because the bean carries no data. The binder's
 * click handler has a single tv_chat case whose body is empty.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import me.drakeet.multitype.ItemViewBinder;

public class RecentContactsEmptyBinder extends ItemViewBinder<RecentContactsEmptyBinder.RecentContactsEmptyBean, RecentContactsEmptyBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * The layout is static, so there is nothing to copy from the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentContactsEmptyBean item) {

    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recent_contacts_empty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                break;
        }
    }

    /**
     * A data-less marker type: putting an instance into the adapter's items is what makes this
     * binder produce the empty-state row.
     */
    public static class RecentContactsEmptyBean {

        public RecentContactsEmptyBean() {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat;
        ViewHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);
        }
    }
}
