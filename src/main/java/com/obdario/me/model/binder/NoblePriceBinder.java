/*
 * Binds price-option rows in a multitype list, showing each item's description and price text and,
 * only when the item has icon text, a badge image with that text as a label. Each bind stores the
 * item as the root view's tag. One click listener, shared by every holder, reads that tag back and
 * forwards the item to whichever OnNoblePriceListener was registered. The badge drawable is picked
 * by the label's length.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.me.model.bean.NoblePriceBean;

import me.drakeet.multitype.ItemViewBinder;

public class NoblePriceBinder extends ItemViewBinder<NoblePriceBean, NoblePriceBinder.ViewHolder> {
    private Context    mContext;
    private OnNoblePriceListener onNoblePriceListener;
    public void setOnNoblePriceListener(OnNoblePriceListener onNoblePriceListener){
        this.onNoblePriceListener = onNoblePriceListener;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoblePriceBean item) {
        mContext = holder.itemView.getContext();
        // The tag must be reset on every bind because holders are recycled; mOnClick reads it, so
        // a stale tag would report the previously bound item.
        holder.cl_price_root.setTag(item);
        holder.tv_title.setText(AppHelper.nullToEmpty(item.getDesc_money()));
        holder.tv_price.setText(AppHelper.nullToEmpty(item.getPrice_text()));

        // Both badge views are hidden first so that a recycled row which showed a badge does not
        // keep it when the new item has no icon text.
        holder.iv_give_as_present.setVisibility(View.GONE);
        holder.tv_give_as_present.setVisibility(View.GONE);
        if (!AppHelper.isNullOrEmptyString(item.getText_icon())){
            holder.iv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setText(item.getText_icon());
            // Labels of up to 6 characters use the give6 drawable and longer ones use give7; for
            // example, a 7-character label gets give7.
            if (item.getText_icon().length() <= 6){
                holder.iv_give_as_present.setImageResource(R.drawable.noble_money_give6);
            }else{
                holder.iv_give_as_present.setImageResource(R.drawable.noble_money_give7);
            }
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_noble_price, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView     tv_title;
        TextView     tv_price;
        TextView     tv_give_as_present;
        ImageView     iv_give_as_present;
        ConstraintLayout cl_price_root;

        ViewHolder(View itemView) {
            super(itemView);
            cl_price_root = itemView.findViewById(R.id.cl_price_root);
            // The listener is attached once, when the holder is created. Each bind only changes
            // the tag it reads.
            cl_price_root.setOnClickListener(mOnClick);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_give_as_present = itemView.findViewById(R.id.tv_give_as_present);
            iv_give_as_present = itemView.findViewById(R.id.iv_give_as_present);
        }
    }

    /**
     * The field initializer runs when the binder is constructed, before onCreateViewHolder can
     * build any holder, so holders never attach a null listener.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cl_price_root:
                    NoblePriceBean item = (NoblePriceBean) v.getTag();
                    // A click does nothing when the root has no tag or no listener has been set.
                    if (item != null && onNoblePriceListener != null){
                        onNoblePriceListener.Onlistener(item);
                    }
                    break;
            }
        }
    };

    public interface OnNoblePriceListener{
        void Onlistener(NoblePriceBean item);
    }

}
