/*
 * Shows one line of tips text at the top of a multi-type list. onCreateViewHolder inflates the
 * tips row and caches its TextView. onBindViewHolder copies the bean's tips into that view. The
 * ViewHolder attaches no click listener, so the empty onClick is never connected to the row.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

import java.io.Serializable;

public class AuthenticationCenterTopTipsBinder extends ItemBinder<AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean, AuthenticationCenterTopTipsBinder.ViewHolder> implements View.OnClickListener {

    public static class AuthenticationCenterTopTipsBean implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public AuthenticationCenterTopTipsBinder() {
    }

    @Override
    protected void onBindViewHolder(@NonNull AuthenticationCenterTopTipsBinder.ViewHolder holder, @NonNull AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean data) {
        // Text is set on every bind, so a recycled row never keeps an earlier tip; a null value
        // shows as empty.
        holder.tipsText.setText(StringUtils.nullToEmpty(data.getTips()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @NonNull
    @Override
    protected AuthenticationCenterTopTipsBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center_top_tips, parent, false);
        return new AuthenticationCenterTopTipsBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;

        ViewHolder(View itemView) {
            super(itemView);
            // The root is looked up but not stored, and no click handling is set on it.
            ConstraintLayout rootLayout = itemView.findViewById(R.id.cl_root);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }

}
