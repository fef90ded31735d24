/*
 * Binds one hobby kind as a nested list. Each bind builds a fresh adapter over the kind's labels,
 * registers a label binder for them and lays them out with a flow layout manager. Label taps are
 * forwarded to this binder's own item click listener, so the outer page hears about taps without
 * knowing the nested adapter.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.me.model.bean.UserExtConfBean;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The labels of one hobby kind on the hobby page, flowing in rows. A tap on a label goes to the
 * item click listener with the kind's bean; the tapped view carries the label (its tag).
 */
public class HobbyLabelBinder extends ItemBinder<HobbyLabelBinder.HobbyLabelBean, HobbyLabelBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_hobby_label, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HobbyLabelBean item) {
        // A new adapter and a new label binder on every bind mean a recycled row never keeps the
        // previous kind's labels or listener; the kind's list is handed to the adapter as is.
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getDatas());
        UserExtConfBinder labelBinder = new UserExtConfBinder();
        labelBinder.setOnItemClickListener(new ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
                // Checked at tap time, so a listener set after binding is still reached.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
        adapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, labelBinder);
        holder.recyclerView.setLayoutManager(new FlowLayoutManager());
        holder.recyclerView.setAdapter(adapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * The labels of one hobby kind.
     */
    public static class HobbyLabelBean implements Serializable {
        /**
         * Labels in display order, handed to the nested adapter unchanged.
         */
        private final List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas;

        public HobbyLabelBean(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }

        public List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> getDatas() {
            return datas;
        }
    }
}
