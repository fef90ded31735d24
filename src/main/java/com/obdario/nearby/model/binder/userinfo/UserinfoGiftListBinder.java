/*
 * Draws one gift cell with image, count and name, and opens the gift detail screen when the cell
 * is tapped. onBindViewHolder stores the MyGift on the clickable layout, and onClick reads it back
 * to build the intent. The receiver is the user whose profile is shown by the hosting
 * UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGiftListBinder extends ItemViewBinder<MyGift, UserinfoGiftListBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGift item) {
        // The tag goes on the layout because that is the view whose clicks reach onClick.
        holder.layout.setTag(item);

        // A null image URL is passed as an empty string.
        ImageLoader2.getInstance().display(holder.itemView.getContext(), StringUtils.nullToEmpty(item.getImage()), holder.icon, ImageLoader2.defaultOptions);

        // A count of "3" shows "x3"; an empty count sets empty text so a recycled cell does not
        // keep an old number.
        if (!StringUtils.isEmpty(item.getNum())) {
            holder.countView.setText(CommonHelper.newBuilderFrom("x").append(item.getNum()).toString());
        } else {
            holder.countView.setText("");
        }
        // The name is cleared when empty for the same recycling reason.
        if (!StringUtils.isEmpty(item.getName())) {
            holder.nameView.setText(item.getName());
        } else {
            holder.nameView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gift_list:
                // Taps outside UserInfoDetailActivity do nothing, since the receiver id comes from
                // that activity.
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    // The detail screen opens only once the profile user is loaded and has a
                    // non-empty id.
                    if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                        MyGift item = (MyGift) v.getTag();
                        Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
                        // The extras describe one gift, converted from MyGift by Gift.getGift,
                        // sent with type 4 to the profile's user, with a total of 1.
                        intent.putExtra("type", 4);
                        intent.putExtra("receiver_id", activity.userInfo.getUserid());
                        Gift gift = Gift.getGift(item);
                        intent.putExtra("gift", gift);
                        intent.putExtra("gift_total", 1);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_my_gift_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView countView;
        TextView nameView;
        LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_small_gift);
            countView = itemView.findViewById(R.id.tv_count);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            layout = itemView.findViewById(R.id.ll_gift_list);
            // One binder instance is the listener for every cell; the tag tells cells apart.
            layout.setOnClickListener(UserinfoGiftListBinder.this);
        }

    }
}
