/*
 * Shows selectable head-count options for a batch accost and moves the selection between them on
 * tap. Selection is kept in each AccostNumBean as the string "1" or "0". Binding records the
 * selected bean in selectedBean, and onClick flips the flags on the old and new beans, then
 * redraws the whole adapter so styles follow. After a change it compares the stored gold coin
 * preference with the chosen count and warns when the balance covers only part of it.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean;

import me.drakeet.multitype.ItemViewBinder;

public class AccostNumBinder extends ItemViewBinder<BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean, AccostNumBinder.ViewHolder>
        implements View.OnClickListener {
    /**
     * Last bean bound with selected "1"; it changes only in onBindViewHolder, so after a click it
     * lags until the adapter has redrawn.
     */
    public BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean selectedBean;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_accost_num) {
            AccostNumBean clickBean = (AccostNumBean) view.getTag();
            // Tapping the option that is already selected returns at once, so a selection cannot
            // be cleared by tapping it again.
            if (clickBean == selectedBean) {
                return;
            } else {
                // The old selection is cleared before the new one is set so two options are never
                // left marked together.
                if (selectedBean != null && "1".equals(selectedBean.getSelected())) {
                    selectedBean.setSelected("0");
                }
            }
            // Normally turns the tapped bean to "1"; the other branch is reached only if the bean
            // was already marked without being selectedBean.
            if ("1".equals(clickBean.getSelected())) {
                clickBean.setSelected("0");
            } else {
                clickBean.setSelected("1");
            }
            // A full redraw is needed because two rows changed, and rebinding is also what moves
            // selectedBean to the tapped bean.
            getAdapter().notifyDataSetChanged();
            // Example: balance 30 with 50 chosen shows a toast naming 30 people; a balance of 0,
            // or of 60 or more, shows nothing.
            int goldCoin = StringUtils.toInt(AppHelper.getStringPref("goldcoin", "0"));
            int num = StringUtils.toInt(clickBean.getNum());
            if (goldCoin < num && goldCoin > 0) {
                ToastUtil.show("金币余额不足，继续心动仅可心动" + goldCoin + "人");
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_accost_num, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AccostNumBean accostNumBean) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.textView.setText(accostNumBean.getNum() + "人");
        if ("1".equals(accostNumBean.getSelected())) {
            viewHolder.textView.setBackgroundResource(R.drawable.shape_accost_num_selected_bg);
            CommonHelper.setTextColorRes(context, R.color.white, viewHolder.textView);
            selectedBean = accostNumBean;
        } else {
            viewHolder.textView.setBackgroundResource(R.drawable.shape_accost_num_bg);
            CommonHelper.setTextColorRes(context, R.color.default_window_line, viewHolder.textView);
        }
        // The tag lets onClick recover this bean from the TextView without a position lookup.
        viewHolder.textView.setTag(accostNumBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_accost_num);
            // One listener per holder, set once at creation; the tag set during binding tells
            // onClick which option was tapped.
            textView.setOnClickListener(AccostNumBinder.this);
        }
    }
}
