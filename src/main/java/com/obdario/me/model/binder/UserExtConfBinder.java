/*
 * Renders selectable label chips that show each item's value. The text color and background are
 * chosen from the item's selected flag and, for selected items, from its numeric type. Each bind
 * attaches this binder as the chip root's click listener and tags the root with the item and the
 * holder. A click then forwards the view and the tagged item to the inherited onItemClickListener.
 * The payload overload defers to the superclass and only adds a log of how many payloads arrived.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;

import java.util.List;

public class UserExtConfBinder extends ItemBinder<UserExtConfBean.UserExtConfData.ConfData.ConfItemData, UserExtConfBinder.ViewHolder> implements View.OnClickListener{

    private final static String TAG = "UserExtConfBinder";
    /**
     * This value is kept only for callers through getType and setType; binding reads
     * item.getType() instead.
     */
    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item) {
        holder.tv_value.setText( item.getValue());
        // Only an isSelected value of exactly 1 counts as selected; any other value, such as 0 or
        // 2, takes the fixed gray style below.
        if (1 == item.getIsSelected()){
            // This gold default applies to every selected item whose type is not between 1 and 6,
            // including 7 and 8, whose cases change nothing.
            int textColor = R.color.common_c_bd9335;
            int bgColor = R.drawable.shape_label_bg_f8f0ca;
            switch (item.getType()){
                case 1:
                    textColor = R.color.common_c_7baa8f;
                    bgColor = R.drawable.shape_label_bg_d9f3db;
                    break;
                case 2:
                    textColor = R.color.common_c_80a1de;
                    bgColor = R.drawable.shape_label_bg_e0f1ff;
                    break;
                case 3:
                    textColor = R.color.common_c_eb8e8e;
                    bgColor = R.drawable.shape_label_bg_fde7ec;
                    break;
                case 4:
                    textColor = R.color.common_c_9074cc;
                    bgColor = R.drawable.shape_label_bg_ded6ff;
                    break;
                case 5:
                    textColor = R.color.common_c_e6954f;
                    bgColor = R.drawable.shape_label_bg_ffefdb;
                    break;
                // Case 6 has no break and falls into case 7, whose body only breaks, so type 6
                // keeps the blue pair set here.
                case 6:
                    textColor = R.color.common_c_43b0d3;
                    bgColor = R.drawable.shape_label_bg_d9f3f7;
                case 7:
                    break;
                case 8:
                    break;
            }
            CommonHelper.setTextColorFromBase(ApplicationBase.appContext,textColor,holder.tv_value);
            holder.tv_value.setBackgroundResource(bgColor);
        }else{
            CommonHelper.setTextColorFromBase(ApplicationBase.appContext, R.color.common_c_7e7d80,holder.tv_value);
            holder.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f7f5fa);
        }
        // The listener and both tags are reassigned on every bind so that a recycled chip reports
        // the item it currently shows.
        holder.rel_user_ext_conf.setOnClickListener(this);
        holder.rel_user_ext_conf.setTag(item);
        // The second tag is keyed by the view's id, so it stores the holder without replacing the
        // default tag that holds the item onClick reads.
        holder.rel_user_ext_conf.setTag(R.id.rel_user_ext_conf,holder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_user_ext_conf:
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData user = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag();
                // onItemClickListener comes from ItemBinder; the click is dropped when none is
                // set.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, user);
                }
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item, @NonNull List<Object> payloads) {
        // The superclass performs the actual binding for a partial update; this override only adds
        // a log of the payload count.
        super.onBindViewHolder(holder, item, payloads);
        LogUtils.log(TAG,"payloads=="+payloads.size());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_ext_conf, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public  RelativeLayout rel_user_ext_conf;
        public TextView tv_value;

        ViewHolder(View itemView) {
            super(itemView);
            rel_user_ext_conf = itemView.findViewById(R.id.rel_user_ext_conf);
            tv_value = itemView.findViewById(R.id.tv_value);

        }

    }
}
